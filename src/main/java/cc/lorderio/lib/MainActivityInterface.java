package cc.lorderio.lib;

import cc.lorderio.lib.billing.store.Store;

/**
 * An interface for each main Activity, which also requires log replicating for the newly created fragments.
 */
public interface MainActivityInterface
{
    /**
     * @return the used TalkManager. It is application depending
     */
    TalkManager getTalkManger();

    /**
     * @return the log object for this activity
     */
    LogMe getLog();

    /**
     * Returns the billing Store used by this activity and its fragments.
     */
    Store getStore();

}
