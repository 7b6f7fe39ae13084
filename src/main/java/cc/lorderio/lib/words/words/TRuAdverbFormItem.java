/*
 * Holds the two comparison forms Steig_I and Steig_II and joins them into one '|' separated
 * string, which equalsForm compares and debugInfo prints field by field.
 */
package cc.lorderio.lib.words.words;

/**
 * representing the comparison degrees of Russian Adverbs
 */
public class TRuAdverbFormItem extends FormItem {

    public String Steig_I = "";
    public String Steig_II = "";

    /**
     * @return a '|' separated String of the form.
     * Example: bol'she|naibol'she
     */
    public String getFormString() {
        // With Steig_I "a" and Steig_II "" the result is "a|"; both fields start as "", so a fresh
        // item gives "|".
        return Steig_I + "|" + Steig_II;
    }

    public boolean equalsForm(TRuAdverbFormItem form) {
        String thisForm = this.getFormString();
        String otherForm = form.getFormString();
        // Both strings go to standard output on every comparison.
        System.out.println(thisForm);
        System.out.println(otherForm);
        return this.getFormString().equals(form.getFormString());
    }

    public void debugInfo() {
        System.out.println("----------");
        System.out.println("DebugInfo for TRuAdverbFormItem");
        System.out.println("Steig_I:\t\t" + Steig_I);
        System.out.println("Steig_II:\t\t" + Steig_II);
    }

    public void resetLocalFields() {
        Steig_I = "";
        Steig_II = "";
    }
}
