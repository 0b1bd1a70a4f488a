/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.gui.components.image;

import org.obbevel.core.engine.media_manager.media.CMediaArray;
import org.obbevel.core.engine.ui_engine.gui.components.Component;

/**
 * One frame, arrayIndex, of an image array.
 */
public class Image extends Component {
    public CMediaArray image;
    public int arrayIndex;
}
