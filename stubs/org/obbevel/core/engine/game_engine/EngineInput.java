/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.game_engine;

/**
 * An input for the game engine: a type number and its parameters.
 */
public record EngineInput(int type, Object... params) {

    public EngineInput {
        // A lone null argument arrives as a null array: it stands for one null parameter.
        if (params == null) params = new Object[1];
    }

    public Object p(int index) {
        return params[index];
    }
}
