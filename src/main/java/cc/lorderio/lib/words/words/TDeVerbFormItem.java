/*
 * Holds one German verb's conjugated forms as plain string fields. The fields are grouped into
 * twelve six-slot blocks, one per tense and mood pair, each with three singular persons followed
 * by three plural persons, plus the auxiliary, both participles and three imperative forms. Each
 * block has a pair of setters: the string overload converts its input with
 * Helper.createListOutOfString and hands the list to the list overload. Each block is read back by
 * a getter that joins its six slots with "|", and tense getters join two such blocks. The isEqual
 * methods compare those joined strings, and the constructor blanks every field to "" through
 * resetLocalFields, so unset slots read as empty text rather than null.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.Helper;

import java.util.ArrayList;

/**
 * Every form is a public mutable field, so callers can write slots directly as well as through the
 * block setters, and nothing here keeps a block's six slots consistent with one another or with
 * hilfsVerb and partizipII.
 */
public class TDeVerbFormItem extends FormItem {
    /**
     * hilfsVerb, partizipI and partizipII have no setter or joined getter in this class, so they
     * are written directly or blanked by resetLocalFields, and none of the isEqual methods reads
     * them.
     */
    public String hilfsVerb;               // haben, sein, werden
    public String partizipI;               // arbeitend
    public String partizipII;              // gearbeitet

                                            // Tabellenreihenfolge

    public String praesAktImp_Sg2;         // arbeite

    /**
     * The three imperative slots have no setter or joined getter either; among the methods shown
     * only debugInfo reads them and only resetLocalFields writes them.
     */
    public String praesAktImp_Pl2;         // arbeitet

    public String praesAktImp_HF;          // arbeiten

    /**
     * Slot order Sg1, Sg2, Sg3, Pl1, Pl2, Pl3 is the index order 0 to 5 that every list setter
     * reads and the position order every form-string getter writes, so a value's position in a
     * joined string identifies its person and number.
     */
    public String praesAktInd_Sg1;         // arbeite
    public String praesAktInd_Sg2;         // arbeitest
    public String praesAktInd_Sg3;         // arbeitet

    public String praesAktInd_Pl1;         // arbeiten
    public String praesAktInd_Pl2;         // arbeitet
    public String praesAktInd_Pl3;         // arbeiten

    public String praesAktKonI_Sg1;        // arbeite
    public String praesAktKonI_Sg2;        // arbeitest
    public String praesAktKonI_Sg3;        // arbeite

    public String praesAktKonI_Pl1;        // arbeiten
    public String praesAktKonI_Pl2;        // arbeitet
    public String praesAktKonI_Pl3;        // arbeiten

    public String praetAktInd_Sg1;         // arbeitete
    public String praetAktInd_Sg2;         // arbeitetest
    public String praetAktInd_Sg3;         // arbeitete

    public String praetAktInd_Pl1;         // arbeiteten
    public String praetAktInd_Pl2;         // arbeitetet
    public String praetAktInd_Pl3;         // arbeiteten

    public String praetAktKonII_Sg1;       // arbeitete
    public String praetAktKonII_Sg2;       // arbeitetest
    public String praetAktKonII_Sg3;       // arbeitete

    public String praetAktKonII_Pl1;       // arbeiteten
    public String praetAktKonII_Pl2;       // arbeitetet
    public String praetAktKonII_Pl3;       // arbeiteten

    public String pqpfAktInd_Sg1;          // hatte gearbeitet
    public String pqpfAktInd_Sg2;          // hattest gearbeitet
    public String pqpfAktInd_Sg3;          // hatte gearbeitet

    public String pqpfAktInd_Pl1;          // hatten gearbeitet
    public String pqpfAktInd_Pl2;          // hattet gearbeitet
    public String pqpfAktInd_Pl3;          // hatten gearbeitet

    public String pqpfAktKonII_Sg1;        // hätte gearbeitet
    public String pqpfAktKonII_Sg2;        // hättest gearbeitet
    public String pqpfAktKonII_Sg3;        // hätte gearbeitet

    public String pqpfAktKonII_Pl1;        // hätten gearbeitet
    public String pqpfAktKonII_Pl2;        // hättet gearbeitet
    public String pqpfAktKonII_Pl3;        // hätten gearbeitet

    public String futIAktInd_Sg1;          // werde arbeiten
    public String futIAktInd_Sg2;          // wirst arbeiten
    public String futIAktInd_Sg3;          // wird arbeiten

    public String futIAktInd_Pl1;          // werden arbeiten
    public String futIAktInd_Pl2;          // werdet arbeiten
    public String futIAktInd_Pl3;          // werden arbeiten

    public String futIAktKonII_Sg1;        // würde arbeiten
    public String futIAktKonII_Sg2;        // würdest arbeiten
    public String futIAktKonII_Sg3;        // würde arbeiten

    public String futIAktKonII_Pl1;        // würden arbeiten
    public String futIAktKonII_Pl2;        // würdet arbeiten
    public String futIAktKonII_Pl3;        // würden arbeiten

