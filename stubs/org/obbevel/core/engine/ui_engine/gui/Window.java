/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.gui;

import java.util.ArrayList;
import java.util.function.Consumer;

import org.obbevel.core.engine.ui_engine.gui.components.Component;

/**
 * A window of width x height tiles at x, y, with a title; its components lie inside it. Typed
 * characters go to charTyped while it is the modal window.
 */
public class Window {
    public int x, y, width, height;
    public String title;
    public final ArrayList<Component> components = new ArrayList<>();
    public Consumer<Character> charTyped;
}
