/*
 * Noun entry that adds a gender, a Wesen string and a TBgSubstantivFormItem to TBgWord.
 * Construction and clear() both run the parent's reset first, then blank these two strings and the
 * form item held at that moment. debuginfo prints the parent's output, then Genus, then the form
 * item.
 */
package cc.lorderio.lib.words.words;

public class TBgSubstantiv extends TBgWord
{

    //--- Genus
    public String Genus;

    //-- Wesen
    // das Wesen gibt an, ob es sich um ein Konkretum, Abstraktum oder Kollektivum handelt.
    public String Wesen;

    // FormItem
    public TBgSubstantivFormItem formItem = new TBgSubstantivFormItem();

    public TBgSubstantiv(String _bgwort)
    {
        super(_bgwort);
        // Field initializers have run by now, so formItem exists when the reset calls into it.
        // TBgWord's constructor calls its own private reset, never this one, so this call is
        // needed.
        resetLocalFields();
    }

    public TBgSubstantiv()
    {
        this("");
    }

    public TBgSubstantivFormItem getFormItem()
    {
        return formItem;
    }

    /**
     * Only the reference is stored, so a caller keeping the object sees clear() blank it; null
     * would make clear() and debuginfo throw NullPointerException.
     */
    public void setFormItem(TBgSubstantivFormItem _formItem)
    {
        formItem = _formItem;
    }

    private void resetLocalFields()
    {
        Genus = "";
        Wesen = "";

        formItem.resetLocalFields();
    }

    public void clear()
    {
        super.clear();
        resetLocalFields();
    }

    public void debuginfo()
    {
        super.debuginfo();

        System.out.println("----------");

        System.out.println("Genus:\t\t\t" + Genus);

        formItem.debuginfo();
    }

}