    public String futIIAktInd_Sg1;         // werde gearbeitet haben
    public String futIIAktInd_Sg2;         // wirst gearbeitet haben
    public String futIIAktInd_Sg3;         // wird gearbeitet haben

    public String futIIAktInd_Pl1;         // werden gearbeitet haben
    public String futIIAktInd_Pl2;         // werdet gearbeitet haben
    public String futIIAktInd_Pl3;         // werden gearbeitet haben

    public String futIIAktKonII_Sg1;       // würde gearbeitet haben
    public String futIIAktKonII_Sg2;       // würdest gearbeitet haben
    public String futIIAktKonII_Sg3;       // würde gearbeitet haben

    public String futIIAktKonII_Pl1;       // würden gearbeitet haben
    public String futIIAktKonII_Pl2;       // würdet gearbeitet haben
    public String futIIAktKonII_Pl3;       // würden gearbeitet haben

    public String perfAktInd_Sg1;          // habe gearbeitet
    public String perfAktInd_Sg2;          // hast gearbeitet
    public String perfAktInd_Sg3;          // hat gearbeitet

    public String perfAktInd_Pl1;          // haben gearbeitet
    public String perfAktInd_Pl2;          // habt gearbeitet
    public String perfAktInd_Pl3;          // haben gearbeitet

    public String perfAktKonI_Sg1;         // habe gearbeitet
    public String perfAktKonI_Sg2;         // habest gearbeitet
    public String perfAktKonI_Sg3;         // habe gearbeitet

    public String perfAktKonI_Pl1;         // haben gearbeitet
    public String perfAktKonI_Pl2;         // habet gearbeitet
    public String perfAktKonI_Pl3;         // haben gearbeitet

    /**
     * Calling resetLocalFields here sets every field to "" before any setter runs, so a fresh
     * item's block strings are "|||||" (six empty slots, five separators) and never contain the
     * text "null".
     */
    public TDeVerbFormItem() {
        resetLocalFields();
    }

    @Override
    public String getCoreFormString() {
        return getPraesAktIndFormString() + "|"
             + getPraesAktKonIFormString();
    }

    // Präsens Ind
    public void setPraesAktInd(String praesAktIndString) {
        // Parsing is left to Helper.createListOutOfString; the list it yields goes straight to the
        // list overload, so it must already be in Sg1 to Pl3 order and hold at least six entries.
        setPraesAktInd(Helper.createListOutOfString(praesAktIndString));
    }

    /**
     * Copies indices 0 to 5 into the six slots and ignores any entries after index 5. A shorter
     * list makes ArrayList.get throw IndexOutOfBoundsException partway through, after the earlier
     * slots are already overwritten: a four-entry list leaves Sg1 to Pl1 new and Pl2 and Pl3
     * unchanged. A null list throws NullPointerException before any slot changes.
     */
    public void setPraesAktInd(ArrayList<String> praesAktIndList) {
        this.praesAktInd_Sg1 = praesAktIndList.get(0); // arbeite
        this.praesAktInd_Sg2 = praesAktIndList.get(1); // arbeitest
        this.praesAktInd_Sg3 = praesAktIndList.get(2); // arbeitet

        this.praesAktInd_Pl1 = praesAktIndList.get(3); // arbeiten
        this.praesAktInd_Pl2 = praesAktIndList.get(4); // arbeitet
        this.praesAktInd_Pl3 = praesAktIndList.get(5); // arbeiten
    }

    /**
     * Joins the six slots with "|" and adds no trailing separator. A null slot would be printed as
     * "null" by string concatenation, and the constructor's blanking keeps unset slots from
     * producing that.
     */
    public String getPraesAktIndFormString() {
        return praesAktInd_Sg1 + "|" // arbeite
             + praesAktInd_Sg2 + "|" // arbeitest
             + praesAktInd_Sg3 + "|" // arbeitet

             + praesAktInd_Pl1 + "|" // arbeiten
             + praesAktInd_Pl2 + "|" // arbeitet
             + praesAktInd_Pl3; // arbeiten
    }

    // Präsens Konjunktiv I
    public void setPraesAktKonI(String praesAktKonIString) {
        // Uses the same delegation as setPraesAktInd(String): the converted list goes to the list
        // overload below, which needs six entries in Sg1 to Pl3 order.
        setPraesAktKonI(Helper.createListOutOfString(praesAktKonIString));
    }

    /**
     * Uses the same index-to-slot mapping as the present indicative list setter, with the same
     * failure behaviour. Indices 0 to 5 fill Sg1 to Pl3, and a list with fewer entries throws
     * after a partial write.
     */
    public void setPraesAktKonI(ArrayList<String> praesAktKonIList) {
        this.praesAktKonI_Sg1 = praesAktKonIList.get(0); // arbeite
        this.praesAktKonI_Sg2 = praesAktKonIList.get(1); // arbeitest
        this.praesAktKonI_Sg3 = praesAktKonIList.get(2); // arbeite

        this.praesAktKonI_Pl1 = praesAktKonIList.get(3); // arbeiten
        this.praesAktKonI_Pl2 = praesAktKonIList.get(4); // arbeitet
        this.praesAktKonI_Pl3 = praesAktKonIList.get(5); // arbeiten
    }

