/*
 * Filter on the katStateClassification field with standard values "-", "A1" and "A2", starting on
 * the wildcard "%" and offering shortcuts for A1 and A2.
 */
package cc.lorderio.lib.words.database;

import java.util.ArrayList;

/**
 * This class is for a words state classification
 */
public class FltStateClass extends StringFilter {

    private static final String fieldName = "katStateClassification";
    private static String[] defaultStandardValues = new String[]{"-", "A1", "A2"};

    public FltStateClass() {
        super("katStateClassification", defaultStandardValues);
        try {
            setFilterValue("%");
        } catch (FilterNotValidException e) {

        }
    }

    /**
     * The given list becomes the standard values; no selection is set here.
     */
    public FltStateClass(ArrayList<String> values) {
        super("katStateClassification", values.toArray(new String[values.size()]));
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.STATECLASS;
    }

    public void setFilterA1() {
        // Errors are swallowed, so the shortcut gives no sign when "A1" is not accepted.
        try {
                setFilterValue("A1");
        } catch (FilterNotValidException e) {
        }
    }

    public void setFilterA2() {
        try {
            setFilterValue("A2");
        } catch (FilterNotValidException e) {
        }
    }
}
