/*
 * Callback that FirstScreenView invokes with each tile-tap event.
 */
package cc.lorderio.lib.words.firstscreen;

import java.util.EventListener;

public interface FirstViewResultListener extends EventListener {

    void getChoice(FirstViewResultEvent event);

}
