/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.game_engine;

/**
 * An output of the game engine: a type number and its parameters.
 */
public record EngineOutput(int type, Object... params) {

    public Object p(int index) {
        return params[index];
    }
}
