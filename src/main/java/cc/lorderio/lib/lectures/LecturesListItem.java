/*
 * Holds one row of the lectures list: the lecture type, the name shown for it and a numeric id.
 * Row identity comes from getItemId, which mixes type and id.
 */
package cc.lorderio.lib.lectures;

import cc.lorderio.lib.WordApplication;

/**
 * contains all needed information to select a list item name.
 * 
 */
public class LecturesListItem {
	private WordApplication.LectureType lectureType;
	private Integer levelNumber;
	private String clearName;
	private Integer id;

	public LecturesListItem(final WordApplication.LectureType lectureType, final String clearName, final Integer id) {
		super();
		this.lectureType = lectureType;
		this.id = id;
		this.clearName = clearName;
	}

	/**
	 * The type's string and the id are joined and hashed; a Quiz item with id 2 hashes the string
	 * "Quiz2", so equal type and id give equal ids.
	 */
	public int getItemId() {
		String stringid = this.lectureType.toString();
		Integer nr = id;
		stringid += nr;

		return stringid.hashCode();
	}

	public String getItemName() {
		return clearName;
	}

	public WordApplication.LectureType getLectureType() {
		return lectureType;
	}

}
