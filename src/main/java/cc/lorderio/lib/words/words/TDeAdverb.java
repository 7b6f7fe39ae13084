/*
 * Adverb entry that adds a TDeAdverbFormItem to TDeWord. Construction and clear() blank its
 * komparativ and superlativ after the parent's own reset. debuginfo prints the parent's data, then
 * the form item.
 */
package cc.lorderio.lib.words.words;

public class TDeAdverb extends TDeWord
{
    public TDeAdverbFormItem formItem = new TDeAdverbFormItem();

    public TDeAdverb(String _deword)
    {
        super(_deword);

        resetLocalFields();
    }

    public TDeAdverb()
    {
        this("");
    }

    public TDeAdverbFormItem getFormItem()
    {
        return formItem;
    }

    /**
     * Only the reference is stored, so a later clear() blanks the caller's object too. Null would
     * make clear() and debuginfo throw.
     */
    public void setFormItem(TDeAdverbFormItem _formItem)
    {
        formItem = _formItem;
    }

    private void resetLocalFields()
    {
        formItem.resetLocalFields();
    }

    public void clear()
    {
        super.clear();

        resetLocalFields();

        formItem.resetLocalFields();
    }

    public void debuginfo()
    {
        super.debuginfo();

        formItem.debugInfo();
    }
}
