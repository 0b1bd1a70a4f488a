/*
 * Drives the engine through Game tick by tick and checks the rules by their numbers: count-down,
 * falling and sliding sand, controls, wall kicks, dissolving regions and their bonus, combos, each
 * mode's clock and end, losing, and high-score entry. Inputs and outputs are bare ints: inputs 1
 * to 6 move left, move right, drop faster, rotate, confirm a name and toggle pause. Outputs
 * include 0 for count-down beeps, 1 per dissolved grain, 2 per dissolve with its combo, 4 for
 * landing, 7 for rotation and 8 for game over. High scores live in the real file under the user's
 * home, shared by all tests.
 */
package org.obbevel.core.setris;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.badlogic.gdx.math.MathUtils;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obbevel.core.engine.game_engine.EngineOutput;
import org.obbevel.core.setris.data.DataGenerator;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.data.enums.definitions.ShapeDef;
import org.obbevel.core.setris.data.objects.Tetromino;
import org.obbevel.core.setris.misc.HighScoreEntry;
import org.obbevel.core.setris.misc.HighScoreManager;

class SetrisEngineTest {

    /**
     * Deleting the high-score file before every test keeps scores from earlier tests or runs out
     * of the rankings asserted below.
     */
    @BeforeEach
    void emptyHighScores() throws Exception {
        Files.deleteIfExists(Path.of(CONST.FILE_HIGHSCORE));
    }

    /**
     * One colour, BLUE, so a test piece's grains can be counted apart from other sand.
     */
    private static Tetromino piece(ShapeDef shape, int x, int y) {
        return DataGenerator.create_Tetromino(x, y, shape, new Sand[]{Sand.BLUE}, null, false);
    }

    /** The sand of the piece's first filled block. */
    private static Sand sand(Tetromino t) {
        // Throws NoSuchElementException on a piece with no filled block; every ShapeDef has four.
        return Arrays.stream(t.blockData).flatMap(Arrays::stream).filter(b -> !b.isEmpty).findFirst().get().sand;
    }

    /**
     * After COUNT_DOWN ticks the state is PLAY, as countDownBeepsThreeTwoOneThenPlays shows.
     */
    private static Game playing(GAME_MODE gameMode, LEVEL level) {
        return new Game(gameMode, level).tick(Game.COUNT_DOWN);
    }

    @Test
    void countDownBeepsThreeTwoOneThenPlays() {
        Game game = new Game(GAME_MODE.MARATHON, LEVEL._1);
        // One tick is enough to leave INIT for START_TIMER.
        game.tick(1);
        assertEquals(State.START_TIMER, game.data.state);
        // After COUNT_DOWN - 1 ticks the three type-0 beeps have carried 3, 2 and 1, and the
        // count-down still runs.
        game.tick(Game.COUNT_DOWN - 2);
        assertEquals(List.of(3, 2, 1), game.outputs(0).stream().map(o -> o.p(0)).toList());
        assertEquals(State.START_TIMER, game.data.state);
        // Tick number COUNT_DOWN emits one type-3 output and enters PLAY.
        game.tick(1);
        assertEquals(1, game.outputs(3).size());
        assertEquals(State.PLAY, game.data.state);
    }