    /**
     * Uses the same six-slot layout as getPraesAktIndFormString, so the two blocks can be appended
     * into one twelve-slot present-tense string.
     */
    public String getPraesAktKonIFormString() {
        return praesAktKonI_Sg1 + "|" // arbeite
             + praesAktKonI_Sg2 + "|" // arbeitest
             + praesAktKonI_Sg3 + "|" // arbeite

             + praesAktKonI_Pl1 + "|" // arbeiten
             + praesAktKonI_Pl2 + "|" // arbeitet
             + praesAktKonI_Pl3; // arbeiten
    }

    /**
     * Puts the indicative block first, then Konjunktiv I, joined by one extra "|".
     * isEqualPraesensForm compares exactly this string, so every slot of both blocks must match
     * for two items to count as equal.
     */
    public String getPraesenFormString() {
        return getPraesAktIndFormString() + "|"
             + getPraesAktKonIFormString();
    }

    // Preteritum Indikativ
    public void setPraetAktInd(String praetAktIndString) {
        // Converts the text with Helper.createListOutOfString and passes the result to the list
        // overload, which expects the six Präteritum indicative forms in Sg1 to Pl3 order.
        setPraetAktInd(Helper.createListOutOfString(praetAktIndString));
    }

    /**
     * Indices 0 to 5 map to Sg1 to Pl3. A list with fewer than six entries throws
     * IndexOutOfBoundsException after overwriting the slots before the missing index, and entries
     * after index 5 are never read.
     */
    public void setPraetAktInd(ArrayList<String> praetAktIndList) {
        this.praetAktInd_Sg1 = praetAktIndList.get(0); // arbeitete
        this.praetAktInd_Sg2 = praetAktIndList.get(1); // arbeitetest
        this.praetAktInd_Sg3 = praetAktIndList.get(2); // arbeitete

        this.praetAktInd_Pl1 = praetAktIndList.get(3); // arbeiteten
        this.praetAktInd_Pl2 = praetAktIndList.get(4); // arbeitetet
        this.praetAktInd_Pl3 = praetAktIndList.get(5); // arbeiteten
    }

    /**
     * Joins the six Präteritum indicative slots with "|". For a freshly reset item this gives
     * "|||||".
     */
    public String getPraetAktIndFormString() {
        return praetAktInd_Sg1 + "|" // arbeitete
             + praetAktInd_Sg2 + "|" // arbeitetest
             + praetAktInd_Sg3 + "|" // arbeitete

             + praetAktInd_Pl1 + "|" // arbeiteten
             + praetAktInd_Pl2 + "|" // arbeitetet
             + praetAktInd_Pl3; // arbeiteten
    }

    // Preteritum Konjunktiv II
    public void setPraetAktKonII(String praetAktKonIIString) {
        // Converts the text with Helper.createListOutOfString and hands it to the list overload
        // below. The six entries are read by index, so their order decides which person each form
        // is stored under.
        setPraetAktKonII(Helper.createListOutOfString(praetAktKonIIString));
    }

    /**
     * Fills the Konjunktiv II block by index in the same Sg1 to Pl3 order and with the same
     * partial-write behaviour on a short list as the other block setters.
     */
    public void setPraetAktKonII(ArrayList<String> praetAktKonIIList) {
        this.praetAktKonII_Sg1 = praetAktKonIIList.get(0); // arbeitete
        this.praetAktKonII_Sg2 = praetAktKonIIList.get(1); // arbeitetest
        this.praetAktKonII_Sg3 = praetAktKonIIList.get(2); // arbeitete

        this.praetAktKonII_Pl1 = praetAktKonIIList.get(3); // arbeiteten
        this.praetAktKonII_Pl2 = praetAktKonIIList.get(4); // arbeitetet
        this.praetAktKonII_Pl3 = praetAktKonIIList.get(5); // arbeiteten
    }

    /**
     * Joins the six Konjunktiv II slots with "|" in Sg1 to Pl3 order, without a trailing
     * separator.
     */
    public String getPraetAktKonIIFormString() {
        return praetAktKonII_Sg1 + "|" // arbeitete
             + praetAktKonII_Sg2 + "|" // arbeitetest
             + praetAktKonII_Sg3 + "|" // arbeitete

             + praetAktKonII_Pl1 + "|" // arbeiteten
             + praetAktKonII_Pl2 + "|" // arbeitetet
             + praetAktKonII_Pl3; // arbeiteten
    }

    /**
     * Pairs the Präteritum indicative with Konjunktiv II, unlike the present pair, which uses
     * Konjunktiv I. For the example verb this gives
     * "arbeitete|arbeitetest|arbeitete|arbeiteten|arbeitetet|arbeiteten" twice, joined by one "|",
     * which is twelve slots in total.
     */
    public String getPraeteritumFormString() {
        return getPraetAktIndFormString() + "|"
             + getPraetAktKonIIFormString();
    }

