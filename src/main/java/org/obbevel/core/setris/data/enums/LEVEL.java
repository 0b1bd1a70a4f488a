package org.obbevel.core.setris.data.enums;

import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.ui_engine.misc.FColor;

/**
 * Each constant needs a case in DataGenerator's determineSpeed and determineHigh switches, which
 * have no default.
 */
public enum LEVEL {
    _1("1", Tools.Colors.createFromHex("#47722E")),
    _2("2", Tools.Colors.createFromHex("#BBB058")),
    _3("3", Tools.Colors.createFromHex("#E1B662")),
    _4("4", Tools.Colors.createFromHex("#DD9158")),
    _5("5", Tools.Colors.createFromHex("#B85C46"));

    public final String text;
    public final FColor color;

    LEVEL(String text, FColor color) {
        this.text = text;
        this.color = color;
    }
}
