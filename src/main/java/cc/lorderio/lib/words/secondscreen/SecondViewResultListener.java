/*
 * Callback that receives each tile tap or long-press event from SecondScreenView.
 */
package cc.lorderio.lib.words.secondscreen;

import java.util.EventListener;

public interface SecondViewResultListener extends EventListener {

    public void getChoice(SecondViewResultEvent rActionEvent);

}