    // Plusquamperfekt Indikativ
    public void setPqpfAktInd(String pqpfAktIndString) {
        // Each list entry is stored whole, so every entry must be the complete compound form
        // including the auxiliary.
        setPqpfAktInd(Helper.createListOutOfString(pqpfAktIndString));
    }

    /**
     * Slots take the full phrase as given, spaces included, and nothing here builds them from
     * hilfsVerb or partizipII. A short list throws after a partial write, as in the other block
     * setters.
     */
    public void setPqpfAktInd(ArrayList<String> pqpfAktIndList) {
        this.pqpfAktInd_Sg1 = pqpfAktIndList.get(0); // hatte gearbeitet
        this.pqpfAktInd_Sg2 = pqpfAktIndList.get(1); // hattest gearbeitet
        this.pqpfAktInd_Sg3 = pqpfAktIndList.get(2); // hatte gearbeitet

        this.pqpfAktInd_Pl1 = pqpfAktIndList.get(3); // hatten gearbeitet
        this.pqpfAktInd_Pl2 = pqpfAktIndList.get(4); // hattet gearbeitet
        this.pqpfAktInd_Pl3 = pqpfAktIndList.get(5); // hatten gearbeitet
    }

    /**
     * Compound forms keep their inner spaces, so a joined string looks like "hatte
     * gearbeitet|hattest gearbeitet|…", where only "|" separates slots.
     */
    public String getPqpfAktIndFormString() {
        return pqpfAktInd_Sg1 + "|" // hatte gearbeitet
             + pqpfAktInd_Sg2 + "|" // hattest gearbeitet
             + pqpfAktInd_Sg3 + "|" // hatte gearbeitet

             + pqpfAktInd_Pl1 + "|" // hatten gearbeitet
             + pqpfAktInd_Pl2 + "|" // hattet gearbeitet
             + pqpfAktInd_Pl3; // hatten gearbeitet
    }

    // Plusquamperfekt Konjunktiv II
    public void setPqpfAktKonII(String pqpfAktKonIIString) {
        // Converts the text with Helper.createListOutOfString and forwards it to the list
        // overload. The Konjunktiv II compound forms must arrive in Sg1 to Pl3 order.
        setPqpfAktKonII(Helper.createListOutOfString(pqpfAktKonIIString));
    }

    /**
     * Stores indices 0 to 5 as whole compound phrases. A list shorter than six entries fails with
     * IndexOutOfBoundsException partway, after the earlier slots are already changed.
     */
    public void setPqpfAktKonII(ArrayList<String> pqpfAktKonIIList) {
        this.pqpfAktKonII_Sg1 = pqpfAktKonIIList.get(0); // hätte gearbeitet
        this.pqpfAktKonII_Sg2 = pqpfAktKonIIList.get(1); // hättest gearbeitet
        this.pqpfAktKonII_Sg3 = pqpfAktKonIIList.get(2); // hätte gearbeitet

        this.pqpfAktKonII_Pl1 = pqpfAktKonIIList.get(3); // hätten gearbeitet
        this.pqpfAktKonII_Pl2 = pqpfAktKonIIList.get(4); // hättet gearbeitet
        this.pqpfAktKonII_Pl3 = pqpfAktKonIIList.get(5); // hätten gearbeitet
    }

    /**
     * Joins the six Plusquamperfekt Konjunktiv II slots with "|" in Sg1 to Pl3 order.
     */
    public String getPqpfAktKonIIFormString() {
        return pqpfAktKonII_Sg1 + "|" // hätte gearbeitet
             + pqpfAktKonII_Sg2 + "|" // hättest gearbeitet
             + pqpfAktKonII_Sg3  + "|" // hätte gearbeitet

             + pqpfAktKonII_Pl1 + "|" // hätten gearbeitet
             + pqpfAktKonII_Pl2 + "|" // hättet gearbeitet
             + pqpfAktKonII_Pl3; // hätten gearbeitet
    }

    /**
     * Joins the indicative and Konjunktiv II Plusquamperfekt blocks into twelve compound slots
     * with eleven separators. isEqualPlusquamperfektForm compares this string.
     */
    public String getPlusquamperfektFormString() {
        return getPqpfAktIndFormString() + "|"
             + getPqpfAktKonIIFormString();
    }

    // Futur I Indikativ
    public void setFutIAktInd(String futIAktIndString) {
        setFutIAktInd(Helper.createListOutOfString(futIAktIndString));
    }

    /**
     * Stores each entry whole, as in "werde arbeiten", and nothing here combines a form of werden
     * with an infinitive. The index order and short-list failure match the other block setters.
     */
    public void setFutIAktInd(ArrayList<String> futIAktIndList) {
        this.futIAktInd_Sg1 = futIAktIndList.get(0); // werde arbeiten
        this.futIAktInd_Sg2 = futIAktIndList.get(1); // wirst arbeiten
        this.futIAktInd_Sg3 = futIAktIndList.get(2); // wird arbeiten

        this.futIAktInd_Pl1 = futIAktIndList.get(3); // werden arbeiten
        this.futIAktInd_Pl2 = futIAktIndList.get(4); // werdet arbeiten
        this.futIAktInd_Pl3 = futIAktIndList.get(5); // werden arbeiten
    }

