/*
 * Event whose source is a media item, with a flag that tells whether its playback finished.
 */
package cc.lorderio.lib;

import java.util.EventObject;

public class TtsManagerEvent extends EventObject {

    private boolean finished;

    public TtsManagerEvent(MediaManager.MediaItem source, boolean finished ) {
        super(source);
        this.finished = finished;
    }
    public boolean isFinished() {
        return finished;
    }
}
