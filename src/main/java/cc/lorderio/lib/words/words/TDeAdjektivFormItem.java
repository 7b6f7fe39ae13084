/*
 * Stores the declension of an adjective: komparativ and superlativ strings, nine sub-items
 * (positive, comparative and superlative degree, each strong, weak and mixed) with sixteen case
 * forms each, and four predicative strings per degree. Each sub-item and each predicative group is
 * written out by joining its fields with "|" in a fixed order. It is read back by taking
 * Helper.createListOutOfString's list item by item in that same order. The string getters and
 * setters share this order, so a change in one needs the same change in the other.
 */
package cc.lorderio.lib.words.words;

import cc.lorderio.lib.Helper;

import java.util.ArrayList;

public class TDeAdjektivFormItem extends FormItem
{
    /**
     * These are single base strings for the two higher degrees, printed by debugInfo and blanked
     * by resetLocalFields. The declined forms live in the sub-items below.
     */
    public String komparativ;
    public String superlativ;

    //--- Positive
    // Positive strong
    public TDeAdjektivSubFormItem posStrong = new TDeAdjektivSubFormItem();

    // Positive weak
    public TDeAdjektivSubFormItem posWeak = new TDeAdjektivSubFormItem();

    // Positive mixed
    public TDeAdjektivSubFormItem posMixed = new TDeAdjektivSubFormItem();

    //--- Komperative
    // Komperativ strong
    public TDeAdjektivSubFormItem kompStrong = new TDeAdjektivSubFormItem();

    // Komperativ weak
    public TDeAdjektivSubFormItem kompWeak = new TDeAdjektivSubFormItem();

    // Komperativ mixed
    public TDeAdjektivSubFormItem kompMixed = new TDeAdjektivSubFormItem();

    //--- Superlative
    // Superlativ strong
    public TDeAdjektivSubFormItem supStrong = new TDeAdjektivSubFormItem();

    // Superlativ weak
    public TDeAdjektivSubFormItem supWeak = new TDeAdjektivSubFormItem();

    // Superlativ mixed
    public TDeAdjektivSubFormItem supMixed = new TDeAdjektivSubFormItem();

    /**
     * There are four predicative strings per degree. The PraedikativFormItemString methods join
     * and split each group in the order Mask, Fem, Neut, Plur.
     */
    public String posPraedMask;
    public String posPraedFem;
    public String posPraedNeut;
    public String posPraedPlur;
    public String kompPraedMask;
    public String kompPraedFem;
    public String kompPraedNeut;
    public String kompPraedPlur;
    public String supPraedMask;
    public String supPraedFem;
    public String supPraedNeut;
    public String supPraedPlur;

    public TDeAdjektivFormItem()
    {
        // This also blanks every sub-item. Later calls to resetLocalFields alone leave the
        // sub-items untouched.
        resetLocalFields();

        posStrong.resetLocalFields();
        posWeak.resetLocalFields();
        posMixed.resetLocalFields();

        kompStrong.resetLocalFields();
        kompWeak.resetLocalFields();
        kompMixed.resetLocalFields();

        supStrong.resetLocalFields();
        supWeak.resetLocalFields();
        supMixed.resetLocalFields();
    }

    // Debug for TDeAdjektivFormItem
    public void debugInfo()
    {
        // Output goes degree by degree. Each section shows the strong, weak and mixed sub-items,
        // then the four predicative strings without labels.
        System.out.println("----------");

        System.out.println("DebugInfo for TDeAdjektivFormItem");

        System.out.println("---");

        System.out.println("komperativ\t\t\t" + komparativ);
        System.out.println("superlativ\t\t\t" + superlativ);

        System.out.println("----------");
        System.out.println("positive");
        System.out.println("--- strong");
        posStrong.debugInfo();

        System.out.println("--- weak");
        posWeak.debugInfo();

        System.out.println("--- mixed");
        posMixed.debugInfo();

        System.out.println("--- praedikativ");
        System.out.println(posPraedMask);
        System.out.println(posPraedFem);
        System.out.println(posPraedNeut);
        System.out.println(posPraedPlur);

        System.out.println("----------");
        System.out.println("komparativ");
        System.out.println("--- strong");
        kompStrong.debugInfo();

        System.out.println("--- weak");
        kompWeak.debugInfo();

        System.out.println("--- mixed");
        kompMixed.debugInfo();

        System.out.println("--- praedikativ");
        System.out.println(kompPraedMask);
        System.out.println(kompPraedFem);
        System.out.println(kompPraedNeut);
        System.out.println(kompPraedPlur);


        System.out.println("----------");
        System.out.println("superlativ");
        System.out.println("--- strong");
        supStrong.debugInfo();

        System.out.println("--- weak");
        supWeak.debugInfo();

        System.out.println("--- mixed");
        supMixed.debugInfo();

        System.out.println("--- praedikativ");
        System.out.println(supPraedMask);
        System.out.println(supPraedFem);
        System.out.println(supPraedNeut);
        System.out.println(supPraedPlur);
    }