    @Test
    void piecesFallAtTheLevelsSpeedAndLandAsSandThatSlides() {
        // Two ticks after the count-down, the first piece and the next one exist.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._5).tick(2);
        Tetromino falling = game.data.currentTetromino;
        assertNotNull(game.data.nextTetromino);
        assertTrue(Arrays.asList(game.data.settings.colors).contains(sand(falling)));
        float y = falling.y;
        game.tick(1);
        // At LEVEL._5 the piece falls 2 pixels a tick.
        assertEquals(y - 2f, falling.y, 0.001f);

        // An O piece is 16 x 16 pixels around its centre, so at (40, 20) it covers x 32 to 47 and
        // y 12 to 27.
        game.data.currentTetromino = piece(ShapeDef.TETROMINO_O, 40, 20);
        // Ticks until the type-4 landing output appears, giving up after 20 ticks.
        for (int i = 0; i < 20 && game.outputs(4).isEmpty(); i++) game.tick(1);
        assertEquals(1, game.outputs(4).size());
        // All 16 x 16 = 256 piece pixels become BLUE grains.
        assertEquals(16 * 16, game.count(Sand.BLUE));
        game.tick(60);
        // Sliding moves grains but never adds or removes any.
        assertEquals(16 * 16, game.count(Sand.BLUE));
        // After 60 ticks the square has slumped: its old edge columns 32 and 47 are empty at row
        // 15, and grains have spread one column past each side on the floor, to 31 and 48.
        assertEquals(Sand.NONE, game.data.map[32][15].mat);
        assertEquals(Sand.NONE, game.data.map[47][15].mat);
        assertEquals(Sand.BLUE, game.data.map[31][0].mat);
        assertEquals(Sand.BLUE, game.data.map[48][0].mat);
    }

