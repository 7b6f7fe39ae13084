/*
 * Filter on the wordType field limited to five word types, settable from a string, a CDef.WordType
 * or a CDef.SelectionType. Each selection type maps onto one word type and then goes through the
 * same string path, so all three routes end in the superclass's string setter.
 */
package cc.lorderio.lib.words.database;

import cc.lorderio.lib.CDef;

/**
 * This class is for a words type
 */
public class FltWordType extends StringFilter {

    private static final String[] standardValues = new String[]{"NOUN", "VERB", "ADJECTIVE", "ADVERB",
            "PRONOUN"};

    public FltWordType() {
        super("wordType", standardValues);
        try {
            setFilterValue("%"); // sets all possible values for this filter
        } catch (FilterNotValidException e) {

        }
    }

    public FltWordType(String value) throws FilterNotValidException {
        super("wordType", value, standardValues);
    }

    public FltWordType(String[] values) throws FilterNotValidException {
        super("wordType", values, standardValues);
    }

    @Override
    public Filter.FilterType getFilterType(){
        return Filter.FilterType.WORDTYPE;
    }

    public void setFilterValue(CDef.WordType type){

        // A null type is ignored and leaves the selection as it is.
        if(type == null)
            return;

        try {
            // The type's toString text must match a standard value such as "NOUN"; a mismatch is
            // only printed.
            setFilterValue(type.toString());
        } catch (FilterNotValidException e) {
            e.printStackTrace();
        }
    }

    public void setFilterValue(CDef.SelectionType type){

        if(type == null)
            return;

        // CUSTOMLIST leaves the filter unchanged; any selection type without a case here throws
        // IllegalArgumentException.
        switch (type){
            case NOUNLIST:
                setFilterValue(CDef.WordType.NOUN);
                break;
            case VERBLIST:
                setFilterValue(CDef.WordType.VERB);
                break;
            case ADJECTIVELIST:
                setFilterValue(CDef.WordType.ADJECTIVE);
                break;
            case PRONOUNLIST:
                setFilterValue(CDef.WordType.PRONOUN);
                break;
            case ADVERBLIST:
                setFilterValue(CDef.WordType.ADVERB);
                break;
            case CUSTOMLIST:
                break;
            default:
                throw new IllegalArgumentException(type.toString() + " not yet implemented!");
        }
    }
}
