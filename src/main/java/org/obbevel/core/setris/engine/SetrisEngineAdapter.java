/*
 * Runs a falling-sand block game on an 80×144 cell grid whose rows count upward from 0.
 * processInput applies player moves to the current tetromino, and update advances a state machine
 * (INIT, START_TIMER, PLAY, RESOLVE, GAME_OVER_1) on each call. In PLAY each call drops the
 * tetromino, stamps it into the grid as sand when it lands, lets grains fall, and looks for a
 * same-sand path of 8-connected cells from column 0 to column 79, which is then removed and
 * scored. Events leave as numbered EngineOutput entries, Data holds all game state, and
 * TempVariables holds scratch buffers that init must allocate before any other call. Pending
 * points drain into the score a little per call, and the game ends on overflow at the top, a
 * timed-out clock or reaching the line target.
 */
package org.obbevel.core.setris.engine;

import com.badlogic.gdx.math.MathUtils;

import java.util.concurrent.atomic.AtomicInteger;

import org.obbevel.core.engine.game_engine.EngineInput;
import org.obbevel.core.engine.game_engine.EngineOutput;
import org.obbevel.core.engine.game_engine.GameEngineAdapter;
import org.obbevel.core.engine.game_engine.Output;
import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.setris.data.Data;
import org.obbevel.core.setris.data.DataGenerator;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.data.enums.definitions.ShapeDef;
import org.obbevel.core.setris.data.objects.Block;
import org.obbevel.core.setris.data.objects.Map;
import org.obbevel.core.setris.data.objects.Tetromino;
import org.obbevel.core.setris.misc.ExitGameCommand;
import org.obbevel.core.setris.misc.HighScoreManager;

public class SetrisEngineAdapter implements GameEngineAdapter<Data> {

    /**
     * Shared game state: grid, tetrominoes, timers, display counters and settings; every method
     * reads and writes it directly.
     */
    private Data data;
    /**
     * Sink for the numbered EngineOutput events produced during input handling and update.
     */
    private Output outputs;
    /**
     * Scratch buffers allocated once in init and reused by rotation, line search and colour
     * statistics; their contents are only meaningful right after the method that fills them.
     */
    private TempVariables temp;

    /**
     * Stays null until the game-over confirmation input arrives; the caller polls it through
     * getExitGameCommand.
     */
    public ExitGameCommand exitGameCommand;

    /**
     * Side length of the rotation scratch grid in blocks; a tetromino whose size exceeds it would
     * index past rotatedBlockData.
     */
    private static final int TETROMINO_SIZE_MAX = 32;

    /**
     * Sets flag_game_lost in gameOver: only COLLISION counts as a loss.
     */
    enum GAME_OVER_REASON {COLLISION, TIME_OUT, ALL_LINES_CLEAR}

    public ExitGameCommand getExitGameCommand() {
        return this.exitGameCommand;
    }

    @Override
    public void init(Data data, Output outputs) {
        this.data = data;
        this.outputs = outputs;
        // Reset here so getExitGameCommand returns null until a new confirmation arrives.
        this.exitGameCommand = null;
        // initialize temporary variables
        this.temp = new TempVariables();
        // boolean map to memorize paths
        this.temp.resolveMap = new boolean[80][144];
        // resolve score counter
        this.temp.resolveScore = new AtomicInteger();
        this.temp.topLineColor = null;
        this.temp.topLineHeight = 0;

        // block for rotation
        this.temp.rotatedBlockData = new Block[TETROMINO_SIZE_MAX][TETROMINO_SIZE_MAX];
        // Every slot gets its own Block with 8×8 arrays up front, so rotation only overwrites
        // fields and never allocates; the 8×8 size matches the sub-cell grid of every block.
        for (int ix = 0; ix < TETROMINO_SIZE_MAX; ix++) {
            for (int iy = 0; iy < TETROMINO_SIZE_MAX; iy++) {
                this.temp.rotatedBlockData[ix][iy] = new Block();
                this.temp.rotatedBlockData[ix][iy].isEmpty = true;
                this.temp.rotatedBlockData[ix][iy].sand = null;
                this.temp.rotatedBlockData[ix][iy].filled = new boolean[8][8];
                this.temp.rotatedBlockData[ix][iy].darkness = new float[8][8];
            }
        }

        // One counter per configured colour, index-aligned with settings.colors so the largest
        // count can be mapped back to a colour.
        this.temp.materialCounter = new int[data.settings.colors.length];
    }

