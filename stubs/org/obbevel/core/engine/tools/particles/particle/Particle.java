/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools.particles.particle;

import org.obbevel.core.engine.media_manager.media.CMedia;
import org.obbevel.core.engine.tools.particles.ParticleSystem;

/**
 * A particle drawn as its media at x, y, tinted r, g, b; update returns false once it is over.
 */
public abstract class Particle {
    public CMedia media;
    public float x, y;
    public float r = 1f, g = 1f, b = 1f;

    public Particle(CMedia media, float x, float y) {
        this.media = media;
        this.x = x;
        this.y = y;
    }

    public abstract boolean update(ParticleSystem system, Particle particle, int index);
}
