/*
 * Mutable state the UI adapter keeps between frames: timers and shake, the sound player, two
 * particle systems, the name-entry flag, and the map texts and timer image it shows or hides; all
 * stay null, false or zero until init sets them.
 */
package org.obbevel.core.setris.ui;

import org.obbevel.core.engine.tools.particles.ParticleSystem;
import org.obbevel.core.engine.tools.sound.SoundPlayer;
import org.obbevel.core.engine.ui_engine.gui.components.image.Image;
import org.obbevel.core.engine.ui_engine.gui.components.text.Text;

/**
 * State of SetrisUIAdapter, made in init.
 */
public class UIData {
    public float animation_timer;
    public int screenShake;
    public SoundPlayer soundPlayer;
    public ParticleSystem resolveParticleParticleSystem;
    public ParticleSystem goParticleParticleSystem;
    public boolean highScoreNameEntry;
    public Text mapTxt1;
    public Text mapTxt2;
    public Image mapTimerImage;
}