    @Test
    void nextPieceFavoursTheTopColourOnlyAsHighAsTheStackStandsNow() {
        // A fixed seed makes the 1000 draws repeat exactly, so the 0.06 tolerance holds on every
        // run.
        MathUtils.random.setSeed(7);
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1);
        game.data.map[0][143].mat = Sand.RED;
        game.tick(1); // the next piece is drawn while red tops the well
        // The well is then cleared apart from one red grain on the floor, so red is still the
        // highest colour but the stack stands at height 0.
        game.fill(0, 143, Sand.NONE).data.map[0][0].mat = Sand.RED;
        int red = 0;
        for (int i = 0; i < 1000; i++) {
            // Clearing the current piece makes each tick draw a new next piece, so 1000 ticks give
            // 1000 samples.
            game.data.currentTetromino = null;
            game.tick(1);
            if (sand(game.data.nextTetromino) == Sand.RED) red++;
        }
        // a stack at the floor prefers no colour: red comes one time in four, not seven in sixteen
        assertEquals(0.25, red / 1000.0, 0.06);
    }

    @Test
    void controlsMoveDropRotateAndPause() {
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).tick(2);
        Tetromino t = piece(ShapeDef.TETROMIHO_T, 40, 100);
        game.data.currentTetromino = t;
        // Input 1 moves 2 pixels left, 40 to 38; two input 2s in one tick move right twice, 38 to
        // 42.
        game.input(1).tick(1);
        assertEquals(38, t.x);
        game.input(2).input(2).tick(1);
        assertEquals(42, t.x);
        float y = t.y;
        game.input(3).tick(1);
        // Input 3 adds 2 pixels to the level's fall of speed per tick and scores 1 point.
        assertEquals(y - 2 - game.data.settings.speed, t.y, 0.001f);
        assertEquals(1, game.data.display.score);

        // Before rotating, cell [1][0] is empty; one rotate input turns the piece, emits one
        // type-7 output, fills [1][0] and empties [0][1].
        assertTrue(t.blockData[1][0].isEmpty);
        game.input(4).tick(1);
        assertEquals(1, game.outputs(7).size());
        assertFalse(t.blockData[1][0].isEmpty);
        assertTrue(t.blockData[0][1].isEmpty);

        // Input 6 pauses with one type-11 output; while paused, a move input and 30 ticks change
        // neither x nor y.
        game.input(6).tick(1);
        assertEquals(State.PAUSE, game.data.state);
        assertEquals(1, game.outputs(11).size());
        y = t.y;
        game.input(1).tick(30);
        assertEquals(y, t.y);
        assertEquals(42, t.x);
        // A second input 6 resumes with one type-12 output, and the piece falls again on that same
        // tick.
        game.input(6).tick(1);
        assertEquals(State.PLAY, game.data.state);
        assertEquals(1, game.outputs(12).size());
        assertTrue(t.y < y);
    }

    @Test
    void dropFasterStopsAtTheFloorWithoutScoring() {
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).tick(2);
        game.data.currentTetromino = piece(ShapeDef.TETROMINO_O, 40, 9); // lowest row 1
        // Fast drop stays on while the piece lands from row 1: the score stays 0 and all 256
        // pixels still become sand.
        game.input(3);
        for (int i = 0; i < 20 && game.outputs(4).isEmpty(); i++) game.tick(1);
        assertEquals(0, game.data.display.score);
        assertEquals(16 * 16, game.count(Sand.BLUE));
    }

    @Test
    void rotationKicksAwayFromEitherWall() {
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).tick(2);
        Tetromino i = piece(ShapeDef.TETROMINO_I, 40, 100);
        game.data.currentTetromino = i;
        game.input(4).tick(1); // upright, pixels x .. x + 7
        // Lying, the piece would cover 72 to 87, past the last column, 79; the kick moves x to 64,
        // so it ends at 64 + 15 = 79.
        i.x = 72;
        game.input(4).tick(1); // lying it would reach x + 15: kicked left
        assertEquals(64, i.x);
        // Only rotations emit type 7: two so far.
        assertEquals(2, game.outputs(7).size());
        // Stands the piece upright again before the left-wall case.
        game.input(4).tick(1);
        // Lying, it would start at 0 - 16; the kick sets x to 16, so it starts at column 0.
        i.x = 0;
        game.input(4).tick(1); // lying it would start at x - 16: kicked right
        assertEquals(16, i.x);
    }

    @Test
    void wallToWallRegionDissolvesIntoBonusThatDrainsAfterResolve() {
        // Row 0 is all red, 80 grains, plus one red grain at (5, 1) touching it: 81 connected red
        // grains reach both walls.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).fill(0, 0, Sand.RED);
        game.data.map[5][1].mat = Sand.RED;
        game.tick(1);
        // One type-1 output per dissolved grain, 81, and one type-2 output carrying combo 1.
        assertEquals(81, game.outputs(1).size());
        assertEquals(1, game.outputs(2).get(0).p(0));
        assertEquals(0, game.count(Sand.RED));
        assertEquals(State.RESOLVE, game.data.state);
        // A dissolve counts one line and adds 10 points at once; the other 71 of the 81 grains
        // wait in scorePlus as bonus.
        assertEquals(1, game.data.display.lines);
        assertEquals(10, game.data.display.score);
        assertEquals(71, game.data.display.scorePlus);

        // For 45 more ticks the state is still RESOLVE and no bonus has moved into the score.
        game.tick(45);
        assertEquals(State.RESOLVE, game.data.state);
        assertEquals(10, game.data.display.score);
        // Nine ticks later play has resumed and the bonus has drained: 10 + 71 = 81.
        game.tick(1 + 8);
        assertEquals(State.PLAY, game.data.state);
        assertEquals(81, game.data.display.score);
        assertEquals(0, game.data.display.scorePlus);
    }

    @Test
    void onlyResolvableSandReachingBothWallsDissolves() {
        // Column 79 of row 0 is green, so the red region stops at 78 and misses the right wall;
        // row 1 of BLOCK spans both walls but is not resolvable sand.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).fill(0, 0, Sand.RED).fill(1, 1, Sand.BLOCK);
        game.data.map[79][0].mat = Sand.GREEN;
        game.tick(1);
        assertTrue(game.outputs(2).isEmpty());
        assertEquals(State.PLAY, game.data.state);
        assertEquals(79, game.count(Sand.RED));
        assertEquals(80, game.count(Sand.BLOCK));
    }

    @Test
    void comboGrowsWhileBonusDrainsCapsAtTenAndFallsBackToOne() {
        // After the first dissolve and 46 more ticks, play has resumed but the bonus still drains,
        // so a second full row raises the combo to 2.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).fill(0, 0, Sand.RED).tick(47);
        game.fill(0, 0, Sand.YELLOW).tick(1);
        assertEquals(2, game.outputs(2).get(1).p(0));
        assertEquals(2, game.data.display.scorePlusCombo);

        game.tick(46);
        // A combo already at 10 stays at 10 on the next dissolve.
        game.data.display.scorePlusCombo = 10;
        game.fill(0, 0, Sand.GREEN).tick(1);
        assertEquals(10, game.outputs(2).get(2).p(0));
        // Once the bonus has drained, scorePlus is 0 and the combo falls back to 1.
        game.tick(46 + 30);
        assertEquals(0, game.data.display.scorePlus);
        assertEquals(1, game.data.display.scorePlusCombo);
    }

    @Test
    void marathonClockCountsUp() {
        // One clock second is 61 ticks, the same as each count-down step.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).tick(61);
        assertEquals(1, game.data.display.clock_seconds);
        // From 59 seconds, the next 61 ticks roll over to 1:00.
        game.data.display.clock_seconds = 59;
        game.tick(61);
        assertEquals(1, game.data.display.clock_minutes);
        assertEquals(0, game.data.display.clock_seconds);
    }

    @Test
    void ultraClockCountsDownFromThreeMinutesAndTimeOutEndsTheGameNotLost() {
        // ULTRA starts at 3:00 and counts down: one second in, it shows 2:59.
        Game game = playing(GAME_MODE.ULTRA, LEVEL._1).tick(61);
        assertEquals(2, game.data.display.clock_minutes);
        assertEquals(59, game.data.display.clock_seconds);
        // At 0:01 the next second only reaches 0:00 and play goes on; the second after ends the
        // game.
        game.data.display.clock_minutes = 0;
        game.data.display.clock_seconds = 1;
        game.data.currentTetromino = null;
        game.data.nextTetromino = null;
        game.tick(61);
        assertEquals(State.PLAY, game.data.state);
        game.tick(61);
        assertEquals(State.GAME_OVER_1, game.data.state);
        // The first game-over parameter is false here and true when a piece cannot enter; the
        // second is true in both cases.
        EngineOutput gameOver = game.outputs(8).get(0);
        assertEquals(false, gameOver.p(0));
        assertEquals(true, gameOver.p(1));
    }

    @Test
    void fortyLinesPrefillsBlockRowsCountsLinesDownAndEndsAtZeroScoredBySeconds() {
        // LINES_40 at LEVEL._3 starts with 40 lines to go and 24 full BLOCK rows, shaded from 0.8
        // at row 0 to 0.6 at row 23.
        Game game = playing(GAME_MODE.LINES_40, LEVEL._3);
        assertEquals(40, game.data.display.lines);
        assertEquals(24 * 80, game.count(Sand.BLOCK));
        assertEquals(0.8f, game.data.map[3][0].darkness);
        assertEquals(0.6f, game.data.map[3][23].darkness);

        // Row 24 is the first free row; a red row there dissolves one line, leaving 39, while the
        // BLOCK rows stay.
        game.fill(24, 24, Sand.RED).tick(1);
        assertEquals(39, game.data.display.lines);
        assertEquals(24 * 80, game.count(Sand.BLOCK));

        // After the resolve, with one line left at 2:15, the next dissolve ends the game with its
        // first game-over parameter false.
        game.tick(46);
        game.data.display.lines = 1;
        game.data.display.clock_minutes = 2;
        game.data.display.clock_seconds = 15;
        game.fill(24, 24, Sand.BLUE).tick(1);
        assertEquals(State.GAME_OVER_1, game.data.state);
        assertEquals(false, game.outputs(8).get(0).p(0));
        // The saved score is the time in seconds: 2 x 60 + 15 = 135.
        game.tick(61).input(5, "Ann").tick(1);
        assertEquals(135, HighScoreManager.getHighScores()[GAME_MODE.LINES_40.ordinal()][LEVEL._3.ordinal()][0].score);
    }

    @Test
    void pieceThatCannotEnterEndsTheGameLostAndEveryGrainFliesOff() {
        // BLOCK up to row 139 leaves only rows 140 to 143 free, so the game is lost within 100
        // ticks.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).fill(0, 139, Sand.BLOCK);
        for (int i = 0; i < 100 && game.data.state != State.GAME_OVER_1; i++) game.tick(1);
        assertEquals(State.GAME_OVER_1, game.data.state);
        // Lost: both game-over parameters are true.
        assertEquals(List.of(true, true), Arrays.asList(game.outputs(8).get(0).params()));
        // Every non-empty cell counts as one grain, each later reported by one type-9 output.
        int grains = 80 * 144 - game.count(Sand.NONE);

        // For 60 ticks nothing flies; on the 61st the state becomes GAME_OVER_2 with one type-10
        // output, one type-9 output per grain, an empty map and no current piece.
        game.tick(60);
        assertTrue(game.outputs(9).isEmpty());
        game.tick(1);
        assertEquals(State.GAME_OVER_2, game.data.state);
        assertEquals(1, game.outputs(10).size());
        assertEquals(grains, game.outputs(9).size());
        assertEquals(80 * 144, game.count(Sand.NONE));
        assertNull(game.data.currentTetromino);
    }

    @Test
    void aLineFoundInTheTickThatEndsTheGameDoesNotResumePlay() {
        // BLOCK up to row 138 with a full red row 139 on top, which would dissolve, and an O piece
        // above the 144-row well.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._1).fill(0, 138, Sand.BLOCK).fill(139, 139, Sand.RED);
        game.data.currentTetromino = piece(ShapeDef.TETROMINO_O, 40, 148); // rows 140 to 155
        game.tick(1);
        // The game ends in that tick, and all 80 red grains stay.
        assertEquals(State.GAME_OVER_1, game.data.state);
        assertEquals(80, game.count(Sand.RED));
    }

    private static Game overWithScore(long score) {
        // Runs 61-tick steps, at most 100, until GAME_OVER_2, with the score set before the game
        // is lost.
        Game game = playing(GAME_MODE.MARATHON, LEVEL._2).fill(0, 139, Sand.BLOCK);
        game.data.display.score = score;
        for (int i = 0; i < 100 && game.data.state != State.GAME_OVER_2; i++) game.tick(61);
        return game;
    }

    private static HighScoreEntry[] marathonLevel2() {
        return HighScoreManager.getHighScores()[GAME_MODE.MARATHON.ordinal()][LEVEL._2.ordinal()];
    }

    @Test
    void confirmingANewHighScoreSavesItsNameAtItsRankAndLeaves() {
        // Scores of 900 and 300 are already saved, so a final 500 takes second place.
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._2, "Ann", 900);
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._2, "Bob", 300);
        Game game = overWithScore(500);
        assertTrue(game.data.flag_isNewHighScore);
        // There is no exit command until a name is confirmed.
        assertNull(game.engine.getAdapter().getExitGameCommand());
        game.input(5, "Carla").tick(1);
        assertNotNull(game.engine.getAdapter().getExitGameCommand());
        assertEquals(List.of("Ann", "Carla", "Bob"), Arrays.stream(marathonLevel2()).limit(3).map(e -> e.name).toList());
        assertEquals(500, marathonLevel2()[1].score);
    }

    @Test
    void withoutANewHighScoreConfirmingLeavesWithoutSaving() {
        // A full table of SCORES_COUNT scores of 1000 leaves no place for 10: the flag is false,
        // and the type-10 output carries false as its second parameter.
        for (int i = 0; i < HighScoreManager.SCORES_COUNT; i++) HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._2, "P" + i, 1000);
        Game game = overWithScore(10);
        assertFalse(game.data.flag_isNewHighScore);
        assertEquals(false, game.outputs(10).get(0).p(1));
        // Confirming with a null name still leaves the game.
        game.input(5, (Object) null).tick(1);
        assertNotNull(game.engine.getAdapter().getExitGameCommand());
        // The last place still holds 1000, not 10.
        assertNotEquals(10, marathonLevel2()[HighScoreManager.SCORES_COUNT - 1].score);
    }
}
