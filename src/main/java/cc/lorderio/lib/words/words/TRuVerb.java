package cc.lorderio.lib.words.words;

public class TRuVerb extends TRuWord {

    public String         Aspekt;
    public String         Aspekt_Partner;
    public String         Bew_Art;
    public String         Bew_Partner;
    public String         Diathese;

	// Präsens
	public String         Dekl_Pers_1;		// 1. Pers. Sg.
	public String         Dekl_Pers_2;		// 2. Pers. Sg.
	public String         Dekl_Pers_3;		// 3. Pers. Sg.
	public String         Dekl_Pers_4;		// 1. Pers. Pl.
	public String         Dekl_Pers_5;		// 2. Pers. Pl.
	public String         Dekl_Pers_6;		// 3. Pers. Pl.

	// Vergangenheit
	public String         Praet_M;			// m.
	public String         Praet_MZ;		// m. Anlaut Vokal mit 'в'	
	public String         Praet_S;			// n.
	public String         Praet_W;			// f.

	// Imperativ

	public String         Imp_I;			// 2. Pers. Sg.
	public String         Imp_II;			// 2. Pers. Pl.
	public String         Bem_I;

	// Rektion
	
	public String         Rektion;

    /**
     * The implicit TRuWord() call resets Key and the translations; every verb field stays null
     * until assigned.
     */
    public TRuVerb() {
        Key = "";
    }
}
