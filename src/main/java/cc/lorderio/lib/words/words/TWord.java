/*
 * Holds the public fields common to the word classes, from Key and Wort to the level and timestamp
 * fields, plus the WordProperties interface. The String constructor fills defaults and then sets
 * Wort; subclasses chain through it and extend clear and debuginfo by calling the super versions
 * first. Word type and expert-level checks pass this object to Helper.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.Helper;

public class TWord {

    public int status;
    public Integer level;

    public String Key;
    public String Wort;
    public String BspI_DE;
    public String BspI_RU;
    public String Erl_I;
    public String Timestamp;
    public Integer repSimLevel;
    public String repSimTimeStamp;
    public Integer repExpLevel;
    public String repExpTimeStamp;
    public String WA_Silben;
    public String WA_Stamm;
    public String Klass_I;
    public String Klass_II;
    public String Klass_III;
    public Integer pos_in_sel;

    /**
     * Leaves every field at its Java default: status 0, all String and Integer fields null.
     */
    public TWord() {

    }

    public TWord(String word) {
        // The reset runs first and Wort is assigned after it, since the reset blanks Wort;
        // TWord("x") ends with Wort "x", level 1 and status 0.
        resetLocalFields();
        this.Wort = word;
    }

    public CDef.WordType getWordType() {
        return Helper.getWordType(this);
    }

    public boolean isExpertLevel() {
        return Helper.isExpertLevel(this);
    }

    /**
     * pos_in_sel is not touched here and keeps its previous value, null on a new object.
     */
    private void resetLocalFields() {
        status = 0;
        level = 1;
        Key = "";
        Wort = "";
        Klass_I = "";
        Klass_II = "";
        Klass_III = "";
        BspI_DE = "";
        BspI_RU = "";
        Erl_I = "";
        Timestamp = "";
        repSimLevel = 1;
        repSimTimeStamp = "";
        repExpLevel = 1;
        repExpTimeStamp = "";
        WA_Silben = "";
        WA_Stamm = "";

    }

    public void clear() {
        resetLocalFields();
    }

    public void debuginfo() {
        System.out.println("----------");
        System.out.println("DebugInfo for TWord");
        System.out.println("----------");
        System.out.println("Key:\t\t\t" + Key);
        System.out.println("Wort:\t\t\t" + Wort);
        System.out.println("----------");
        System.out.println("katGroup:\t\t" + Klass_I);
        System.out.println("katRegularity:\t" + Klass_II);
        System.out.println("katClass.:\t\t" + Klass_III);
    }

    public interface WordProperties {
        boolean hasGender();
        boolean hasRegularity();
        boolean hasSpecialClassification();
        boolean hasWesen();
    }
}
