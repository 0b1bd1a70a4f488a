/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.game_engine;

import java.util.ArrayDeque;

/**
 * Runs an adapter on its data: inputs are queued and handed to the adapter at the next update,
 * before the adapter's own update; outputs wait until the UI takes them.
 */
public class GameEngine<A extends GameEngineAdapter<D>, D> {
    private final A adapter;
    private final D data;
    private final Output output = new Output();
    private final ArrayDeque<EngineInput> inputs = new ArrayDeque<>();

    public GameEngine(A adapter, D data) {
        this.adapter = adapter;
        this.data = data;
        adapter.init(data, output);
    }

    public D getData() {
        return data;
    }

    public A getAdapter() {
        return adapter;
    }

    public void input(EngineInput engineInput) {
        inputs.add(engineInput);
    }

    public void update() {
        while (!inputs.isEmpty()) adapter.processInput(inputs.poll());
        adapter.update();
    }

    public boolean outputAvailable() {
        return !output.queue.isEmpty();
    }

    public EngineOutput processOutput() {
        return output.queue.poll();
    }

    public void shutdown() {
        adapter.shutdown();
    }
}
