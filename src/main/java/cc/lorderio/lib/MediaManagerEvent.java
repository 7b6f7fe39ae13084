/*
 * Event whose source is a queued media item, plus a flag telling whether its playback finished.
 */
package cc.lorderio.lib;

import java.util.EventObject;

public class MediaManagerEvent extends EventObject {
    private boolean isFinished = false;
    public MediaManagerEvent(MediaManager.MediaItem source, boolean isFinished){
        super(source);
        this.isFinished = isFinished;
    }

    public boolean isFinished (){
        return (this.isFinished);
    }

}
