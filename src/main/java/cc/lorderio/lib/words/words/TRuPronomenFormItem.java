/*
 * Stores the case forms of a pronoun and converts them to and from one '|' separated string.
 * getFormString writes 6 slots for PRO_SIMPLE (the M fields only) or 24 for PRO_FULL (M, F, N and
 * PL, six slots each), and setFormItem reads the same layout back, choosing the type from the slot
 * count. Accusative slots, and the feminine instrumental, may carry two forms joined by '^'.
 * Before getFormString runs, formItemType must be set and the string fields filled, for example by
 * resetLocalFields or setFormItem, because it switches on the type and calls equals on the
 * accusative fields.
 */
package cc.lorderio.lib.words.words;

/**
 * representing declination for Russian Pronouns
 */
public class TRuPronomenFormItem extends FormItem {

    /**
     * Chooses the layout in getFormString; resetLocalFields leaves it alone, and setFormItem or a
     * direct assignment sets it.
     */
    public TRuPronomen.PronounFormItemType formItemType;

    // Einzahl
    public String M_NOM;
    public String M_GEN;
    public String M_DAT;
    public String M_AKK_B;
    public String M_AKK_U;
    public String M_INS;
    public String M_PRA;

    public String F_NOM;
    public String F_GEN;
    public String F_DAT;
    public String F_AKK_B;
    public String F_AKK_U;
    public String F_INS_I;
    /**
     * The only string field with an initializer; the others are null until resetLocalFields or
     * setFormItem assigns them.
     */
    public String F_INS_II = "";

    public String F_PRA;

    public String N_NOM;
    public String N_GEN;
    public String N_DAT;
    public String N_AKK_B;
    public String N_AKK_U;
    public String N_INS;
    public String N_PRA;

    // Mehrzahl
    public String PL_NOM;
    public String PL_GEN;
    public String PL_DAT;
    public String PL_AKK_B;
    public String PL_AKK_U;
    public String PL_INS;
    public String PL_PRA;

