package cc.lorderio.lib.words.words;

/**
 * this is a (russian) Pronomen
 * However it can contain the following fields:
 * Pers. (Personal Pronomen)
 * Poss. (Possessive Pronomen)
 * <p/>
 * The ENUM splits forms into {Simple|Full}.
 * Simple forms will ignore genus and numerus
 */
public class TRuPronomen extends TRuWord {
    /**
     * PRO_SIMPLE maps to a six-slot masculine-only form string, PRO_FULL to 24 slots; see
     * TRuPronomenFormItem.
     */
    public enum PronounFormItemType {
        PRO_SIMPLE,
        PRO_FULL
    }

    public String Numerus;
    public String Genus;

    /**
     * We are saving the forms of the Pronomen here
     */
    public TRuPronomenFormItem formItem = new TRuPronomenFormItem();

    public TRuPronomen() {
        this("");
    }

    /**
     * formItem exists here because field initializers run after super(word).
     */
    public TRuPronomen(String word) {
        super(word);
        resetLocalFields();
    }

    private void resetLocalFields() {
        formItem.resetLocalFields();
        Numerus = "";
        Genus = "";
    }
}
