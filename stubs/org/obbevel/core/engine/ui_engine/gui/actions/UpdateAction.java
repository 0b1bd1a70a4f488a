/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.ui_engine.gui.actions;

/**
 * Runs onUpdate every interval milliseconds (0: every frame); with updateOnInit the first run
 * comes at once, else after the first interval.
 */
public abstract class UpdateAction {
    public final long interval;
    public long lastUpdate;

    public UpdateAction(long interval, boolean updateOnInit) {
        this.interval = interval;
        this.lastUpdate = updateOnInit ? 0 : System.currentTimeMillis();
    }

    public abstract void onUpdate();
}
