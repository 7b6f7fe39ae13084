package cc.lorderio.lib.words.database;

/**
 * This class is for a words group
 */
public class FltWordGroup extends StringFilter {

    /**
     * Starts unfiltered with "%". The caller supplies the possible groups, and a rejection is
     * ignored.
     */
    public FltWordGroup(String[] defaultStandardValues) {
        super("katWordGroup", defaultStandardValues);
        try {
            setFilterValue("%"); // just set the filter to some kind of default
        } catch (FilterNotValidException e) {

        }
    }

    public FltWordGroup(String value, String[] defaultStandardValues) throws FilterNotValidException {
        super("katWordGroup", value, defaultStandardValues);
    }

    public FltWordGroup(String[] values, String[] defaultStandardValues) throws FilterNotValidException {
        super("katWordGroup", values, defaultStandardValues);
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.WORDGROUP;
    }
}
