/*
 * Serializable counters of the running game, changed by the engine and read by the panel; score
 * and scorePlus are long, the rest int or float.
 */
package org.obbevel.core.setris.data.objects;

import java.io.Serializable;

/**
 * Values shown on the panel, set by DataGenerator.create_Display.
 */
public class Display implements Serializable {
    public long score;
    public long scorePlus;
    public int lines;
    public int clock_minutes;
    public int clock_seconds;
    public int scorePlusCombo;
    public float comboTimePct;
    public int startTimer_seconds;
}
