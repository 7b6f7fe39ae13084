/*
 * Filter on the katBetaStatus field, with its shared logic in StringFilter and its type reported
 * as PREMIUM.
 */
package cc.lorderio.lib.words.database;

/**
 * Premium = Beta Version of words
 */
public class FltPremium extends StringFilter {

    public FltPremium(String[] defaultStandardValues) {
        super("katBetaStatus", defaultStandardValues);
        // Starts on "beta"; if the superclass rejects it for the given standard values, the
        // exception is swallowed and the constructor still completes.
        try {
            setFilterValue("beta");
        } catch (FilterNotValidException e) {

        }
    }

    public FltPremium(String value, String[] defaultStandardValues) throws FilterNotValidException {
        super("katBetaStatus", value, defaultStandardValues);
    }

    public FltPremium(String[] values, String[] defaultStandardValues) throws FilterNotValidException {
        super("katBetaStatus", values, defaultStandardValues);
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.PREMIUM;
    }
}
