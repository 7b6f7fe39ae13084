/*
 * Each constructor funnels into TRuWord(String), which lets TWord store the word and then sets the
 * five translation fields to "". Subclasses build on this chain and on clear, which resets the
 * base fields before these. Each getTranslationList method passes one raw field to
 * Helper.createListOutOfString.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.Helper;

import java.util.List;

/**
 * This Class represents a Russian word with its translations
 * into English, German, Spanish, French and Bulgarian.
 */
public class TRuWord extends TWord {

    public String Wort_EN;
    public String Wort_DE;
    public String Wort_SP;
    public String Wort_FR;
    public String Wort_BG;


    public TRuWord() {
        this("");
    }

    public TRuWord(String word) {
        super(word);
        resetLocalFields();
    }

    /**
     * Private, so it is not overridden: a subclass with its own resetLocalFields still has this
     * one run from this constructor and from clear.
     */
    private void resetLocalFields() {
        Wort_EN = "";
        Wort_DE = "";
        Wort_SP = "";
        Wort_FR = "";
        Wort_BG = "";
    }

    public void clear() {
        super.clear();
        resetLocalFields();
    }

    public void debuginfo() {
        super.debuginfo();
        System.out.println("----------");
        System.out.println("wortEn:\t\t\t" + Wort_EN);
        System.out.println("wortDe:\t\t\t" + Wort_DE);
        System.out.println("wortSp:\t\t\t" + Wort_SP);
        System.out.println("wortFr:\t\t\t" + Wort_FR);
        System.out.println("wortBg:\t\t\t" + Wort_BG);
    }

    public List<String> getTranslationListDe() {
        return Helper.createListOutOfString(Wort_DE);
    }

    public List<String> getTranslationListEn() {
        return Helper.createListOutOfString(Wort_EN);
    }

    public List<String> getTranslationListSp() {
        return Helper.createListOutOfString(Wort_SP);
    }

    public List<String> getTranslationListFr() {
        return Helper.createListOutOfString(Wort_FR);
    }
}
