/*
 * Holds an adverb's komparativ and superlativ strings, which start as "" and are joined into one
 * string that equalsForm compares.
 */
package cc.lorderio.lib.words.words;

public class TDeAdverbFormItem extends FormItem
{
    // Komperativ 
    public String komparativ;

    // Superlativ
    public String superlativ;

    public TDeAdverbFormItem()
    {
        komparativ = "";
        superlativ = "";
    }

    public String getFormString()
    {
        // For example, X and Y give "X|Y", and two empty fields give "|".
        String formString = komparativ;
        formString += "|" + superlativ;

        return formString;
    }

    public boolean equalsForm(TDeAdverbFormItem otherFormItem)
    {
        String formString = getFormString();
        String otherFormString = otherFormItem.getFormString();

        // Both joined strings are printed to standard output on every call, before the comparison.
        System.out.println(formString);
        System.out.println(otherFormString);

        // True only when both fields match in order. otherFormItem must not be null.
        return getFormString().equals(otherFormItem.getFormString());
    }

    // Debug for TDeAdverbFormItem
    public void debugInfo()
    {

        System.out.println("----------");

        System.out.println("DebugInfo for TDeAdverbFormItem");

        System.out.println("Steig_I:\t\t" + komparativ);
        System.out.println("Steig_II:\t\t" + superlativ);
    }

    public void resetLocalFields()
    {
        komparativ = "";
        superlativ = "";
    }
}
