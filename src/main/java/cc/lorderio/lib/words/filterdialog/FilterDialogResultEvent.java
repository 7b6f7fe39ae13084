package cc.lorderio.lib.words.filterdialog;

import cc.lorderio.lib.words.database.Filter;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Result of a FilterDialog. selectionDone is false when the dialog was cancelled; the caller
 * then ignores the values and the filter.
 */
public class FilterDialogResultEvent extends EventObject {

    private boolean selectionDone;
    private ArrayList<String> selectedValues;
    private Filter filter;

    public FilterDialogResultEvent(Object source, boolean selectionDone, ArrayList<String> selectedValues, Filter filter) {
        super(source);
        this.selectionDone = selectionDone;
        this.selectedValues = selectedValues;
        this.filter = filter;
    }

    public boolean getSelectionDone() {
        return selectionDone;
    }

    public ArrayList<String> getSelectedValues() {
        return selectedValues;
    }

    /**
     * @return a clone of the work filter with the selected values set
     */
    public Filter getFilter() {
        return filter;
    }
}
