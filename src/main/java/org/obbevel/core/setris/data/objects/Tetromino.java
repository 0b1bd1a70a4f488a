/*
 * Serializable piece state that the engine moves each tick; tests move a piece simply by setting
 * x.
 */
package org.obbevel.core.setris.data.objects;

import java.io.Serializable;

/**
 * A falling piece; x and y are its centre in map pixels, blockData is indexed [x][y].
 */
public class Tetromino implements Serializable {
    public float x, y;
    public int size;
    public int x_offset, y_offset;
    public Block[][] blockData;
}
