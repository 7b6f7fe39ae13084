/*
 * Verb entry that adds rektion, diathese, moeglHilfsVerben and a TDeVerbFormItem to TDeWord.
 * Construction and clear() blank the three strings after the parent's reset and call the form
 * item's resetLocalFields. debuginfo prints the parent, the three strings, then calls the form
 * item's debugInfo.
 */
package cc.lorderio.lib.words.words;

public class TDeVerb extends TDeWord
{
    //--- Rektion-String (Mit welchen Casus, Prapositionen,...)
    public String rektion;

    public String diathese;
    public String moeglHilfsVerben;

    // FormItem
    public TDeVerbFormItem formItem = new TDeVerbFormItem();

    public TDeVerb(String _deword)
    {
        super(_deword);
        // formItem is already built by its initializer here, so the private reset can call into
        // it.
        resetLocalFields();
    }

    public TDeVerb()
    {
        this("");
    }

    public TDeVerbFormItem getFormItem()
    {
        return formItem;
    }

    public void setFormItem(TDeVerbFormItem _formItem)
    {
        // Only the reference is kept, so clear() later resets the object the caller passed. Null
        // would make clear() and debuginfo throw.
        formItem = _formItem;
    }

    private void resetLocalFields()
    {
        // The form item is reset before the verb's own strings; the order does not matter, since
        // none of them depend on each other.
        formItem.resetLocalFields();

        rektion = "";

        diathese = "";
        moeglHilfsVerben = "";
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

        System.out.println("Rektion:\t\t" + rektion);
        System.out.println("Diathese:\t\t" + diathese);
        System.out.println("Moegl. Hilfsv.:\t" + moeglHilfsVerben);

        formItem.debugInfo();
    }
}