    public void resetLocalFields()
    {
        // Covers komparativ, superlativ and the twelve predicative strings only. The nine sub-item
        // objects and their sixteen forms each are not touched, so a full reset also needs
        // resetLocalFields on each sub-item.
        komparativ = "";
        superlativ = "";

        posPraedMask = "";
        posPraedFem = "";
        posPraedNeut = "";
        posPraedPlur = "";
        kompPraedMask = "";
        kompPraedFem = "";
        kompPraedNeut = "";
        kompPraedPlur = "";
        supPraedMask = "";
        supPraedFem = "";
        supPraedNeut = "";
        supPraedPlur = "";
    }

    //--- Positive
    public void setPositiveStrongSubFormItem(TDeAdjektivSubFormItem _posStrong)
    {
        // The passed object itself becomes the slot, so later string setters write into the
        // caller's instance. Passing null makes this slot's string getter, string setter and
        // debugInfo throw NullPointerException.
        posStrong = _posStrong;
    }

    public TDeAdjektivSubFormItem getPositiveStrongSubFormItem()
    {
        // This returns the live object, not a copy, so edits made through it show up in
        // getPositivStrongSubFormItemString.
        return posStrong;
    }

    public void setPositiveWeakSubFormItem(TDeAdjektivSubFormItem _posWeak)
    {
        posWeak = _posWeak;
    }

    public TDeAdjektivSubFormItem getPositiveWeakSubFormItem()
    {
        return posWeak;
    }

    public void setPositiveMixedSubFormItem(TDeAdjektivSubFormItem _posMixed)
    {
        posMixed = _posMixed;
    }

    public TDeAdjektivSubFormItem getPositiveMixedSubFormItem()
    {
        return posMixed;
    }

    //--- Komperative
    public void setKomparativStrongSubFormItem(TDeAdjektivSubFormItem _kompStrong)
    {
        // The comparative and superlative slot accessors work like the positive ones: they replace
        // or return the live object.
        kompStrong = _kompStrong;
    }

    public TDeAdjektivSubFormItem getKomparativStrongSubFormItem()
    {
        return kompStrong;
    }

    public void setKomparativWeakSubFormItem(TDeAdjektivSubFormItem _kompWeak)
    {
        kompWeak = _kompWeak;
    }

    public TDeAdjektivSubFormItem getKomparativWeakSubFormItem()
    {
        return kompWeak;
    }

    public void setKomparativMixedSubFormItem(TDeAdjektivSubFormItem _kompMixed)
    {
        kompMixed = _kompMixed;
    }

    public TDeAdjektivSubFormItem getKomparativMixedSubFormItem()
    {
        return kompMixed;
    }

    //--- Superlative
    public void setSuperlativStrongSubFormItem(TDeAdjektivSubFormItem _supStrong)
    {
        supStrong = _supStrong;
    }

    public TDeAdjektivSubFormItem getSuperlativStrongSubFormItem()
    {
        return supStrong;
    }

    public void setSuperlativWeakSubFormItem(TDeAdjektivSubFormItem _supWeak)
    {
        supWeak = _supWeak;
    }

    public TDeAdjektivSubFormItem getSuperlativWeakSubFormItem()
    {
        return supWeak;
    }

    public void setSuperlativeMixedSubFormItem(TDeAdjektivSubFormItem _supMixed)
    {
        supMixed = _supMixed;
    }

    public TDeAdjektivSubFormItem getSuperlativMixedSubFormItem()
    {
        return supMixed;
    }

    ////////////////////////////////////////////////////////////////
    //Set und Get
    ////////////////////////////////////////////////////////////////
    //#-- SubFormItem

    //--- Positive
    //--- Strong
    public String getPositivStrongSubFormItemString()
    {
        // Example: a sub-item with only maskNom set to X yields X followed by fifteen | signs,
        // since the other fifteen fields are "".
        return getSubFormItemString(posStrong);
    }

