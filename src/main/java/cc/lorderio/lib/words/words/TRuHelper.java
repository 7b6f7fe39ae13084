/*
 * Adds wordTypeDetail and exRu to TRuWord, both set to "" by the constructors; debuginfo prints
 * only TRuWord's output.
 */
package cc.lorderio.lib.words.words;

public class TRuHelper extends TRuWord {

    public String wordTypeDetail;
    public String exRu;

    public TRuHelper() {
        this("");
    }

    public TRuHelper(String word) {
        super(word);
        resetLocalFields();
    }

    private void resetLocalFields() {
        wordTypeDetail = "";
        exRu = "";
    }

    public void debuginfo() {
        super.debuginfo();
    }
}
