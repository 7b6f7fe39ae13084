/*
 * Listener with one callback that receives a MediaManagerEvent result.
 */
package cc.lorderio.lib;

import java.util.EventListener;

public interface TtsManagerListener extends EventListener {
    void getResult(MediaManagerEvent event);
}
