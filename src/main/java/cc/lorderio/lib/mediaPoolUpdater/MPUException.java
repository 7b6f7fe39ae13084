/*
 * Checked exception used for media pool update errors that carry only a message.
 */
package cc.lorderio.lib.mediaPoolUpdater;

public class MPUException extends Exception{

	public MPUException(String message)
	{
		super(message);
	}
}
