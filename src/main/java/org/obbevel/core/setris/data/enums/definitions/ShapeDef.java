/*
 * Each tetromino keeps its square BlockDef grid and derives from it, in the constructor, a byte
 * mask of the same size, so colorData matches blockData cell for cell. size is the side of the
 * grid: 4 for I, 2 for O and 3 for the rest, and each grid holds exactly four BX cells.
 */
package org.obbevel.core.setris.data.enums.definitions;

import static org.obbevel.core.setris.data.enums.definitions.BlockDef.BX;
import static org.obbevel.core.setris.data.enums.definitions.BlockDef.B_;

/**
 * The seven tetrominoes. blockData and colorData are [row][column] with the top row first;
 * colorData gives each filled block its colour group (1), and 0 where there is no block.
 */
public enum ShapeDef {
    TETROMINO_I(4, 0, 0, new BlockDef[][]{
            {B_, B_, B_, B_},
            {BX, BX, BX, BX},
            {B_, B_, B_, B_},
            {B_, B_, B_, B_}}),
    TETROMINO_J(3, 0, 0, new BlockDef[][]{
            {BX, B_, B_},
            {BX, BX, BX},
            {B_, B_, B_}}),
    TETROMINO_L(3, 0, 0, new BlockDef[][]{
            {B_, B_, BX},
            {BX, BX, BX},
            {B_, B_, B_}}),
    TETROMINO_O(2, 0, 0, new BlockDef[][]{
            {BX, BX},
            {BX, BX}}),
    TETROMINO_S(3, 0, 0, new BlockDef[][]{
            {B_, BX, BX},
            {BX, BX, B_},
            {B_, B_, B_}}),
    TETROMIHO_T(3, 0, 0, new BlockDef[][]{
            {B_, BX, B_},
            {BX, BX, BX},
            {B_, B_, B_}}),
    TETROMINO_Z(3, 0, 0, new BlockDef[][]{
            {BX, BX, B_},
            {B_, BX, BX},
            {B_, B_, B_}});

    public final int size;
    /**
     * Zero for every shape defined here, as is y_offset.
     */
    public final int x_offset;
    public final int y_offset;
    /**
     * Kept as passed, not copied, so every user of a constant shares this one array.
     */
    public final BlockDef[][] blockData;
    public final byte[][] colorData;

    /**
     * blockData must be at least size by size; a smaller grid throws
     * ArrayIndexOutOfBoundsException in the loop below.
     */
    ShapeDef(int size, int x_offset, int y_offset, BlockDef[][] blockData) {
        this.size = size;
        this.x_offset = x_offset;
        this.y_offset = y_offset;
        this.blockData = blockData;
        this.colorData = new byte[size][size];
        for (int row = 0; row < size; row++) {
            for (int column = 0; column < size; column++) {
                // Example: TETROMINO_J's top row {BX, B_, B_} becomes {1, 0, 0}; only B_ maps to
                // 0, and any other BlockDef maps to 1.
                colorData[row][column] = (byte) (blockData[row][column] == B_ ? 0 : 1);
            }
        }
    }
}
