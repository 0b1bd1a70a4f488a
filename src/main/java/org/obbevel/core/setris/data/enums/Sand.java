package org.obbevel.core.setris.data.enums;

import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * Only the four colors are resolvable; NONE marks an empty cell and BLOCK marks the pre-filled
 * rows.
 */
public enum Sand {
    RED(true, Tools.Colors.createFromHex("#B55945")),
    YELLOW(true, Tools.Colors.createFromHex("#FDD179")),
    GREEN(true, Tools.Colors.createFromHex("#819447")),
    BLUE(true, Tools.Colors.createFromHex("#6C81A1")),
    NONE(false, Tools.Colors.TRANSPARENT),
    BLOCK(false, Tools.Colors.createFromHex("#87857C"));

    public final boolean resolvable;
    public final FColor color;

    Sand(boolean resolvable, FColor color) {
        this.resolvable = resolvable;
        this.color = color;
    }
}
