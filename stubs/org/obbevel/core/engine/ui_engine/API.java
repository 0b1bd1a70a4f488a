/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.function.Consumer;

import org.obbevel.core.engine.media_manager.media.CMediaArray;
import org.obbevel.core.engine.media_manager.media.CMediaFont;
import org.obbevel.core.engine.media_manager.media.CMediaImage;
import org.obbevel.core.engine.ui_engine.gui.Window;
import org.obbevel.core.engine.ui_engine.gui.actions.UpdateAction;
import org.obbevel.core.engine.ui_engine.gui.components.Component;
import org.obbevel.core.engine.ui_engine.gui.components.image.Image;
import org.obbevel.core.engine.ui_engine.gui.components.text.Text;
import org.obbevel.core.engine.ui_engine.media.GUIBaseMedia;
import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * What a UIAdapter may use: the camera, the GUI components, the keys, the mouse tool, the
 * modal window. A UIEngine draws and feeds it.
 */
public class API {
    public final Camera camera = new Camera();
    public final Components components = new Components();
    public final Input input = new Input();
    public final MouseTools mouseTool = new MouseTools();
    public final Config config = new Config();
    public final PreConfigured preConfigured = new PreConfigured();
    public final ArrayList<Component> screenComponents = new ArrayList<>();
    public MouseTool currentMouseTool;
    private Window modalWindow;
    private final int resolutionWidth, resolutionHeight;

    public API(int resolutionWidth, int resolutionHeight) {
        this.resolutionWidth = resolutionWidth;
        this.resolutionHeight = resolutionHeight;
    }

    public int resolutionWidth() {
        return resolutionWidth;
    }

    public int resolutionHeight() {
        return resolutionHeight;
    }

    public void addScreenComponent(Component component) {
        screenComponents.add(component);
    }

    public void setMouseTool(MouseTool mouseTool) {
        this.currentMouseTool = mouseTool;
    }

    public void addWindowAsModal(Window window) {
        this.modalWindow = window;
    }

    public Window getModalWindow() {
        return modalWindow;
    }

    public static class Camera {
        public float x, y;

        /**
         * Centres the game layer's camera on x, y.
         */
        public void moveAbs(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    public static class Components {
        public final Texts text = new Texts();
        public final Images image = new Images();

        public void addUpdateAction(Component component, UpdateAction updateAction) {
            component.updateActions.add(updateAction);
        }

        public void setOffset(Component component, int x, int y) {
            component.offset_x = x;
            component.offset_y = y;
        }

        public void setColor(Component component, FColor color) {
            component.color = color;
        }

        public void setVisible(Component component, boolean visible) {
            component.visible = visible;
        }
    }

    public static class Texts {
        public Text create(int x, int y, String[] lines) {
            return create(x, y, lines, GUIBaseMedia.FONT_WHITE);
        }

        public Text create(int x, int y, String[] lines, CMediaFont font) {
            Text text = new Text();
            text.x = x;
            text.y = y;
            text.lines = lines;
            text.font = font;
            return text;
        }

        public void setLines2(Text text, String... lines) {
            text.lines = lines;
        }
    }

    public static class Images {
        public Image create(int x, int y, CMediaArray image) {
            return create(x, y, image, 0);
        }

        public Image create(int x, int y, CMediaArray image, int arrayIndex) {
            Image component = new Image();
            component.x = x;
            component.y = y;
            component.image = image;
            component.arrayIndex = arrayIndex;
            return component;
        }

        public void setArrayIndex(Image image, int arrayIndex) {
            image.arrayIndex = arrayIndex;
        }
    }

    /**
     * Keys as the UIEngine hands them on: held now, and gone down since the last frame.
     */
    public static class Input {
        public final HashSet<Integer> keysHeld = new HashSet<>();
        public final HashSet<Integer> keysDown = new HashSet<>();

        public boolean isKeyDown(int keycode) {
            return keysHeld.contains(keycode);
        }

        public boolean keyDown() {
            return !keysDown.isEmpty();
        }

        public boolean keyDownKey(int keycode) {
            return keysDown.contains(keycode);
        }
    }

    public record MouseTool(String name, Object data, CMediaImage cursor) {
    }

    public static class MouseTools {
        public MouseTool create(String name, Object data, CMediaImage cursor) {
            return new MouseTool(name, data, cursor);
        }
    }

    public static class Config {
        public CMediaImage cursorGui;
        public boolean mouseControlEnabled = true;
        public boolean keyBoardControlEnabled = true;

        public void setCursorGui(CMediaImage cursorGui) {
            this.cursorGui = cursorGui;
        }

        public void setMouseControlEnabled(boolean enabled) {
            this.mouseControlEnabled = enabled;
        }

        public void setKeyBoardControlEnabled(boolean enabled) {
            this.keyBoardControlEnabled = enabled;
        }
    }

    public class PreConfigured {
        /**
         * A centred window with the caption as its title, the text, and an entry pre-filled with
         * originalText. Typed characters append up to maxInputLength, backspace deletes, and enter,
         * once the entry has minInputLength characters, closes the window and hands the entry to
         * inputResultFunction. hideInput shows the entry as stars.
         */
        public Window modal_CreateTextInput(String caption, String text, String originalText, Consumer<String> inputResultFunction,
                                            int minInputLength, int maxInputLength, boolean hideInput, int windowMinWidth) {
            Window window = new Window();
            window.title = caption;
            window.width = windowMinWidth;
            window.height = 4;
            window.x = (resolutionWidth / 8 - window.width) / 2;
            window.y = (resolutionHeight / 8 - window.height) / 2;
            Text entry = components.text.create(1, 1, new String[]{""});
            window.components.add(components.text.create(1, 2, new String[]{text}));
            window.components.add(entry);
            StringBuilder input = new StringBuilder();
            window.charTyped = character -> {
                if (character == '\b') {
                    if (input.length() > 0) input.setLength(input.length() - 1);
                } else if (character == '\n' || character == '\r') {
                    if (input.length() >= minInputLength) {
                        modalWindow = null;
                        inputResultFunction.accept(input.toString());
                    }
                } else if (character >= ' ' && input.length() < maxInputLength) {
                    input.append(character);
                }
                components.text.setLines2(entry, hideInput ? "*".repeat(input.length()) : input.toString());
            };
            for (char character : originalText.toCharArray()) window.charTyped.accept(character);
            return window;
        }
    }
}
