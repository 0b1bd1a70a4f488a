/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.game_engine;

/**
 * The game's logic, driven by a GameEngine on data of type D.
 */
public interface GameEngineAdapter<D> {

    void init(D data, Output outputs);

    void processInput(EngineInput engineInput);

    void update();

    void shutdown();
}
