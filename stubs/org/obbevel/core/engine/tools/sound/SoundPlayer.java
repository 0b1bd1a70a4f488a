/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools.sound;

import com.badlogic.gdx.audio.Sound;

import java.util.HashSet;
import java.util.LinkedHashSet;

import org.obbevel.core.engine.media_manager.MediaManager;
import org.obbevel.core.engine.media_manager.media.CMediaSound;

/**
 * Plays sounds at the next update, each sound once an update however often it was asked for;
 * while muted nothing is played.
 */
public class SoundPlayer {
    private final MediaManager mediaManager;
    private final LinkedHashSet<CMediaSound> queued = new LinkedHashSet<>();
    private final HashSet<Sound> played = new HashSet<>();
    private boolean muted;

    public SoundPlayer(MediaManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public void playSound(CMediaSound sound) {
        if (!muted) queued.add(sound);
    }

    public void update() {
        for (CMediaSound media : queued) {
            Sound sound = mediaManager.getCMediaSound(media);
            sound.play();
            played.add(sound);
        }
        queued.clear();
    }

    public void shutdown() {
        queued.clear();
        played.forEach(Sound::stop);
        played.clear();
    }
}
