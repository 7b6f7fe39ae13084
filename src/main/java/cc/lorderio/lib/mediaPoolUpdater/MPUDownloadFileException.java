/*
 * Signals a failed media file download, carrying only a message.
 */
package cc.lorderio.lib.mediaPoolUpdater;

public class MPUDownloadFileException extends MPUException {
	public MPUDownloadFileException(String message){
		super(message);
	}
}
