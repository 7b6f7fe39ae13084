/*
 * Holds six noun form strings, prints them, and joins them into one string in a fixed order that
 * equalsForm compares. The fields start as null and become "" only through resetLocalFields, which
 * TBgSubstantiv calls when it is built or cleared.
 */
package cc.lorderio.lib.words.words;

public class TBgSubstantivFormItem extends FormItem
{
    public String singular;
    public String singularBest;
    public String plural;
    public String pluralBest;

    public String zaehlForm;

    public String vokativ;

    public TBgSubstantivFormItem()
    {

    }

    public void debuginfo()
    {
        System.out.println("----------");

        System.out.println("singular:\t\t\t" + singular);
        System.out.println("singBest:\t\t\t" + singularBest);
        System.out.println("plural:\t\t\t\t" + plural);
        System.out.println("pluralBest:\t\t\t" + pluralBest);
        System.out.println("zaehlForm:\t\t\t" + zaehlForm);
        System.out.println("vokativ:\t\t\t" + vokativ);
    }

    public String getFormString()
    {
        // The order is singular, singularBest, plural, pluralBest, zaehlForm, vokativ, joined by
        // five | signs, so an all-empty item gives "|||||". A field still null is written as
        // "null".
        String formString = singular;
        formString += "|" + singularBest;
        formString += "|" + plural;
        formString += "|" + pluralBest;
        formString += "|" + zaehlForm;
        formString += "|" + vokativ;

        return formString;
    }

    public boolean equalsForm(TBgSubstantivFormItem otherFormItem)
    {
        String formString = getFormString();
        String otherFormString = otherFormItem.getFormString();

        // Two freshly reset items match, since both give "|||||". Any field that differs makes the
        // strings differ. otherFormItem must not be null.
        return formString.equals(otherFormString);
    }

    public void resetLocalFields()
    {
        singular = "";
        singularBest = "";
        plural = "";
        pluralBest = "";

        zaehlForm = "";

        vokativ = "";
    }
}
