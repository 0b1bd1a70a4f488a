/*
 * Declares every image, animation, sprite array and sound as a static constant built from a path
 * under one resource directory, so the UI refers to media by constant rather than by file name.
 * All constants are created when the class loads, in field order, and the static block then fills
 * SFX_RESOLVE, so none of its ten entries is null once the class is in use. The array and
 * animation constructors take frame sizes in pixels after the path.
 */
package org.obbevel.core.setris.ui.media;

import org.obbevel.core.engine.media_manager.media.CMediaAnimation;
import org.obbevel.core.engine.media_manager.media.CMediaArray;
import org.obbevel.core.engine.media_manager.media.CMediaImage;
import org.obbevel.core.engine.media_manager.media.CMediaSound;

/**
 * The game's media, in src/main/resources. PIXEL is a 1x1 white pixel that is tinted for every
 * grain, piece pixel and particle; the other images are blank placeholders and the sounds are
 * short silent placeholders.
 */
public class SetrisBaseMedia {
    /**
     * Relative path with a trailing slash; each constant appends its file name, and sounds add the
     * sfx/ subfolder.
     */
    private static final String DIR = "org/obbevel/core/setris/ui/media/";

    public static final CMediaImage PIXEL = new CMediaImage(DIR + "pixel.png");
    public static final CMediaImage BACKGROUND_2 = new CMediaImage(DIR + "background_2.png");
    /**
     * The three mode backgrounds share the same frame size and third argument and differ only in
     * their file.
     */
    public static final CMediaAnimation BACKGROUND_MARATHON = new CMediaAnimation(DIR + "background_marathon.png", 16, 16, 0.5f);
    public static final CMediaAnimation BACKGROUND_ULTRA = new CMediaAnimation(DIR + "background_ultra.png", 16, 16, 0.5f);
    public static final CMediaAnimation BACKGROUND_40LINES = new CMediaAnimation(DIR + "background_40lines.png", 16, 16, 0.5f);
    // 10 frames, one a combo multiplier
    public static final CMediaArray COMBO = new CMediaArray(DIR + "combo.png", 16, 8);
    public static final CMediaArray COMBO_TIME = new CMediaArray(DIR + "combo_time.png", 32, 4);
    // 3 frames: 3, 2, 1
    public static final CMediaArray START_TIMER = new CMediaArray(DIR + "start_timer.png", 48, 16);

    public static final CMediaSound SFX_TETROMINO_DROP = new CMediaSound(DIR + "sfx/tetromino_drop.wav");
    public static final CMediaSound SFX_TETROMINO_ROTATE = new CMediaSound(DIR + "sfx/tetromino_rotate.wav");
    public static final CMediaSound SFX_PAUSE = new CMediaSound(DIR + "sfx/pause.wav");
    public static final CMediaSound SFX_START_BEEP = new CMediaSound(DIR + "sfx/start_beep.wav");
    public static final CMediaSound SFX_PLAY_BEEP = new CMediaSound(DIR + "sfx/play_beep.wav");
    public static final CMediaSound SFX_GAME_OVER_1 = new CMediaSound(DIR + "sfx/game_over_1.wav");
    public static final CMediaSound SFX_GAME_OVER_2 = new CMediaSound(DIR + "sfx/game_over_2.wav");
    // One a combo, 1 to 10
    public static final CMediaSound[] SFX_RESOLVE = new CMediaSound[10];

    static {
        // Example: i = 0 loads sfx/resolve_1.wav and i = 9 loads resolve_10.wav, so index n - 1
        // holds the sound for combo n.
        for (int i = 0; i < SFX_RESOLVE.length; i++) SFX_RESOLVE[i] = new CMediaSound(DIR + "sfx/resolve_" + (i + 1) + ".wav");
    }
}
