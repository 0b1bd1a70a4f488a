/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.game_engine;

import java.util.ArrayDeque;

/**
 * The queue of outputs that an adapter adds to and the UI takes from, first in first out.
 */
public class Output {
    final ArrayDeque<EngineOutput> queue = new ArrayDeque<>();

    public void add(EngineOutput engineOutput) {
        queue.add(engineOutput);
    }
}
