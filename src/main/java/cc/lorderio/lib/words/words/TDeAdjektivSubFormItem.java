/*
 * Holds the sixteen declined forms of an adjective for one degree and declension type (four cases
 * each for masculine, feminine, neuter and plural) plus four predicative strings. The constructor
 * sets all twenty to "", and debugInfo prints them in groups without labels.
 */
package cc.lorderio.lib.words.words;

public class TDeAdjektivSubFormItem
{
    // Maskulinum 
    public String maskNom;
    public String maskGen;
    public String maskDat;
    public String maskAkk;

    // Femininum
    public String femNom;
    public String femGen;
    public String femDat;
    public String femAkk;

    // Neutrum
    public String neutNom;
    public String neutGen;
    public String neutDat;
    public String neutAkk;

    // Plural
    public String plurNom;
    public String plurGen;
    public String plurDat;
    public String plurAkk;

    /**
     * These are reset and printed here but are not part of the sixteen-field string that
     * TDeAdjektivFormItem builds or parses for a sub-item.
     */
    public String praedMask;
    public String praedFem;
    public String praedNeut;
    public String praedPlur;


    public TDeAdjektivSubFormItem()
    {
        // Nothing starts as null, so joining the forms in TDeAdjektivFormItem gives empty segments
        // instead of "null".
        resetLocalFields();
    }

    public void resetLocalFields()
    {
        maskNom = "";
        maskGen = "";
        maskDat = "";
        maskAkk = "";

        femNom = "";
        femGen = "";
        femDat = "";
        femAkk = "";

        neutNom = "";
        neutGen = "";
        neutDat = "";
        neutAkk = "";

        plurNom = "";
        plurGen = "";
        plurDat = "";
        plurAkk = "";

        // Praedikativformen
        praedMask = "";
        praedFem = "";
        praedNeut = "";
        praedPlur = "";
    }

    // Debug for TDeAdjektivSubFormItem
    public void debugInfo()
    {
        // Each group of four prints in the order Nom, Gen, Dat, Akk, after a separator line.
        System.out.println("DebugInfo for TDeAdjektivSubFormItem");

        System.out.println("-");

        System.out.println(maskNom);
        System.out.println(maskGen);
        System.out.println(maskDat);
        System.out.println(maskAkk);

        System.out.println("-");

        System.out.println(femNom);
        System.out.println(femGen);
        System.out.println(femDat);
        System.out.println(femAkk);

        System.out.println("---");

        System.out.println(neutNom);
        System.out.println(neutGen);
        System.out.println(neutDat);
        System.out.println(neutAkk);

        System.out.println("-");

        System.out.println(plurNom);
        System.out.println(plurGen);
        System.out.println(plurDat);
        System.out.println(plurAkk);

        System.out.println("-");

        System.out.println(praedMask);
        System.out.println(praedFem);
        System.out.println(praedNeut);
        System.out.println(praedPlur);
    }
}
