/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Matrix4;

import java.util.List;

import org.obbevel.core.engine.media_manager.MediaManager;
import org.obbevel.core.engine.media_manager.media.CMediaImage;
import org.obbevel.core.engine.ui_engine.gui.Window;
import org.obbevel.core.engine.ui_engine.gui.actions.UpdateAction;
import org.obbevel.core.engine.ui_engine.gui.components.Component;
import org.obbevel.core.engine.ui_engine.gui.components.image.Image;
import org.obbevel.core.engine.ui_engine.gui.components.text.Text;
import org.obbevel.core.engine.ui_engine.media.GUIBaseMedia;

/**
 * Runs a UIAdapter: hands it the API and a MediaManager, updates it and its components' update
 * actions once a frame, feeds it the keys (it is the input processor), and renders the game layer,
 * the GUI layer (screen components, the modal window, the cursor) and the final screen.
 */
public class UIEngine extends InputAdapter {
    public final API api;
    public final MediaManager mediaManager = new MediaManager();
    private final UIAdapter adapter;
    private SpriteBatch batch;
    private ShapeRenderer shapeRenderer;
    private FrameBuffer frameBufferGame, frameBufferGUI;
    private TextureRegion textureGame, textureGUI;
    private final Matrix4 projection;
    private final Matrix4 cameraProjection = new Matrix4();

    public UIEngine(UIAdapter adapter, int resolutionWidth, int resolutionHeight) {
        this.adapter = adapter;
        this.api = new API(resolutionWidth, resolutionHeight);
        this.projection = new Matrix4().setToOrtho2D(0, 0, resolutionWidth, resolutionHeight);
        adapter.init(api, mediaManager);
    }

    public void update() {
        adapter.update();
        long now = System.currentTimeMillis();
        for (Component component : api.screenComponents) {
            for (UpdateAction updateAction : component.updateActions) {
                if (now - updateAction.lastUpdate >= updateAction.interval) {
                    updateAction.onUpdate();
                    updateAction.lastUpdate = now;
                }
            }
        }
        api.input.keysDown.clear();
    }

    @Override
    public boolean keyDown(int keycode) {
        api.input.keysHeld.add(keycode);
        api.input.keysDown.add(keycode);
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        api.input.keysHeld.remove(keycode);
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        Window modal = api.getModalWindow();
        if (modal != null && modal.charTyped != null) modal.charTyped.accept(character);
        return true;
    }

    /**
     * The game layer is drawn at the resolution, the GUI layer at the window's whole scale so that
     * text stays sharp; both are scaled to the window.
     */
    public void render() {
        if (batch == null) {
            int scale = Math.max(1, Gdx.graphics.getBackBufferWidth() / api.resolutionWidth());
            batch = new SpriteBatch();
            shapeRenderer = new ShapeRenderer();
            frameBufferGame = new FrameBuffer(Pixmap.Format.RGBA8888, api.resolutionWidth(), api.resolutionHeight(), false);
            frameBufferGUI = new FrameBuffer(Pixmap.Format.RGBA8888, api.resolutionWidth() * scale, api.resolutionHeight() * scale, false);
            frameBufferGUI.getColorBufferTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
            textureGame = new TextureRegion(frameBufferGame.getColorBufferTexture());
            textureGame.flip(false, true);
            textureGUI = new TextureRegion(frameBufferGUI.getColorBufferTexture());
            textureGUI.flip(false, true);
        }
        // Game layer, through the camera
        frameBufferGame.begin();
        batch.setProjectionMatrix(cameraProjection.setToOrtho2D(api.camera.x - api.resolutionWidth() / 2f, api.camera.y - api.resolutionHeight() / 2f, api.resolutionWidth(), api.resolutionHeight()));
        adapter.render(batch, api.screenComponents.isEmpty() && api.getModalWindow() == null);
        frameBufferGame.end();
        // GUI layer
        frameBufferGUI.begin();
        Gdx.gl.glClearColor(0, 0, 0, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        batch.setProjectionMatrix(projection);
        batch.begin();
        renderComponents(api.screenComponents, 0, 0);
        batch.end();
        Window modal = api.getModalWindow();
        if (modal != null) renderWindow(modal);
        CMediaImage cursor = api.currentMouseTool != null ? api.currentMouseTool.cursor() : api.config.cursorGui;
        if (cursor != null) {
            batch.begin();
            mediaManager.drawCMediaImage(batch, cursor, Gdx.input.getX() * api.resolutionWidth() / (float) Gdx.graphics.getWidth(),
                    api.resolutionHeight() - Gdx.input.getY() * api.resolutionHeight() / (float) Gdx.graphics.getHeight());
            batch.end();
        }
        frameBufferGUI.end();
        // Final screen
        batch.setProjectionMatrix(projection);
        adapter.renderFinalScreen(batch, textureGame, textureGUI, api.resolutionWidth(), api.resolutionHeight());
    }

    private void renderWindow(Window window) {
        int x = window.x * 8, y = window.y * 8, width = window.width * 8, height = window.height * 8;
        shapeRenderer.setProjectionMatrix(projection);
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(Color.WHITE);
        shapeRenderer.rect(x - 1, y - 1, width + 2, height + 10);
        shapeRenderer.setColor(Color.DARK_GRAY);
        shapeRenderer.rect(x, y, width, height);
        shapeRenderer.end();
        batch.begin();
        BitmapFont font = mediaManager.getCMediaFont(GUIBaseMedia.FONT_WHITE);
        font.setColor(Color.BLACK);
        font.draw(batch, window.title, x + 1, y + height + 7);
        renderComponents(window.components, x, y);
        batch.end();
    }

    private void renderComponents(List<Component> components, int x, int y) {
        for (Component component : components) {
            if (!component.visible) continue;
            float cx = x + component.x * 8 + component.offset_x, cy = y + component.y * 8 + component.offset_y;
            if (component instanceof Text text) {
                BitmapFont font = mediaManager.getCMediaFont(text.font);
                font.setColor(component.color.r, component.color.g, component.color.b, component.color.a);
                for (int i = 0; i < text.lines.length; i++) font.draw(batch, text.lines[i], cx, cy + 7 - i * 8);
            } else if (component instanceof Image image) {
                batch.setColor(component.color.r, component.color.g, component.color.b, component.color.a);
                mediaManager.drawCMediaArray(batch, image.image, cx, cy, image.arrayIndex);
                batch.setColor(Color.WHITE);
            }
        }
    }

    public void shutdown() {
        adapter.shutdown();
        mediaManager.shutdown();
        if (batch != null) {
            batch.dispose();
            shapeRenderer.dispose();
            frameBufferGame.dispose();
            frameBufferGUI.dispose();
        }
    }
}
