/*
 * Builds a multi-choice dialog for one part of the work filter and reports the user's choice to
 * registered listeners. onCreateDialog reads the type from the arguments and builds one item per
 * value with a word count; the counts come from the database through a scratch clone of the work
 * filter. The items list is shared: the check listener writes it and selectionDone reads it when
 * OK is pressed. Listeners must be added before the user answers, because each result is delivered
 * once, synchronously, to those registered at that moment.
 */
package cc.lorderio.lib.words.filterdialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBAdapter;
import cc.lorderio.lib.words.database.Filter;
import cc.lorderio.lib.words.database.FilterInterface;
import cc.lorderio.lib.words.database.FilterNotValidException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user check the values of one sub-filter of the work filter
 * (WordApplication.getWorkFilter()), each with the number of words it holds.
 * Argument "filterType": the Filter.FilterType of the sub-filter, e.g. LEVEL.
 * OK hands a clone of the work filter with the checked values to the listeners; Cancel, or OK
 * with nothing checked, hands selectionDone=false.
 */
public class FilterDialog extends DialogFragment {

    /**
     * Each result event goes to every listener here, in the order they were added.
     */
    private ArrayList<FilterDialogResultListener> listeners = new ArrayList<>();
    /**
     * Same order and indices as the labels and checked arrays, so the dialog's "which" index picks
     * the matching item.
     */
    private ArrayList<FilterLVItem> items;
    private Filter.FilterType filterType;
    private WordApplication app;
    private LogMe log;

    public void addCustomDialogResultListener(FilterDialogResultListener listener) {
        listeners.add(listener);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        app = (WordApplication) getActivity().getApplicationContext();
        log = new LogMe("FilterDialog", app.getLogMe());
        // The caller must put a Serializable Filter.FilterType under "filterType" in the arguments
        // before showing the dialog.
        filterType = (Filter.FilterType) getArguments().getSerializable("filterType");

        FilterInterface subFilter = app.getWorkFilter().getSubFilter(filterType);
        items = createItems(subFilter);

        String[] labels = new String[items.size()];
        boolean[] checked = new boolean[items.size()];
        for (int i = 0; i < items.size(); i++) {
            // A value "A1" with 12 matching words gives the label "A1 (12)".
            labels[i] = items.get(i).getDisplayName() + " (" + items.get(i).count + ")";
            checked[i] = items.get(i).isChecked();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(subFilter.getDisplayName());
        if (subFilter.getBitmap() != null) {
            builder.setIcon(new BitmapDrawable(getResources(), subFilter.getBitmap()));
        }
        builder.setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                // The AlertDialog keeps its own checked state; this copies each tap into the item,
                // which is what selectionDone reads.
                items.get(which).setItemChecked(isChecked);
            }
        }).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                selectionDone();
            }
        }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                selectionCancelled();
            }
        });

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back press or a touch outside the dialog also reports a cancelled selection to the
        // listeners.
        selectionCancelled();
    }

    /**
     * One item per standard value of the sub-filter, checked if the sub-filter holds the value
     * ("%" checks all), counted with the rest of the work filter unchanged.
     */
    private ArrayList<FilterLVItem> createItems(FilterInterface subFilter) {
        ArrayList<FilterLVItem> list = new ArrayList<>();
        List<String> standardValues = subFilter.getStandardValues();
        if (standardValues == null)
            return list;

        List<String> values = subFilter.getValues();
        // "%" among the current values stands for every value, so all items start checked.
        boolean all = values.contains("%");

        // Only this clone's sub-filter is rewritten per value, so each count keeps the other
        // sub-filters of the work filter while the work filter itself stays untouched.
        Filter countFilter = app.getWorkFilter().clone("temporary");
        DBAdapter db = new DBAdapter(getActivity(), app.getTargetLanguage(), app.getSourceLanguage(), app.getAppIdentifier(), log);
        for (String value : standardValues) {
            // A value the sub-filter rejects keeps count 0 and is still listed.
            Integer count = 0;
            try {
                countFilter.getSubFilter(filterType).setFilterValue(value);
                count = db.getCountFilter(countFilter);
            } catch (FilterNotValidException e) {
                log.LogWarn(e.getMessage());
            }
            FilterLVItem item = new FilterLVItem(value, count, "");
            item.setItemChecked(all || values.contains(value));
            list.add(item);
        }
        db.close();
        return list;
    }

    private void selectionDone() {
        ArrayList<String> selected = new ArrayList<>();
        for (FilterLVItem item : items) {
            if (item.isChecked())
                selected.add(item.getKat());
        }
        if (selected.isEmpty()) {
            selectionCancelled();
            return;
        }

        // The selection goes into a clone; the work filter is only changed if a listener applies
        // the returned filter.
        Filter filter = app.getWorkFilter().clone("workFlt");
        try {
            filter.getSubFilter(filterType).setFilterValues(selected);
        } catch (FilterNotValidException e) {
            log.LogWarn(e.getMessage());
            selectionCancelled();
            return;
        }
        notifyListeners(new FilterDialogResultEvent(this, true, selected, filter));
    }

    private void selectionCancelled() {
        // Unlike a confirmed selection, this event carries the work filter object itself, not a
        // clone, and an empty value list.
        notifyListeners(new FilterDialogResultEvent(this, false, new ArrayList<String>(), app.getWorkFilter()));
    }

    private void notifyListeners(FilterDialogResultEvent event) {
        for (FilterDialogResultListener l : listeners) {
            l.getChoice(event);
        }
    }
}
