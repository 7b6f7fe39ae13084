/*
 * Media pool exception raised when the server reports an older database version than the local
 * one.
 */
package cc.lorderio.lib.mediaPoolUpdater;

public class MPUServerOldVersionException extends MPUException {

	public MPUServerOldVersionException(String message)
	{
		super(message);
	}
}
