package cc.lorderio.lib.ovllog;

/**********************************************************************************************
 * Simple data class containing a message consisting of MessageType and description
 */

public class OvlLog_Data {
    /**
     * Each type maps to a text color in OvlLog_Adapter. The service replaces a null type with
     * ERROR in place.
     */
    public enum MessageType {LOG, VERBOSE, WARN, ERROR, USER}

    public MessageType messageType;
    public String description;

    public OvlLog_Data(MessageType messageType, String description) {
        this.messageType = messageType;
        this.description = description;
    }
}
