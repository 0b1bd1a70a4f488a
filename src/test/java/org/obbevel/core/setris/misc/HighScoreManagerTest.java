/*
 * Checks the high score table that HighScoreManager keeps behind static methods, with the score
 * file deleted before each test so every test starts with no file on disk. The tests read the
 * table as [game mode ordinal][level ordinal][rank], and names turns one row into a list in which
 * "-" marks an empty slot. They save scores in a scrambled order and compare the ranked names,
 * covering order, ties, the lowest entry dropping out of a full row, and the reversed order of the
 * forty-line mode.
 */
package org.obbevel.core.setris.misc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.obbevel.core.setris.CONST;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;

class HighScoreManagerTest {

    /**
     * The first test relies on this, since it asserts that the file exists after only reading the
     * table.
     */
    @BeforeEach
    void noFile() throws Exception {
        Files.deleteIfExists(Path.of(CONST.FILE_HIGHSCORE));
    }

    /**
     * Keeps the table's rank order, so index 0 is the best entry for that mode and level.
     */
    private static List<String> names(GAME_MODE gameMode, LEVEL level) {
        return Arrays.stream(HighScoreManager.getHighScores()[gameMode.ordinal()][level.ordinal()]).map(e -> e.empty ? "-" : e.name).toList();
    }

    @Test
    void everyModeAndLevelHasFiveEmptySlotsInOneFile() {
        HighScoreEntry[][][] table = HighScoreManager.getHighScores();
        assertEquals(GAME_MODE.values().length, table.length);
        assertEquals(LEVEL.values().length, table[0].length);
        assertEquals(HighScoreManager.SCORES_COUNT, table[0][0].length);
        assertTrue(Arrays.stream(table).flatMap(Arrays::stream).flatMap(Arrays::stream).allMatch(e -> e.empty));
        assertTrue(Files.exists(Path.of(CONST.FILE_HIGHSCORE)));
        // With all five slots empty, even a score of 0 counts as a new high score.
        assertTrue(HighScoreManager.isNewHighScore(GAME_MODE.ULTRA, LEVEL._5, 0));
    }

    @Test
    void higherScoresRankFirstTiesRankAfterAndTheSixthFallsOff() {
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "C", 300);
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "A", 900);
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "B", 500);
        // B2 equals B's 500 but is saved later, so it ranks after B: 900, 500, 500, 300 gives A,
        // B, B2, C, with the fifth slot still empty.
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "B2", 500);
        assertEquals(List.of("A", "B", "B2", "C", "-"), names(GAME_MODE.MARATHON, LEVEL._1));
        // D (100) fills the last slot, and E (200) then beats it, so D is the entry that drops out
        // of the full row.
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "D", 100);
        HighScoreManager.saveNewHighScore(GAME_MODE.MARATHON, LEVEL._1, "E", 200);
        assertEquals(List.of("A", "B", "B2", "C", "E"), names(GAME_MODE.MARATHON, LEVEL._1));
        // A score equal to the lowest kept entry (E, 200) does not get in, while one point more
        // does.
        assertFalse(HighScoreManager.isNewHighScore(GAME_MODE.MARATHON, LEVEL._1, 200));
        assertTrue(HighScoreManager.isNewHighScore(GAME_MODE.MARATHON, LEVEL._1, 201));
        // Saves to MARATHON level 1 leave other levels and other modes empty.
        assertEquals(List.of("-", "-", "-", "-", "-"), names(GAME_MODE.MARATHON, LEVEL._2));
        assertEquals(List.of("-", "-", "-", "-", "-"), names(GAME_MODE.ULTRA, LEVEL._1));
    }

    @Test
    void fortyLinesRanksFewerSecondsFirst() {
        HighScoreManager.saveNewHighScore(GAME_MODE.LINES_40, LEVEL._1, "Slow", 135);
        HighScoreManager.saveNewHighScore(GAME_MODE.LINES_40, LEVEL._1, "Fast", 100);
        // The time of 100 ranks above 135 even though it was saved second.
        assertEquals(List.of("Fast", "Slow", "-", "-", "-"), names(GAME_MODE.LINES_40, LEVEL._1));
    }
}
