/*
 * Keeps a ranked score table for each game mode and level, stored as one serialized
 * HighScoreEntry[mode][level][rank] grid in CONST.FILE_HIGHSCORE, with rank 0 as the best. Each
 * public call first reads the whole grid from disk and creates an all-empty file if none exists.
 * Saving a score rewrites the whole grid. Both public score checks use the same private position
 * search, so for the same file contents they agree.
 */
package org.obbevel.core.setris.misc;

import java.nio.file.Path;

import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.setris.CONST;
import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;

public class HighScoreManager {

    public static final int SCORES_COUNT = 5;
    public static final int HIGHSCORE_INDEX_NONE = -1;

    /**
     * Returns the first rank, from best down, that is empty or that the score beats. This relies
     * on empty slots only ever sitting below filled ones, which the shift on save keeps true.
     * Example for MARATHON with [900, 500, 300, empty, empty]: 600 returns 1. For 500, rank 1
     * fails because 500 is not greater than 500, so it returns 2, and a tie ranks below the older
     * score.
     */
    private static int highScorePositionIndex(HighScoreEntry[][][] highScores, GAME_MODE gameMode, LEVEL level, long score) {
        for(int i=0;i<SCORES_COUNT;i++) {
            HighScoreEntry highScoreEntry = highScores[gameMode.ordinal()][level.ordinal()][i];

            if (highScoreEntry.empty) {
                return i;
            }

            long entryScore = highScores[gameMode.ordinal()][level.ordinal()][i].score;
            switch (gameMode) {
                case MARATHON, ULTRA -> {
                    if(score > entryScore) {
                        return i;
                    }
                }
                // LINES_40 ranks lower values higher, so the comparison is reversed.
                case LINES_40 -> {
                    if(score < entryScore) {
                        return i;
                    }
                }
                // This line is only reached for a filled slot, so another mode gets rank 0 without
                // throwing while its first slot is still empty.
                default -> throw new IllegalStateException("Unexpected value: " + gameMode);
            }
        }
        return HIGHSCORE_INDEX_NONE;
    }

    public static boolean isNewHighScore(GAME_MODE gameMode, LEVEL level, long score) {
        // Reading may create the default file, so even this query can write to disk.
        HighScoreEntry[][][] highScores = readScores();
        int index = highScorePositionIndex(highScores, gameMode, level, score);
        return index != HIGHSCORE_INDEX_NONE;
    }

    public static void saveNewHighScore(GAME_MODE gameMode, LEVEL level, String name, long score) {
        HighScoreEntry[][][] highScores = readScores();
        int index = highScorePositionIndex(highScores, gameMode, level, score);
        if (index != HIGHSCORE_INDEX_NONE) {
            // Copies ranks downward starting from the bottom, so no entry is overwritten before it
            // has moved, and the last entry drops off. For index 1, slots 4, 3 and 2 take the
            // entries from 3, 2 and 1.
            for (int i = SCORES_COUNT-1; i > index; i--) {
                highScores[gameMode.ordinal()][level.ordinal()][i] = highScores[gameMode.ordinal()][level.ordinal()][i - 1];
            }
            highScores[gameMode.ordinal()][level.ordinal()][index] = new HighScoreEntry(name, score, false);
            saveScores(highScores);
        }
    }

    /**
     * The returned outer grid is new, but its entries are the objects just read, not copies. Its
     * sizes come from the first row, so the grid is assumed rectangular.
     */
    public static HighScoreEntry[][][] getHighScores() {
        HighScoreEntry[][][] highScores = readScores();
        int modeCount = highScores.length;
        int levelCount = highScores[0].length;
        int scoreCount = highScores[0][0].length;
        HighScoreEntry[][][] result = new HighScoreEntry[modeCount][levelCount][scoreCount];
        for (int modeIndex = 0; modeIndex < modeCount; modeIndex++) {
            for (int levelIndex = 0; levelIndex < levelCount; levelIndex++) {
                for (int scoreIndex = 0; scoreIndex < scoreCount; scoreIndex++) {
                    result[modeIndex][levelIndex][scoreIndex] = highScores[modeIndex][levelIndex][scoreIndex];
                }
            }
        }
        return result;
    }

    private static HighScoreEntry[][][] readScores() {
        // When the file is missing, writes a grid of empty entries sized from the enum value
        // counts, then reads it back like any existing file.
        if (!Path.of(CONST.FILE_HIGHSCORE).toFile().exists()) {
            HighScoreEntry[][][] newHighScores = new HighScoreEntry[GAME_MODE.values().length][LEVEL.values().length][SCORES_COUNT];
            for (int modeIndex = 0; modeIndex < newHighScores.length; modeIndex++) {
                for (int levelIndex = 0; levelIndex < newHighScores[0].length; levelIndex++) {
                    for (int scoreIndex = 0; scoreIndex < newHighScores[0][0].length; scoreIndex++) {
                        newHighScores[modeIndex][levelIndex][scoreIndex] = new HighScoreEntry("", 0, true);
                    }
                }
            }
            saveScores(newHighScores);
        }

        // Read and cast failures surface as an unchecked RuntimeException.
        try {
            return (HighScoreEntry[][][]) Tools.File.readObjectFromFile(Path.of(CONST.FILE_HIGHSCORE));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void saveScores(HighScoreEntry[][][] saveScores) {
        try {
            Tools.File.writeObjectToFile(saveScores, Path.of(CONST.FILE_HIGHSCORE));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }


}
