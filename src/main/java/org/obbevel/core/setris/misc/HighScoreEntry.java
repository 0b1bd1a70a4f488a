/*
 * One serializable score slot; the lookup in HighScoreManager treats a slot whose empty flag is
 * set as free.
 */
package org.obbevel.core.setris.misc;

import java.io.Serializable;

public class HighScoreEntry implements Serializable {
    public String name;
    public long score;
    public boolean empty;

    public HighScoreEntry(String name, long score, boolean empty) {
        this.name = name;
        this.score = score;
        this.empty = empty;
    }
}
