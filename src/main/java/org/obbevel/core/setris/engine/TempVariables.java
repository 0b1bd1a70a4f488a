/*
 * Every field is public and stays null, false or zero until init fills it; resolveScore is an
 * AtomicInteger, a mutable counter that can be passed and added to by reference.
 */
package org.obbevel.core.setris.engine;

import java.util.concurrent.atomic.AtomicInteger;

import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.data.objects.Block;

/**
 * Working buffers of SetrisEngineAdapter, made in init and not part of the saved Data.
 */
public class TempVariables {
    public boolean[][] resolveMap;
    public AtomicInteger resolveScore;
    public Sand topLineColor;
    public int topLineHeight;
    public Block[][] rotatedBlockData;
    public int[] materialCounter;
}
