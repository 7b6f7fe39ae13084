/*
 * Carries one tile tap or long press from SecondScreenView to its listeners: the selection type,
 * the group name, the tapped item and the selection set. The view passes its own
 * SparseBooleanArray, not a copy.
 */
package cc.lorderio.lib.words.secondscreen;

import android.util.SparseBooleanArray;

import cc.lorderio.lib.CDef;

import java.util.EventObject;

public class SecondViewResultEvent extends EventObject {

    private CDef.SelectionType selectionType;
    private String selectedGroup;
    private SecondScreenView.SSV_Item selItem;
    private SparseBooleanArray selectedList;

    public SecondViewResultEvent(Object source, CDef.SelectionType aSelectionType, String aChoice,
                                 SecondScreenView.SSV_Item selItem, SparseBooleanArray selectedList) {
        super(source);
        selectionType = aSelectionType;
        selectedGroup = aChoice;
        this.selItem = selItem;
        // Stored by reference, so later toggles in the view also show up here.
        this.selectedList = selectedList;

    }

    public CDef.SelectionType getSelectionType() {
        return selectionType;
    }

    public String getSelectedGroup() {
        return selectedGroup;
    }

    public SecondScreenView.SSV_Item getSelectedItem() {
        return selItem;
    }

    public SparseBooleanArray getSelectedList() {
        return selectedList;
    }

}
