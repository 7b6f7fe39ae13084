package cc.lorderio.lib.words.customsecondscreen;

import android.util.SparseBooleanArray;

import cc.lorderio.lib.CDef;

import java.util.EventObject;

/**
 * contains what returns on selection in a SecondView gridview
 */
public class CSecondViewResultEvent extends EventObject {
    /**
     * Every field may be null: the empty-list hint sends an event with no type, group, item or
     * selection.
     */
    private String selectedGroup;
    private CSecondScreenView.CSSV_Item selItem;
    private SparseBooleanArray selectedList;
    private CDef.SelectionType selectionType;


    public CSecondViewResultEvent(Object source, CDef.SelectionType selectT, String selected, CSecondScreenView.CSSV_Item selectedCsi, SparseBooleanArray selection) {
        super(source);
        selectionType = selectT;
        selectedGroup = selected;
        selItem = selectedCsi;
        // The reference is kept as given, so this is the view's live selection array and reflects
        // later taps.
        selectedList = selection;
    }

    /**
     * returns selectionType
     * @return CDef.SelectionType selectionType
     */
    public CDef.SelectionType getSelectionType() {
        return this.selectionType;
    }

    /**
     * returns selected categoryGroup
     * @return String catGroup
     */
    public String getSelectedGroup() {
        return this.selectedGroup;
    }

    /**
     * returns the selected item from SecondViewGridview
     * @return CSSV_Item selItem
     */
    public CSecondScreenView.CSSV_Item getSelectedItem() {
        return this.selItem;
    }

    /**
     * returns a SparseBooleanArray selection positions and isSelected states
     * @return SparseBooleanArray selectedList
     */
    public SparseBooleanArray getSelectedList() {
        return this.selectedList;
    }
}
