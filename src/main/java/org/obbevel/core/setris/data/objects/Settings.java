/*
 * Serializable holder of the chosen mode and level together with speed, high, and the ShapeDef and
 * Sand pools from which new pieces take their shape and colour.
 */
package org.obbevel.core.setris.data.objects;

import java.io.Serializable;

import org.obbevel.core.setris.data.enums.GAME_MODE;
import org.obbevel.core.setris.data.enums.LEVEL;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.enums.definitions.ShapeDef;

/**
 * Game settings, set by DataGenerator.create_Settings.
 */
public class Settings implements Serializable {
    public GAME_MODE gameMode;
    public LEVEL level;
    public float speed;
    public int high;
    public ShapeDef[] shapes;
    public Sand[] colors;
}
