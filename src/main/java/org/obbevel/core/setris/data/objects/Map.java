/*
 * One object per pixel; mat is Sand.NONE where the cell is empty, and darkness is its shade.
 */
package org.obbevel.core.setris.data.objects;

import java.io.Serializable;

import org.obbevel.core.setris.data.enums.Sand;

/**
 * One pixel cell of the map.
 */
public class Map implements Serializable {
    public Sand mat;
    public float darkness;
}
