/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Disposable;

import java.util.HashMap;

import org.obbevel.core.engine.media_manager.media.CMediaAnimation;
import org.obbevel.core.engine.media_manager.media.CMediaArray;
import org.obbevel.core.engine.media_manager.media.CMediaFont;
import org.obbevel.core.engine.media_manager.media.CMediaImage;
import org.obbevel.core.engine.media_manager.media.CMediaSound;

/**
 * Loads media from the classpath on first use, keeps it, and draws and hands it on.
 */
public class MediaManager {
    private final HashMap<String, Disposable> loaded = new HashMap<>();
    private final HashMap<String, TextureRegion[]> frames = new HashMap<>();
    private final HashMap<String, Integer> widths = new HashMap<>();

    private Texture texture(String file) {
        return (Texture) loaded.computeIfAbsent(file, f -> new Texture(Gdx.files.classpath(f)));
    }

    private TextureRegion[] frames(CMediaArray media) {
        return frames.computeIfAbsent(media.file, f -> TextureRegion.split(texture(f), media.tile_width, media.tile_height)[0]);
    }

    public void drawCMediaImage(SpriteBatch batch, CMediaImage media, float x, float y) {
        batch.draw(texture(media.file), x, y);
    }

    public void drawCMediaImageScale(SpriteBatch batch, CMediaImage media, float x, float y, float origin_x, float origin_y, float width, float height) {
        batch.draw(texture(media.file), x - origin_x, y - origin_y, width, height);
    }

    public void drawCMediaArray(SpriteBatch batch, CMediaArray media, float x, float y, int arrayIndex) {
        batch.draw(frames(media)[arrayIndex], x, y);
    }

    public void drawCMediaAnimation(SpriteBatch batch, CMediaAnimation media, float x, float y, float animationTimer) {
        TextureRegion[] regions = frames(media);
        batch.draw(regions[(int) (animationTimer / media.frame_duration) % regions.length], x, y);
    }

    /**
     * The number of frames, read from the image's width without a texture.
     */
    public int getCMediaArraySize(CMediaArray media) {
        return widths.computeIfAbsent(media.file, f -> {
            Pixmap pixmap = new Pixmap(Gdx.files.classpath(f));
            int width = pixmap.getWidth();
            pixmap.dispose();
            return width;
        }) / media.tile_width;
    }

    public Sound getCMediaSound(CMediaSound media) {
        return (Sound) loaded.computeIfAbsent(media.file, f -> Gdx.audio.newSound(Gdx.files.classpath(f)));
    }

    public BitmapFont getCMediaFont(CMediaFont media) {
        return (BitmapFont) loaded.computeIfAbsent(media.file, f -> {
            BitmapFont font = new BitmapFont(Gdx.files.classpath(f));
            font.getRegion().getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            font.getData().setScale(media.line_height / font.getLineHeight());
            font.setUseIntegerPositions(false);
            return font;
        });
    }

    public void shutdown() {
        loaded.values().forEach(Disposable::dispose);
        loaded.clear();
        frames.clear();
    }
}
