/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager.media;

/**
 * Frames that loop, each shown for frame_duration seconds.
 */
public class CMediaAnimation extends CMediaArray {
    public final float frame_duration;

    public CMediaAnimation(String file, int tile_width, int tile_height, float frame_duration) {
        super(file, tile_width, tile_height);
        this.frame_duration = frame_duration;
    }
}
