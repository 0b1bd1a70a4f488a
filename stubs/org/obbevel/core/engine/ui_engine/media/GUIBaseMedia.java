/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.media;

import org.obbevel.core.engine.media_manager.media.CMediaFont;
import org.obbevel.core.engine.media_manager.media.CMediaImage;

public class GUIBaseMedia {
    /**
     * LibGDX's own font, in the gdx jar, drawn 8 pixels a line.
     */
    public static final CMediaFont FONT_WHITE = new CMediaFont("com/badlogic/gdx/utils/lsans-15.fnt", 8);
    public static final CMediaImage GUI_CURSOR_TRANSPARENT = new CMediaImage("org/obbevel/core/engine/ui_engine/media/cursor_transparent.png");
}
