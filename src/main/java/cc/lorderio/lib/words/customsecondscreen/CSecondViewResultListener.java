package cc.lorderio.lib.words.customsecondscreen;

import java.util.EventListener;

/**
 * listener interface to notify on changes in SecondView gridview
 */

public interface CSecondViewResultListener extends EventListener {
    /**
     * called with the result of a selection
     * @param e the selection event
     */
    public void getChoice(CSecondViewResultEvent e);
}
