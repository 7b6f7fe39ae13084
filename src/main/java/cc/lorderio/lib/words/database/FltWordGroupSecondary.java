package cc.lorderio.lib.words.database;

/**
 * This class is for a words secondary group
 */
public class FltWordGroupSecondary extends StringFilter {

    /**
     * Starts unfiltered with "%". The caller supplies the possible secondary groups, and a
     * rejection is ignored.
     */
    public FltWordGroupSecondary(String[] defaultStandardValues) {
        super("katWordGroupSecondary", defaultStandardValues);
        try {
            setFilterValue("%"); // just set the filter to some kind of default
        } catch (FilterNotValidException e) {

        }
    }

    public FltWordGroupSecondary(String value, String[] defaultStandardValues) throws FilterNotValidException {
        super("katWordGroupSecondary", value, defaultStandardValues);
    }

    public FltWordGroupSecondary(String[] values, String[] defaultStandardValues) throws FilterNotValidException {
        super("katWordGroupSecondary", values, defaultStandardValues);
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.WORDGROUPSECONDARY;
    }
}
