/*
 * Each game mode carries its menu label, color and background animation. DataGenerator switches on
 * these constants to choose speed, pre-filled rows, the starting lines count and the starting
 * clock.
 */
package org.obbevel.core.setris.data.enums;

import org.obbevel.core.engine.media_manager.media.CMediaAnimation;
import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.ui_engine.misc.FColor;
import org.obbevel.core.setris.ui.media.SetrisBaseMedia;

public enum GAME_MODE {
    MARATHON("Marathon", Tools.Colors.createFromHex("F2B888"), SetrisBaseMedia.BACKGROUND_MARATHON),
    ULTRA("Ultra", Tools.Colors.createFromHex("96A9C1"), SetrisBaseMedia.BACKGROUND_ULTRA),
    LINES_40("40 Lines", Tools.Colors.createFromHex("A6B04F"), SetrisBaseMedia.BACKGROUND_40LINES);

    public final String text;
    public final FColor color;
    public final CMediaAnimation background;


    GAME_MODE(String text, FColor color, CMediaAnimation background) {
        this.text = text;
        this.color = color;
        this.background = background;
    }
}