    public void setPositivStrongSubFormItemString(String posStrongSubFormItemString)
    {
        // This writes into the existing posStrong object instead of replacing it, so anyone
        // holding that reference sees the new forms.
        setSubItemString(posStrong, posStrongSubFormItemString);
    }

    //--- Weak
    public String getPositivWeakSubFormItemString()
    {
        return getSubFormItemString(posWeak);
    }

    public void setPositivWeakSubFormItemString(String posWeakSubFormItemString)
    {
        // Same rules as the other sub-item setters: empty input keeps the current forms, and the
        // list must have at least sixteen items.
        setSubItemString(posWeak, posWeakSubFormItemString);
    }

    //--- Mixed
    public String getPositivMixedSubFormItemString()
    {
        return getSubFormItemString(posMixed);
    }

    public void setPositivMixedSubFormItemString(String posMixedSubFormItemString)
    {
        setSubItemString(posMixed, posMixedSubFormItemString);
    }

    //--- Komperativ
    //--- Strong
    public String getKomparativStrongSubFormItemString()
    {
        return getSubFormItemString(kompStrong);
    }

    public void setKomparativStrongSubFormItemString(String kompStrongSubFormItemString)
    {
        // The comparative sub-item strings use the same sixteen-field order as the positive ones,
        // so they can be read back the same way.
        setSubItemString(kompStrong, kompStrongSubFormItemString);
    }

    //--- Weak
    public String getKomparativWeakSubFormItemString()
    {
        return getSubFormItemString(kompWeak);
    }

    public void setKomparativWeakSubFormItemString(String kompWeakSubFormItemString)
    {
        setSubItemString(kompWeak, kompWeakSubFormItemString);
    }

    //--- Mixed
    public String getKomparativMixedSubFormItemString()
    {
        return getSubFormItemString(kompMixed);
    }

    public void setKomparativMixedSubFormItemString(String kompMixedSubFormItemString)
    {
        setSubItemString(kompMixed, kompMixedSubFormItemString);
    }

    //--- Superlativ
    //--- Strong
    public String getSuperlativStrongSubFormItemString()
    {
        return getSubFormItemString(supStrong);
    }

    public void setSuperlativStrongSubFormItemString(String superlativStrongSubFormItemString)
    {
        // Superlative sub-item strings follow the same order and the same empty-input and length
        // rules as the positive and comparative ones.
        setSubItemString(supStrong, superlativStrongSubFormItemString);
    }

    //--- Weak
    public String getSuperlativWeakSubFormItemString()
    {
        return getSubFormItemString(supWeak);
    }

    public void setSuperlativWeakSubFormItemString(String superlativWeakSubFormItemString)
    {
        setSubItemString(supWeak, superlativWeakSubFormItemString);
    }

    //--- Mixed
    public String getSuperlativMixedSubFormItemString()
    {
        return getSubFormItemString(supMixed);
    }

    public void setSuperlativMixedSubFormItemString(String superlativMixedSubFormItemString)
    {
        setSubItemString(supMixed, superlativMixedSubFormItemString);
    }

    //--- Superlativ Praedkativform
    public String getSuperlativPraedikativFormItemString()
    {
        // This always joins four fields with three | signs, so all empty gives "|||". The setter
        // below reads them back as indexes 0 to 3.
        String formString = supPraedMask;
        formString += "|" + supPraedFem;
        formString += "|" + supPraedNeut;
        formString += "|" + supPraedPlur;

        return formString;
    }

    public void setSuperlativPraedikativFormItemString(String superlativPraedikativFormItemString)
    {
        // Empty input leaves the four fields as they are instead of clearing them. Null input
        // throws at isEmpty.
        if (superlativPraedikativFormItemString.isEmpty()) return;

        ArrayList<String> stringList = Helper.createListOutOfString(superlativPraedikativFormItemString);

        // If the list has fewer than four items, ArrayList.get throws after the earlier fields
        // were set. With two items, supPraedMask and supPraedFem change before get(2) fails. Extra
        // items are ignored.
        supPraedMask = stringList.get(0);
        supPraedFem = stringList.get(1);
        supPraedNeut = stringList.get(2);
        supPraedPlur = stringList.get(3);
    }