    public String getFutIAktIndFormString() {
        return futIAktInd_Sg1 + "|" // werde arbeiten
             + futIAktInd_Sg2 + "|" // wirst arbeiten
             + futIAktInd_Sg3 + "|" // wird arbeiten

             + futIAktInd_Pl1 + "|" // werden arbeiten
             + futIAktInd_Pl2 + "|" // werdet arbeiten
             + futIAktInd_Pl3; // werden arbeiten
    }

    // Futur I Konjunktiv II
    public void setFutIAktKonII(String futIAktKonIIString) {
        // Converts the text with Helper.createListOutOfString and hands it to the list overload,
        // which expects six Futur I Konjunktiv II phrases.
        setFutIAktKonII(Helper.createListOutOfString(futIAktKonIIString));
    }

    /**
     * Indices 0 to 5 fill Sg1 to Pl3. A list with fewer entries throws IndexOutOfBoundsException
     * after the earlier slots are written.
     */
    public void setFutIAktKonII(ArrayList<String> futIAktKonIIList) {
        this.futIAktKonII_Sg1 = futIAktKonIIList.get(0); // würde arbeiten
        this.futIAktKonII_Sg2 = futIAktKonIIList.get(1); // würdest arbeiten
        this.futIAktKonII_Sg3 = futIAktKonIIList.get(2); // würde arbeiten

        this.futIAktKonII_Pl1 = futIAktKonIIList.get(3); // würden arbeiten
        this.futIAktKonII_Pl2 = futIAktKonIIList.get(4); // würdet arbeiten
        this.futIAktKonII_Pl3 = futIAktKonIIList.get(5); // würden arbeiten
    }

    /**
     * Joins the six Futur I Konjunktiv II slots in Sg1 to Pl3 order with "|".
     */
    public String getFutIAktKonIIFormString() {
        return futIAktKonII_Sg1 + "|" // würde arbeiten
             + futIAktKonII_Sg2 + "|" // würdest arbeiten
             + futIAktKonII_Sg3 + "|" // würde arbeiten

             + futIAktKonII_Pl1 + "|" // würden arbeiten
             + futIAktKonII_Pl2 + "|" // würdet arbeiten
             + futIAktKonII_Pl3; // würden arbeiten
    }

    public String getFutureIFormString() {
        return getFutIAktIndFormString() + "|"
             + getFutIAktKonIIFormString();
    }

    // Futur II Indikativ
    public void setFutIIAktInd(String futIIAktIndString) {
        // Forwards the converted list to the list overload, and each entry must already be the
        // complete three-word Futur II phrase.
        setFutIIAktInd(Helper.createListOutOfString(futIIAktIndString));
    }

    /**
     * Stores each phrase, such as "werde gearbeitet haben", exactly as given by index. Extra
     * entries are ignored, and missing ones throw after a partial write.
     */
    public void setFutIIAktInd(ArrayList<String> futIIAktIndList) {
        this.futIIAktInd_Sg1 = futIIAktIndList.get(0); // werde gearbeitet haben
        this.futIIAktInd_Sg2 = futIIAktIndList.get(1); // wirst gearbeitet haben
        this.futIIAktInd_Sg3 = futIIAktIndList.get(2); // wird gearbeitet haben

        this.futIIAktInd_Pl1 = futIIAktIndList.get(3); // werden gearbeitet haben
        this.futIIAktInd_Pl2 = futIIAktIndList.get(4); // werdet gearbeitet haben
        this.futIIAktInd_Pl3 = futIIAktIndList.get(5); // werden gearbeitet haben
    }

    /**
     * Joins the six Futur II indicative slots with "|". The spaces inside each phrase are kept and
     * are not treated as separators.
     */
    public String getFutIIAktIndFormString() {
        return futIIAktInd_Sg1 + "|" // werde gearbeitet haben
             + futIIAktInd_Sg2 + "|" // wirst gearbeitet haben
             + futIIAktInd_Sg3 + "|" // wird gearbeitet haben

             + futIIAktInd_Pl1 + "|" // werden gearbeitet haben
             + futIIAktInd_Pl2 + "|" // werdet gearbeitet haben
             + futIIAktInd_Pl3; // werden gearbeitet haben
    }

    // Futur II Konjunktiv II
    public void setFutIIAktKonII(String futIIAktKonIIString) {
        // Converts the text with Helper.createListOutOfString and passes it to the list overload
        // for the Futur II Konjunktiv II block.
        setFutIIAktKonII(Helper.createListOutOfString(futIIAktKonIIString));
    }

