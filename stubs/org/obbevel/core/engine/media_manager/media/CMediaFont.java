/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager.media;

/**
 * A bitmap font (.fnt), drawn scaled to line_height pixels a line.
 */
public class CMediaFont extends CMedia {
    public final float line_height;

    public CMediaFont(String file, float line_height) {
        super(file);
        this.line_height = line_height;
    }
}