    @Override
    public void processInput(EngineInput engineInput) {
        // Input codes 1 to 6 select left, right, down, rotate, game-over confirmation and pause;
        // any other code is ignored. Code 5 carries the player name as parameter 0.
        switch (engineInput.type()) {
            case 1 -> input_left();
            case 2 -> input_right();
            case 3 -> input_down();
            case 4 -> input_rotate();
            case 5 -> input_game_over_confirm((String) engineInput.p(0));
            case 6 -> input_pause();
        }
    }

    /**
     * Toggles pause: the state at pause time is saved in pauseState and restored on the next
     * toggle, so pausing from RESOLVE or GAME_OVER_1 returns to that state. Output 11 marks
     * pausing, 12 resuming.
     */
    private void input_pause() {
        if (data.state == State.PAUSE) {
            data.state = data.pauseState;
            outputs.add(new EngineOutput(12));
        } else {
            data.pauseState = data.state;
            data.state = State.PAUSE;
            outputs.add(new EngineOutput(11));
        }
    }

    private void input_game_over_confirm(String name) {
        // A high-score entry is written only when gameOver flagged one; for LINES_40 the stored
        // value is elapsed seconds rather than points.
        if (data.flag_isNewHighScore) {
            long score = gameModeScore();
            HighScoreManager.saveNewHighScore(data.settings.gameMode, data.settings.level, name, score);
        }
        // Set last, so the caller sees the exit only after any high score has been saved.
        this.exitGameCommand = new ExitGameCommand();
    }

    private void input_left() {
        if (data.currentTetromino == null) {
            return;
        }
        if (data.state != State.PLAY) {
            return;
        }
        Tetromino current = data.currentTetromino;
        // Moves two columns per press. The clamp bounds only the centre x; tetrominoCollision
        // rejects any move that would push a filled sub-cell outside columns 0 to 79 or onto sand,
        // leaving x unchanged.
        float newX = current.x - 2;


        if (newX < 0) newX = 0;

        if (!tetrominoCollision(current.blockData, current.size, current.x_offset, current.y_offset, newX, current.y)) {
            current.x = newX;
        }
    }

    private void input_right() {
        if (data.currentTetromino == null) {
            return;
        }
        if (data.state != State.PLAY) {
            return;
        }
        Tetromino current = data.currentTetromino;
        float newX = current.x + 2;

        // Same rule as input_left: 80 caps the centre, and the collision test decides whether the
        // move is taken.
        if (newX > 80) newX = 80;

        if (!tetrominoCollision(current.blockData, current.size, current.x_offset, current.y_offset, newX, current.y)) {
            current.x = newX;
        }
    }

    private void input_down() {
        if (data.currentTetromino == null) {
            return;
        }
        if (data.state != State.PLAY) {
            return;
        }
        Tetromino current = data.currentTetromino;
        // Soft drop of two rows; the single point is awarded only when the move succeeds, so
        // pressing down on a resting piece earns nothing.
        float newY = current.y - 2;
        if (tetrominoCollision(current.blockData, current.size, current.x_offset, current.y_offset, current.x, newY)) return;
        score_add(1);
        current.y = newY;
    }

    private void input_rotate() {
        if (data.currentTetromino == null) {
            return;
        }
        if (data.state != State.PLAY) {
            return;
        }

        Tetromino current = data.currentTetromino;
        final int tSize = current.size;
        // calculate rotation
        tetromino_calcRotatedTetrominoToTemp(current.blockData, tSize);

        // check collision
        if (!tetrominoCollision(temp.rotatedBlockData, tSize, current.x_offset, current.y_offset, current.x, current.y)) {
            // no collision, rotate
            tetromino_copyRotatedTetrominoFromTemp(current.blockData, tSize);
            // Output 7 carries the tetromino after its block data was overwritten.
            outputs.add(new EngineOutput(7, current));
            return;
        } else {
            // Kick search: offsets of 0 to size*8−1 columns are tried rightward first, then
            // leftward; with size 4 that is up to 32 positions each way. Offset 0 repeats the
            // plain test. The first fit moves x and commits the rotation; if none fits, the buffer
            // is discarded and the tetromino stays as it was.
            final int sizeP = tSize * 8;

            // collision, try right
            for (int i = 0; i < sizeP; i++) {
                float currentXNew = current.x + i;

                if (!tetrominoCollision(temp.rotatedBlockData, tSize, current.x_offset, current.y_offset, currentXNew, current.y)) {
                    data.currentTetromino.x = currentXNew;
                    tetromino_copyRotatedTetrominoFromTemp(current.blockData, tSize);
                    outputs.add(new EngineOutput(7, current));
                    return;
                }
            }
            // try left
            for (int i = 0; i < sizeP; i++) {
                float currentXNew = current.x - i;

                if (!tetrominoCollision(temp.rotatedBlockData, tSize, current.x_offset, current.y_offset, currentXNew, current.y)) {
                    current.x = currentXNew;
                    tetromino_copyRotatedTetrominoFromTemp(current.blockData, tSize);
                    outputs.add(new EngineOutput(7, current));
                    return;
                }
            }
        }

        // cant rotate
    }

