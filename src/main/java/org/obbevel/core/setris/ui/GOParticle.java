/*
 * Spawns a falling, bouncing pixel for the game-over effect, coloured like the given sand and
 * dimmed by maxDarkness. Each particle waits a delay that grows with its height, then falls under
 * constant gravity. It bounces off the floor and off the left and right edges of the playfield.
 * Once its bounces are used up, update returns false on the next floor contact.
 */
package org.obbevel.core.setris.ui;

import com.badlogic.gdx.math.MathUtils;

import org.obbevel.core.engine.tools.particles.ParticleSystem;
import org.obbevel.core.engine.tools.particles.particle.Particle;
import org.obbevel.core.engine.ui_engine.misc.FColor;
import org.obbevel.core.setris.data.enums.Sand;
import org.obbevel.core.setris.ui.media.SetrisBaseMedia;

public class GOParticle extends Particle {

	/**
	 * Velocity in pixels per update. y_speed starts upward in 0..0.5, and x_speed drifts in
	 * -0.2..0.2.
	 */
	private float x_speed, y_speed;
	public int bounce;
	private int freezeTime;
	private boolean active;

	public GOParticle(int x, int y, Sand sand, float maxDarkness) {
		super(SetrisBaseMedia.PIXEL, x, y);
		x_speed = MathUtils.random(-0.2f, 0.2f);
		y_speed = MathUtils.random(0, 0.5f);

		FColor color = sand.color;
		// Darkening scales each channel: maxDarkness 0.5 turns a red of 0.8 into 0.4.
		r = color.r * maxDarkness;
		g = color.g * maxDarkness;
		b = color.b * maxDarkness;

		this.bounce = 5;
		// The wait grows with height: y 90 freezes for 30 updates before moving, so upper pixels
		// start falling later.
		this.freezeTime = y / 3;
		this.active = false;
	}

	@Override
	public boolean update(ParticleSystem system, Particle particle, int index) {
		if (active == false) {
			freezeTime--;
			if (freezeTime <= 0) active = true;
		} else {
			// Gravity of 0.05 per update is applied only once the particle is active.
			y_speed -= 0.05f;
			particle.x += x_speed;
			particle.y += y_speed;
		}
		// The bounds 16 and 96 match the map columns, which are drawn at 16 + ix for ix 0..79.
		if (particle.x < 16 || particle.x > 96) {
			x_speed = x_speed * -1;
		}

		if (particle.y <= 0) {
			if (bounce > 0) {
				// Reversing the speed and dividing by 1.5..2 shrinks each bounce: -1.0 becomes at
				// most 0.67 upward.
				y_speed = (y_speed * -1) / MathUtils.random(1.5f, 2f);
				bounce--;
				return true;
			} else {
				return false;
			}
		}
		return true;
	}

}
