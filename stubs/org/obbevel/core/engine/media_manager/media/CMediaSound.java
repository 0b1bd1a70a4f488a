/* Stand-in for the engine library (org.obbevel.core.engine), written from its callers. */
package org.obbevel.core.engine.media_manager.media;

public class CMediaSound extends CMedia {
    public CMediaSound(String file) {
        super(file);
    }
}
