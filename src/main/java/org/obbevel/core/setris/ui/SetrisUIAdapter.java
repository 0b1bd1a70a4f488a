/*
 * Connects the game engine to the UI layer. init builds the UI state, sound player, particle
 * systems and HUD components, and must run before update or render. Each update drains the
 * engine's output queue into sounds, visibility changes and particles, then turns key presses into
 * engine inputs based on the current game state, then advances particles and sound. render draws
 * the background, pieces, sand map and particles from the engine's shared Data object.
 * renderFinalScreen composites the game and GUI textures, shifting them down while a screen shake
 * is running.
 */
package org.obbevel.core.setris.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;

import java.text.NumberFormat;
import java.util.Locale;
import java.util.function.Consumer;

import org.obbevel.core.engine.game_engine.EngineInput;
import org.obbevel.core.engine.game_engine.EngineOutput;
import org.obbevel.core.engine.game_engine.GameEngine;
import org.obbevel.core.engine.media_manager.MediaManager;
import org.obbevel.core.engine.media_manager.media.CMediaAnimation;
import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.tools.particles.ParticleSystem;
import org.obbevel.core.engine.tools.sound.SoundPlayer;
import org.obbevel.core.engine.ui_engine.API;
import org.obbevel.core.engine.ui_engine.UIAdapter;
import org.obbevel.core.engine.ui_engine.gui.Window;
import org.obbevel.core.engine.ui_engine.gui.actions.UpdateAction;
import org.obbevel.core.engine.ui_engine.gui.components.image.Image;
import org.obbevel.core.engine.ui_engine.gui.components.text.Text;
import org.obbevel.core.engine.ui_engine.media.GUIBaseMedia;
import org.obbevel.core.engine.ui_engine.misc.FColor;
import org.obbevel.core.setris.data.Data;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.data.objects.Block;
import org.obbevel.core.setris.data.objects.Tetromino;
import org.obbevel.core.setris.engine.SetrisEngineAdapter;
import org.obbevel.core.setris.misc.RedGreenGradient;
import org.obbevel.core.setris.misc.SetrisSettings;
import org.obbevel.core.setris.ui.media.SetrisBaseMedia;

public class SetrisUIAdapter implements UIAdapter {

    /**
     * api and mediaManager are only assigned in init, so no method other than the constructor may
     * run before it.
     */
    private API api;
    private MediaManager mediaManager;
    private final GameEngine<SetrisEngineAdapter, Data> gameEngine;
    /**
     * Taken once from the engine. Every draw method and HUD update action reads this same object
     * each frame, so they always show the engine's current state.
     */
    private final Data data;

    // DATA
    private UIData uiData;

    public SetrisUIAdapter(GameEngine<SetrisEngineAdapter, Data> gameEngine) {
        this.gameEngine = gameEngine;
        this.data = gameEngine.getData();
    }

    /*
     * -----------------
     * UIAdapter - Methods
     * -----------------
     */

    @Override
    public void init(API api, MediaManager mediaManager) {
        this.api = api;
        this.mediaManager = mediaManager;

        // uiData holds all mutable UI state: timers, screen shake, the sound player, both particle
        // systems, the map overlay components and the high-score flag.
        uiData = new UIData();
        uiData.animation_timer = 0;
        uiData.screenShake = 0;
        uiData.soundPlayer = new SoundPlayer(mediaManager);
        uiData.resolveParticleParticleSystem = new ParticleSystem(mediaManager);
        uiData.goParticleParticleSystem = new ParticleSystem(mediaManager);
        uiData.highScoreNameEntry = false;

        // Centres the camera on half the resolution. For example, 160×144 gives (80, 72).
        this.api.camera.moveAbs((api.resolutionWidth() / 2), (api.resolutionHeight() / 2));

        // The mute setting is applied before any sound can play.
        updatePlayersMuted();
        initGUI();
    }

    private void updatePlayersMuted() {
        uiData.soundPlayer.setMuted(SetrisSettings.get().getBoolean(SetrisSettings.SETTING_MUTED));
    }

    /*
     * -----------------
     * GUI Init
     * -----------------
     */

