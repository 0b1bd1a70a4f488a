/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.gui.components;

import java.util.ArrayList;

import org.obbevel.core.engine.ui_engine.gui.actions.UpdateAction;
import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * A GUI component at x, y in 8-pixel tiles, moved by offset_x, offset_y pixels.
 */
public abstract class Component {
    public int x, y;
    public int offset_x, offset_y;
    public FColor color = new FColor(1f, 1f, 1f, 1f);
    public boolean visible = true;
    public final ArrayList<UpdateAction> updateActions = new ArrayList<>();
}
