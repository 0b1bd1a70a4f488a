/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.gui.components.text;

import org.obbevel.core.engine.media_manager.media.CMediaFont;
import org.obbevel.core.engine.ui_engine.gui.components.Component;

/**
 * Lines of text, the first at the top, one tile apart.
 */
public class Text extends Component {
    public String[] lines;
    public CMediaFont font;
}
