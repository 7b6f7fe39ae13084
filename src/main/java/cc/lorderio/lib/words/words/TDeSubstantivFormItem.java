/*
 * Holds a noun's four cases in singular and plural, prints them, and joins them into one string
 * that equalsForm compares. The fields start as null and become "" through resetLocalFields, which
 * TDeSubstantiv calls when built or cleared.
 */
package cc.lorderio.lib.words.words;

public class TDeSubstantivFormItem extends FormItem
{
    public String NOM_S;    //Nominativ Singular
    public String GEN_S;
    public String DAT_S;
    public String AKK_S;

    public String NOM_P;    //Nominativ Plural
    public String GEN_P;
    public String DAT_P;
    public String AKK_P;

    public TDeSubstantivFormItem()
    {

    }

    public void debuginfo()
    {
        System.out.println("----------");

        // Printed case by case, singular before plural, unlike getFormString, which lists all
        // singular cases first.
        System.out.println("NOM_S:\t\t\t" + NOM_S);
        System.out.println("NOM_P:\t\t\t" + NOM_P);
        System.out.println("GEN_S:\t\t\t" + GEN_S);
        System.out.println("GEN_P:\t\t\t" + GEN_P);
        System.out.println("DAT_S:\t\t\t" + DAT_S);
        System.out.println("DAT_P:\t\t\t" + DAT_P);
        System.out.println("AKK_S:\t\t\t" + AKK_S);
        System.out.println("AKK_P:\t\t\t" + AKK_P);
    }

    public String getFormString()
    {
        // Order is NOM_S, GEN_S, DAT_S, AKK_S, then the same four plural cases: eight fields and
        // seven | signs. An all-empty item gives "|||||||", and a null field appears as "null".
        String formString = NOM_S;
        formString += "|" + GEN_S;
        formString += "|" + DAT_S;
        formString += "|" + AKK_S;

        formString += "|" + NOM_P;
        formString += "|" + GEN_P;
        formString += "|" + DAT_P;
        formString += "|" + AKK_P;

        return formString;
    }

    public boolean equalsForm(TDeSubstantivFormItem otherFormItem)
    {
        String formString = getFormString();
        String otherFormString = otherFormItem.getFormString();

        // Items match only if all eight forms match in this order. otherFormItem must not be null.
        return formString.equals(otherFormString);
    }

    public void resetLocalFields()
    {
        NOM_S = "";
        GEN_S = "";
        DAT_S = "";
        AKK_S = "";

        NOM_P = "";
        GEN_P = "";
        DAT_P = "";
        AKK_P = "";

    }
}
