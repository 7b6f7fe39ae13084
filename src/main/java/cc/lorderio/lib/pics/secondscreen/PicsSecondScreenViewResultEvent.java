/*
 * Carries one grid click or long click: the tapped item, a group string, and the view's own
 * selection array by reference, so selection changes made after the event was created show through
 * it.
 */
package cc.lorderio.lib.pics.secondscreen;

import android.util.SparseBooleanArray;

import java.util.EventObject;

public class PicsSecondScreenViewResultEvent extends EventObject {
    private String selectedGroup;
    private PicsSecondScreenView.Pics_SSV_Item item;
    private SparseBooleanArray selectedList;

    public PicsSecondScreenViewResultEvent(Object source, PicsSecondScreenView.Pics_SSV_Item item, String selectedGroup, SparseBooleanArray selectedList) {
        super(source);
        this.item = item;
        this.selectedGroup = selectedGroup;
        this.selectedList = selectedList;
    }

    public PicsSecondScreenView.Pics_SSV_Item getSelectionType() {
        return item;
    }

    public String getSelectedGroup() {
        return selectedGroup;
    }

    public SparseBooleanArray getSelectedList() {
        return selectedList;
    }
}
