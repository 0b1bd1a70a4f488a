/*
 * Plain serializable holder; filled and darkness follow BlockDef's 8x8 [x][y] layout, and isEmpty
 * and sand tell whether the block holds anything and which sand.
 */
package org.obbevel.core.setris.data.objects;

import java.io.Serializable;

import org.obbevel.core.setris.data.enums.Sand;

/**
 * An 8x8 pixel block of a piece, indexed [x][y].
 */
public class Block implements Serializable {
    public boolean[][] filled;
    public float[][] darkness;
    public boolean isEmpty;
    public Sand sand;
}
