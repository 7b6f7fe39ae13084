/*
 * Callback receiving click and long-click selections from the picture grid.
 */
package cc.lorderio.lib.pics.firstscreen;

import java.util.EventListener;

public interface PicsFirstScreenViewResultListener extends EventListener {
	public void getChoice(PicsFirstScreenViewResultEvent event);
}