    /**
     * @return a '|' separated String of the form.
     * Starts with the male nominative and ends with plural praepositional
     */
    public String getFormString() {
        // Example for PRO_SIMPLE with M_NOM "a", M_GEN "b", M_DAT "c", M_AKK_B "d", M_AKK_U "e",
        // M_INS "f" and M_PRA "g": the result is "a|b|c|d^e|f|g", six slots.
        StringBuilder returnString;
        // Switching on a null formItemType throws NullPointerException before any case is reached.
        switch (formItemType) {
            case PRO_SIMPLE:
                returnString = new StringBuilder();
                returnString.append(M_NOM + "|" +
                        M_GEN + "|" +
                        M_DAT + "|");

                // AKK
                if (M_AKK_U.equals("-") || M_AKK_U.isEmpty()) {
                    // A "-" or empty second accusative is written as the first form alone, so
                    // after setFormItem reads the string back M_AKK_U is "" even if it was "-"
                    // before.
                    returnString.append(M_AKK_B + "|");
                } else {
                    returnString.append(M_AKK_B + "^" + M_AKK_U + "|");
                }

                returnString.append(M_INS + "|" +
                        M_PRA);

                // No trailing '|' here, which keeps the split in setFormItem at exactly six parts.
                return returnString.toString();
            case PRO_FULL:
                returnString = new StringBuilder();
                returnString.append(M_NOM + "|" +
                        M_GEN + "|" +
                        M_DAT + "|");


                // AKK
                if (M_AKK_U.equals("-") || M_AKK_U.isEmpty()) {
                    returnString.append(M_AKK_B + "|");
                } else {
                    returnString.append(M_AKK_B + "^" + M_AKK_U + "|");
                }

                // Slots 4 to 8: M_INS, M_PRA, F_NOM, F_GEN, F_DAT.
                returnString.append( M_INS + "|" +
                        M_PRA +
                        "|" +
                        F_NOM + "|" +
                        F_GEN + "|" +
                        F_DAT +
                        "|");

                // AKK
                if (F_AKK_U.equals("-") || F_AKK_U.isEmpty()) {
                    // Slot 9 holds the feminine accusative under the same "-" or empty rule.
                    returnString.append(F_AKK_B +
                            "|");
                } else {
                    returnString.append(F_AKK_B + "^" + F_AKK_U +
                            "|");
                }

                //INS
                if (F_INS_II.equals("-") || F_INS_II.isEmpty()) {
                    // Slot 10 joins F_INS_I and F_INS_II with '^' exactly as the accusatives are
                    // joined.
                    returnString.append(F_INS_I + "|");
                } else {
                    returnString.append(F_INS_I + "^" + F_INS_II + "|");

                }

                // Slots 11 to 14: F_PRA, N_NOM, N_GEN, N_DAT, then slot 15 is the neuter
                // accusative.
                returnString.append(F_PRA +
                        "|" +

                        N_NOM +
                        "|" +
                        N_GEN +
                        "|" +
                        N_DAT +
                        "|"
                );

                if (N_AKK_U.equals("-") || N_AKK_U.isEmpty()) {
                    returnString.append(N_AKK_B + "|");
                } else {
                    returnString.append(N_AKK_B + "^" + N_AKK_U + "|");
                }
                // Slots 16 to 20: N_INS, N_PRA, PL_NOM, PL_GEN, PL_DAT; slot 21 is the plural
                // accusative below.
                returnString.append(N_INS +
                        "|" +
                        N_PRA +
                        "|" +

                        PL_NOM +
                        "|" +
                        PL_GEN +
                        "|" +
                        PL_DAT +
                        "|");

                if (PL_AKK_U.equals("-") || PL_AKK_U.isEmpty()) {
                    returnString.append(PL_AKK_B + "|");
                } else {
                    returnString.append(PL_AKK_B + "^" + PL_AKK_U + "|");
                }

                // Slot 23; if PL_PRA is "" the string ends in '|', which setFormItem's split keeps
                // as an empty slot.
                returnString.append(PL_INS +
                        "|" +
                        PL_PRA);

                return returnString.toString();

            default:
                throw new IllegalArgumentException("formItemType for Pronoun not known: " + formItemType.toString());
        }

    }
    /**
     * We try to understand the formItemType of the FormString and set local Fields accordingly.
     * @param formString '|' separated String (Start: M_NOM, End: Pl_PRA)
     */
    public void setFormItem(String formString) {
        // The negative limit keeps trailing empty strings, so a string whose last slot is empty
        // still yields every part, e.g. "a|b|c|d|e|" gives six.
        String[] formStringSplit = formString.split("\\|", -1);
        // Chosen only from the slot count, 6 for PRO_SIMPLE and 24 for PRO_FULL; the contents of
        // the slots are not checked.
        TRuPronomen.PronounFormItemType formItemType = null;

        // is SIMPLE PRONOUN
        if (formStringSplit.length == 6) formItemType = TRuPronomen.PronounFormItemType.PRO_SIMPLE;

        // is FULL PRONOUN
        if (formStringSplit.length == 24) formItemType = TRuPronomen.PronounFormItemType.PRO_FULL;

        // On any other count, such as 7, the method prints and returns before assigning anything,
        // so the earlier type and forms stay as they were.
        if (formItemType == null) {
            System.out.println("could not determine formItemType: " + formString + ", skipping");
            return;
        }

        this.formItemType = formItemType;
        // The type is stored first because resetLocalFields does not touch it; clearing every
        // string field means a PRO_SIMPLE parse leaves F, N and PL as "" rather than values from
        // an earlier parse.
        resetLocalFields();

        this.M_NOM = formStringSplit[0];
        this.M_GEN = formStringSplit[1];
        this.M_DAT = formStringSplit[2];
        // split without a limit drops trailing empty parts: "d^e" gives B "d" and U "e", "^e"
        // gives B "" and U "e", while "d^" or "d^e^f" does not split into two and goes whole into
        // M_AKK_B with M_AKK_U "".
        String[] M_AKK_SPLIT = formStringSplit[3].split("\\^");
        if (M_AKK_SPLIT.length == 2) {
            this.M_AKK_B = M_AKK_SPLIT[0];
            this.M_AKK_U = M_AKK_SPLIT[1];
        } else {
            this.M_AKK_B = formStringSplit[3];
            this.M_AKK_U = "";
        }

        this.M_INS = formStringSplit[4];
        this.M_PRA = formStringSplit[5];

        // if this is a SIMPLE Pronoun, we are done
        if (formItemType.equals(TRuPronomen.PronounFormItemType.PRO_SIMPLE)) return;

        // Slots 6 to 23 are read only for PRO_FULL, in the order getFormString writes them.
        this.F_NOM = formStringSplit[6];
        this.F_GEN = formStringSplit[7];
        this.F_DAT = formStringSplit[8];

        String[] F_AKK_SPLIT = formStringSplit[9].split("\\^");
        if (F_AKK_SPLIT.length == 2) {
            this.F_AKK_B = F_AKK_SPLIT[0];
            this.F_AKK_U = F_AKK_SPLIT[1];
        } else {
            this.F_AKK_B = formStringSplit[9];
            this.F_AKK_U = "";
        }

        // The feminine instrumental slot follows the same '^' rule, filling F_INS_I and F_INS_II.
        String[] F_INS_SPLIT = formStringSplit[10].split("\\^");
        if (F_INS_SPLIT.length == 2) {
            this.F_INS_I = F_INS_SPLIT[0];
            this.F_INS_II = F_INS_SPLIT[1];
        } else {
            this.F_INS_I = formStringSplit[10];
            this.F_INS_II = "";
        }

        this.F_PRA = formStringSplit[11];

        this.N_NOM = formStringSplit[12];
        this.N_GEN = formStringSplit[13];
        this.N_DAT = formStringSplit[14];

        String[] N_AKK_SPLIT = formStringSplit[15].split("\\^");
        if (N_AKK_SPLIT.length == 2) {
            this.N_AKK_B = N_AKK_SPLIT[0];
            this.N_AKK_U = N_AKK_SPLIT[1];
        } else {
            this.N_AKK_B = formStringSplit[15];
            this.N_AKK_U = "";
        }

        this.N_INS = formStringSplit[16];
        this.N_PRA = formStringSplit[17];

        this.PL_NOM = formStringSplit[18];
        this.PL_GEN = formStringSplit[19];
        this.PL_DAT = formStringSplit[20];

        String[] PL_AKK_SPLIT = formStringSplit[21].split("\\^");
        if (PL_AKK_SPLIT.length == 2) {
            this.PL_AKK_B = PL_AKK_SPLIT[0];
            this.PL_AKK_U = PL_AKK_SPLIT[1];
        } else {
            this.PL_AKK_B = formStringSplit[21];
            this.PL_AKK_U = "";
        }

        this.PL_INS = formStringSplit[22];
        // The 24-slot check above guarantees index 23 exists.
        this.PL_PRA = formStringSplit[23];
    }

