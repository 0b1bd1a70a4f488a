/*
 * Each constant fills its two 8x8 arrays once in the constructor; B_ keeps filled false and
 * darkness 0 everywhere.
 */
package org.obbevel.core.setris.data.enums.definitions;

/**
 * 8x8 pixel patterns of a piece's blocks, indexed [x][y]. B_ is the empty block; BX is a full
 * block, lit at its top and left edges and shaded at its bottom and right edges.
 */
public enum BlockDef {
    B_(false),
    BX(true);

    public final boolean[][] filled = new boolean[8][8];
    public final float[][] darkness = new float[8][8];

    BlockDef(boolean full) {
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                filled[x][y] = full;
                // Example: x = 0 or y = 7 gives 1, and this test comes first, so corner (0,0) is
                // 1, not 0.7; x = 7 or y = 0 gives 0.7; inner pixels give 0.85.
                if (full) darkness[x][y] = (x == 0 || y == 7) ? 1f : (x == 7 || y == 0) ? 0.7f : 0.85f;
            }
        }
    }
}
