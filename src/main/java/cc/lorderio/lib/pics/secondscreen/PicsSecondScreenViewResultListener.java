package cc.lorderio.lib.pics.secondscreen;

import java.util.EventListener;

/**
 * Callback that receives every grid click and long click through getChoice.
 */
public interface PicsSecondScreenViewResultListener extends EventListener {
    void getChoice(PicsSecondScreenViewResultEvent ev);
}
