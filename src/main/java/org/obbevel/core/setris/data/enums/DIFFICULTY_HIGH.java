package org.obbevel.core.setris.data.enums;

import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * blockLines match the pre-filled row counts determineHigh gives LINES_40 per LEVEL, and text and
 * colors match LEVEL, so keep them in step.
 */
public enum DIFFICULTY_HIGH {
    HIGH_1(0, "1", Tools.Colors.createFromHex("#47722E")),
    HIGH_2(12, "2", Tools.Colors.createFromHex("#BBB058")),
    HIGH_3(24, "3", Tools.Colors.createFromHex("#E1B662")),
    HIGH_4(36, "4", Tools.Colors.createFromHex("#DD9158")),
    HIGH_5(48, "5", Tools.Colors.createFromHex("#B85C46"));

    public final int blockLines;
    public final String text;
    public final FColor color;


    DIFFICULTY_HIGH(int blockLines, String text, FColor color) {
        this.blockLines = blockLines;
        this.text = text;
        this.color = color;
    }

}
