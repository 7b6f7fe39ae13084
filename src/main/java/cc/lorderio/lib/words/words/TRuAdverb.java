package cc.lorderio.lib.words.words;

/**
 * This Adverb Class represents a Russian Adverb.
 * Its forms, the two comparison degrees (Steig_I and Steig_II),
 * are kept in a TRuAdverbFormItem.
 * Example: bol's'he (бо́льше), naibol's'he (наибо́льше)
 */
public class TRuAdverb extends TRuWord {
    public String Antonym_Key;
    public String Antonym;
    public String exRu;

    /**
     * We are saving the forms of the Adverbs here
     */
    public TRuAdverbFormItem formItem = new TRuAdverbFormItem();

    public TRuAdverb() {
        this("");
    }

    /**
     * formItem is created by its field initializer after super(word) returns, so it exists when
     * resetLocalFields runs.
     */
    public TRuAdverb(String word) {
        super(word);
        resetLocalFields();
    }

    /**
     * Private, and the inherited clear() resets only TWord and TRuWord fields, not these.
     */
    private void resetLocalFields() {
        formItem.resetLocalFields();
        Antonym = "";
        Antonym_Key = "";
        exRu = "";
    }

    public void debuginfo() {
        super.debuginfo();
        System.out.println("----------");
        System.out.println("Antonym:\t\t" + Antonym);
        System.out.println("AntonymKey:\t\t" + Antonym_Key);
        formItem.debugInfo();
    }
}