    private String formatTime(int minutes, int seconds) {
        // Pads both fields to two digits: (5, 7) gives "05:07", and (12, 30) gives "12:30".
        // Minutes of 100 or more print three digits.
        return ((minutes < 10 ? "0" : "") + minutes + ":" + (seconds < 10 ? "0" : "") + seconds);
    }



    private void initGUI() {
        // TIME
        final int OFFSET_X = 0;
        // This offset is applied to the time, lines, score-plus and score texts, but not to the
        // images or the map overlay texts.
        final int OFFSET_Y = 1;
        Text timeTxt = api.components.text.create(13, 9, Tools.Text.toArray(""));
        // Each text starts empty and is filled by its update action. The action caches the last
        // value it wrote, so setLines2 runs only when the displayed value changes. The -1 start
        // differs from an initial 0, which forces the first write.
        api.components.addUpdateAction(timeTxt, new UpdateAction(0, true) {
            int secondsLast = -1;

            @Override
            public void onUpdate() {
                if (data.display.clock_seconds != secondsLast) {
                    api.components.text.setLines2(timeTxt, formatTime(data.display.clock_minutes, data.display.clock_seconds));
                    secondsLast = data.display.clock_seconds;
                }
            }
        });
        api.components.setOffset(timeTxt, OFFSET_X, OFFSET_Y);
        api.addScreenComponent(timeTxt);
        // LINES
        Text linesTxt1 = api.components.text.create(13, 8, Tools.Text.toArray("Lines"));
        api.components.setOffset(linesTxt1, OFFSET_X, OFFSET_Y);
        api.addScreenComponent(linesTxt1);

        Text linesTxt2 = api.components.text.create(13, 7, Tools.Text.toArray(""));
        api.components.addUpdateAction(linesTxt2, new UpdateAction(0, true) {
            int linesLast = -1;

            @Override
            public void onUpdate() {
                if (data.display.lines != linesLast) {
                    api.components.text.setLines2(linesTxt2, String.valueOf(data.display.lines));
                    linesLast = data.display.lines;
                }
            }
        });
        api.components.setOffset(linesTxt2, OFFSET_X, OFFSET_Y);
        api.addScreenComponent(linesTxt2);
        // SCORE_PLUS
        Text scorePlusTxt = api.components.text.create(13, 5, Tools.Text.toArray(""));
        api.components.addUpdateAction(scorePlusTxt, new UpdateAction(0, true) {
            long scorePlusLast = -1;

            @Override
            public void onUpdate() {
                if (data.display.scorePlus != scorePlusLast) {
                    // A zero bonus clears the text instead of showing "+0".
                    if (data.display.scorePlus != 0) {
                        api.components.text.setLines2(scorePlusTxt, "+" + Tools.Text.formatNumber(data.display.scorePlus));
                    } else {
                        api.components.text.setLines2(scorePlusTxt, "");
                    }
                    scorePlusLast = data.display.scorePlus;
                }
            }
        });
        api.components.setOffset(scorePlusTxt, OFFSET_X, OFFSET_Y);
        api.addScreenComponent(scorePlusTxt);
        // SCORE COMBO MULTIMPLIER INDICATOR
        final Image scoreComboIndicator = api.components.image.create(18, 5, SetrisBaseMedia.COMBO, 0);
        // This action is registered on scorePlusTxt but drives the combo image. The frame index is
        // the combo minus one, so combo 1 shows frame 0.
        api.components.addUpdateAction(scorePlusTxt, new UpdateAction(0, true) {
            long scorePlusComboMultiLast = -1;

            @Override
            public void onUpdate() {
                if (data.display.scorePlusCombo != scorePlusComboMultiLast) {
                    api.components.image.setArrayIndex(scoreComboIndicator, data.display.scorePlusCombo - 1);
                    scorePlusComboMultiLast = data.display.scorePlusCombo;
                }
            }
        });
        api.addScreenComponent(scoreComboIndicator);
        // SCORE COMBO TIME INDICATOR
        final Image scoreComboTimeIndicator = api.components.image.create(13, 6, SetrisBaseMedia.COMBO_TIME, 0);
        api.components.addUpdateAction(scorePlusTxt, new UpdateAction(0, true) {
            float comboTimePctLast = -1;

            @Override
            public void onUpdate() {
                // comboTimePct is read as a 0..1 fraction. It picks both a colour and a frame.
                if (data.display.comboTimePct != comboTimePctLast) {
                    float percent = data.display.comboTimePct;
                    // Multiplying by 99 indexes the gradient from 0 to 99: 0.5 gives gradient[50].
                    api.components.setColor(scoreComboTimeIndicator, RedGreenGradient.gradient[MathUtils.round(percent * 99)]);
                    // The frame comes from the media's array size: with 8 frames, 0.5 gives
                    // round(3.5) = 4.
                    int index = MathUtils.round(percent * (mediaManager.getCMediaArraySize(SetrisBaseMedia.COMBO_TIME) - 1));
                    api.components.image.setArrayIndex(scoreComboTimeIndicator, index);
                    comboTimePctLast = data.display.comboTimePct;
                }
            }
        });
        api.addScreenComponent(scoreComboTimeIndicator);
        // SCORE
        Text scoreTxt = api.components.text.create(13, 4, Tools.Text.toArray(""));
        api.components.addUpdateAction(scoreTxt, new UpdateAction(0, true) {
            long scoreLast = -1;

            @Override
            public void onUpdate() {
                if (data.display.score != scoreLast) {
                    // The German locale groups with dots, so 1234567 is shown as "1.234.567".
                    api.components.text.setLines2(scoreTxt, NumberFormat.getNumberInstance(Locale.GERMAN).format(data.display.score));
                    scoreLast = data.display.score;
                }
            }
        });
        api.components.setOffset(scoreTxt, OFFSET_X, OFFSET_Y);
        api.addScreenComponent(scoreTxt);
        // MAP TEXT 1
        uiData.mapTxt1 = api.components.text.create(2, 11, new String[]{""}, GUIBaseMedia.FONT_WHITE);
        // The map texts and the countdown image start hidden and are only shown by processOutputs.
        api.components.setVisible(uiData.mapTxt1, false);
        api.addScreenComponent(uiData.mapTxt1);
        // MAP TEXT 2
        uiData.mapTxt2 = api.components.text.create(2, 8, new String[]{""}, GUIBaseMedia.FONT_WHITE);
        api.components.setVisible(uiData.mapTxt2, false);
        api.addScreenComponent(uiData.mapTxt2);
        // MAP TIMER IMAGE
        uiData.mapTimerImage = api.components.image.create(2, 10, SetrisBaseMedia.START_TIMER);
        api.components.setVisible(uiData.mapTimerImage, false);
        api.addScreenComponent(uiData.mapTimerImage);
        // MOUSE CURSOR
        api.setMouseTool(api.mouseTool.create("Pointer", null, GUIBaseMedia.GUI_CURSOR_TRANSPARENT));
        // The cursor is transparent and UI mouse and keyboard control are switched off. Game keys
        // are instead read directly in processInput.
        api.config.setCursorGui(GUIBaseMedia.GUI_CURSOR_TRANSPARENT);
        // MISC
        api.config.setMouseControlEnabled(false);
        api.config.setKeyBoardControlEnabled(false);

    }


