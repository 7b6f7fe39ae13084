/*
 * Filter on the katRegularity field whose standard values are "r" and "u", starting on the
 * wildcard "%" and offering a shortcut for each value.
 */
package cc.lorderio.lib.words.database;

import java.util.ArrayList;

/**
 * This class is for a words regularity tag
 */
public class FltRegularity extends StringFilter {

    private static final String fieldName = "katRegularity";
    private static final String[] standardValues = new String[]{"r", "u"};

    public FltRegularity() {
        super("katRegularity", standardValues);

        try {
            // No filter for regularity
            setFilterValue("%");
        } catch (FilterNotValidException e) {

        }
    }

    /**
     * The list is passed as the standard values, not as the selection, and no filter value is set
     * here.
     */
    public FltRegularity(ArrayList<String> values) {
        super("katRegularity",values.toArray(new String[values.size()]));
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.REGULARITY;
    }

    @Override
    public void setFilterRegular() {
        // Any FilterNotValidException is swallowed, so this call never reports a failure.
        try {
            setFilterValue("r");
        } catch (FilterNotValidException e) {

        }
    }

    @Override
    public void setFilterIrregular() {
        try {
            setFilterValue("u");
        } catch (FilterNotValidException e) {

        }
    }
}
