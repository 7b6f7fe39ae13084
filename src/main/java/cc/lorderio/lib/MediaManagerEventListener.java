/*
 * Single-method callback interface that receives a MediaManagerEvent about a media item.
 */
package cc.lorderio.lib;

import java.util.EventListener;

public interface MediaManagerEventListener extends EventListener {
    public void getResult(MediaManagerEvent event);
}
