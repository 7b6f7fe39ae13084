/*
 * Word entry that adds translation strings in five languages and a lautSchrift string to TWord.
 * Each getTranslationList method hands the matching stored string to Helper.createListOutOfString,
 * and the field itself stays a single string. Construction and clear() both run the parent's logic
 * first and then blank these six fields. Subclasses chain their own reset after this one.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.Helper;

import java.util.List;

public class TBgWord extends TWord
{
    public String wortDe = "";
    public String wortRu = "";
    public String wortEn = "";
    public String wortSp = "";
    public String wortFr = "";

    public String lautSchrift = "";


    public TBgWord(String _bgword)
    {
        // The fields already hold "" from their initializers, and the reset below sets them again.
        // Because it is private, a subclass's private reset with the same name is never reached
        // from here.
        super(_bgword);

        resetLocalFields();
    }

    public TBgWord()
    {
        this("");
    }

    //--- translation

    //--- Russisch
    public List<String> getTranslationListRu()
    {
        // The list comes from Helper and is built from wortRu. Editing it does not write back to
        // the field.
        return Helper.createListOutOfString(wortRu);
    }

    //--- Deutsch
    public List<String> getTranslationListDe()
    {
        return Helper.createListOutOfString(wortDe);
    }

    //--- Englisch
    public List<String> getTranslationListEn()
    {
        return Helper.createListOutOfString(wortEn);
    }

    //--- Französisch
    public List<String> getTranslationListFr()
    {
        return Helper.createListOutOfString(wortFr);
    }

    //--- Spanisch
    public List<String> getTranslationListSp()
    {
        return Helper.createListOutOfString(wortSp);
    }

    private void resetLocalFields()
    {
        wortDe = "";
        wortRu = "";
        wortEn = "";
        wortSp = "";
        wortFr = "";

        lautSchrift = "";
    }

    public void clear()
    {
        super.clear();
        // The parent is cleared before these fields. Subclasses call this and then blank their own
        // fields.
        resetLocalFields();
    }

    public void debuginfo()
    {
        super.debuginfo();

        System.out.println("----------");

        System.out.println("wortDe:\t\t\t" + wortDe);
        System.out.println("wortRu:\t\t\t" + wortRu);
        System.out.println("wortEn:\t\t\t" + wortEn);
        System.out.println("wortFr:\t\t\t" + wortFr);
        System.out.println("wortSp:\t\t\t" + wortSp);
    }
}
