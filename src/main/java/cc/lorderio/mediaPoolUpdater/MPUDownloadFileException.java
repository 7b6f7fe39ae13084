/*
 * Exception carrying a message that describes a failed file download.
 */
package cc.lorderio.mediaPoolUpdater;

public class MPUDownloadFileException extends MPUException {
	public MPUDownloadFileException( String errorText ) {
		super( errorText );
	}
}
