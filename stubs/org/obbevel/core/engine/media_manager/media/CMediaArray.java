/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager.media;

/**
 * An image cut into frames of tile_width x tile_height, left to right.
 */
public class CMediaArray extends CMedia {
    public final int tile_width, tile_height;

    public CMediaArray(String file, int tile_width, int tile_height) {
        super(file);
        this.tile_width = tile_width;
        this.tile_height = tile_height;
    }
}
