package cc.lorderio.lib;

import java.util.EventListener;

/**
 * Listener for talk events sent by TalkManager
 */

public interface TalkManagerEventListener extends EventListener
{
  /**
   * Receives FINISHED or FAILURE for one TalkItem.
   */
  void getResult(TalkManagerEvent m);
}