    //--- Komperativ Praedkativform
    public String getKomparativPraedikativFormItemString()
    {
        // Same order, Mask, Fem, Neut, Plur, as the superlative version, matching the indexes its
        // setter reads.
        String formString = kompPraedMask;
        formString += "|" + kompPraedFem;
        formString += "|" + kompPraedNeut;
        formString += "|" + kompPraedPlur;

        return formString;
    }

    public void setKomparativPraedikativFormItemString(String komparativPraedikativFormItemString)
    {
        // Same rules as the superlative setter: empty input is ignored, and fewer than four items
        // throws part-way through the assignments.
        if (komparativPraedikativFormItemString.isEmpty()) return;

        ArrayList<String> stringList = Helper.createListOutOfString(komparativPraedikativFormItemString);

        kompPraedMask = stringList.get(0);
        kompPraedFem = stringList.get(1);
        kompPraedNeut = stringList.get(2);
        kompPraedPlur = stringList.get(3);
    }

    //--- Positiv Praedkativform
    public String getPositivPraedikativFormItemString()
    {
        // Same order, Mask, Fem, Neut, Plur, as the other degrees.
        String formString = posPraedMask;
        formString += "|" + posPraedFem;
        formString += "|" + posPraedNeut;
        formString += "|" + posPraedPlur;

        return formString;
    }

    public void setPositivPraedikativFormItemString(String positivPraedikativFormItemString)
    {
        // Same rules as the other predicative setters: empty input is ignored, and fewer than four
        // items throws after the first fields were set.
        if (positivPraedikativFormItemString.isEmpty()) return;

        ArrayList<String> stringList = Helper.createListOutOfString(positivPraedikativFormItemString);

        posPraedMask = stringList.get(0);
        posPraedFem = stringList.get(1);
        posPraedNeut = stringList.get(2);
        posPraedPlur = stringList.get(3);
    }

    //#-- private

    //--- Item string zusammensetzen
    private String getSubFormItemString(TDeAdjektivSubFormItem subFormItem)
    {
        // Order is masculine, feminine, neuter, plural, each as Nom, Gen, Dat, Akk: sixteen fields
        // joined by fifteen | signs. The sub-item's own praed fields are not part of this string.
        String formString = subFormItem.maskNom;
        formString += "|" + subFormItem.maskGen;
        formString += "|" + subFormItem.maskDat;
        formString += "|" + subFormItem.maskAkk;

        formString += "|" + subFormItem.femNom;
        formString += "|" + subFormItem.femGen;
        formString += "|" + subFormItem.femDat;
        formString += "|" + subFormItem.femAkk;

        formString += "|" + subFormItem.neutNom;
        formString += "|" + subFormItem.neutGen;
        formString += "|" + subFormItem.neutDat;
        formString += "|" + subFormItem.neutAkk;

        formString += "|" + subFormItem.plurNom;
        formString += "|" + subFormItem.plurGen;
        formString += "|" + subFormItem.plurDat;
        formString += "|" + subFormItem.plurAkk;

        return formString;
    }

    //--- SubItem aus String aufsplitten und setzen
    private void setSubItemString(TDeAdjektivSubFormItem _subFormItem, String _subFormItemAsString)
    {
        // Empty input keeps the current forms. Null input throws at isEmpty.
        if (_subFormItemAsString.isEmpty()) return;

        ArrayList<String> stringList = Helper.createListOutOfString(_subFormItemAsString);

        // Indexes follow the getter's order, so index 5 is femGen and 12 is plurNom. With fewer
        // than sixteen items, ArrayList.get throws after the forms before the missing index were
        // set. Items past index 15 are ignored.
        _subFormItem.maskNom = stringList.get(0);
        _subFormItem.maskGen = stringList.get(1);
        _subFormItem.maskDat = stringList.get(2);
        _subFormItem.maskAkk = stringList.get(3);

        _subFormItem.femNom = stringList.get(4);
        _subFormItem.femGen = stringList.get(5);
        _subFormItem.femDat = stringList.get(6);
        _subFormItem.femAkk = stringList.get(7);

        _subFormItem.neutNom = stringList.get(8);
        _subFormItem.neutGen = stringList.get(9);
        _subFormItem.neutDat = stringList.get(10);
        _subFormItem.neutAkk = stringList.get(11);

        _subFormItem.plurNom = stringList.get(12);
        _subFormItem.plurGen = stringList.get(13);
        _subFormItem.plurDat = stringList.get(14);
        _subFormItem.plurAkk = stringList.get(15);
    }
}
