/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import org.obbevel.core.engine.media_manager.MediaManager;

/**
 * The game's UI, driven by a UIEngine: update once a frame, render into the game layer, and
 * renderFinalScreen to put the game and GUI layers on the screen.
 */
public interface UIAdapter {

    void init(API api, MediaManager mediaManager);

    void update();

    void render(SpriteBatch batch, boolean uiBufferEmpty);

    void renderFinalScreen(SpriteBatch spriteBatch_screen, TextureRegion texture_game, TextureRegion texture_gui, int internalResolutionWidth, int internalResolutionHeight);

    void shutdown();
}