    /**
     * Writes a quarter turn of the size×size block grid into temp.rotatedBlockData: block (ix, iy)
     * goes to (iy, size−1−ix), and inside each block sub-cell (itx, ity) goes to (ity, 7−itx), so
     * the shape turns the same way at both levels. Example with size 4: block (0, 0) lands at (0,
     * 3) and block (3, 0) at (0, 0). Only indices below size are written; the rest of the 32×32
     * buffer keeps old contents.
     */
    private void tetromino_calcRotatedTetrominoToTemp(Block[][] fromBlockData, int fromSize) {
        for (int ix = 0; ix < fromSize; ix++) {
            for (int iy = 0; iy < fromSize; iy++) {
                Block tempBlock = this.temp.rotatedBlockData[iy][(fromSize - 1) - ix];
                tempBlock.isEmpty = fromBlockData[ix][iy].isEmpty;
                if (!tempBlock.isEmpty) {
                    tempBlock.sand = fromBlockData[ix][iy].sand;
                    for (int itx = 0; itx < 8; itx++) {
                        for (int ity = 0; ity < 8; ity++) {
                            tempBlock.filled[ity][7 - itx] = fromBlockData[ix][iy].filled[itx][ity];
                            tempBlock.darkness[ity][7 - itx] = fromBlockData[ix][iy].darkness[itx][ity];
                        }
                    }
                } else {
                    // Empty blocks are scrubbed because the reused buffer may still hold an
                    // earlier shape, and the copy back transfers every block, empty ones included.
                    tempBlock.sand = Sand.NONE;
                    for (int itx = 0; itx < 8; itx++) {
                        for (int ity = 0; ity < 8; ity++) {
                            tempBlock.filled[itx][ity] = false;
                            tempBlock.darkness[itx][ity] = 0f;
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies field by field into the tetromino's existing Block objects, so the tetromino never
     * shares Blocks with the scratch buffer that the next rotation overwrites.
     */
    private void tetromino_copyRotatedTetrominoFromTemp(Block[][] toBlockData, int toSize) {
        for (int ix = 0; ix < toSize; ix++) {
            for (int iy = 0; iy < toSize; iy++) {
                toBlockData[ix][iy].isEmpty = this.temp.rotatedBlockData[ix][iy].isEmpty;
                toBlockData[ix][iy].sand = this.temp.rotatedBlockData[ix][iy].sand;
                for (int itx = 0; itx < 8; itx++) {
                    for (int ity = 0; ity < 8; ity++) {
                        toBlockData[ix][iy].filled[itx][ity] = this.temp.rotatedBlockData[ix][iy].filled[itx][ity];
                        toBlockData[ix][iy].darkness[itx][ity] = this.temp.rotatedBlockData[ix][iy].darkness[itx][ity];

                    }
                }
            }
        }
    }

    /**
     * Places a single grain through map_set, so BLOCK cells are left untouched, with darkness
     * drawn from 0.8 to 1.
     */
    private void input_debug_createSand(int x, int y, Sand mat) {
        map_set(x, y, mat, MathUtils.random(0.8f, 1f));
    }

    /**
     * Counts calls in timer_clock and acts once it passes 60, on every 61st call. MARATHON and
     * LINES_40 count time up, rolling 59 seconds over into a minute; ULTRA counts down.
     */
    private void updateClock() {

        data.timer_clock += 1;
        // each second
        if (data.timer_clock > 60) {
            // add clock seconds
            switch (data.settings.gameMode) {
                case MARATHON, LINES_40 -> {
                    data.display.clock_seconds += 1;
                    if (data.display.clock_seconds >= 60) {
                        data.display.clock_seconds = 0;
                        data.display.clock_minutes += 1;
                    }
                }
                case ULTRA -> {
                    data.display.clock_seconds -= 1;
                    // Counting down, seconds borrow from minutes, so 1:00 becomes 0:59. At 0:00
                    // the next step leaves seconds at −1 with no minute to borrow, so the clock is
                    // pinned to 0:00 and the game ends by TIME_OUT; from 0:01 the game therefore
                    // ends two steps later.
                    if (data.display.clock_seconds < 0) {
                        if (data.display.clock_minutes > 0) {
                            data.display.clock_minutes -= 1;
                            data.display.clock_seconds = 59;
                        }
                        if (data.display.clock_minutes <= 0 && data.display.clock_seconds <= 0) {
                            data.display.clock_minutes = 0;
                            data.display.clock_seconds = 0;
                            gameOver(GAME_OVER_REASON.TIME_OUT);
                        }
                    }

                }
            }

            data.timer_clock = 0;
        }
    }

    /**
     * Shares timer_clock with updateClock and uses the same 61-call step. While seconds remain,
     * output 0 reports the new count; at zero, output 3 is sent and play begins.
     */
    private void updateStartTimer() {
        data.timer_clock += 1;
        if (data.timer_clock > 60) { // each second
            data.display.startTimer_seconds -= 1;

            if (data.display.startTimer_seconds > 0) {
                // next second
                outputs.add(new EngineOutput(0, data.display.startTimer_seconds));
            } else {
                outputs.add(new EngineOutput(3));
                this.data.state = State.PLAY;
            }
            data.timer_clock = 0;
        }
    }

    @Override
    public void update() {

        // States not listed here, such as PAUSE and GAME_OVER_2, do nothing. In PLAY the order
        // matters: updateTetromino places pieces before updateMap moves sand and looks for lines.
        // A line found there switches to RESOLVE, yet updateScore and updateClock still run in
        // that same call.
        switch (data.state) {
            case INIT -> updateInit();
            case START_TIMER -> updateStartTimer();
            case PLAY -> {
                updateResolveDelay();
                updateTetromino();
                updateMap();
                updateScore();
                updateClock();
            }
            // During RESOLVE nothing falls and no points drain; only the delay counts down until
            // updateResolveDelay returns to PLAY.
            case RESOLVE -> {
                updateResolveDelay();
            }
            case GAME_OVER_1 -> updateGameOver();
        }
    }

    /**
     * Announces the initial countdown value before updateStartTimer makes its first decrement.
     */
    private void updateInit() {
        outputs.add(new EngineOutput(0, data.display.startTimer_seconds));
        data.state = State.START_TIMER;
    }

    /**
     * Waits 61 calls, then clears the grid in one pass: output 10 first, then output 9 for each
     * non-empty cell with its position, sand and darkness, before that cell is emptied.
     * currentTetromino is dropped so no piece remains after the grid is emptied.
     */
    private void updateGameOver() {
        data.timer_gameOver++;
        if (data.timer_gameOver > 60) {

            // let dissolve everything
            data.currentTetromino = null;
            outputs.add(new EngineOutput(10, data.flag_game_lost, data.flag_isNewHighScore));
            for (int ix = 0; ix < 80; ix++) {
                for (int iy = 0; iy < 144; iy++) {
                    if (data.map[ix][iy].mat != Sand.NONE) {
                        outputs.add(new EngineOutput(9, ix, iy, data.map[ix][iy].mat, data.map[ix][iy].darkness));
                        map_setNone(ix, iy);
                    }
                }
            }

            data.timer_gameOver = 0;
            data.state = State.GAME_OVER_2;
        }
    }

    /**
     * Drains pending points: each call moves at most 10 from scorePlus into the score, multiplied
     * by the combo. Example: scorePlus 25 with combo 2 adds 20, 20, then 10 over three calls.
     * comboTimePct equals remaining/reference, so 15 of 25 left gives 0.6. Once empty it resets
     * the combo to 1 and returns false, which ends the payout loop in gameOver.
     */
    private boolean updateScore() {
        if (data.display.scorePlus > 0) {

            long amount = 10;
            if (data.display.scorePlus < amount) {
                amount = data.display.scorePlus;
            }
            data.display.scorePlus -= amount;
            score_add(amount * data.display.scorePlusCombo);

            data.display.comboTimePct = 1f - ((float) (data.scorePlusReference - data.display.scorePlus) / data.scorePlusReference);
            return true;
        } else {
            data.display.scorePlus = 0;
            data.display.scorePlusCombo = 1;
            data.display.comboTimePct = 0f;
            data.scorePlusReference = 0;
            return false;
        }
    }

    /**
     * Saturates at Long.MAX_VALUE instead of wrapping when the sum overflows.
     */
    private void score_add(long amount) {
        try {
            data.display.score = Math.addExact(data.display.score, amount);
        } catch (ArithmeticException ae) {
            data.display.score = Long.MAX_VALUE;
        }
    }

    /**
     * Uniform pick over settings.colors; MathUtils.random(int, int) includes both bounds.
     */
    private Sand sand_randomColor() {
        return data.settings.colors[MathUtils.random(0, data.settings.colors.length - 1)];
    }


    /**
     * For every column, counts the topmost resolvable cell whose sand is one of the configured
     * colours. Resolvable cells of other sand do not stop the scan downward. topLineHeight gets
     * the highest row found in this scan.
     */
    private void map_updateTopLineInformationToTemp() {
        Map[][] map = data.map;
        for (int i = 0; i < temp.materialCounter.length; i++) {
            temp.materialCounter[i] = 0;
        }
        temp.topLineHeight = 0;
        boolean anyMaterial = false;
        for (int ix = 0; ix < 80; ix++) {
            columnLoop:
            for (int iy = 143; iy >= 0; iy--) {
                final Sand sand = map[ix][iy].mat;
                if (sand.resolvable) {
                    for (int i = 0; i < data.settings.colors.length; i++) {
                        if (data.settings.colors[i] == sand) {
                            temp.materialCounter[i] += 1;
                            if (iy > temp.topLineHeight) {
                                temp.topLineHeight = iy;
                            }
                            anyMaterial = true;
                            break columnLoop;
                        }
                    }
                }
            }
        }
        if (anyMaterial) {
            // The strict comparison keeps the earlier index on ties, so equal counts favour the
            // colour listed first in settings.colors. topLineHeight stays 0 when no column held a
            // configured colour.
            int hiIndex = 0;
            for (int i = 0; i < temp.materialCounter.length; i++) {
                hiIndex = (temp.materialCounter[i] > temp.materialCounter[hiIndex]) ? i : hiIndex;
            }
            this.temp.topLineColor = data.settings.colors[hiIndex];
        } else {
            this.temp.topLineColor = null;
        }

    }

    /**
     * Fraction of the span between settings.high and the top of the grid that the highest coloured
     * grain reaches. Example with high 44: topLineHeight 94 gives 50/100 = 0.5. Grains below high
     * give a negative value.
     */
    private float map_topLineHeightPct() {
        int currentHeight = temp.topLineHeight - data.settings.high;
        int mapHeight = 144 - data.settings.high;
        return currentHeight / (float) mapHeight;
    }


    /**
     * Spawns a random shape centred on column 40 with y = 144 + size*8/2, which puts its lowest
     * sub-cell row at 144, just above the grid, when y_offset is 0. The height fraction is passed
     * to Tools.Calc.chance; when it returns true, the dominant top colour is offered as
     * preferColor, otherwise null is passed to DataGenerator.
     */
    private Tetromino tetromino_getNextTetromino() {
        ShapeDef shape = data.settings.shapes[MathUtils.random(0, data.settings.shapes.length - 1)];
        int x = 40;
        int y = 144 + ((shape.size * 8) / 2);
        Sand preferColor = null;
        /* Colored Tetromino */
        map_updateTopLineInformationToTemp();
        preferColor = Tools.Calc.chance(map_topLineHeightPct()) ? temp.topLineColor : null;
        return DataGenerator.create_Tetromino(x, y, shape, data.settings.colors, preferColor, false);
    }

    /**
     * Counts timer_resolveDelay down by one per call and switches to PLAY once it reaches zero;
     * when it is already zero, the call only sets PLAY.
     */
    private void updateResolveDelay() {
        if (data.timer_resolveDelay > 0) {
            data.timer_resolveDelay -= 1;
        } else {
            data.state = State.PLAY;
        }
    }

    /**
     * Promotes nextTetromino and generates a new preview whenever no piece is active. The piece
     * falls settings.speed rows per call, and when the next position collides it is stamped into
     * the grid where it stands.
     */
    private void updateTetromino() {
        if (data.state != State.PLAY) return;
        if (data.currentTetromino == null) {
            data.currentTetromino = data.nextTetromino;
            data.nextTetromino = tetromino_getNextTetromino();
        }
        Tetromino current = data.currentTetromino;
        if (current != null) {
            float currentYNew = current.y - data.settings.speed;

            boolean collision = tetrominoCollision(current.blockData, current.size, current.x_offset, current.y_offset, current.x, currentYNew);

            if (!collision) {
                current.y = currentYNew;
            } else {
                outputs.add(new EngineOutput(4));
                // Overflow flag: sub-cells at row 144 or above cannot be placed. After every
                // placeable sub-cell is written, they end the game as COLLISION.
                boolean gameOver = false;
                int middle = (current.size * 8) / 2;
                int xI = MathUtils.round(current.x);
                int yI = MathUtils.round(current.y);
                for (int ix = 0; ix < current.size; ix++) {
                    for (int iy = 0; iy < current.size; iy++) {
                        if (!current.blockData[ix][iy].isEmpty) {
                            Block block = current.blockData[ix][iy];
                            for (int itx = 0; itx < 8; itx++) {
                                for (int ity = 0; ity < 8; ity++) {
                                    if (block.filled[itx][ity]) {

                                        // Same position formula as tetrominoCollision: rounded
                                        // centre, plus the sub-cell's offset inside the size*8
                                        // square, minus half that square, plus the shape offset.
                                        // Example: size 4 (middle 16) at x 40 puts block column 0,
                                        // sub-cell 0 at column 24 + x_offset.
                                        int xt = xI + (ix * 8) + itx - middle + current.x_offset;
                                        int yt = yI + (iy * 8) + ity - middle + current.y_offset;

                                        if (map_xyValid(xt, yt)) {

                                            // write tetromino into map
                                            map_set(xt, yt, block.sand, block.darkness[itx][ity]);
                                            // Cleared as soon as any sub-cell is written, so the
                                            // next call spawns a new piece; if every sub-cell lies
                                            // above the grid, the piece stays set and only the
                                            // game over follows.
                                            data.currentTetromino = null;
                                        } else {
                                            // overflow
                                            if (yt >= 144) {
                                                gameOver = true;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (gameOver) {
                    gameOver(GAME_OVER_REASON.COLLISION);
                }
            }

        }
    }

    /**
     * LINES_40 is ranked by elapsed time in seconds (2:05 gives 125), the other modes by points.
     */
    private long gameModeScore() {
        return switch (data.settings.gameMode) {
            case MARATHON -> data.display.score;
            case ULTRA -> data.display.score;
            case LINES_40 -> ((data.display.clock_minutes * 60) + data.display.clock_seconds);
        };
    }

    /**
     * Pays out all pending points first, so the final score and the high-score check include them.
     * MARATHON always checks for a high score; ULTRA and LINES_40 check only when the game was not
     * lost. Output 8 follows, and GAME_OVER_1 starts with a fresh timer for updateGameOver.
     */
    private void gameOver(GAME_OVER_REASON gameOverReason) {
        while (updateScore()) ;
        this.data.flag_game_lost = switch (gameOverReason) {
            case COLLISION -> true;
            case TIME_OUT, ALL_LINES_CLEAR -> false;
        };
        long score = gameModeScore();
        this.data.flag_isNewHighScore = switch (this.data.settings.gameMode) {
            case MARATHON -> HighScoreManager.isNewHighScore(this.data.settings.gameMode, this.data.settings.level, score);
            case ULTRA -> this.data.flag_game_lost ? false : HighScoreManager.isNewHighScore(this.data.settings.gameMode, this.data.settings.level, score);
            case LINES_40 -> this.data.flag_game_lost ? false : HighScoreManager.isNewHighScore(this.data.settings.gameMode, this.data.settings.level, score);
        };

        outputs.add(new EngineOutput(8, data.flag_game_lost, data.flag_isNewHighScore));


        data.timer_gameOver = 0;
        data.state = State.GAME_OVER_1;
    }


    /**
     * True on the first filled sub-cell that lands left of column 0, right of column 79, below row
     * 0, or on any non-NONE cell. Sub-cells at row 144 and above pass map_boundsValid but are
     * skipped by map_xyValid, so a piece can hang above the grid without colliding.
     */
    private boolean tetrominoCollision(Block[][] blockData, int size, int x_offset, int y_offset, float x, float y) {
        int xI = MathUtils.round(x);
        int yI = MathUtils.round(y);
        int middle = (size * 8) / 2;

        for (int ix = 0; ix < size; ix++) {
            for (int iy = 0; iy < size; iy++) {
                if (!blockData[ix][iy].isEmpty) {
                    Block block = blockData[ix][iy];
                    for (int itx = 0; itx < 8; itx++) {
                        for (int ity = 0; ity < 8; ity++) {
                            if (block.filled[itx][ity]) {
                                int xt = xI + (ix * 8) + itx - middle + x_offset;
                                int yt = yI + (iy * 8) + ity - middle + y_offset;

                                if (!map_boundsValid(xt, yt)) {
                                    return true;
                                } else {
                                    if (map_xyValid(xt, yt)) {
                                        if (data.map[xt][yt].mat != Sand.NONE) {
                                            return true;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Inside the 80×144 grid.
     */
    private boolean map_xyValid(int x, int y) {
        return ((x >= 0) && (x < 80) && (y >= 0) && (y < 144));
    }

    /**
     * Like map_xyValid but with no upper limit on y, so space above the grid counts as open.
     */
    private boolean map_boundsValid(int x, int y) {
        return ((x >= 0) && (x < 80) && (y >= 0));
    }


    /**
     * Scans rows from the bottom up for a grain in column 0 and tests whether it connects to
     * column 79 through 8-connected cells of the same sand. The first hit is removed whole and
     * scored, and it ends the scan, so at most one line resolves per call; a 45-call RESOLVE delay
     * then pauses play.
     */
    private void updateMapResolve() {
        if (data.state != State.PLAY) return;
        for (int iy = 0; iy < 144; iy++) {
            final Sand mat = data.map[0][iy].mat;
            if (mat != Sand.NONE) {
                // The visited map must be cleared before each start cell; otherwise cells reached
                // in an earlier failed search would block this one.
                map_checkForLineResetTemp();
                if (map_checkForLine(0, iy, mat)) {
                    // resolve
                    temp.resolveScore.set(0);
                    // Removes the whole connected region of mat, including cells off the found
                    // path; resolveScore receives the number of cells removed.
                    map_resolve(0, iy, mat, temp.resolveScore);

                    // The combo rises, up to 10, only when a new line resolves while earlier
                    // points are still draining. scorePlusReference is reset to the new total, so
                    // comboTimePct restarts at 1.
                    if (data.display.scorePlus > 0 && data.display.scorePlusCombo < 10) {
                        data.display.scorePlusCombo += 1;
                    }
                    data.display.scorePlus += temp.resolveScore.get();
                    data.scorePlusReference = data.display.scorePlus;
                    data.timer_resolveDelay = 45;
                    outputs.add(new EngineOutput(2, data.display.scorePlusCombo));

                    data.state = State.RESOLVE;

                    switch (data.settings.gameMode) {
                        case MARATHON -> data.display.lines += 1;
                        case ULTRA -> data.display.lines += 1;
                        // LINES_40 counts lines down from its target and ends the game when none
                        // remain.
                        case LINES_40 -> {
                            data.display.lines -= 1;
                            if (data.display.lines <= 0) {
                                gameOver(GAME_OVER_REASON.ALL_LINES_CLEAR);
                            }
                        }
                    }
                    return;
                }

            }

        }
    }

    /**
     * Depth-first search for a path to column 79. Neighbours are tried right first, then left, up,
     * down and the four diagonals. Only cells holding the same mat are followed, and
     * temp.resolveMap ensures each cell is entered at most once per search. A cell with
     * non-resolvable sand ends the path there.
     */
    private boolean map_checkForLine(int x, int y, Sand mat) {
        Map[][] map = data.map;
        if (!map_xyValid(x, y)) {
            return false;
        }
        // Marked as visited before the resolvable test, so a non-resolvable start cell is not
        // entered twice either.
        this.temp.resolveMap[x][y] = true;
        if (!map[x][y].mat.resolvable) {
            return false;
        }
        // Reaching the last column on a resolvable cell is success; since the search starts at
        // column 0, the run spans the full width.
        if (x == 79) {
            return true;
        }

        boolean result = false;
        if (!result && map_xyValid(x + 1, y) && !temp.resolveMap[x + 1][y] && map[x + 1][y].mat == mat) {
            result = map_checkForLine(x + 1, y, mat);
        }
        if (!result && map_xyValid(x - 1, y) && !temp.resolveMap[x - 1][y] && map[x - 1][y].mat == mat) {
            result = map_checkForLine(x - 1, y, mat);
        }
        if (!result && map_xyValid(x, y + 1) && !temp.resolveMap[x][y + 1] && map[x][y + 1].mat == mat) {
            result = map_checkForLine(x, y + 1, mat);
        }
        if (!result && map_xyValid(x, y - 1) && !temp.resolveMap[x][y - 1] && map[x][y - 1].mat == mat) {
            result = map_checkForLine(x, y - 1, mat);
        }
        if (!result && map_xyValid(x + 1, y + 1) && !temp.resolveMap[x + 1][y + 1] && map[x + 1][y + 1].mat == mat) {
            result = map_checkForLine(x + 1, y + 1, mat);
        }
        if (!result && map_xyValid(x - 1, y + 1) && !temp.resolveMap[x - 1][y + 1] && map[x - 1][y + 1].mat == mat) {
            result = map_checkForLine(x - 1, y + 1, mat);
        }
        if (!result && map_xyValid(x + 1, y - 1) && !temp.resolveMap[x + 1][y - 1] && map[x + 1][y - 1].mat == mat) {
            result = map_checkForLine(x + 1, y - 1, mat);
        }
        if (!result && map_xyValid(x - 1, y - 1) && !temp.resolveMap[x - 1][y - 1] && map[x - 1][y - 1].mat == mat) {
            result = map_checkForLine(x - 1, y - 1, mat);
        }
        return result;
    }

    /**
     * Flood-fill removal over the 8 neighbours of matching sand. No visited map is needed because
     * each cell becomes NONE before its neighbours are visited, so it no longer matches. The NONE
     * guard covers the one case where that fails, when mat itself is NONE. Output 1 reports each
     * removed cell.
     */
    private void map_resolve(int x, int y, Sand mat, AtomicInteger resolveScore) {
        Map[][] map = data.map;
        if (mat == Sand.NONE) {
            return;
        }
        if (!map_xyValid(x, y)) {
            return;
        }
        if (map[x][y].mat != mat) {
            return;
        }
        map_setNone(x, y);
        resolveScore.addAndGet(1);


        outputs.add(new EngineOutput(1, x, y, mat));

        if (map_xyValid(x + 1, y) && map[x + 1][y].mat == mat) {
            map_resolve(x + 1, y, mat, resolveScore);
        }
        if (map_xyValid(x - 1, y) && map[x - 1][y].mat == mat) {
            map_resolve(x - 1, y, mat, resolveScore);
        }
        if (map_xyValid(x, y + 1) && map[x][y + 1].mat == mat) {
            map_resolve(x, y + 1, mat, resolveScore);
        }
        if (map_xyValid(x, y - 1) && map[x][y - 1].mat == mat) {
            map_resolve(x, y - 1, mat, resolveScore);
        }
        if (map_xyValid(x + 1, y + 1) && map[x + 1][y + 1].mat == mat) {
            map_resolve(x + 1, y + 1, mat, resolveScore);
        }
        if (map_xyValid(x - 1, y + 1) && map[x - 1][y + 1].mat == mat) {
            map_resolve(x - 1, y + 1, mat, resolveScore);
        }
        if (map_xyValid(x + 1, y - 1) && map[x + 1][y - 1].mat == mat) {
            map_resolve(x + 1, y - 1, mat, resolveScore);
        }
        if (map_xyValid(x - 1, y - 1) && map[x - 1][y - 1].mat == mat) {
            map_resolve(x - 1, y - 1, mat, resolveScore);
        }
    }


    /**
     * Clears every visited mark; resolveMap has the grid's 80×144 shape.
     */
    private void map_checkForLineResetTemp() {
        for (int ix = 0; ix < 80; ix++) {
            for (int iy = 0; iy < 144; iy++) {
                this.temp.resolveMap[ix][iy] = false;
            }
        }
    }

    /**
     * Sand falls on every third call (timer 1, 2, 3, then reset), while line detection runs on
     * every call.
     */
    private void updateMap() {
        data.timer_updateMap += 1;
        if (data.timer_updateMap > 2) {
            updateMapSand();
            data.timer_updateMap = 0;
        }
        updateMapResolve();
    }

    /**
     * One gravity step for resolvable sand: a grain moves straight down if that cell is empty,
     * else down-left, else down-right, so left wins when both diagonals are free. Rows are scanned
     * from the bottom, so a grain moved into row iy−1 is not met again in this pass and moves at
     * most one cell. Non-resolvable cells stay put.
     */
    private void updateMapSand() {
        for (int ix = 0; ix < 80; ix++) {
            for (int iy = 0; iy < 144; iy++) {
                if (data.map[ix][iy].mat.resolvable) {
                    if (map_xyValid(ix, iy - 1) && data.map[ix][iy - 1].mat == Sand.NONE) {
                        map_swap(ix, iy, ix, iy - 1);
                    } else if (map_xyValid(ix - 1, iy - 1) && data.map[ix - 1][iy - 1].mat == Sand.NONE) {
                        map_swap(ix, iy, ix - 1, iy - 1);
                    } else if (map_xyValid(ix + 1, iy - 1) && data.map[ix + 1][iy - 1].mat == Sand.NONE) {
                        map_swap(ix, iy, ix + 1, iy - 1);
                    }
                }

            }
        }
    }

    /**
     * Exchanges sand and darkness between two cells; callers check both coordinates first, since
     * no bounds test happens here.
     */
    private void map_swap(int x, int y, int x2, int y2) {
        Sand mat = data.map[x2][y2].mat;
        float darkness = data.map[x2][y2].darkness;
        data.map[x2][y2].mat = data.map[x][y].mat;
        data.map[x2][y2].darkness = data.map[x][y].darkness;

        data.map[x][y].mat = mat;
        data.map[x][y].darkness = darkness;
    }

    /**
     * Ignores coordinates outside the grid and never overwrites a BLOCK cell.
     */
    private void map_set(int x, int y, Sand mat, float darkness) {
        Map[][] map = data.map;
        if (map_xyValid(x, y)) {
            if (map[x][y].mat != Sand.BLOCK) {
                map[x][y].mat = mat;
                map[x][y].darkness = darkness;
            }
        }
    }

    /**
     * No bounds check, so callers must pass in-grid coordinates. An emptied cell gets darkness 1.
     */
    private void map_setNone(int x, int y) {
        Map[][] map = data.map;
        map[x][y].mat = Sand.NONE;
        map[x][y].darkness = 1f;
    }

    /**
     * Nothing to release; the adapter holds only arrays and references.
     */
    @Override
    public void shutdown() {

    }

}