    /**
     * Fills Sg1 to Pl3 from indices 0 to 5, with the same partial-write behaviour on a short list
     * as every other block setter here.
     */
    public void setFutIIAktKonII(ArrayList<String> futIIAktKonIIList) {
        this.futIIAktKonII_Sg1 = futIIAktKonIIList.get(0); // würde gearbeitet haben
        this.futIIAktKonII_Sg2 = futIIAktKonIIList.get(1); // würdest gearbeitet haben
        this.futIIAktKonII_Sg3 = futIIAktKonIIList.get(2); // würde gearbeitet haben

        this.futIIAktKonII_Pl1 = futIIAktKonIIList.get(3); // würden gearbeitet haben
        this.futIIAktKonII_Pl2 = futIIAktKonIIList.get(4); // würdet gearbeitet haben
        this.futIIAktKonII_Pl3 = futIIAktKonIIList.get(5); // würden gearbeitet haben
    }

    /**
     * Joins the six Futur II Konjunktiv II slots with "|" and no trailing separator.
     */
    public String getFutIIAktKonIIFormString() {
        return futIIAktKonII_Sg1 + "|" // würde gearbeitet haben
             + futIIAktKonII_Sg2 + "|" // würdest gearbeitet haben
             + futIIAktKonII_Sg3 + "|" // würde gearbeitet haben

             + futIIAktKonII_Pl1 + "|" // würden gearbeitet haben
             + futIIAktKonII_Pl2 + "|" // würdet gearbeitet haben
             + futIIAktKonII_Pl3; // würden gearbeitet haben
    }

    /**
     * Puts the Futur II indicative block first and Konjunktiv II second, for twelve slots with
     * eleven separators. isEqualFuturIIForm compares this string.
     */
    public String getFutureIIFormString() {
        return getFutIIAktIndFormString() + "|"
             + getFutIIAktKonIIFormString();
    }

    // Perfekt Indikativ
    public void setPerfAktInd(String perfAktIndString) {
        // Forwards the converted list to the list overload, and the Perfekt indicative phrases
        // must come in Sg1 to Pl3 order.
        setPerfAktInd(Helper.createListOutOfString(perfAktIndString));
    }

    /**
     * Stores each entry whole, as in "habe gearbeitet". The auxiliary inside each phrase is
     * whatever the caller passes and is not checked against hilfsVerb.
     */
    public void setPerfAktInd(ArrayList<String> perfAktIndList) {
        this.perfAktInd_Sg1 = perfAktIndList.get(0); // habe gearbeitet
        this.perfAktInd_Sg2 = perfAktIndList.get(1); // hast gearbeitet
        this.perfAktInd_Sg3 = perfAktIndList.get(2); // hat gearbeitet

        this.perfAktInd_Pl1 = perfAktIndList.get(3); // haben gearbeitet
        this.perfAktInd_Pl2 = perfAktIndList.get(4); // habt gearbeitet
        this.perfAktInd_Pl3 = perfAktIndList.get(5); // haben gearbeitet
    }

    /**
     * Joins the six Perfekt indicative slots with "|" in Sg1 to Pl3 order.
     */
    public String getPerfAktIndFormString() {
        return perfAktInd_Sg1 + "|" // habe gearbeitet
             + perfAktInd_Sg2 + "|" // hast gearbeitet
             + perfAktInd_Sg3 + "|" // hat gearbeitet

             + perfAktInd_Pl1 + "|" // haben gearbeitet
             + perfAktInd_Pl2 + "|" // habt gearbeitet
             + perfAktInd_Pl3; // haben gearbeitet
    }

    // Perfekt Konjunktiv I
    public void setPerfAktKonI(String perfAktKonIString) {
        setPerfAktKonI(Helper.createListOutOfString(perfAktKonIString));
    }

    /**
     * Indices 0 to 5 fill Sg1 to Pl3. A list with fewer than six entries throws
     * IndexOutOfBoundsException after overwriting the slots before the gap.
     */
    public void setPerfAktKonI(ArrayList<String> perfAktKonIList) {
        this.perfAktKonI_Sg1 = perfAktKonIList.get(0); // habe gearbeitet
        this.perfAktKonI_Sg2 = perfAktKonIList.get(1); // habest gearbeitet
        this.perfAktKonI_Sg3 = perfAktKonIList.get(2); // habe gearbeitet

        this.perfAktKonI_Pl1 = perfAktKonIList.get(3); // haben gearbeitet
        this.perfAktKonI_Pl2 = perfAktKonIList.get(4); // habet gearbeitet
        this.perfAktKonI_Pl3 = perfAktKonIList.get(5); // haben gearbeitet
    }

    public String getPerfAktKonIFormString() {
        return perfAktKonI_Sg1 + "|" // habe gearbeitet
             + perfAktKonI_Sg2 + "|" // habest gearbeitet
             + perfAktKonI_Sg3 + "|" // habe gearbeitet

             + perfAktKonI_Pl1 + "|" // haben gearbeitet
             + perfAktKonI_Pl2 + "|" // habet gearbeitet
             + perfAktKonI_Pl3; // haben gearbeitet

    }

