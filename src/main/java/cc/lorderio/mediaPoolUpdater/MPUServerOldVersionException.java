/*
 * MPUException subtype, created by the updater when the server's database version is older than
 * the local one.
 */
package cc.lorderio.mediaPoolUpdater;

public class MPUServerOldVersionException extends MPUException {
    public MPUServerOldVersionException(String msg) {
        super(msg);
    }
}
