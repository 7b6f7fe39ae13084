/*
 * Updates media files in stages that call back into one object. The constructor locks screen
 * orientation and starts a local file check. Its callback collects the files to fetch and asks the
 * user to confirm, depending on the update reason and network type. It then downloads a server
 * content file whose second line holds a database version. If that version equals the locally
 * stored one, the same object runs as an AsyncTask: it spreads the file keys round-robin over up
 * to five DownloadRunnable workers and waits on a latch. A Handler adds reported lengths to
 * totalDownloaded, and onPostExecute uses that count to choose an exit path that tracks an
 * analytics event.
 */
package cc.lorderio.lib.mediaPoolUpdater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.WordApplication.TrackerName;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Implements both callbacks so each background stage reports back here; execute() is called on
 * this object from mpuDwnldSrvContFileResponse, so an instance runs its download phase at most
 * once.
 */
public class MediaPoolUpdater extends AsyncTask<Void, Integer, String> implements
        MPUCHeckLocalFilesResponse, MPUDwnldSrvContFileResponse {

    //------------------ data member ------------------

    private static Context ctx;

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class; it
     * shows the "msg" string from the message bundle, for this class and for the download workers
     * it is passed to.
     */
    private static Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Toast toast = Toast.makeText(ctx, msg.getData().getString("msg"),
                    Toast.LENGTH_SHORT);
            toast.show();
        }
    };

    /**
     * Chooses whether a confirmation dialog is shown before downloading and which tag appears in
     * tracker strings.
     */
    private MPUReason mpuReason;

    /**
     * Written by cancelDownload and read in doInBackground under the lock on this, so a worker
     * added after a cancel is cancelled as it is registered.
     */
    private boolean isCanceled = false;

    /**
     * Stays null when external storage is unavailable, because the constructor returns before
     * creating it.
     */
    ProgressDialog dialog;
    /**
     * Null until doInBackground fills it; cancelDownload only cancels workers already in this
     * list.
     */
    private ArrayList<DownloadRunnable> runnables;
    /**
     * Sum of mediaFileSize over the files to update, divided by 1024*1024 to show a size in MB.
     */
    private long totalDownloadSize = 0;
    /**
     * Sum of the "fileLength" values reported to dwnldCountHandler; onPostExecute compares it with
     * toBeUpdated.size() to choose an exit path.
     */
    private int totalDownloaded = 0;
    /**
     * Created during construction, so its handleMessage runs on the constructing thread's Looper,
     * not on the download threads.
     */
    private DownLoadCountHandler dwnldCountHandler = new DownLoadCountHandler();
    String targetPath;
    /**
     * Null until mpuCheckLocalFilesResponse receives a non-empty map; its keys are the work items
     * given to the download workers.
     */
    private HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem> toBeUpdated = null;
    private LogMe log = new LogMe("MediaPoolUpdater");
    private WordApplication app;
    private String srvPath;

    /* ------------------ methods -------------------- */

    public MediaPoolUpdater(Context ctx, MPUReason mpuReason) {
        MediaPoolUpdater.ctx = ctx;
        this.app = (WordApplication) ctx.getApplicationContext();
        this.mpuReason = mpuReason;

        // Held until an exit path or a dialog button calls unlockOrientation.
        lockCurrentOrientation();

        // do all the stuff we need before we start the work
        try {
            this.targetPath = app.getPathExtResourceDirectory();
        } catch (NoExternalMemoryException e) {
            // Without a target path nothing else starts: no dialog is created and no check runs,
            // so the orientation is released here.
            log.LogMsg(e.getLocalizedMessage());
            log.LogMsg("skipping update");
            unlockOrientation();
            return;
        }

        this.srvPath = app.getPathServerMediaPool();

        dialog = new ProgressDialog(ctx);

        log.LogMsg("start to check local files");
        // Passes this as the callback, so the next step runs in mpuCheckLocalFilesResponse.
        new MPUCheckLocalFiles(ctx, targetPath, this).execute();
    }

    /**
     * Used when the local check finds nothing to download; no dialog is shown, only a toast and a
     * tracked UPTODATE event.
     */
    private void exitUpToDate(MPURunResult mpuRunResult) {
        log.LogMsg("exitUpToDate():media files already have been up to date");
        sendToastMessage("media files are up to date");
        trackMPUMessage(getMPUTrackerString(mpuRunResult,
                MPUResult.UPTODATE));
        unlockOrientation();
    }

    /**
     * Shows the same toast as exitUpToDate but tracks SUCCESS, after every file counted as
     * downloaded.
     */
    private void exitSuccess(MPURunResult mpuRunResult) {
        log.LogMsg("exitUpToDate():media files are now up to date");
        sendToastMessage("media files are up to date");
        trackMPUMessage(getMPUTrackerString(mpuRunResult,
                MPUResult.SUCCESS));
        unlockOrientation();
    }

    /**
     * Tracks PARTSUCCESS first; for FAILURE or CANCELED it shows a non-cancelable dialog whose OK
     * button releases the orientation, while NORMAL only tracks.
     */
    private void exitPartialSuccess(MPURunResult mpuRunResult, Integer atBegin,
                                    Integer reached) {

        // track this message
        trackMPUMessage(getMPUTrackerString(mpuRunResult,
                MPUResult.PARTSUCCESS));

        OnClickListener onClickListener;
        switch (mpuRunResult) {
            case FAILURE:
                log.LogMsg("exitPartialSuccess(): there has been a failure updating");
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockOrientation();
                    }
                };
                showMessageOK(
                        ctx.getResources().getString(R.string.mpu_dlg_hint_title),
                        ctx.getResources().getString(R.string.mpu_dlg_hintfailure),
                        onClickListener);
                break;
            case CANCELED:
                log.LogMsg("exitPartialSuccess(): update has been canceled");
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockOrientation();
                    }
                };
                showMessageOK(
                        ctx.getResources().getString(R.string.mpu_dlg_hint_title),
                        ctx.getResources().getString(R.string.mpu_dlg_hintcancel),
                        onClickListener);
                break;
            case NORMAL:
                break;
        }
    }

    /**
     * Same dialog pattern as exitPartialSuccess but tracked as NOSUCCESS; every caller in this
     * class passes FAILURE or CANCELED.
     */
    private void exitNoSuccess(MPURunResult mpuRunResult) {
        trackMPUMessage(getMPUTrackerString(mpuRunResult,
                MPUResult.NOSUCCESS));

        OnClickListener onClickListener;
        switch (mpuRunResult) {
            case FAILURE:
                log.LogMsg("exitNoSuccess(): there has been a failure updating");
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockOrientation();
                    }
                };
                showMessageOK(
                        ctx.getResources().getString(R.string.mpu_dlg_hint_title),
                        ctx.getResources().getString(R.string.mpu_dlg_hintfailure),
                        onClickListener);
                break;
            case CANCELED:
                log.LogMsg("exitNoSuccess(): update has been canceled");
                onClickListener = new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        unlockOrientation();
                    }
                };
                showMessageOK(
                        ctx.getResources().getString(R.string.mpu_dlg_hint_title),
                        ctx.getResources().getString(R.string.mpu_dlg_hintcancel),
                        onClickListener);
                break;
            case NORMAL:
                break;
        }
    }

    public void cancelDownload() {
        // Locks on this to pair with the registration block in doInBackground: a worker is either
        // already in runnables and cancelled here, or added later and cancelled there after seeing
        // isCanceled.
        synchronized (this) {
            if (runnables != null) {
                for (DownloadRunnable runnable : runnables) {
                    runnable.cancelThread();
                }
            }
            isCanceled = true;
        }
    }

    @Override
    protected void onPreExecute() {

        // Skipped when dialog is null; the dialog cannot be dismissed with Back, and its Cancel
        // button goes through cancelDownload so running workers are stopped.
        if (dialog != null) {
            dialog.setMessage("updating mediafiles ...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            cancelDownload();
                        }
                    });
            dialog.show();
        }

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);

        // Runs on the UI thread after the latch wait in doInBackground has returned.
        if (dialog != null) {
            dialog.dismiss();
        }

        // result is null if toBeUpdated was null
        if (result == null) {
            new MPUException(
                    "MediaPoolUpdater: doInBackground(): has been called althoug 'toBeUpdated' is null");
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }
        // With three files to update: a count of 0 gives no-success (CANCELED if the user
        // cancelled, otherwise FAILURE), 3 gives success, and any other value gives partial
        // success.
        if (totalDownloaded == 0) {
            if (isCanceled) {
                exitNoSuccess(MPURunResult.CANCELED);
            } else {
                exitNoSuccess(MPURunResult.FAILURE);
            }
        } else if (totalDownloaded == toBeUpdated.size()) {
            exitSuccess(MPURunResult.NORMAL);
        } else {
            if (isCanceled) {
                exitPartialSuccess(MPURunResult.CANCELED, toBeUpdated.size(),
                        totalDownloaded);
            } else {
                exitPartialSuccess(MPURunResult.FAILURE, toBeUpdated.size(),
                        totalDownloaded);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        if (dialog != null) {
            // values[0] is 0 from the first publishProgress or the running total from
            // DownLoadCountHandler.
            dialog.setProgress(values[0]);
        }
    }

    /**
     * Runs on a background thread; it returns null only when toBeUpdated is null, and
     * onPostExecute checks only for null, so the text of the non-null string does not matter.
     */
    @Override
    protected String doInBackground(Void... voids) {

        // if toBeUpdated is null, nothing is to be done
        if (toBeUpdated == null) {
            return null;
        }

        // something to do
        dialog.setMax(toBeUpdated.size());
        publishProgress(0);

        // die Anzahl der Threads, die wir parrallel verwenden
        HashMap<Integer, ArrayList<String>> th = new HashMap<>();
        // Upper bound on parallel workers; it is lowered below when there are fewer keys.
        int numThreads = 5;

        // distribute the keys round-robin over the thread lists
        int i = 0;
        // i is incremented before use, so buckets are keyed 1 to numThreads; with 7 keys, keys 1
        // to 5 fill buckets 1 to 5, i resets to 0, and keys 6 and 7 go to buckets 1 and 2.
        Iterator iter = toBeUpdated.keySet().iterator();

        while (iter.hasNext()) {
            String key = (String) iter.next();
            i++;
            ArrayList<String> wordQueueArrayList = th.get(i);
            if (wordQueueArrayList == null) {
                wordQueueArrayList = new ArrayList();
            }
            wordQueueArrayList.add(key);
            th.put(i, wordQueueArrayList);
            if (i == numThreads) {
                i = 0;
            }
        }

        // if 'th' is empty toBeUpdated was empty, nothing is to do
        if (th.isEmpty()) {
            return "irgendwas";
        }

        // With 3 keys only buckets 1 to 3 exist, so the latch count and pool size become 3; the
        // latch count must equal the number of runnables started, or await below would not return.
        if (th.size() < numThreads) {
            numThreads = th.size();
        }
        CountDownLatch latch = new CountDownLatch(numThreads);
        ExecutorService exec = Executors.newFixedThreadPool(numThreads);

        // globaal List of runnable, this is not final
        runnables = new ArrayList<>();

        // now run each thread ...
        iter = th.values().iterator();
        DownloadRunnable aDlRun;

        while (iter.hasNext()) {
            // Each worker receives its own key list plus the shared latch, the two handlers, the
            // server path and the target directory.
            aDlRun = new DownloadRunnable(toastHandler, dwnldCountHandler,
                    (ArrayList<String>) iter.next(), latch, srvPath, targetPath);

            // starte den Thread ...
            exec.execute(aDlRun);
            // bei Bedarf brechen wir ab, das machen wir von hier:
            synchronized (this) {
                if (isCanceled) {
                    aDlRun.cancelThread();
                }
                runnables.add(aDlRun);
            }
        }

        // und wir warten, bis alle Threads durch sind:
        try {
            // Blocks this background thread until the latch reaches zero; if interrupted, the
            // trace is printed and the method continues with the counts it has.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Stops new submissions and lets the pool threads end once their tasks have finished.
        exec.shutdown();

        return "irgendwas";

    }

    /**
     * Goes through the static handler so the toast is shown on its Looper thread, whatever thread
     * calls this.
     */
    private void sendToastMessage(String msgString) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", msgString);
        msg.setData(bundle);
        toastHandler.sendMessage(msg);
    }

    private void startUpdateProcess() {
        // jawohl... wir wollen starten !
        log.LogMsg("startUpdateProcess(): start to download srvContFile");
        // The result comes back in mpuDwnldSrvContFileResponse, which decides whether the file
        // download phase starts.
        new MPUDwnldSrvContFile(ctx, targetPath, this, srvPath).execute();
    }

    /**
     * A connected WIFI network wins over a connected MOBILE one; type names are compared ignoring
     * case, and NONE means neither was connected.
     */
    private NetworkConnected haveNetworkConnection() {
        boolean haveConnectedWIFI = false;
        boolean haveConnectedMobile = false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();

        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWIFI = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        if (haveConnectedWIFI) {
            return NetworkConnected.WIFI;
        }
        if (haveConnectedMobile) {
            return NetworkConnected.MOBILE;
        }
        return NetworkConnected.NONE;
    }

    /**
     * Both dialog helpers are non-cancelable, so the flow continues only through a button
     * listener.
     */
    private void showMessageOKCancel(String title, String msg, OnClickListener confirmListener,
                                     OnClickListener terminateListener) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", confirmListener)
                .setNegativeButton("Cancel", terminateListener)
                .setCancelable(false)
                .create()
                .show();
    }

    private void showMessageOK(String title, String msg, OnClickListener listener) {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton("OK", listener)
                .setCancelable(false)
                .create()
                .show();
    }

    //------------------ AsyncTask Callbacks ------------------

    @Override
    public void mpuCheckLocalFilesResponse(AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>> toBeUpdatedResult) {

        // The order matters: an error is handled before a cancel, and an empty map ends as up to
        // date before toBeUpdated is set, so toBeUpdated stays null on these paths.
        log.LogMsg("mpuCheckLocalFilesResponse(): returning from locale file check");

        // we have an error
        if (toBeUpdatedResult.isError()) {
            // TODO: error handling needs improvement !!!
            trackException(toBeUpdatedResult.getError());
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // has been canceled
        if (toBeUpdatedResult.isCanceled()) {
            exitNoSuccess(MPURunResult.CANCELED);
            return;
        }

        // so lets check what has been returned
        if (toBeUpdatedResult.getResult().size() == 0) {
            exitUpToDate(MPURunResult.NORMAL);
            return;
        }

        // we have a result
        toBeUpdated = toBeUpdatedResult.getResult();

        // compute current download size
        totalDownloadSize = 0;
        // Recomputed from zero on each callback so a repeated response does not add to an old
        // total.
        for (MPUCheckLocalFiles.MPUUpdateInfoItem item : toBeUpdated.values()) {
            totalDownloadSize += item.mediaFileSize;
        }
        // For example, 5242880 summed bytes become 5.0, shown as "5.00" in the dialog titles.
        Double totalDownloadSizeMB = (double) ((float) totalDownloadSize / 1024.0f / 1024.0f);
        // FIRSTINSTALL and UPGRADE ask the user first, and declining ends as CANCELED; UPDATE,
        // USER and HIDDEN go straight to the network check.
        switch (mpuReason) {
            case FIRSTINSTALL:
                showMessageOKCancel(
                        ctx.getResources().getString(
                                R.string.mpu_dlg_firstinstall_title)
                                + " ("
                                + String.format("%.2f", totalDownloadSizeMB)
                                + " MB)?",
                        ctx.getResources().getString(
                                R.string.mpu_dlg_firstinstall),
                        new OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                continueUpdate();
                            }
                        },
                        // Terminate Listener
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                exitNoSuccess(MPURunResult.CANCELED);
                            }
                        });
                break;
            case UPGRADE:
                showMessageOKCancel(
                        ctx.getResources().getString(
                                R.string.mpu_dlg_upgrade_title)
                                + " ("
                                + String.format("%.2f", totalDownloadSizeMB)
                                + " MB)?", ctx.getResources().getString(
                                R.string.mpu_dlg_upgrade),
                        // OK Listener
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                continueUpdate();
                            }
                        }, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                exitNoSuccess(MPURunResult.CANCELED);
                            }
                        });
                break;
            case UPDATE:
                continueUpdate();
                break;
            case USER:
                continueUpdate();
                break;
            case HIDDEN:
                continueUpdate();
                break;
            default:
                throw new IllegalArgumentException(
                        mpuReason.toString() + " not (yet?) implemented!");
        }

    }

    /**
     * Downloads start at once on WIFI; on MOBILE the user is asked first, and with no connection
     * an OK dialog ends the run as CANCELED.
     */
    private void continueUpdate() {
        /*
		 * hier gehen wir durch in Abhängigkeit der Verbindung
		 */

        Double totalDownloadSizeMB = (double) ((float) totalDownloadSize / 1024.0f / 1024.0f);
        NetworkConnected wifiConn = haveNetworkConnection();
        switch (wifiConn) {
            case WIFI:
                startUpdateProcess();
                break;
            case MOBILE:
                showMessageOKCancel(
                        "Really mobile?",
                        "Really connect through mobile network (download size is "
                                + String.format("%.2f", totalDownloadSizeMB) + " MB)?",
                        // OK Listener
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                startUpdateProcess();
                            }
                        }, // Terminate Listener
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                exitNoSuccess(MPURunResult.CANCELED);
                            }
                        });
                break;
            case NONE:
                showMessageOK(
                        ctx.getResources().getString(
                                R.string.mpu_dlg_nointernet_title),
                        ctx.getResources().getString(
                                R.string.mpu_dlg_nointernet),
                        new OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                exitNoSuccess(MPURunResult.CANCELED);
                            }
                        });
                break;
        }

    }

    /**
     * Compares the version on the server with the local one; only when both are equal does this
     * object execute as an AsyncTask, starting the file downloads.
     */
    @Override
    public void mpuDwnldSrvContFileResponse(
            AsyncTaskResult<File> fileResult) {
        log.LogMsg("mpuDwnldSrvContFileResponse(): returning from downloading file");

        // we have no result
        if (fileResult == null) {
            trackException(new MPUException(
                    "MediaPoolUpdater: mpuDwnldSrvContFileResponse(): result is null"));
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // has been canceled
        if (fileResult.isCanceled()) {
            // A cancel is checked before an error here, the reverse of the order in
            // mpuCheckLocalFilesResponse.
            exitNoSuccess(MPURunResult.CANCELED);
            return;
        }

        if (fileResult.isError()) {
            // error reporting is very basic !!!
            log.LogMsg("mpuDwnldSrvContFileResponse(): "
                    + fileResult.getError().getLocalizedMessage());
            trackException(fileResult.getError());
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }
        File f = fileResult.getResult();
        if (!f.exists()) {
            trackException(new MPUException(
                    "MediaPoolUpdater: mpuDwnldSrvContFileResponse(): file f is null"));
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // get version number from local
        SharedPreferences sharedPref = ctx.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        // Defaults to 0 when "DB_Version" has never been stored.
        Integer DBVerLocal = sharedPref.getInt("DB_Version", 0);

        // get version number from server
        Integer DBVerSrv = Get_DBVersion(f);
        // Null means the server file could not be read or its version could not be parsed.
        if (DBVerSrv == null) {
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // For example, local 3 and server 5 show the old-app dialog, while local 5 and server 3
        // are tracked as an old server version; in both cases exitNoSuccess then shows its own
        // failure dialog on top of the first.
        if (DBVerLocal < DBVerSrv) {
            showMessageOK(
                    ctx.getResources().getString(
                            R.string.mpu_dlg_oldappversion_title),
                    ctx.getResources().getString(
                            R.string.mpu_dlg_oldappversion),
                    null);
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        } else if (DBVerLocal > DBVerSrv) {
            // something definitely went wron on the server side
            trackException(new MPUServerOldVersionException("detected locale "
                    + DBVerLocal + " vs " + DBVerSrv + " on server!"));
            showMessageOK(
                    ctx.getResources().getString(
                            R.string.mpu_dlg_versiononserverold_title),
                    ctx.getResources().getString(
                            R.string.mpu_dlg_versiononserverold),
                    null);
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // ok, we have the information and start the real Updater here
        // remember we are still doing an update ...
        this.execute();
    }

    //------------------ analytics ------------------

    private void trackMPUMessage(String msg) {
        // The message is always logged; it is sent to analytics only when the tracker is enabled.
        log.LogMsg("tracking message: " + msg);

        // in case that the tracker is disabled
        if (app.isTrackerEnabled()) {
            // Get tracker.
            Tracker t = app.getTracker(TrackerName.APP_TRACKER);
            // Build and send an Event.
            t.send(new HitBuilders.EventBuilder()
                    .setCategory("MediaPoolUpdater").setAction(msg).build());
        }
    }

    /**
     * Each exception reported here is sent as fatal, with only its localized message as the
     * description.
     */
    private void trackException(Exception e) {
        log.LogMsg("tracking exception: " + e.getLocalizedMessage());

        // in case that the tracker is disabled
        if (app.isTrackerEnabled()) {
            // Get tracker.
            Tracker t = app.getTracker(TrackerName.APP_TRACKER);
            // Build and send an Event.
            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(e.getLocalizedMessage()).setFatal(true)
                    .build());
        }
    }

    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    // ---------- helper class ------------
    //------------------------------------------------------------------------
    //------------------------------------------------------------------------

    class DownLoadCountHandler extends Handler {

        /**
         * Reads the int "fileLength" from the bundle, which gives 0 when the key is absent, and
         * publishes the running total as progress.
         */
        @Override
        public void handleMessage(Message msg) {
            Integer fileLength = msg.getData().getInt("fileLength");
            totalDownloaded += fileLength;

            publishProgress(totalDownloaded);
        }
    }

    /**
     * Skips the first line and parses element 1 of the list that Helper builds from the second
     * line; a missing line, a short list or a non-numeric value causes a runtime exception that is
     * turned into null.
     */
    private static Integer Get_DBVersion(File a) {
        String strLine = new String();
        Integer DBver = 0;
        BufferedReader br = null;

        try {
            FileInputStream fstream = new FileInputStream(a);
            InputStreamReader in = new InputStreamReader(fstream);
            br = new BufferedReader(in);

            // die erste Zeile
            strLine = br.readLine();
            // die zweite Zeile, Datenbank-Version
            strLine = br.readLine();
            // lese den Datenbank-Version String
            ArrayList<String> hlpStringList = Helper
                    .createListOutOfString(strLine);
            DBver = Integer.parseInt(hlpStringList.get(1));
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException exception) {
            exception.printStackTrace();
            return null;
        } catch (RuntimeException exception) {
            exception.printStackTrace();
            return null;
        } finally {
            // Runs on every path, including after the explicit close on success, so the reader is
            // closed even when parsing fails.
            Helper.closeQuietly(br);
        }

        return DBver;
    }

    /**
     * The sensor variants still allow the screen to flip 180 degrees but keep the current
     * landscape or portrait orientation.
     */
    private void lockCurrentOrientation() {
        Activity activity = (Activity) ctx;
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    /**
     * SCREEN_ORIENTATION_SENSOR lets the device sensor choose any orientation again.
     */
    private void unlockOrientation() {
        Activity activity = (Activity) ctx;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Builds "localVersion|reason|result|run"; for example, local version 4 with USER, SUCCESS and
     * NORMAL gives "4|user|succ|norm".
     */
    private String getMPUTrackerString(MPURunResult mpuRunResult,
                                       MPUResult mpuResult) {
        StringBuilder builder = new StringBuilder();

        // get version number from local
        SharedPreferences sharedPref = ctx.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        Integer DBVerLocal = sharedPref.getInt("DB_Version", 0);

        builder.append(DBVerLocal.toString() + "|");
        switch (mpuReason) {
            case FIRSTINSTALL:
                builder.append("frst|");
                break;
            case UPDATE:
                builder.append("updt|");
                break;
            case UPGRADE:
                builder.append("upgr|");
                break;
            case USER:
                builder.append("user|");
                break;
            case HIDDEN:
                builder.append("hidd|");
                break;
            default:
                throw new IllegalArgumentException(
                        mpuReason.toString() + " not (yet?) implemented!");
        }

        switch (mpuResult) {
            case UPTODATE:
                builder.append("upto|");
                break;
            case SUCCESS:
                builder.append("succ|");
                break;
            case PARTSUCCESS:
                builder.append("part|");
                break;
            case NOSUCCESS:
                builder.append("nosu|");
                break;
            default:
                throw new IllegalArgumentException(
                        mpuResult.toString() + " not (yet?) implemented!");
        }

        switch (mpuRunResult) {
            case FAILURE:
                builder.append("fail");
                break;
            case CANCELED:
                builder.append("canc");
                break;
            case NORMAL:
                builder.append("norm");
                break;
            default:
                throw new IllegalArgumentException(
                        mpuRunResult.toString() + " not (yet?) implemented!");
        }

        return builder.toString();
    }



    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    // ---------- Enumerations ------------
    //------------------------------------------------------------------------
    //------------------------------------------------------------------------
    
    /* mpuReason: why did we start the media pool update
     *
     */
    public enum MPUReason {
        /**
         * FIRSTINSTALL and UPGRADE add a confirmation dialog with the download size; the other
         * reasons skip it.
         */
        FIRSTINSTALL, UPDATE, UPGRADE, USER, HIDDEN
    }

    /* the results of the whole MediaPoolUpdater Run
     *
     */
    public enum MPURunResult {
        NORMAL, // everything  normal (UPTODATE, SUCCESS, PARTIALSUCCESS, noSUCCESS can have been detected) and canceled wasn't called
        CANCELED, // canceled was called
        FAILURE // something went wrong
    }

    /* the results the single MediaPoolUpdater runs
     *
     */
    public enum MPUResult {
        UPTODATE, // everything already up to date
        SUCCESS, // everything has been updated successfully
        PARTSUCCESS, // partial success (can only be NORMAL, CANCELED or FAILURE as runResult)
        NOSUCCESS // no success (can only be NORMAL, CANCELED or FAILURE as runResult)   
    }
    
    private enum NetworkConnected {
    	/**
    	 * Checked in this order by haveNetworkConnection, so WIFI is reported whenever it is
    	 * connected.
    	 */
    	WIFI, MOBILE, NONE
    }
}