    /**
     * Pairs the Perfekt indicative with Konjunktiv I, as the present pair does, rather than with
     * Konjunktiv II, giving twelve slots that isEqualPerfektForm compares.
     */
    public String getPerfektFormString() {
        return getPerfAktIndFormString() + "|"
             + getPerfAktKonIFormString();
    }

    /**
     * Compares the joined strings with String.equals, so the match is exact and case-sensitive,
     * and a null toCompare throws NullPointerException. Two freshly constructed items compare
     * equal, because both yield eleven bare separators.
     */
    public boolean isEqualPraesensForm(TDeVerbFormItem toCompare) {
        return this.getPraesenFormString()
                .equals(toCompare.getPraesenFormString());
    }

    /**
     * Compares the twelve Präteritum slots, indicative and Konjunktiv II, by joined string. One
     * differing slot in either block gives false.
     */
    public boolean isEqualPraeteritumForm(TDeVerbFormItem toCompare) {
        return this.getPraeteritumFormString()
                .equals(toCompare.getPraeteritumFormString());
    }

    /**
     * Compares the twelve Plusquamperfekt slots by joined string. A null argument throws
     * NullPointerException.
     */
    public boolean isEqualPlusquamperfektForm(TDeVerbFormItem toCompare) {
        return this.getPlusquamperfektFormString()
                .equals(toCompare.getPlusquamperfektFormString());
    }

    public boolean isEqualFuturIForm(TDeVerbFormItem toCompare) {
        return this.getFutureIFormString()
                .equals(toCompare.getFutureIFormString());
    }

    /**
     * Compares the twelve Futur II slots by their joined "|" strings.
     */
    public boolean isEqualFuturIIForm(TDeVerbFormItem toCompare) {
        return this.getFutureIIFormString()
                .equals(toCompare.getFutureIIFormString());
    }

    public boolean isEqualPerfektForm(TDeVerbFormItem toCompare) {
        return this.getPerfektFormString()
                .equals(toCompare.getPerfektFormString());
    }

    /**
     * Runs the six tense checks left to right with &&, so it stops at the first tense that
     * differs. It covers exactly the twelve six-slot blocks; hilfsVerb, the participles and the
     * imperative fields never affect the result.
     */
    public boolean isEqualZeitformen(TDeVerbFormItem toCompare) {
        return this.isEqualPraesensForm(toCompare)
            && this.isEqualPraeteritumForm(toCompare)
            && this.isEqualPlusquamperfektForm(toCompare)
            && this.isEqualFuturIForm(toCompare)
            && this.isEqualFuturIIForm(toCompare)
            && this.isEqualPerfektForm(toCompare);
    }

