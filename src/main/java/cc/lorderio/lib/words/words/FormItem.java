package cc.lorderio.lib.words.words;

/**
 * Common supertype of the per-word-class form holders. It carries no state.
 */
public class FormItem
{
    public FormItem()
    {
    }
}
