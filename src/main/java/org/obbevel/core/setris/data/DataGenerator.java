/*
 * Builds a fresh game state for a chosen mode and level, plus the cells, blocks and tetrominoes
 * placed into it. create_Data chains create_Settings, whose values come from the private determine
 * switches, and create_Display, then resets flags and timers and fills the map. create_Tetromino
 * turns a ShapeDef into a square grid of Blocks through create_Block, picking colors with
 * getRandomSand. The switch expressions have no default, so each must list every GAME_MODE or
 * LEVEL constant to compile.
 */
package org.obbevel.core.setris.data;

import com.badlogic.gdx.math.MathUtils;

import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.data.enums.definitions.BlockDef;
import org.obbevel.core.setris.data.enums.definitions.ShapeDef;
import org.obbevel.core.setris.data.objects.Block;
import org.obbevel.core.setris.data.objects.Display;
import org.obbevel.core.setris.data.objects.Map;
import org.obbevel.core.setris.data.objects.Settings;
import org.obbevel.core.setris.data.objects.Tetromino;

public class DataGenerator {

    private static final String nullNotAllowed = "null not allowed";

    /**
     * Same curve for every mode: the speed rises with level, from 0.7 at _1 to 2.0 at _5.
     */
    private static float determineSpeed(GAME_MODE gameMode, LEVEL level) {
        return switch (gameMode) {
            case MARATHON, ULTRA, LINES_40 -> {
                yield switch (level) {
                    case _1 -> 0.7f;
                    case _2 -> 1.1f;
                    case _3 -> 1.4f;
                    case _4 -> 1.7f;
                    case _5 -> 2f;
                };
            }
        };
    }

    /**
     * Only LINES_40 pre-fills rows, 12 more per level above _1, so _3 gives 24; create_Data needs
     * this to stay at or below the map's 144 rows.
     */
    private static int determineHigh(GAME_MODE gameMode, LEVEL level) {
        return switch (gameMode) {
            case MARATHON, ULTRA -> {
                yield 0;
            }
            case LINES_40 -> {
                yield switch (level) {
                    case _1 -> 0;
                    case _2 -> 12;
                    case _3 -> 24;
                    case _4 -> 36;
                    case _5 -> 48;
                };
            }
        };
    }

    /**
     * Every mode uses the same seven shapes; create_Tetromino takes one ShapeDef at a time.
     */
    private static ShapeDef[] determineShapes(GAME_MODE gameMode) {
        return switch (gameMode) {
            case MARATHON, ULTRA, LINES_40 -> {
                yield new ShapeDef[]{ShapeDef.TETROMINO_I, ShapeDef.TETROMINO_J, ShapeDef.TETROMINO_L, ShapeDef.TETROMINO_O, ShapeDef.TETROMINO_S, ShapeDef.TETROMIHO_T, ShapeDef.TETROMINO_Z};
            }
        };
    }

    private static Sand[] determineColors(GAME_MODE gameMode) {
        return switch (gameMode) {
            case MARATHON, ULTRA, LINES_40 -> {
                yield new Sand[]{Sand.RED, Sand.GREEN, Sand.BLUE, Sand.YELLOW};
            }
        };
    }

    /**
     * Starts the counters at zero and the combo multiplier at 1. LINES_40 counts lines down from
     * 40, and ULTRA starts the clock at 3 minutes. Every mode gets a 3-second start countdown.
     */
    public static Display create_Display(GAME_MODE gameMode) {
        if (gameMode == null) throw new RuntimeException(nullNotAllowed);
        Display display = new Display();
        display.score = 0;
        display.scorePlus = 0;
        display.lines = 0;
        display.clock_minutes = 0;
        display.clock_seconds = 0;
        display.scorePlusCombo = 1;
        display.comboTimePct = 0f;
        // These mode switches overwrite the zero values set just above.
        display.lines = switch (gameMode) {
            case MARATHON, ULTRA -> 0;
            case LINES_40 -> 40;
        };
        display.clock_minutes = switch (gameMode) {
            case MARATHON, LINES_40 -> 0;
            case ULTRA -> 3;
        };
        display.clock_seconds = 0;
        display.startTimer_seconds = 3;
        return display;
    }

    /**
     * Only gameMode is checked here; a null level reaches the level switch in determineSpeed and
     * throws NullPointerException, while create_Data rejects it first.
     */
    public static Settings create_Settings(GAME_MODE gameMode, LEVEL level) {
        if (gameMode == null) throw new RuntimeException(nullNotAllowed);
        Settings settings = new Settings();
        settings.gameMode = gameMode;
        settings.level = level;
        settings.speed = determineSpeed(gameMode, level);
        settings.high = determineHigh(gameMode, level);
        settings.shapes = determineShapes(gameMode);
        settings.colors = determineColors(gameMode);
        return settings;
    }

