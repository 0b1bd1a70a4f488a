/*
 * Draws a flashing pixel for a resolved map cell, alternating between white and the sand's colour
 * every third update. Each particle lives for a number of updates that grows with its x position,
 * plus a random 0..10. After that, update returns false.
 */
package org.obbevel.core.setris.ui;

import com.badlogic.gdx.math.MathUtils;

import org.obbevel.core.engine.tools.Tools;
import org.obbevel.core.engine.tools.particles.ParticleSystem;
import org.obbevel.core.engine.tools.particles.particle.Particle;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.ui.media.SetrisBaseMedia;

public class ResolveParticle extends Particle {
    /**
     * ttlTimer counts updates toward ttlTime. changeTimer counts updates toward the next colour
     * swap.
     */
    private int ttlTimer, ttlTime, changeTimer;
    private Sand sand;
    private boolean white;

    public ResolveParticle(float x, float y, Sand sand) {
        super(SetrisBaseMedia.PIXEL, x, y);
        this.sand = sand;
        this.ttlTimer = 0;
        // x already includes the map's left offset of 16, so pct runs from about 0.2 to 1.2 across
        // the playfield.
        float pct = (x / 80f);
        // Lifetime example: x 16 gives round(27 × 0.2) = 5 plus 0..10. x 96 gives round(32.4) = 32
        // plus 0..10. Cells further right therefore flash longer.
        this.ttlTime = Tools.Calc.lowerBounds((MathUtils.round(27f * pct) + MathUtils.random(0, 10)), 0);
        this.changeTimer = 0;
        this.white = false;
    }

    @Override
    public boolean update(ParticleSystem system, Particle particle, int index) {
        ttlTimer++;
        changeTimer++;

        // The colour is swapped on every third update. The first swap, at update 3, applies the
        // sand colour because white starts false. Update 6 applies white, and so on.
        if (changeTimer > 2) {
            if (white) {
                particle.b = 1;
                particle.g = 1;
                particle.r = 1;
            } else {
                particle.r = sand.color.r;
                particle.g = sand.color.g;
                particle.b = sand.color.b;
            }

            white = !white;
            changeTimer = 0;
        }

        // The particle lasts ttlTime + 1 updates, because the check uses > and not >=.
        if (ttlTimer > ttlTime) {
            return false;
        } else {
            return true;
        }
    }
}
