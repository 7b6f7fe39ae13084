package cc.lorderio.lib.words.filterdialog;

import java.util.EventListener;

/**
 * Gets the result of a FilterDialog.
 */
public interface FilterDialogResultListener extends EventListener {

    public void getChoice(FilterDialogResultEvent event);
}
