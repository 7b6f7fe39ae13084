package cc.lorderio.lib.words.database;

/** wrapper class for an unvalid operation with the database */
public class DatabaseException extends Exception {

	/**
	 * Carries only a message. No cause is attached.
	 */
	public DatabaseException(String detailMessage) {
		super(detailMessage);
	}
}
