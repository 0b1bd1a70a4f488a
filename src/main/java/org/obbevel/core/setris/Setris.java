/*
 * Runs the game in an LWJGL3 desktop window. main opens a fixed-size 60 fps window. create builds
 * the game engine from the settings file and wraps it in a UIEngine that also takes keyboard
 * input. render advances the game in fixed 1/60 s steps, then updates and draws the UI once. The
 * UI adapter holds the same GameEngine instance, so the player's input reaches the game through
 * it. The program exits once the engine adapter reports an exit command, and dispose shuts down
 * the UI before the game engine.
 */
package org.obbevel.core.setris;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.obbevel.core.engine.game_engine.GameEngine;
import org.obbevel.core.engine.ui_engine.UIEngine;
import org.obbevel.core.setris.data.Data;
import org.obbevel.core.setris.data.DataGenerator;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.engine.SetrisEngineAdapter;
import org.obbevel.core.setris.misc.SetrisSettings;
import org.obbevel.core.setris.misc.StartGameCommand;
import org.obbevel.core.setris.ui.SetrisUIAdapter;

/**
 * The start: a desktop window that plays one game in the mode and level of the settings file,
 * and ends the program when the game is left.
 */
public class Setris extends ApplicationAdapter {
    private static final float TICK = 1f / 60f;

    private GameEngine<SetrisEngineAdapter, Data> gameEngine;
    private UIEngine uiEngine;
    /**
     * Frame time not yet spent on ticks; the remainder carries over to the next frame, so the tick
     * rate averages 60 per second whatever the frame rate.
     */
    private float tickTime;

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Setris");
        // The 160 x 144 screen, scaled by 4
        config.setWindowedMode(160 * 4, 144 * 4);
        config.setResizable(false);
        config.setForegroundFPS(60);
        new Lwjgl3Application(new Setris(), config);
    }

    /**
     * Public and static so the tests can build the same engine the window uses. The stored strings
     * must name a GAME_MODE and a LEVEL constant exactly, or valueOf throws
     * IllegalArgumentException.
     */
    public static GameEngine<SetrisEngineAdapter, Data> createGameEngine() {
        StartGameCommand startGameCommand = new StartGameCommand(
                GAME_MODE.valueOf(SetrisSettings.get().getString(SetrisSettings.SETTING_GAME_MODE)),
                LEVEL.valueOf(SetrisSettings.get().getString(SetrisSettings.SETTING_LEVEL)));
        return new GameEngine<>(new SetrisEngineAdapter(), DataGenerator.create_Data(startGameCommand.gameMode(), startGameCommand.level()));
    }

    @Override
    public void create() {
        gameEngine = createGameEngine();
        uiEngine = new UIEngine(new SetrisUIAdapter(gameEngine), 160, 144);
        Gdx.input.setInputProcessor(uiEngine);
    }

    @Override
    public void render() {
        // The game ticks 60 times a second, the UI once a frame.
        tickTime += Gdx.graphics.getDeltaTime();
        // Example: a 0.05 s frame runs three ticks (3 x 1/60 = 0.05) and leaves about 0 s; a 0.01
        // s frame runs none and keeps its time for the next frame.
        while (tickTime >= TICK) {
            gameEngine.update();
            tickTime -= TICK;
        }
        uiEngine.update();
        uiEngine.render();
        // The check comes after drawing, so the frame in which the game is left is still rendered.
        if (gameEngine.getAdapter().getExitGameCommand() != null) Gdx.app.exit();
    }

    @Override
    public void dispose() {
        // The UI goes down first, while the game engine it was built over still exists.
        uiEngine.shutdown();
        gameEngine.shutdown();
    }
}
