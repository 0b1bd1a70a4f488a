/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager.media;

/**
 * A media file, by its path on the classpath.
 */
public abstract class CMedia {
    public final String file;

    protected CMedia(String file) {
        this.file = file;
    }
}