    public TRuPronomen.PronounFormItemType getFormItemType() {
        return formItemType;
    }

    /**
     * Compares the serialized strings, so both items need a formItemType set; a second form of "-"
     * and one of "" produce the same string and compare equal.
     */
    public boolean equalsForm(TRuPronomenFormItem form) {
        return this.getFormString().equals(form.getFormString());
    }

    public void debugInfo() {
        System.out.println("----------");
        System.out.println("DebugInfo for TRuPronomenFormItem");
        System.out.println("---");
        // getFormItemType().toString() throws NullPointerException when no type has been set.
        System.out.println("FormType:\t\t" + getFormItemType().toString());
        System.out.println("---");
        System.out.println("M_NOM:\t\t\t" + M_NOM);
        System.out.println("M_GEN:\t\t\t" + M_GEN);
        System.out.println("M_DAT:\t\t\t" + M_DAT);
        System.out.println("M_AKK:\t\t\t" + M_AKK_B + "/" + M_AKK_U);
        System.out.println("M_INS:\t\t\t" + M_INS);
        System.out.println("M_PRA:\t\t\t" + M_PRA);
        System.out.println("---");
        // Neuter is printed before feminine here, unlike the slot order of getFormString.
        System.out.println("N_NOM:\t\t\t" + N_NOM);
        System.out.println("N_GEN:\t\t\t" + N_GEN);
        System.out.println("N_DAT:\t\t\t" + N_DAT);
        System.out.println("N_AKK:\t\t\t" + N_AKK_B + "/" + N_AKK_U);
        System.out.println("N_INS:\t\t\t" + N_INS);
        System.out.println("N_PRA:\t\t\t" + N_PRA);
        System.out.println("---");
        System.out.println("F_NOM:\t\t\t" + F_NOM);
        System.out.println("F_GEN:\t\t\t" + F_GEN);
        System.out.println("F_DAT:\t\t\t" + F_DAT);
        System.out.println("F_AKK:\t\t\t" + F_AKK_B + "/" + F_AKK_U);
        System.out.println("F_INS:\t\t\t" + F_INS_I + "/" + F_INS_II);
        System.out.println("F_PRA:\t\t\t" + F_PRA);
        System.out.println("---");
        System.out.println("PL_NOM:\t\t\t" + PL_NOM);
        System.out.println("PL_GEN:\t\t\t" + PL_GEN);
        System.out.println("PL_DAT:\t\t\t" + PL_DAT);
        System.out.println("PL_AKK:\t\t\t" + PL_AKK_B + "/" + PL_AKK_U);
        System.out.println("PL_INS:\t\t\t" + PL_INS);
        System.out.println("PL_PRA:\t\t\t" + PL_PRA);
        System.out.println("---");
    }

    /**
     * Sets every string form to "" but leaves formItemType unchanged; TRuPronomen's own reset
     * calls this on its formItem.
     */
    public void resetLocalFields() {
        // Einzahl
        M_NOM = "";
        M_GEN = "";
        M_DAT = "";
        M_AKK_B = "";
        M_AKK_U = "";
        M_INS = "";
        M_PRA = "";

        N_NOM = "";
        N_GEN = "";
        N_DAT = "";
        N_AKK_B = "";
        N_AKK_U = "";
        N_INS = "";
        N_PRA = "";

        F_NOM = "";
        F_GEN = "";
        F_DAT = "";
        F_AKK_B = "";
        F_AKK_U = "";
        F_INS_I = "";
        F_INS_II = "";
        F_PRA = "";

        // Mehrzahl
        PL_NOM = "";
        PL_GEN = "";
        PL_DAT = "";
        PL_AKK_B = "";
        PL_AKK_U = "";
        PL_INS = "";
        PL_PRA = "";
    }
}