    /**
     * Prints every field to System.out, grouped by "---" rows in declaration order. It returns
     * nothing and changes no state.
     */
    public void debugInfo() {
        System.out.println("----------");
        System.out.println("DebugInfo for TDeVerbFormItem");
        System.out.println("---");
        // Tab characters separate each label from its value, so how the columns line up depends on
        // the output's tab width.
        System.out.println("hilfsVerb\t\t\t" + this.hilfsVerb);
        System.out.println("Partizip I\t\t\t" + this.partizipI);
        System.out.println("Partizip II\t\t\t" + this.partizipII);
        System.out.println("---");
        // Only this method reads the imperative slots in the code shown; no getter or equality
        // check includes them.
        System.out.println("Präs_Akt_Imp_1\t\t" + this.praesAktImp_Sg2);
        System.out.println("Präs_Akt_Imp_1\t\t" + this.praesAktImp_Pl2);
        System.out.println("Präs_Akt_Imp_1\t\t" + this.praesAktImp_HF);
        System.out.println("---");
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Sg1);
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Sg2);
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Sg3);
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Pl1);
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Pl2);
        System.out.println("Präs_Akt_Ind_1\t\t" + this.praesAktInd_Pl3);
        System.out.println("---");
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Sg1);
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Sg2);
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Sg3);
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Pl1);
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Pl2);
        System.out.println("Präs_Akt_KonI_1\t\t" + this.praesAktKonI_Pl3);
        System.out.println("---");
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Sg1);
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Sg2);
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Sg3);
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Pl1);
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Pl2);
        System.out.println("Prät_Akt_Ind_1\t\t"  + this.praetAktInd_Pl3);
        System.out.println("---");
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Sg1);
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Sg2);
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Sg3);
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Pl1);
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Pl2);
        System.out.println("Prät_Akt_KonII_1\t"  + this.praetAktKonII_Pl3);
        System.out.println("---");
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Sg1);
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Sg2);
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Sg3);
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Pl1);
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Pl2);
        System.out.println("Plusqpf_Akt_Ind_1\t" + this.pqpfAktInd_Pl3);
        System.out.println("---");
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Sg1);
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Sg2);
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Sg3);
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Pl1);
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Pl2);
        System.out.println("Plusqpf_Akt_KonII_1\t" + this.pqpfAktKonII_Pl3);
        System.out.println("---");
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Sg1);
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Sg2);
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Sg3);
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Pl1);
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Pl2);
        System.out.println("FutI_Akt_Ind_1\t\t" + this.futIAktInd_Pl3);
        System.out.println("---");
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Sg1);
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Sg2);
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Sg3);
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Pl1);
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Pl2);
        System.out.println("FutI_Akt_KonII_1\t" + this.futIAktKonII_Pl3);
        System.out.println("---");
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Sg1);
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Sg2);
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Sg3);
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Pl1);
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Pl2);
        System.out.println("FutII_Akt_Ind_1\t\t" + this.futIIAktInd_Pl3);
        System.out.println("---");
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Sg1);
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Sg2);
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Sg3);
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Pl1);
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Pl2);
        System.out.println("FutII_Akt_KonII_1\t" + this.futIIAktKonII_Pl3);
        System.out.println("---");
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Sg1);
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Sg2);
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Sg3);
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Pl1);
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Pl2);
        System.out.println("Perf_Akt_Ind_1\t\t"  + this.perfAktInd_Pl3);
        System.out.println("---");
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Sg1);
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Sg2);
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Sg3);
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Pl1);
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Pl2);
        System.out.println("Perf_Akt_KonI_1\t\t" + this.perfAktKonI_Pl3);
    }

    /**
     * Overrides the FormItem hook and is also called by the constructor. Afterwards each of the 78
     * fields declared here holds "", so each block getter returns "|||||" and each twelve-slot
     * tense getter returns eleven "|" characters.
     */
    @Override
    public void resetLocalFields() {
        hilfsVerb = "";
        partizipI = "";
        partizipII = "";

        // The imperative slots are reset along with the rest, even though no setter in this class
        // writes them.
        praesAktImp_Sg2 = "";
        praesAktImp_Pl2 = "";
        praesAktImp_HF = "";

        // The block slots are blanked to "" and not set to null, so the joined getters and the
        // equality checks never have to handle a null slot after a reset.
        praesAktInd_Sg1 = "";
        praesAktInd_Sg2 = "";
        praesAktInd_Sg3 = "";

        praesAktInd_Pl1 = "";
        praesAktInd_Pl2 = "";
        praesAktInd_Pl3 = "";

        praesAktKonI_Sg1 = "";
        praesAktKonI_Sg2 = "";
        praesAktKonI_Sg3 = "";

        praesAktKonI_Pl1 = "";
        praesAktKonI_Pl2 = "";
        praesAktKonI_Pl3 = "";

        praetAktInd_Sg1 = "";
        praetAktInd_Sg2 = "";
        praetAktInd_Sg3 = "";

        praetAktInd_Pl1 = "";
        praetAktInd_Pl2 = "";
        praetAktInd_Pl3 = "";

        praetAktKonII_Sg1 = "";
        praetAktKonII_Sg2 = "";
        praetAktKonII_Sg3 = "";

        praetAktKonII_Pl1 = "";
        praetAktKonII_Pl2 = "";
        praetAktKonII_Pl3 = "";

        pqpfAktInd_Sg1 = "";
        pqpfAktInd_Sg2 = "";
        pqpfAktInd_Sg3 = "";

        pqpfAktInd_Pl1 = "";
        pqpfAktInd_Pl2 = "";
        pqpfAktInd_Pl3 = "";

        pqpfAktKonII_Sg1 = "";
        pqpfAktKonII_Sg2 = "";
        pqpfAktKonII_Sg3 = "";

        pqpfAktKonII_Pl1 = "";
        pqpfAktKonII_Pl2 = "";
        pqpfAktKonII_Pl3 = "";

        futIAktInd_Sg1 = "";
        futIAktInd_Sg2 = "";
        futIAktInd_Sg3 = "";

        futIAktInd_Pl1 = "";
        futIAktInd_Pl2 = "";
        futIAktInd_Pl3 = "";

        futIAktKonII_Sg1 = "";
        futIAktKonII_Sg2 = "";
        futIAktKonII_Sg3 = "";

        futIAktKonII_Pl1 = "";
        futIAktKonII_Pl2 = "";
        futIAktKonII_Pl3 = "";

        futIIAktInd_Sg1 = "";
        futIIAktInd_Sg2 = "";
        futIIAktInd_Sg3 = "";

        futIIAktInd_Pl1 = "";
        futIIAktInd_Pl2 = "";
        futIIAktInd_Pl3 = "";

        futIIAktKonII_Sg1 = "";
        futIIAktKonII_Sg2 = "";
        futIIAktKonII_Sg3 = "";

        futIIAktKonII_Pl1 = "";
        futIIAktKonII_Pl2 = "";
        futIIAktKonII_Pl3 = "";

        perfAktInd_Sg1 = "";
        perfAktInd_Sg2 = "";
        perfAktInd_Sg3 = "";

        perfAktInd_Pl1 = "";
        perfAktInd_Pl2 = "";
        perfAktInd_Pl3 = "";

        perfAktKonI_Sg1 = "";
        perfAktKonI_Sg2 = "";
        perfAktKonI_Sg3 = "";

        perfAktKonI_Pl1 = "";
        perfAktKonI_Pl2 = "";
        perfAktKonI_Pl3 = "";
    }
}
