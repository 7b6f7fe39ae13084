/*
 * Writes log messages to Android logcat and forwards them to the OvlLog handler, while keeping a
 * tag and an identifier for each logging object. The static active switch gates every public
 * logging method; with NOT_ACTIVE, as set here, each of them returns without output. When logging
 * is active, LogMsg, LogWarn, LogError, LogUser and LogVerbose all write to logcat at debug level
 * and post a Message whose OvlLog_Data type marks the severity. LogVer and the exception overload
 * of LogMsg write only to logcat. LogTimeStart and LogTimeEnd share the startNow and timID fields,
 * so they must be called in that order on the same instance.
 */
package cc.lorderio.lib;

import android.os.Message;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.Log;

import cc.lorderio.lib.ovllog.OvlLog_Data;
import cc.lorderio.lib.ovllog.OvlLog_Service;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * With this class it is possible to activate and deactivate the logging of the android logcat
 * and the logging on OvlLog.
 *
 * The logType is visible in the OvlLog
 * The tag is visible in the Android Logcat
 * The identifier can be used to mark single calls of the method. The user can distinguish, where the log message comes from.
 *
 */
public class LogMe
{

    /**
     * Determines if logging is active.
     */
    private enum Active
    {
        ACTIVE,
        NOT_ACTIVE
    }

    /**
     * Shared by every instance; addUniqueIdentifier appends each name it hands out here, and names
     * are never removed.
     */
    private static ArrayList<String> TagIdentifiers = new ArrayList<String>();

    /**
     * Compile-time switch read by every logging method, so turning output on means changing this
     * constant.
     */
    private static final Active active = Active.NOT_ACTIVE;
    private WordApplication app;
    private String identifier = "";
    private String singleIdentifier = "";
    private boolean verbose = false;
    /**
     * Holds the id of the thread that constructed this logger, not of the thread that later logs.
     */
    private Integer processId = android.os.Process.myTid();
    /**
     * When true, each message is also written to logcat with the identifier as its tag, so one
     * component can be filtered on its own.
     */
    private boolean logWithSeperateTag = false;

    private String tag;

    private String timID;

    private long startNow;
    private long endNow;


    /**
     * Chains identifiers so that nested loggers show their path, e.g. parent "Main" and identifier
     * "Load" give "Main: Load"; the child also inherits the parent's tag.
     */
    public LogMe( String identifier, LogMe parentLog )
    {
        if (parentLog != null)
        {
            this.identifier = parentLog.getIdentifier() + ": " + identifier;
            // Take over the parent's tag
            tag = parentLog.getTag();
        }
        else
        {
            this.identifier = identifier;
            // Without a parent there is no tag to inherit, so this literal marks the tag as unset.
            tag = "not set";
        }
    }

    public LogMe( String tag, String identifier, boolean verboseMode )
    {
        this.identifier = identifier;
        this.tag        = tag;
        this.verbose    = verboseMode;
    }

    public LogMe( String identifier )
    {
        this( "ich", identifier, false );
    }

    public LogMe( String identifier, boolean verboseMode )
    {
        this( "ich", identifier, verboseMode );
    }

    public LogMe( String tag, String identifier )
    {
        this( tag, identifier, false );
    }

    public void setVerboseMode( boolean verboseMode )
    {
        verbose = verboseMode;
    }

    /**
     * Appends a unique number to the given name if it is already registered
     * @param object_name
     * @return the registered string
     */
    private String addUniqueIdentifier( String object_name )
    {
        String retVal;

        if( !LogMe.TagIdentifiers.contains( object_name ) )
        {
            // If there is not any copy add this identifier
            LogMe.TagIdentifiers.add( object_name );
            retVal = object_name;
        }
        else
        {
            // Suffixes start at 1 and count upward until a free name is found, e.g. with "Foo" and
            // "Foo1" registered, "Foo" becomes "Foo2".
            Integer number = 1;
            String newAdditive = number.toString();

            // Choose unique number.
            while ( LogMe.TagIdentifiers.contains( object_name + newAdditive ) )
            {
                // Increase
                number += 1;
                newAdditive = number.toString();
            }

            LogMe.TagIdentifiers.add( object_name + newAdditive );
            retVal = object_name + newAdditive;
        }

        return retVal;
    }

    public String getIdentifier()
    {
        return identifier;
    }

    public String getTag()
    {
        return tag;
    }

