/*
 * Adjective entry that adds an antonym, an antonymKey and a TDeAdjektivFormItem to TDeWord.
 * Construction and clear() blank the antonym strings and the strings held directly by the current
 * form item. debuginfo prints the parent, the antonym data, then the form item.
 */
package cc.lorderio.lib.words.words;

public class TDeAdjektiv extends TDeWord
{
    public TDeAdjektivFormItem formItem = new TDeAdjektivFormItem();

    public String antonym;
    public String antonymKey;

    public TDeAdjektiv(String _deword)
    {
        super(_deword);

        resetLocalFields();
    }

    public TDeAdjektiv()
    {
        this("");
    }

    public TDeAdjektivFormItem getFormItem()
    {
        return formItem;
    }

    public void setFormItem(TDeAdjektivFormItem _formItem)
    {
        formItem = _formItem;
    }

    private void resetLocalFields()
    {
        // Only the form item's komparativ, superlativ and predicative strings are reset here. Its
        // nine sub-items keep whatever declension values they hold.
        formItem.resetLocalFields();
        antonym = "";
        antonymKey = "";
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

        System.out.println("antonym:\t\t" + antonym);
        System.out.println("antonymKey:\t\t" + antonymKey);

        formItem.debugInfo();
    }
}
