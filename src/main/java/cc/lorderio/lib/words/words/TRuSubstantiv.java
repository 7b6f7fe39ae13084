/*
 * Extends TRuWord with Genus, Wesen and fourteen case fields, and answers every WordProperties
 * query with true.
 */
package cc.lorderio.lib.words.words;

public class TRuSubstantiv extends TRuWord implements TWord.WordProperties {
    // props
    public String         Genus;
    public String         Wesen;

    // nominal
    public String         NOM_S;
    public String         GEN_S;
    public String         DAT_S;
    public String         AKK_S;
    public String         INS_S;
    public String         INS_I_S;
    public String         INS_II_S;
    public String         PRA_S;
    public String         NOM_P;
    public String         GEN_P;
    public String         DAT_P;
    public String         AKK_P;
    public String         INS_P;
    public String         PRA_P;

    
    public TRuSubstantiv() {
        // TRuWord() has already run, so Key and the translations are "" before this; Genus and the
        // case fields are set to "" here, but Wesen is not and stays null.
        Key         = "";
        
        Genus       = "";
        NOM_S        = "";
        GEN_S   = "";
        DAT_S  = "";
        AKK_S   = "";
        INS_S    = "";
        INS_I_S  = "";
        INS_II_S = "";
        PRA_S  = "";
        NOM_P       = "";
        GEN_P  = "";
        DAT_P = "";
        AKK_P  = "";
        INS_P   = "";
        PRA_P = "";
    }

    /**
     * These four answers are constants, so code asking through WordProperties gets true for
     * regularity, gender, Wesen and special classification on every instance.
     */
    @Override
    public boolean hasRegularity() {
        return true;
    }

    @Override
    public boolean hasGender() {
        return true;
    }

    @Override
    public boolean hasWesen() {
        return true;
    }

    @Override
    public boolean hasSpecialClassification() {
        return true;
    }
}