    /**
     * @return current time
     */
    private String getDate()
    {
        Calendar c = Calendar.getInstance();
        Date date = c.getTime();
        new DateFormat();
        // "HH" is the 24-hour clock, so morning and evening times differ.
        return DateFormat.format( "HH:mm:ss", date ).toString();
    }

    /**
     * For logging user interaction, lowest priority
     * @param message
     */
    public void LogMsg( String message )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            Log.d( this.tag, this.identifier + ": " + message );
            // Message.obtain reuses a pooled Message instead of allocating one for each log call.
            Message msg = Message.obtain();

            // The OvlLog text is "time: thread id: identifier: message", while logcat gets only
            // "identifier: message" because logcat adds its own timestamp.
            msg.obj = new OvlLog_Data( OvlLog_Data.MessageType.LOG, getDate() + ": " + processId.toString() + ": " + this.identifier + ": " + message );
            OvlLog_Service.LogHandler.sendMessage( msg );

            if ( logWithSeperateTag )
            {
                Log.d( this.identifier, this.identifier + ": " + message );
            }
        }
    }

    /**
     * A Warning.
     * @param message
     */
    public void LogWarn( String message )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            Log.d( this.tag, this.identifier + ": " + message );
            Message msg = Message.obtain();
            msg.obj = new OvlLog_Data( OvlLog_Data.MessageType.WARN, getDate() + ": " + processId.toString() + ": " + this.identifier + ": " + message );
            OvlLog_Service.LogHandler.sendMessage( msg );

            if ( logWithSeperateTag )
            {
                Log.d( this.identifier, this.identifier + ": " + message );
            }
        }
    }

    public void LogError( String message )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            Log.d( this.tag, this.identifier + ": " + message );
            Message msg = Message.obtain();
            msg.obj = new OvlLog_Data( OvlLog_Data.MessageType.ERROR, getDate() + ": " + processId.toString() + ": " + this.identifier + ": " + message );
            OvlLog_Service.LogHandler.sendMessage( msg );

            if ( logWithSeperateTag )
            {
                Log.d( this.identifier, this.identifier + ": " + message );
            }
        }
    }

    /**
     * USER PRIO LOGGING
     * @param message
     */
    public void LogUser( String message )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            Log.d( this.tag, this.identifier + ": " + message );
            Message msg = Message.obtain();
            msg.obj = new OvlLog_Data( OvlLog_Data.MessageType.USER, getDate() + ": " + processId.toString() + ": " + this.identifier + ": " + message );
            OvlLog_Service.LogHandler.sendMessage( msg );

            if ( logWithSeperateTag )
            {
                Log.d( this.identifier, this.identifier + ": " + message );
            }
        }
    }

    /**
     * Verbose logging.
     * @param message
     */
    public void LogVerbose( String message )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            Log.d( this.tag, this.identifier + ": " + message );
            Message msg = Message.obtain();
            msg.obj = new OvlLog_Data( OvlLog_Data.MessageType.VERBOSE, getDate() + ": " + processId.toString() + ": " + this.identifier + ": " + message );
            OvlLog_Service.LogHandler.sendMessage( msg );

            if ( logWithSeperateTag )
            {
                Log.d( this.identifier, this.identifier + ": " + message );
            }
        }
    }

    public void LogVer( String message )
    {
        // Needs both the global switch and this instance's verbose flag, and these messages never
        // reach OvlLog.
        if ( active.equals( Active.ACTIVE ) && verbose )
        {
            Log.v( this.tag, this.identifier + ": " + message );

            if ( logWithSeperateTag )
            {
                Log.v(this.identifier, this.identifier + ": " + message);
            }
        }
    }

    public void LogMsg( String message, Exception e )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            // The exception goes to logcat as the throwable argument, so its stack trace is
            // printed; nothing is sent to OvlLog.
            Log.d( this.tag, this.identifier + ": " + message, e );
        }
    }

    public void LogTimeStart( String timID )
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            // uptimeMillis counts from boot and excludes deep sleep, so a measured interval leaves
            // out any time the device slept.
            startNow = SystemClock.uptimeMillis();
            this.timID = timID;
        }
    }

    public void LogTimeEnd()
    {
        if ( active.equals( Active.ACTIVE ) )
        {
            endNow = SystemClock.uptimeMillis();
            // Prints the difference in milliseconds, e.g. start 1000 and end 1250 give "250 ms".
            // Without a prior LogTimeStart, startNow is still 0 and the value is the whole uptime.
            Log.d( this.tag, this.identifier + ": " + this.timID + ": Execution time: " + ( endNow - startNow) + " ms" );
        }
    }
}
