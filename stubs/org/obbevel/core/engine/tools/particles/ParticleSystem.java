/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.tools.particles;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;

import org.obbevel.core.engine.media_manager.MediaManager;
import org.obbevel.core.engine.media_manager.media.CMediaAnimation;
import org.obbevel.core.engine.media_manager.media.CMediaImage;
import org.obbevel.core.engine.tools.particles.particle.Particle;

/**
 * Updates its particles, drops those whose update returns false, and draws the rest.
 */
public class ParticleSystem {
    private final MediaManager mediaManager;
    private final ArrayList<Particle> particles = new ArrayList<>();

    public ParticleSystem(MediaManager mediaManager) {
        this.mediaManager = mediaManager;
    }

    public void addParticle(Particle particle) {
        particles.add(particle);
    }

    public void update() {
        for (int i = 0; i < particles.size(); i++) {
            Particle particle = particles.get(i);
            if (!particle.update(this, particle, i)) particles.remove(i--);
        }
    }

    public void render(SpriteBatch batch) {
        render(batch, 0f);
    }

    public void render(SpriteBatch batch, float animationTimer) {
        for (Particle particle : particles) {
            batch.setColor(particle.r, particle.g, particle.b, 1f);
            if (particle.media instanceof CMediaAnimation animation) {
                mediaManager.drawCMediaAnimation(batch, animation, particle.x, particle.y, animationTimer);
            } else {
                mediaManager.drawCMediaImage(batch, (CMediaImage) particle.media, particle.x, particle.y);
            }
        }
        batch.setColor(Color.WHITE);
    }
}
