package cc.lorderio.lib.words.words;

/**
 * Common supertype of the per-word-class form holders. It carries no state.
 */
public class FormItem
{
    public FormItem()
    {
    }

    /**
     * The form that stands for the whole item; "" where a word class has none.
     */
    public String getCoreFormString()
    {
        return "";
    }

    public void resetLocalFields()
    {
    }
}
