/*
 * Builds the real engine and UI through Setris.createGameEngine and checks what the player sees
 * and hears: the count-down image and beeps, muting, panel text, keys and the high-score name
 * dialog. A headless LibGDX application is started once for the whole class. Gdx.audio is then
 * replaced by a dynamic proxy whose sounds add their file name to a shared list when played.
 * Settings live in one shared store read when each game is built, so each test writes what it
 * needs before start and the defaults are written back after it.
 */
package org.obbevel.core.setris;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.files.FileHandle;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obbevel.core.engine.game_engine.GameEngine;
import org.obbevel.core.engine.ui_engine.UIEngine;
import org.obbevel.core.engine.ui_engine.gui.Window;
import org.obbevel.core.engine.ui_engine.gui.components.Component;
import org.obbevel.core.engine.ui_engine.gui.components.image.Image;
import org.obbevel.core.engine.ui_engine.gui.components.text.Text;
import org.obbevel.core.setris.data.Data;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.engine.SetrisEngineAdapter;
import org.obbevel.core.setris.misc.HighScoreManager;
import org.obbevel.core.setris.misc.SetrisSettings;
import org.obbevel.core.setris.ui.SetrisUIAdapter;
import org.obbevel.core.setris.ui.media.SetrisBaseMedia;

/**
 * The game as the start joins it, without a window: the UI runner without rendering, on a headless
 * LibGDX whose sounds record what they play.
 */
class SetrisUITest {
    /**
     * Static because the proxy sounds, made once for the class, add to it; cleared before each
     * test.
     */
    private static final List<String> played = new ArrayList<>();
    private GameEngine<SetrisEngineAdapter, Data> engine;
    private UIEngine ui;

    @BeforeAll
    static void headless() {
        // The application's listener does nothing; it only provides the Gdx statics, and Gdx.audio
        // is replaced after it is made.
        new HeadlessApplication(new ApplicationAdapter() {
        });
        ClassLoader loader = SetrisUITest.class.getClassLoader();
        // Any Audio call answers with a new Sound proxy; for newSound, file[0] is the sound's
        // FileHandle, kept by the inner lambda.
        Gdx.audio = (Audio) Proxy.newProxyInstance(loader, new Class[]{Audio.class}, (audio, newSound, file) ->
                Proxy.newProxyInstance(loader, new Class[]{Sound.class}, (sound, method, args) -> switch (method.getName()) {
                    case "play" -> {
                        played.add(((FileHandle) file[0]).name());
                        // play must return a long sound id; 0 is given for every play.
                        yield 0L;
                    }
                    // Identity hashCode and equals let the proxies work as keys in hash-based
                    // collections.
                    case "hashCode" -> System.identityHashCode(sound);
                    case "equals" -> sound == args[0];
                    // Void Sound methods such as stop or dispose get null, which a proxy accepts
                    // for void.
                    default -> null;
                }));
    }

    @BeforeEach
    void clean() throws Exception {
        Files.deleteIfExists(Path.of(CONST.FILE_HIGHSCORE));
        played.clear();
    }

