/*
 * Runs a floating log window, a RecyclerView drawn over other apps and filled from a static list
 * of entries. Entries arrive in two ways: the static LogHandler takes OvlLog_Data objects within
 * the process, and bound clients send Messenger messages whose codes show, bind, clear or append.
 * onCreate builds the hidden view, bindWindow adds it to the WindowManager once overlays are
 * allowed, showLogScreenWndow makes it visible, and onDestroy removes it and resets the static
 * state. The entry list is not cleared in onDestroy, so entries outlive a service instance until
 * DELETE_LOGFILE arrives.
 */
package cc.lorderio.lib.ovllog;

import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.provider.Settings;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.lorderio.lib.R;

import java.util.ArrayList;
import java.util.List;

/**********************************************************************************************
 * Service to display log screen
 */
public class OvlLog_Service extends Service {
    /**
     * Message codes read by IncomingHandler; SAY_HELLO appends the OvlLog_Data carried in obj as a
     * log entry.
     */
    public static final int SAY_HELLO = 111;
    public static final int SHOW_LOGWINDOW = 112;
    public static final int DELETE_LOGFILE = 113;
    public static final int BIND_LOGWINDOW = 114;
    private WindowManager wm;
    private View topLeftView;
    private static View popupView;
    private WindowManager.LayoutParams params1 = null;
    /**
     * Static so the static showMessage can reach it; it is null before onCreate and after
     * onDestroy, which showMessage checks.
     */
    private static OvlLog_Adapter adapter;
    private static RecyclerView recyclerView;
    /**
     * The adapter wraps this same list, and entries are added here even when no view or adapter
     * exists.
     */
    private static List<OvlLog_Data> data = new ArrayList<>();
    /**
     * The binder handed out by onBind; messages sent through it run in IncomingHandler on the
     * thread of its Looper.
     */
    Messenger mMessenger = new Messenger(new IncomingHandler());
    /**
     * Static flags shared by all instances of the service; onDestroy resets both.
     */
    private static boolean isWindwowBound = false;
    private static boolean isLogScreenActivated = false;
    private static GestureDetector gestureDetector;

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // A double tap hides the window with GONE, but the view stays added to the
            // WindowManager, so a later SHOW_LOGWINDOW only makes it visible again.
            dismissLogScreenWindow();
            return true;
        }
    }

    /**
     * Created when the class loads, on that thread's Looper. Entries that arrive while no instance
     * has run onCreate, or after onDestroy, are dropped.
     */
    public static Handler LogHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isLogScreenActivated()) {
                OvlLog_Data obj = (OvlLog_Data) msg.obj;
                addMessage(obj.messageType, obj.description);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Handles incoming messages from OvlLog.java
     */
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_LOGWINDOW:
                    showLogScreenWndow();
                    break;
                case SAY_HELLO:
                    msg.getData();
                    // A missing obj or message type becomes an ERROR entry instead of failing when
                    // the fields are read.
                    OvlLog_Data data = (OvlLog_Data)msg.obj;
                    if(data == null) {
                        data = new OvlLog_Data(OvlLog_Data.MessageType.ERROR, "missing message object!");
                    }
                    if(data.messageType == null) { data.messageType = OvlLog_Data.MessageType.ERROR;}
                    addMessage(data.messageType, data.description);
                    break;
                case DELETE_LOGFILE:
                    clearLog();
                    break;
                case BIND_LOGWINDOW:
                    bindWindow();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        addMessage(OvlLog_Data.MessageType.VERBOSE, "OVS: onBind()");
        return mMessenger.getBinder(); //returns a reference to IncomingHandler
    }

    @Override
    public boolean onUnbind(Intent intent) {
        addMessage(OvlLog_Data.MessageType.VERBOSE, "OVS: onUnbind()");
        // Returning false tells the system not to call onRebind when clients bind again.
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // prepare runs first so the view and adapter exist before LogHandler starts taking
        // entries.
        this.prepare();
        // From here until onDestroy, LogHandler keeps the app's log lines.
        isLogScreenActivated = true;
        addMessage(OvlLog_Data.MessageType.VERBOSE, "OVS: onCreate()");
    }

    /**
     * Some preparatory stuff for service.
     */
    private void prepare() {
        // creates the popup window view, initially hidden
        {
            // Inflated with no parent because the view is the root of its own overlay window; it
            // must exist before dismissLogScreenWindow hides it, so nothing shows until
            // SHOW_LOGWINDOW.
            popupView = LayoutInflater.from(this).inflate(R.layout.logscreen_main, null, false);
            dismissLogScreenWindow();

            recyclerView = (RecyclerView) popupView.findViewById(R.id.logscr_recyclerview);
            // Entries logged before onCreate, or left by an earlier instance, show at once because
            // the adapter wraps the static list.
            adapter = new OvlLog_Adapter(data, this);
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            popupView.setBackgroundColor(Color.BLUE);

            // overlay window parameters
            params1 = null;
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                // FLAG_NOT_TOUCH_MODAL sends touches outside the window to the windows behind it,
                // and FLAG_NOT_FOCUSABLE leaves key input with the app below.
                params1 = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            } else {
                params1 = new WindowManager.LayoutParams(
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.WRAP_CONTENT,
                        WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                        WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                        PixelFormat.TRANSLUCENT);
            }

            // x and y are offsets from the top-left corner: 0 px from the left edge and 300 px
            // down.
            params1.gravity = Gravity.TOP | Gravity.LEFT;
            params1.x = 0;
            params1.y = 300;

            gestureDetector = new GestureDetector(this, new GestureListener());

            recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Every touch goes to the gesture detector, but returning false lets the
                    // RecyclerView still scroll; only the double tap acts.
                    gestureDetector.onTouchEvent(e);
                    return false;
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
    }

    /**
     * binds window
     */
    public void bindWindow() {
        // Adds the view before M, or with overlay permission on M or later. The static flag prevents a
        // second addView of the same view.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.M) || (Settings.canDrawOverlays(this))) {
            if (!isWindwowBound) {
                // wm is kept so onDestroy can remove the view; it stays null if this instance
                // never added the window.
                wm = (WindowManager) getSystemService(WINDOW_SERVICE);
                wm.addView(popupView, params1);
                isWindwowBound = true; //window is now bound
            }
        }
    }

    /**
     * stops the service
     */
    private void stop() {
        stopSelf();
    }

    /**
     * destruction procedure of service
     */
    @Override
    public void onDestroy() {
        addMessage(OvlLog_Data.MessageType.VERBOSE, "OVS: onDestroy()");
        Toast.makeText(this, "OVS: onDestroy()", Toast.LENGTH_SHORT).show();
        super.onDestroy();
        // The view is removed only when wm is set, that is when this instance added it.
        if ((popupView != null) && (wm != null)) {
            wm.removeView(popupView); //delete log screen
        }
        // Resetting the static flags lets the next instance add its own newly inflated view.
        isWindwowBound = false;
        isLogScreenActivated = false;
        popupView = null;
        adapter = null;
        recyclerView = null;
        gestureDetector = null;
    }

    /**
     * hides service view.
     */
    private void dismissLogScreenWindow() {
        popupView.setVisibility(View.GONE);
    }

    /**
     * shows window view of service
     */
    private void showLogScreenWndow() {
        if (!isWindwowBound) {
            // If bindWindow cannot add the view because overlay permission is missing, the view is
            // set visible but stays off screen.
            bindWindow();
        }
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * adds a message to the log list
     * @param messageType the message type
     * @param description the description
     */
    private static void addMessage(OvlLog_Data.MessageType messageType, String description) {
        showMessage(messageType, description);
    }

    /**
     * creates and displays new log item
     * @param messageType
     * @param description
     */
    private static void showMessage(OvlLog_Data.MessageType messageType, String description) {
        // notifyDataSetChanged rebinds every visible row rather than signalling a single
        // insertion.
        data.add(new OvlLog_Data(messageType, description));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * clears the log list
     */
    private void clearLog() {
        Toast.makeText(this, "log cleared", Toast.LENGTH_SHORT).show();
        // The list is the shared static one, so entries kept from earlier instances are cleared as
        // well.
        data.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Read by LogHandler to decide whether to keep or drop an incoming entry.
     */
    public static boolean isLogScreenActivated() {
        return isLogScreenActivated;
    }
}