    private void processOutputs() {
        // The loop drains every queued output in one update. Parameters come through p(i) and must
        // be cast to the type each case expects.
        while (gameEngine.outputAvailable()) {
            EngineOutput engineOutput = gameEngine.processOutput();
            switch (engineOutput.type()) {
                case 4: // tetromino hit
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_TETROMINO_DROP);
                    // A screen shake of 3 is decremented before each final draw, so the next two
                    // frames shift down by 2 and then 1 pixels, and the third by 0.
                    uiData.screenShake = 3;
                    break;
                case 7: // tetromino rotate
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_TETROMINO_ROTATE);
                    break;
                case 11: // game paused
                    api.components.text.setLines2(uiData.mapTxt1, "            Pause");
                    api.components.setVisible(uiData.mapTxt1, true);
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_PAUSE);
                    break;
                case 12: // game resumed
                    api.components.text.setLines2(uiData.mapTxt1, "");
                    api.components.setVisible(uiData.mapTxt1, false);
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_PAUSE);
                    break;
                case 0: // start countdown beep
                    int counter = (Integer) engineOutput.p(0);
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_START_BEEP);
                    // The frame is 3 minus the counter: counter 3 shows frame 0, and counter 1
                    // shows frame 2.
                    api.components.image.setArrayIndex(uiData.mapTimerImage, 3 - counter);
                    api.components.setVisible(uiData.mapTimerImage, true);
                    break;
                case 3: // play beep
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_PLAY_BEEP);
                    api.components.setVisible(uiData.mapTimerImage, false);
                    break;
                case 8: // game over
                    // The sound only plays when the first parameter reports a loss.
                    boolean lost = (boolean) engineOutput.p(0);
                    if (lost) uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_GAME_OVER_1);
                    break;
                case 10: // enter game over 2
                    // This case reads only the second parameter, the new-highscore flag.
                    boolean new_highscore = (boolean) engineOutput.p(1);
                    api.components.text.setLines2(uiData.mapTxt1, new_highscore ? "New Highscore!" : "Game Over");
                    api.components.setVisible(uiData.mapTxt1, true);
                    api.components.text.setLines2(uiData.mapTxt2, "Press " + Input.Keys.toString(Input.Keys.A), "to continue");
                    api.components.setVisible(uiData.mapTxt2, true);
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_GAME_OVER_2);
                    // The flag chooses which input path GAME_OVER_2 uses in processInput: either
                    // the name-entry modal or a plain confirm.
                    uiData.highScoreNameEntry = new_highscore;

                    break;
                case 1: // resolve animation particle
                    int index = 0;
                    // Parameters are read in order: x, y, sand. The 16 added to x places map
                    // coordinates inside the playfield, matching drawMap.
                    int x = (Integer) engineOutput.p(index++);
                    int y = (Integer) engineOutput.p(index++);
                    Sand mat = (Sand) engineOutput.p(index++);
                    uiData.resolveParticleParticleSystem.addParticle(new ResolveParticle(16 + x, 0 + y, mat));
                    break;
                case 2: // resolve animation sound
                    int combo = (Integer) engineOutput.p(0);
                    combo = Tools.Calc.inBounds(combo, 0, 10);
                    // The combo acts as a 1-based index: combo 3 plays SFX_RESOLVE[2].
                    uiData.soundPlayer.playSound(SetrisBaseMedia.SFX_RESOLVE[combo - 1]);
                    break;
                case 9: // map game over particle
                    index = 0;
                    x = (Integer) engineOutput.p(index++);
                    y = (Integer) engineOutput.p(index++);
                    mat = (Sand) engineOutput.p(index++);
                    // The fourth parameter is the darkness multiplier passed to GOParticle.
                    float darkness = (Float) engineOutput.p(index++);
                    uiData.goParticleParticleSystem.addParticle(new GOParticle(16 + x, 0 + y, mat, darkness));
                    break;
            }
        }
    }

    private int c = 1;

    /**
     * Maps keys to engine input codes: 1 left, 2 right, 3 down, 4 rotate, 6 pause toggle, 5
     * confirm after game over. Left, right and down use isKeyDown and are sent on every update
     * while held. Rotate and pause go through keyDown and keyDownKey.
     */
    private void processInput() {

        // Normal Keypresses (UI)
        switch (data.state) {
            case PLAY:
                if (api.input.isKeyDown(Input.Keys.LEFT)) {
                    gameEngine.input(new EngineInput(1));
                }
                if (api.input.isKeyDown(Input.Keys.RIGHT)) {
                    gameEngine.input(new EngineInput(2));
                }
                if (api.input.isKeyDown(Input.Keys.DOWN)) {
                    gameEngine.input(new EngineInput(3));
                }
                if (api.input.keyDown()) {
                    if (api.input.keyDownKey(Input.Keys.UP) || api.input.keyDownKey(Input.Keys.A)) {
                        gameEngine.input(new EngineInput(4));
                    }
                    if (api.input.keyDownKey(Input.Keys.P)) {
                        gameEngine.input(new EngineInput(6));
                    }

                }
                break;
            case PAUSE:
                // P while paused sends the same code 6 used to pause, so the pause code acts as a
                // toggle.
                if (api.input.keyDown() && api.input.keyDownKey(Input.Keys.P)) {
                    gameEngine.input(new EngineInput(6));
                }
                break;
            case GAME_OVER_2:
                if (uiData.highScoreNameEntry) {
                    // The modal opens only when no modal window is already open, so repeated A
                    // presses do not stack windows.
                    if (api.input.keyDownKey(Input.Keys.A) && api.getModalWindow() == null) {

                        // The field is prefilled with the saved name. On confirm, the name is
                        // stored in the settings first and then sent to the engine with code 5.
                        Window inputModal = api.preConfigured.modal_CreateTextInput("New Highscore", "Enter Name",
                                SetrisSettings.get().getString(SetrisSettings.SETTING_HIGHSCORE_NAME),
                                new Consumer<String>() {
                                    @Override
                                    public void accept(String name) {
                                        SetrisSettings.get().setString(SetrisSettings.SETTING_HIGHSCORE_NAME, name);
                                        gameEngine.input(new EngineInput(5, name));
                                    }
                                }
                                , 1, 8
                                , false
                                , 12
                        );
                        api.addWindowAsModal(inputModal);


                    }
                } else {
                    if (api.input.keyDownKey(Input.Keys.A)) {
                        // Without a new highscore, code 5 carries a null name.
                        gameEngine.input(new EngineInput(5, null));
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void update() {
        // Outputs are handled before input and before the particle updates, so particles queued
        // this frame get their first update in the same frame.
        processOutputs();
        processInput();
        uiData.resolveParticleParticleSystem.update();
        uiData.goParticleParticleSystem.update();
        uiData.soundPlayer.update();
    }

    @Override
    public void render(final SpriteBatch batch, boolean uiBufferEmpty) {
        // animation_timer accumulates elapsed seconds. It drives the background animation and the
        // resolve particle rendering.
        uiData.animation_timer += Gdx.graphics.getDeltaTime();

        // Draw order sets the layering: background, next piece, map, current piece, then particles
        // on top.
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);

        batch.begin();

        drawBackGround(batch);
        drawNextTetromino(batch);
        drawMap(batch);
        drawCurrentTetromino(batch);
        drawParticles(batch);


        batch.end();
    }

    @Override
    public void renderFinalScreen(final SpriteBatch spriteBatch_screen, TextureRegion texture_game, TextureRegion texture_gui, int internalResolutionWidth, int internalResolutionHeight) {
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // ScreenShake
        if (uiData.screenShake > 0) uiData.screenShake--;

        spriteBatch_screen.begin();

        spriteBatch_screen.setColor(0, 0, 0, 1);
        // The pixel image is scaled to the full internal resolution and tinted black, which fills
        // everything behind the two textures.
        mediaManager.drawCMediaImageScale(spriteBatch_screen, SetrisBaseMedia.PIXEL, 0, 0, 0, 0, internalResolutionWidth, internalResolutionHeight);
        spriteBatch_screen.setColor(1, 1, 1, 1);

        // Both textures share the same negative y offset, so the game and the GUI shake together.
        spriteBatch_screen.draw(texture_game, 0, uiData.screenShake * -1, internalResolutionWidth, internalResolutionHeight);
        spriteBatch_screen.draw(texture_gui, 0, uiData.screenShake * -1, internalResolutionWidth, internalResolutionHeight);

        spriteBatch_screen.end();
    }

    /*
     * -----------------
     * Draw
     * -----------------
     */
    private void drawParticles(final SpriteBatch batch) {
        uiData.resolveParticleParticleSystem.render(batch, uiData.animation_timer);
        // Only the resolve system is rendered with the animation timer. The game-over system uses
        // the overload without a timer.
        uiData.goParticleParticleSystem.render(batch);
    }

    private void drawCurrentTetromino(final SpriteBatch batch) {
        // While paused, the current piece, next piece and map are all skipped, so only the
        // background, particles and the pause text remain.
        if (data.state == State.PAUSE) return;

        if (data.currentTetromino == null) return;
        Tetromino tetromino = data.currentTetromino;

        // The float position is rounded to whole pixels and shifted by the same 16 as the map.
        drawTetromino(batch, tetromino, 16 + MathUtils.round(tetromino.x), 0 + MathUtils.round(tetromino.y), 1f);
        batch.setColor(Color.WHITE);
    }

    private void drawTetromino(final SpriteBatch batch, Tetromino tetromino, int x, int y, float alpha) {
        // middle is half the piece width in pixels, since each block is 8×8: size 4 gives 16, so
        // the piece is centred on (x, y).
        int middle = (tetromino.size * 8) / 2;
        for (int ix = 0; ix < tetromino.size; ix++) {
            for (int iy = 0; iy < tetromino.size; iy++) {
                if (tetromino.blockData[ix][iy].isEmpty) continue;
                Block block = tetromino.blockData[ix][iy];

                FColor color = block.sand.color;
                for (int itx = 0; itx < 8; itx++) {
                    for (int ity = 0; ity < 8; ity++) {
                        // Each block has its own 8×8 fill mask and per-pixel darkness, which
                        // scales the sand colour one pixel at a time.
                        if (block.filled[itx][ity]) {
                            batch.setColor(color.r * block.darkness[itx][ity], color.g * block.darkness[itx][ity], color.b * block.darkness[itx][ity], alpha);
                            // Pixel x example: x 50, ix 1, itx 2, size 4 gives 50 + 8 + 2 - 16 =
                            // 44, plus x_offset.
                            mediaManager.drawCMediaImage(batch, SetrisBaseMedia.PIXEL, (x + (ix * 8) + itx) - middle + tetromino.x_offset, (y + (iy * 8) + ity) - middle + tetromino.y_offset);
                        }
                    }
                }
            }
        }
    }

    private void drawBackGround(final SpriteBatch batch) {
        CMediaAnimation background = data.settings.gameMode.background;
        int bgWidth = background.tile_width, bgHeight = background.tile_height;
        // The background animation is tiled across the whole screen. The vertical loop runs up to
        // height + 2, so a height that is an exact multiple still gets covered.
        for (int ix = 0; ix < api.resolutionWidth(); ix += bgWidth) {
            for (int iy = 0; iy < api.resolutionHeight() + 2; iy += bgHeight) {
                mediaManager.drawCMediaAnimation(batch, background, ix, iy, uiData.animation_timer);
            }
        }
        mediaManager.drawCMediaImage(batch, SetrisBaseMedia.BACKGROUND_2, 0, 0);

        // PROGRESS BAR
        for (int is = 0; is <= data.settings.level.ordinal(); is++) {
            LEVEL difficultySpeed = LEVEL.values()[is];
            batch.setColor(difficultySpeed.color.r, difficultySpeed.color.g, difficultySpeed.color.b, 1f);
            for (int ix = 0; ix < 2; ix++) {
                for (int iy = 0; iy < 2; iy++) {
                    mediaManager.drawCMediaImage(batch, SetrisBaseMedia.PIXEL, 145 + (is * 3) + ix, 1 + iy);
                }
            }
        }
        batch.setColor(Color.WHITE);

    }

    private void drawNextTetromino(final SpriteBatch batch) {
        if (data.state == State.PAUSE) return;
        if (data.nextTetromino != null) {
            // The next piece is drawn centred at (132, 112), using the same centring as the
            // current piece.
            drawTetromino(batch, data.nextTetromino, 64 + 68, 96 + 16, 1f);
        }
        batch.setColor(Color.WHITE);
    }

    private void drawMap(final SpriteBatch batch) {
        if (data.state == State.PAUSE) return;

        // The map is 80×144 cells, each drawn as one pixel shifted 16 to the right. NONE cells are
        // skipped. Each channel is scaled by the cell's darkness, while alpha comes from the sand
        // colour.
        for (int ix = 0; ix < 80; ix++) {
            for (int iy = 0; iy < 144; iy++) {
                if (data.map[ix][iy].mat != Sand.NONE) {
                    FColor color = data.map[ix][iy].mat.color;
                    float darkness = data.map[ix][iy].darkness;
                    batch.setColor(color.r * darkness, color.g * darkness, color.b * darkness, color.a);
                    mediaManager.drawCMediaImage(batch, SetrisBaseMedia.PIXEL, 16 + ix, 0 + iy);
                }
            }
        }
        batch.setColor(Color.WHITE);
    }

    @Override
    public void shutdown() {
        // Only the sound player is shut down here.
        uiData.soundPlayer.shutdown();
    }
}
