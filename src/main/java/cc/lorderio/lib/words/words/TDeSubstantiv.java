/*
 * Noun entry that adds a gender, a Wesen string and a TDeSubstantivFormItem to TDeWord.
 * Construction and clear() both run the parent's reset first, then blank these two strings and the
 * eight case forms of the current form item. debuginfo prints the parent, then Genus, then the
 * forms.
 */
package cc.lorderio.lib.words.words;

public class TDeSubstantiv extends TDeWord
{
    //--- Genus
    public String Genus;

    //-- Wesen
    // das Wesen gibt an, ob es sich um ein Konkretum, Abstraktum oder Kollektivum handelt.
    public String Wesen;

    // FormItem
    public TDeSubstantivFormItem formItem = new TDeSubstantivFormItem();

    public TDeSubstantiv(String _deword)
    {
        super(_deword);
        // Field initializers have run before this line, so formItem is not null when the reset
        // reaches it. The parent's private reset does not call this one.
        resetLocalFields();
    }

    public TDeSubstantiv()
    {
        this("");
    }

    public TDeSubstantivFormItem getFormItem()
    {
        return formItem;
    }

    /**
     * A later clear() blanks whatever object is stored here, including one the caller still holds.
     * Null would make clear() throw.
     */
    public void setFormItem(TDeSubstantivFormItem _formItem)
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
