/*
 * Extends TRuWord with public string fields: Antonym, Steig_I, Steig_II, and for each of M, F, N
 * and PL the fields NOM, GEN, DAT, AKK_B, AKK_U, INS, PRA and KF.
 */
package cc.lorderio.lib.words.words;

public class TRuAdjektiv extends TRuWord {

    	public String         Antonym;

	public String         Steig_I;
	public String         Steig_II;

	// Einzahl

	public String         M_NOM;
	public String         M_GEN;
	public String         M_DAT;
	public String         M_AKK_B;
	public String         M_AKK_U;
	public String         M_INS;
	public String         M_PRA;
	public String         M_KF;

	public String         F_NOM;
	public String         F_GEN;
	public String         F_DAT;
	public String         F_AKK_B;
	public String         F_AKK_U;
	public String         F_INS;
	public String         F_PRA;
	public String         F_KF;

	public String         N_NOM;
	public String         N_GEN;
	public String         N_DAT;
	public String         N_AKK_B;
	public String         N_AKK_U;
	public String         N_INS;
	public String         N_PRA;
	public String         N_KF;

	// Mehrzahl

	public String         PL_NOM;
	public String         PL_GEN;
	public String         PL_DAT;
	public String         PL_AKK_B;
	public String         PL_AKK_U;
	public String         PL_INS;
	public String         PL_PRA;
	public String         PL_KF;

    public TRuAdjektiv() {
        // The implicit TRuWord() call has already set Key and the translation fields to "", so
        // this only repeats Key; the fields declared here are not assigned and stay null until set
        // from outside.
        Key = "";
    }
}
