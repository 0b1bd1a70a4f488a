/*
 * Test helper that runs one game without a window. tick calls engine.update and then drains every
 * pending output into a single list, so tests can pick out outputs of any type after many ticks.
 * input and tick return this, so tests chain them in the order they run. fill and count work
 * directly on data.map, the engine's own Data, so a change made there is seen by the next tick.
 */
package org.obbevel.core.setris;

import java.util.ArrayList;
import java.util.List;

import org.obbevel.core.engine.game_engine.EngineInput;
import org.obbevel.core.engine.game_engine.EngineOutput;
import org.obbevel.core.engine.game_engine.GameEngine;
import org.obbevel.core.setris.data.Data;
import org.obbevel.core.setris.data.DataGenerator;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.engine.SetrisEngineAdapter;

/**
 * A game as the start joins it: GameEngine on a SetrisEngineAdapter and create_Data; ticks it
 * and keeps every output.
 */
class Game {
    /** INIT, then three seconds of 61 ticks: the tick after it is the first of PLAY. */
    static final int COUNT_DOWN = 1 + 3 * 61;

    final GameEngine<SetrisEngineAdapter, Data> engine;
    final Data data;
    /**
     * Every output of every tick, in the order they were produced; never cleared.
     */
    final List<EngineOutput> outputs = new ArrayList<>();

    Game(GAME_MODE gameMode, LEVEL level) {
        engine = new GameEngine<>(new SetrisEngineAdapter(), DataGenerator.create_Data(gameMode, level));
        data = engine.getData();
    }

    Game tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            // Draining after each tick keeps outputs in tick order and leaves none pending.
            engine.update();
            while (engine.outputAvailable()) outputs.add(engine.processOutput());
        }
        return this;
    }

    Game input(int type, Object... params) {
        engine.input(new EngineInput(type, params));
        return this;
    }

    List<EngineOutput> outputs(int type) {
        // Matches on the engine's numeric output type; each call scans the whole list.
        return outputs.stream().filter(o -> o.type() == type).toList();
    }

    /** Fills rows fromY to toY, all 80 columns, with sand. */
    Game fill(int fromY, int toY, Sand sand) {
        for (int y = fromY; y <= toY; y++) {
            // The map is indexed [x][y], 80 pixels wide and 144 high, with row 0 at the bottom,
            // where pieces land.
            for (int x = 0; x < 80; x++) data.map[x][y].mat = sand;
        }
        return this;
    }

    /**
     * Scans the full 80 x 144 map; count(Sand.NONE) gives the number of empty cells.
     */
    int count(Sand sand) {
        int count = 0;
        for (int x = 0; x < 80; x++) {
            for (int y = 0; y < 144; y++) if (data.map[x][y].mat == sand) count++;
        }
        return count;
    }
}
