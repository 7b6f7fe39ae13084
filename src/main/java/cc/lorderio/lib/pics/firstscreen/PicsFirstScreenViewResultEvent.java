/*
 * Carries a grid selection from the picture view to its listeners: the tapped item, a group string
 * and whether it was a click or long click. Clicks carry the item's word group, long clicks its
 * display name.
 */
package cc.lorderio.lib.pics.firstscreen;

import java.util.EventObject;

public class PicsFirstScreenViewResultEvent extends EventObject {
	private PicsFirstScreenView.PFscr_Item item;
	private String selectedGroup;
	private PicsFirstScreenViewEvent event;

	public enum PicsFirstScreenViewEvent {
		CLICK, LONGCLICK
	};

	public PicsFirstScreenViewResultEvent(Object source, PicsFirstScreenView.PFscr_Item item, String group, PicsFirstScreenViewEvent myEvent) {
		super(source);

		this.item = item;
		this.selectedGroup = group;
		this.event = myEvent;
	}

	public PicsFirstScreenView.PFscr_Item getSelectedItem() {
		return this.item;
	}

	public String getSelectedGroup() {
		return this.selectedGroup;
	}

	public PicsFirstScreenViewEvent getEvent() {
		return this.event;
	}
}
