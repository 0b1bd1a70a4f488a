/*
 * Holds the whole mutable, serializable game state as public fields; DataGenerator.create_Data
 * sets every field, starting in INIT with no tetrominoes.
 */
package org.obbevel.core.setris.data;

import java.io.Serializable;

import org.obbevel.core.setris.data.enums.State;
import org.obbevel.core.setris.data.objects.Display;
import org.obbevel.core.setris.data.objects.Map;
import org.obbevel.core.setris.data.objects.Settings;
import org.obbevel.core.setris.data.objects.Tetromino;

public class Data implements Serializable {
    public State state;
    /**
     * Indexed [x][y]; create_Data builds it 80 columns by 144 rows and fills the lowest
     * settings.high rows with BLOCK.
     */
    public Map[][] map;
    public Settings settings;
    public Display display;


    public boolean flag_isNewHighScore;
    public boolean flag_game_lost;

    public int timer_updateMap;
    public long timer_resolveDelay;
    public int timer_gameOver;
    public long timer_clock;

    public long scorePlusReference;

    public Tetromino currentTetromino;
    public Tetromino nextTetromino;

    public State pauseState;

}
