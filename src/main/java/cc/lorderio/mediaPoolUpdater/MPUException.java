/*
 * Checked exception that carries only a message string.
 */
package cc.lorderio.mediaPoolUpdater;

public class MPUException extends Exception{
    public MPUException(String msg) {
        super(msg);
    }
}
