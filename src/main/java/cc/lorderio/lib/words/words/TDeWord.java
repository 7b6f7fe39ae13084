/*
 * Extends TWord with five translation strings and a lautSchrift string, all set to "" after the
 * base constructor has stored the word. clear runs the base reset first and then this class's own,
 * so every field ends empty; debuginfo prints the five translations after the base output.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.Helper;

import java.util.List;

public class TDeWord extends TWord {

    public String Wort_EN;
    public String Wort_RU;
    public String Wort_SP;
    public String Wort_FR;
    public String Wort_BG;

    public String lautSchrift;

    public TDeWord() {
        this("");
    }

    public TDeWord(String word) {
        super(word);
        // Runs after TWord(word) has set Wort and resets only this class's fields, so the word is
        // kept.
        resetLocalFields();
    }

    public List<String> getTranslationListRu() {
        return Helper.createListOutOfString(Wort_RU);
    }

    public List<String> getTranslationListEn() {
        return Helper.createListOutOfString(Wort_EN);
    }

    private void resetLocalFields() {
        Wort_EN = "";
        Wort_RU = "";
        Wort_SP = "";
        Wort_FR = "";
        Wort_BG = "";
        lautSchrift = "";
    }

    public void clear() {
        super.clear();
        resetLocalFields();
    }

    public void debuginfo() {
        super.debuginfo();
        System.out.println("----------");
        System.out.println("wortEn:\t\t\t" + Wort_EN);
        System.out.println("wortRu:\t\t\t" + Wort_RU);
        System.out.println("wortFr:\t\t\t" + Wort_FR);
        System.out.println("wortSp:\t\t\t" + Wort_SP);
        System.out.println("wortBg:\t\t\t" + Wort_BG);
    }
}
