package cc.lorderio.lib.ovllog;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.provider.Settings;
import android.text.format.DateFormat;

import cc.lorderio.lib.LogMe;

import java.util.Calendar;
import java.util.Date;

/**
 * Process-wide singleton that starts, binds and sends messages to OvlLog_Service. The context from
 * the first getinstance call is kept, and the permission request casts it to Activity.
 */
public class OvlLog {
    private static OvlLog instance = null;
    private Context context = null;

    private ServiceConnection serviceConnection;
    private Messenger mMessenger;
    /**
     * Read once, when the singleton is built, so every line carries this same thread id, whichever
     * thread calls log().
     */
    private Integer processId = android.os.Process.myTid();

    private boolean isBound = false;
    private boolean showPending = false;
    public static final int ACT_SAWREQUEST_CECK_CODE = 1101;
    private static LogMe log;

    // private constructor; create an instance by calling getInstance()
    private OvlLog(Context context) {
        this.context = context;

        // Initializing service connection
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Until this callback runs, isBound is false and every sendMessageOVS* call
                // except the show request silently does nothing.
                isBound = true;
                mMessenger = new Messenger(service);
                if (showPending) {
                    showPending = false;
                    sendMessageOVS_ShowWindow();
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                mMessenger = null;
                isBound = false;
            }
        };
    }

    /**
     * returns singleton instance
     *
     * @param context : The context of the calling activity
     *
     * @return Singleton instance
     */
    public static OvlLog getinstance(Context context) {
        if (context == null) {
            throw (new IllegalArgumentException("Parameter context ist not allowed to be null!"));
        }
        // Once the instance exists, the context passed in later calls is ignored.
        if (instance == null) {
            instance = new OvlLog(context);
            log = new LogMe("","OVL"); //initializing our global LogMe instance
        }
        return instance;
    }

    /**
     * starts the OvlLog_Service.
     */
    public void initiateLog() {
        startLogService();
    }

    /**
     * Brings the log popup window to the front by sending a message to the service
     * started before by startLogService, provided the overlay permission is granted.
     * Otherwise the permission is requested first.
     */
    public void showWindow() {
        // When permission is missing, nothing is shown now. handelActivityResult shows the window
        // after the settings screen returns.
        if (this.checkDrawOverlayPermission()) {
            sendMessageOVS_ShowWindow();
        }
    }

    /**
     * stops the logging by ending log service.
     */
    public void stopLog() {
        if (isMyServiceRunning(OvlLog_Service.class)){
            if (isBound) {
                context.unbindService(serviceConnection);
                isBound = false;
                mMessenger = null;
            }
            context.stopService(new Intent(context, OvlLog_Service.class));
        }

    }

    /**
     * enqueues a message for later handling by log-service
     * @param mssg
     */
    public void log(String mssg) {
        Date currentTime = Calendar.getInstance().getTime();
        DateFormat formatter = new DateFormat();
        // "HH" is the 24-hour clock, so 14:05 and 02:05 print differently.
        String time = formatter.format("HH:mm:ss", currentTime).toString();
        String logMessage = time  //date and time
                + ": "
                + this.processId.toString() //the id of the thread from which log() was called
                + ": "
                + mssg; //the message sent to log()

        // log data to service queue
        Message msg = Message.obtain();
        msg.obj = new OvlLog_Data(OvlLog_Data.MessageType.LOG, logMessage);
        // Posted straight to the service's static handler, not through the bound Messenger, so it
        // doesn't depend on binding. The handler decides whether the entry is kept.
        OvlLog_Service.LogHandler.sendMessage(msg);
    }

    private void startLogService(){
      // check if service already running
      if (isMyServiceRunning(OvlLog_Service.class)){
          String methodName = "startLogService(): ";
          String params = "";
          String text = "OvlLog_Service is already running, binding service";
          log.LogUser((methodName + params + text));
          Intent intent = new Intent(this.context, OvlLog_Service.class);
          this.context.bindService(intent, this.serviceConnection, Context.BIND_AUTO_CREATE);
      } else {
          //  start service
          String methodName = "startLogService(): OvlLog_Service: starting up";
          String params = "";
          String text = "";
          log.LogUser((methodName + params + text));
          Intent intent = new Intent(this.context, OvlLog_Service.class);
          // Started as well as bound, so the service keeps running after unbinding until stopLog()
          // calls stopService.
          this.context.startService(intent);
          this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }
      Date currentTime = Calendar.getInstance().getTime();
      DateFormat formatter = new DateFormat();
      String time = formatter.format("HH:mm:ss", currentTime).toString();
      String logMessage = time  //date and time
              + ": "
              + this.processId.toString() //the id of the thread from which log() was called
              + ": "
              + "test" //the message sent to log()
              + " : "
              + "up and running";
      Message msg = Message.obtain();
      msg.obj = new OvlLog_Data(OvlLog_Data.MessageType.LOG, logMessage);
      OvlLog_Service.LogHandler.sendMessage(msg);
    }

    /**
     * Handle permission results
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void handelActivityResult(int requestCode, int resultCode, Intent data) {

            // requestCode and resultCode are not checked; only the current overlay permission
            // decides. Below M this does nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(this.context)) {
                    String txt = "handelActivityResult(): permission granted";
                    log.LogMsg(txt);
                    // bind and show the window now, because permission has been granted
                    bindWindow();
                    showWindow();
                } else {
                    String txt = "handelActivityResult(): permission not granted";
                    log.LogWarn(txt);
                }
            }
    }

    /**
     * checks, if a service is already running
     * @param serviceClass
     * @return
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) this.context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            // Matches by class name only, so any running service with this class name counts.
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * checks if the draw overlay permission is granted and requests it if not
     */
    private boolean checkDrawOverlayPermission() {
        /** if android M or higher, check for permission */
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            log.LogUser("checkDrawOverlayPermission(): SDK<M, no perm. necessary");
            return true;
        }
        if(!Settings.canDrawOverlays(this.context)) {
                // prepare intent
             Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + this.context.getPackageName()));
                // show activity to get permission
            log.LogUser("checkDrawOverlayPermission():  no perm -> requesting perm.");
            ((Activity) this.context).startActivityForResult(intent,ACT_SAWREQUEST_CECK_CODE);
            return false;
        } else {
           log.LogUser("checkDrawOverlayPermission():  permission is granted from user");
            return true;
        }
    }

    /**
     * sends a message to the service
     * @param msgType
     * @param mssg
     */
    private void sendMessageOVS (OvlLog_Data.MessageType msgType, String mssg){
        if (isBound) {
            // obj holds a plain object, not a Parcelable, which a Messenger can deliver only
            // inside the same process.
            Message message = Message.obtain(null, OvlLog_Service.SAY_HELLO, 0, 0);
            OvlLog_Data logdata = new OvlLog_Data(msgType, mssg);
            message.obj = logdata;
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * sends a message to the service to display the log screen
     */
    private void sendMessageOVS_ShowWindow (){
        if (isBound) {
            Message message = Message.obtain(null, OvlLog_Service.SHOW_LOGWINDOW, 0, 0);
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            showPending = true;
        }
    }

    /**
     * binds the log screen to the window manager of the service
     */
    private void bindWindow() {
        sendMessageOVS_BindWindow();
    }

    /**
     * sends a message to the service for creating the logwindow
     */
    private void sendMessageOVS_BindWindow() {
        if (isBound) {
            Message message = Message.obtain(null, OvlLog_Service.BIND_LOGWINDOW, 0, 0);
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * tells LogService to clear the log´s contents
     */
    private void sendMessageOVS_ClearLog() {
        if (isBound) {
            Message message = Message.obtain(null, OvlLog_Service.DELETE_LOGFILE, 0, 0);
            try {
                mMessenger.send(message);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