    public static Data create_Data(GAME_MODE gameMode, LEVEL level) {
        if (gameMode == null || level == null) throw new RuntimeException(nullNotAllowed);
        Data data = new Data();
        // Settings
        data.settings = create_Settings(gameMode, level);
        // Display
        data.display = create_Display(gameMode);

        // Flags & Timers
        data.flag_isNewHighScore = false;
        data.flag_game_lost = false;
        data.timer_updateMap = 0;
        data.timer_resolveDelay = 0;
        data.timer_gameOver = 0;
        data.currentTetromino = null;
        data.nextTetromino = null;
        data.pauseState = null;
        data.timer_clock = 0;

        data.scorePlusReference = 0;
        data.state = State.INIT;

        // Map
        data.map = new Map[80][144];
        // The new array holds only nulls, so each cell gets an empty Map before the pre-fill loop
        // writes into it; map.length is 80 and map[0].length is 144.
        for (int mx = 0; mx < data.map.length; mx++) {
            for (int my = 0; my < data.map[0].length; my++) {
                data.map[mx][my] = create_Map();
            }
        }

        // Fills rows 0 to high-1 across every column, alternating darkness 0.8 on even rows and
        // 0.6 on odd ones. For example, LINES_40 at _2 fills y 0 to 11, which is 960 cells.
        for (int y = 0; y < data.settings.high; y++) {
            for (int x = 0; x < data.map.length; x++) {
                data.map[x][y].mat = Sand.BLOCK;
                data.map[x][y].darkness = (y % 2 == 0) ? 0.8f : 0.6f;
            }
        }

        return data;
    }


    /**
     * An empty cell has NONE and full brightness 1.
     */
    public static Map create_Map() {
        Map m = new Map();
        m.mat = Sand.NONE;
        m.darkness = 1f;
        return m;
    }

    /**
     * Copies the 8x8 pattern from the BlockDef element by element, so the block does not share
     * arrays with the enum. B_ instead gives an all-false, zero-darkness block. The sand is stored
     * in both cases.
     */
    public static Block create_Block(BlockDef block, Sand sand) {
        Block b = new Block();
        b.filled = new boolean[8][8];
        b.darkness = new float[8][8];
        b.isEmpty = (block == BlockDef.B_);
        if (!b.isEmpty) {
            b.isEmpty = false;
            b.sand = sand;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    b.filled[x][y] = block.filled[x][y];
                    b.darkness[x][y] = block.darkness[x][y];
                }
            }
        } else {
            b.isEmpty = true;
            b.sand = sand;
            for (int x = 0; x < 8; x++) {
                for (int y = 0; y < 8; y++) {
                    b.filled[x][y] = false;
                    b.darkness[x][y] = 0f;
                }
            }
        }


        return b;
    }

    /**
     * Places the tetromino at x, y with a size-by-size block grid. When multicolor is false, one
     * random sand colors every filled cell. When it is true, each color code in the shape gets its
     * own random sand.
     */
    public static Tetromino create_Tetromino(int x, int y, ShapeDef tshape, Sand[] usableColors, Sand preferColor, boolean multicolor) {
        if (tshape == null || usableColors == null) throw new RuntimeException(nullNotAllowed);
        Tetromino t = new Tetromino();
        t.x = x;
        t.y = y;
        t.size = tshape.size;
        t.x_offset = tshape.x_offset;
        t.y_offset = tshape.y_offset;
        t.blockData = new Block[tshape.size][tshape.size];

        Sand chosenTetrominoSand = null;
        Sand[] chosenMulticolorSands = null;
        if (multicolor) {
            // Indexed by the shape's color code, so every positive code must be below
            // usableColors.length; with four colors, codes 1 to 3 are usable.
            chosenMulticolorSands = new Sand[usableColors.length];
        } else {
            // Single Color
            chosenTetrominoSand = getRandomSand(usableColors, preferColor);
        }

        for (int x2 = 0; x2 < tshape.size; x2++) {
            for (int y2 = 0; y2 < tshape.size; y2++) {

                // The ShapeDef arrays are read as [row][column] with rows flipped, while the
                // result is stored [x][y]. For size 4, x2=1 and y2=0 read row 3, column 1 into
                // t.blockData[1][0].
                BlockDef b = tshape.blockData[tshape.size - 1 - y2][x2];
                byte c = tshape.colorData[tshape.size - 1 - y2][x2];

                Sand blockSand = Sand.NONE;
                // A B_ cell or a color code of zero or below gets NONE, but it still gets a Block
                // so the grid has no null entries.
                if (b == BlockDef.B_ || c <= 0) {
                    blockSand = Sand.NONE;
                } else {
                    if (multicolor) {
                        // Multicolor
                        if (chosenMulticolorSands[c] == null) {
                            chosenMulticolorSands[c] = getRandomSand(usableColors, preferColor);
                        }
                        blockSand = chosenMulticolorSands[c];
                    } else {
                        // Single Color
                        blockSand = chosenTetrominoSand;
                    }

                }

                t.blockData[x2][y2] = create_Block(b, blockSand);

            }
        }
        return t;
    }

    /**
     * The second draw is final even when it misses. With four colors and a preferred one among
     * them, the chance of getting it rises from 1/4 to 1/4 + 3/4 * 1/4 = 7/16.
     * MathUtils.random(int, int) includes both bounds.
     */
    private static Sand getRandomSand(Sand[] usableColors, Sand preferColor) {
        Sand sand = usableColors[MathUtils.random(0, usableColors.length - 1)];
        if (preferColor != null && sand != preferColor) sand = usableColors[MathUtils.random(0, usableColors.length - 1)]; // re-roll once to favor the preferred color
        return sand;
    }
}