    @AfterEach
    void defaultSettings() {
        // Written back after every test, since the next test's game starts from whatever the store
        // holds.
        SetrisSettings.get().setString(SetrisSettings.SETTING_GAME_MODE, "MARATHON");
        SetrisSettings.get().setString(SetrisSettings.SETTING_LEVEL, "_1");
        SetrisSettings.get().setString(SetrisSettings.SETTING_MUTED, "false");
        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, "");
    }

    /**
     * Builds the game as Setris.create does, but sets no input processor: tests call the
     * UIEngine's key methods directly.
     */
    private void start() {
        engine = Setris.createGameEngine();
        ui = new UIEngine(new SetrisUIAdapter(engine), 160, 144);
    }

    /** A tick and a frame, as the start runs them at 60 frames a second. */
    private void frames(int frames) {
        // render is never called, so nothing is drawn, but all component state is updated.
        for (int i = 0; i < frames; i++) {
            engine.update();
            ui.update();
        }
    }

    private void press(int key) {
        // Key down and key up each get a frame, so the adapter sees the key held for one frame and
        // then released.
        ui.keyDown(key);
        frames(1);
        ui.keyUp(key);
        frames(1);
    }

    private List<String> shown(List<Component> components) {
        // Only visible Text components count, and lines are trimmed, so padding has no effect.
        return components.stream().filter(c -> c.visible && c instanceof Text).flatMap(c -> Arrays.stream(((Text) c).lines)).map(String::trim).toList();
    }

    private Image timerImage() {
        // Throws NoSuchElementException if no Image on screen shows START_TIMER.
        return ui.api.screenComponents.stream().filter(c -> c instanceof Image i && i.image == SetrisBaseMedia.START_TIMER).map(c -> (Image) c).findFirst().orElseThrow();
    }

    @Test
    void startPlaysTheModeAndLevelOfTheSettingsAfterTheCountDown() {
        // The values must be exact GAME_MODE and LEVEL constant names, as valueOf requires.
        SetrisSettings.get().setString(SetrisSettings.SETTING_GAME_MODE, "ULTRA");
        SetrisSettings.get().setString(SetrisSettings.SETTING_LEVEL, "_3");
        start();
        assertEquals(GAME_MODE.ULTRA, engine.getData().settings.gameMode);
        assertEquals(LEVEL._3, engine.getData().settings.level);
        // After one frame the first timer frame, index 0, is shown and the start beep has played
        // once.
        frames(1);
        assertTrue(timerImage().visible);
        assertEquals(0, timerImage().arrayIndex);
        assertEquals(List.of("start_beep.wav"), played);
        // Two 61-frame seconds later, the image shows its third frame.
        frames(122);
        assertEquals(2, timerImage().arrayIndex);
        // One more second ends the count-down: the timer is hidden, the play beep has sounded, and
        // the ULTRA clock shows 03:00.
        frames(61);
        assertFalse(timerImage().visible);
        assertTrue(played.contains("play_beep.wav"));
        assertTrue(shown(ui.api.screenComponents).contains("03:00"));
    }

    @Test
    void mutedPlaysNoSound() {
        SetrisSettings.get().setString(SetrisSettings.SETTING_MUTED, "true");
        start();
        // The whole count-down passes without a single recorded sound.
        frames(Game.COUNT_DOWN);
        assertTrue(played.isEmpty());
    }

    @Test
    void panelShowsTimeLinesBonusAndGroupedScore() {
        start();
        // Values are set straight in Data and read by one UI update without a tick: the time shows
        // as mm:ss, the bonus with a plus sign, and the score grouped in threes by dots, so
        // 1234567 shows as 1.234.567.
        engine.getData().display.score = 1234567;
        engine.getData().display.scorePlus = 25;
        engine.getData().display.lines = 7;
        engine.getData().display.clock_minutes = 2;
        engine.getData().display.clock_seconds = 5;
        ui.update();
        assertEquals(List.of("02:05", "Lines", "7", "+25", "1.234.567"), shown(ui.api.screenComponents));
    }

    @Test
    void keysMoveThePieceAndPPausesAndResumes() {
        start();
        // Two frames after the count-down, the first piece is in play.
        frames(Game.COUNT_DOWN + 2);
        float x = engine.getData().currentTetromino.x;
        // LEFT moves the piece 2 pixels, as engine input 1 does.
        press(Input.Keys.LEFT);
        assertEquals(x - 2, engine.getData().currentTetromino.x);
        // P toggles pause; the Pause text and the pause sound appear while paused, and the text
        // goes away on resume.
        press(Input.Keys.P);
        assertEquals(State.PAUSE, engine.getData().state);
        assertTrue(shown(ui.api.screenComponents).contains("Pause"));
        assertTrue(played.contains("pause.wav"));
        press(Input.Keys.P);
        assertEquals(State.PLAY, engine.getData().state);
        assertFalse(shown(ui.api.screenComponents).contains("Pause"));
    }

    @Test
    void newHighScoreAsksForANamePrefilledWithTheLastAndSavesIt() {
        // The stored name is what pre-fills the dialog.
        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, "Old");
        start();
        frames(Game.COUNT_DOWN);
        // BLOCK up to row 139 makes the game end lost; up to 300 frames wait for GAME_OVER_2.
        for (int y = 0; y < 140; y++) {
            for (int x = 0; x < 80; x++) engine.getData().map[x][y].mat = Sand.BLOCK;
        }
        for (int i = 0; i < 300 && engine.getData().state != State.GAME_OVER_2; i++) frames(1);
        // The high-score file was deleted, so this game's score takes the first place.
        assertTrue(shown(ui.api.screenComponents).containsAll(List.of("New Highscore!", "Press A", "to continue")));

        // A opens the modal name dialog, pre-filled with the stored name.
        press(Input.Keys.A);
        Window dialog = ui.api.getModalWindow();
        assertEquals("New Highscore", dialog.title);
        assertEquals(List.of("Enter Name", "Old"), shown(dialog.components));
        // Three backspaces erase the three-letter stored name, then a new name is typed and Enter
        // confirms and closes the dialog.
        for (char c : "\b\b\bZoe\n".toCharArray()) ui.keyTyped(c);
        assertNull(ui.api.getModalWindow());
        // On the next frame the engine gets the name, saves it first in the table and sets the
        // exit command; the name also becomes the stored default.
        frames(1);
        assertNotNull(engine.getAdapter().getExitGameCommand());
        assertEquals("Zoe", SetrisSettings.get().getString(SetrisSettings.SETTING_HIGHSCORE_NAME));
        assertEquals("Zoe", HighScoreManager.getHighScores()[GAME_MODE.MARATHON.ordinal()][LEVEL._1.ordinal()][0].name);
    }
}
