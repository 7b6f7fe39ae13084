/*
 * Runs a media-file update as a chain of asynchronous steps that all report back into this one
 * object. The constructor locks screen orientation and starts a local file check. That check's
 * callback sums the download sizes and asks the user, depending on the reason and the connection
 * type. It then fetches a server content file whose second line carries a database version. Only
 * when that version equals the stored "DB_Version" does it call execute(), which shows a progress
 * dialog and downloads the outstanding files on up to five threads. Most outcomes end in an exit
 * method that records a tracker event and releases the orientation lock.
 */
package cc.lorderio.mediaPoolUpdater;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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

import cc.lorderio.R;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.WordApplication;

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
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The background step runs only after both callback interfaces have answered in turn, and an
 * AsyncTask instance can be executed only once, so each update needs a new MediaPoolUpdater.
 */
public class MediaPoolUpdater extends AsyncTask<Void,Integer,String>
        implements MPUCHeckLocalFilesResponse, MPUDwnldSrvContFileResponse {

    /**
     * MPURunResult says how a run ended and MPUResult what it achieved; getMPUTrackerString
     * encodes both, together with MPUReason, into the tracker string.
     */
    public enum MPURunResult {NORMAL, CANCELED, FAILURE}
    public enum MPUResult {UPTODATE, SUCCESS, PARTSUCCESS, NOSUCCESS}
    public enum MPUReason {FIRSTINSTALL, UPDATE, UPGRADE, USER, HIDDEN}
    private enum NetworkConnected {WIFI, MOBILE, NONE}

    /**
     * Static, so each new instance overwrites it; the static toastHandler reads this field too,
     * and the orientation methods cast it to Activity.
     */
    private static Context ctx;
    private LogMe log;
    private WordApplication app;
    String targetPath;
    ProgressDialog dialog;
    private MPUReason mpuReason;

    /**
     * Sum in bytes of mediaFileSize over toBeUpdated, computed in mpuCheckLocalFilesResponse and
     * used only to show a size in MB.
     */
    private long totalDownloadSize = 0;
    /**
     * Grows by each "fileLength" value that DownLoadCountHandler receives; onPostExecute compares
     * it with toBeUpdated.size() to pick the exit path.
     */
    private int totalDownloaded = 0;
    /**
     * Created with the instance, so its messages are handled on the looper of the thread that
     * constructs this object.
     */
    private DownLoadCountHandler dwnldCountHandler = new DownLoadCountHandler();
    /**
     * Created once at class initialisation, bound to that thread's looper and shared by all
     * instances; it shows toasts through the static ctx, which is the most recently passed
     * context.
     */
    private static Handler toastHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            Bundle bundle = msg.getData();
            String toastMsg = bundle.getString("msg");
            Toast.makeText(ctx, toastMsg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Stays null until the local check reports at least one file; doInBackground returns null
     * while it is null.
     */
    private HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem> toBeUpdated = null;
    private String srvPath;
    /**
     * Guarded by synchronized(this) together with isCanceled, so a cancel that arrives while
     * runnables are being started still reaches each of them.
     */
    private ArrayList<DownloadRunnable> runnables;
    private boolean isCanceled = false;

    /**
     * Sets the flag first, so runnables added later in doInBackground are cancelled as they are
     * added, and then cancels those already started; before doInBackground runs, runnables is null
     * and only the flag is set.
     */
    public void cancelDownload() {
        synchronized (this) {
            isCanceled = true;
            if (runnables != null) {
                for (DownloadRunnable runnable:runnables) {
                    runnable.cancelThread();
                }
            }
        }
    }

    /**
     * Kicks off the chain; the AsyncTask itself is not executed here but only from
     * mpuDwnldSrvContFileResponse, once every check has passed.
     */
    public MediaPoolUpdater(Context passedContext, MPUReason reason) {
        log = new LogMe("MediaPoolUpdater");
        ctx = passedContext;
        app = (WordApplication) passedContext.getApplicationContext();
        mpuReason = reason;
        // Locked to the current landscape or portrait family before any dialog opens; the exit
        // methods, or the early return below, release it.
        lockCurrentOrientation();
        try {
            targetPath = app.getPathExtResourceDirectory();
        } catch (NoExternalMemoryException ex) {
            log.LogMsg(ex.getLocalizedMessage());
            log.LogMsg("skipping update");
            // No exit method runs on this path, so nothing is tracked, and dialog stays null,
            // which onPreExecute checks for.
            unlockOrientation();
            return;
        }
        srvPath = app.getPathServerMediaPool();
        dialog = new ProgressDialog(ctx);
        // get back via interface (MPUCHeckLocalFilesResponse)
        log.LogMsg("start to check local files");
        // The check runs asynchronously and answers through mpuCheckLocalFilesResponse.
        MPUCheckLocalFiles checkLocalFiles = new MPUCheckLocalFiles(ctx,targetPath,this);
        checkLocalFiles.execute();
    }

    // ******************************************
    // This part consists of methods which
    // handles exit points
    // ******************************************

    private void exitUpToDate(MPURunResult mpuRunResult) {
        // Shows the same toast as exitSuccess; only the tracked result code differs, "upto" versus
        // "succ".
        sendToastMessage("media files are up to date");
        trackMPUMessage(getMPUTrackerString(mpuRunResult,MPUResult.UPTODATE));
        unlockOrientation();
    }

    private void exitSuccess(MPURunResult mpuRunResult) {
        sendToastMessage("media files are up to date");
        trackMPUMessage(getMPUTrackerString(mpuRunResult,MPUResult.SUCCESS));
        unlockOrientation();
    }

    /**
     * onPostExecute calls this only with CANCELED or FAILURE, so NORMAL has no case; orientation
     * is released only when the user confirms the dialog.
     */
    private void exitPartialSuccess(MPURunResult mpuRunResult, Integer count, Integer downloaded) {
        trackMPUMessage(getMPUTrackerString(mpuRunResult,MPUResult.PARTSUCCESS));

        switch(mpuRunResult) {
            case CANCELED:
                showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_hint_title)
                        , ctx.getResources().getString(R.string.mpu_dlg_hintcancel)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unlockOrientation();
                            }
                        });
                break;
            case FAILURE:
                showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_hint_title)
                        , ctx.getResources().getString(R.string.mpu_dlg_hintfailure)
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                unlockOrientation();
                            }
                        });
                break;
        }
    }

    /**
     * Unlike exitPartialSuccess, releases orientation at once without waiting for the OK button; a
     * NORMAL run result shows no dialog.
     */
    private void exitNoSuccess(MPURunResult mpuRunResult) {
        trackMPUMessage(getMPUTrackerString(mpuRunResult,MPUResult.NOSUCCESS));

        switch(mpuRunResult) {
            case CANCELED:
                showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_hint_title)
                        , ctx.getResources().getString(R.string.mpu_dlg_hintcancel)
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) { }
                });
                break;
            case FAILURE:
                showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_hint_title)
                        , ctx.getResources().getString(R.string.mpu_dlg_hintfailure)
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                break;
        }
        unlockOrientation();
    }

    @Override
    protected void onPreExecute() {
        // Runs on the calling thread when execute() is called; dialog is null only if the
        // constructor returned early. Because the dialog cannot be dismissed, its Cancel button,
        // which calls cancelDownload, is the way to stop downloads from here.
        if (dialog != null) {
            dialog.setMessage("updating mediafiles ...");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(ProgressDialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                @Override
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
        if (dialog != null) {
            dialog.dismiss();
        }

        // A null result comes only from doInBackground finding toBeUpdated null.
        if (result == null) {
            new MPUException("MediaPoolUpdater: doInBackground(): has been called althoug 'toBeUpdated' is null");
            exitNoSuccess(MPURunResult.FAILURE);
            return;
        }

        // Example: with 10 files queued, a count of 0 gives NOSUCCESS and 10 gives SUCCESS; 4
        // gives PARTSUCCESS, labelled CANCELED or FAILURE by whether cancelDownload ran.
        if (totalDownloaded == 0) {
            if (isCanceled) {
                exitNoSuccess(MPURunResult.CANCELED);
            } else {
                exitNoSuccess(MPURunResult.FAILURE);
            }
        } else if (totalDownloaded ==  toBeUpdated.size()) {
            exitSuccess(MPURunResult.NORMAL);
        } else {
            if (isCanceled) {
                exitPartialSuccess(MPURunResult.CANCELED, toBeUpdated.size(), totalDownloaded);
            } else {
                exitPartialSuccess(MPURunResult.FAILURE, toBeUpdated.size(), totalDownloaded);
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (dialog != null) {
            // progress[0] is the running totalDownloaded sent by DownLoadCountHandler, or the
            // initial 0 from doInBackground.
            dialog.setProgress((int) progress[0]);
        }
    }

    @Override
    protected String doInBackground(Void... v) {
        // toBeUpdated is set in mpuCheckLocalFilesResponse before execute() is reached in the
        // chain, so null here means execute() was called from elsewhere.
        if (toBeUpdated == null) {
            return null;
        }

        // The maximum is the number of files to update, not a byte count.
        dialog.setMax(toBeUpdated.size());
        publishProgress(0);

        // create 5 queues of download items
        int queueSize = 5;
        // Keys are dealt round-robin into queues numbered 1 to 5. With 7 keys, queues 1 and 2 get
        // two keys each and queues 3 to 5 get one each; with 3 keys only queues 1 to 3 exist.
        HashMap<Integer, ArrayList<String>> queues = new HashMap<>();
        int queueCounter = 0;
        for (String key : toBeUpdated.keySet()) {
            queueCounter ++;
            ArrayList<String> items = queues.get(queueCounter);
            if (items == null) {
                items = new ArrayList<>();
            }
            items.add(key);
            queues.put(queueCounter,items);
            // Wraps after the fifth queue so the next key goes to queue 1 again.
            if (queueCounter == queueSize) {
                queueCounter = 0;
            }
        }

        // Empty only if toBeUpdated is empty, which mpuCheckLocalFilesResponse does not let
        // through, since it exits as up to date instead.
        if (!queues.isEmpty()) {
            // two options depending on number of files to get.
            int maxThreads = queueSize;
            // queues.size() never exceeds queueSize, so maxThreads ends up equal to the number of
            // queues, one thread per queue.
            if (queues.size() < queueSize) {
                maxThreads = queues.size();
            }

            // One count per queue; each DownloadRunnable receives the latch, and await below
            // blocks this background thread until the count reaches zero.
            CountDownLatch latch = new CountDownLatch(maxThreads);
            ExecutorService executor = Executors.newFixedThreadPool(maxThreads);
            // Created under the lock, so cancelDownload sees either null or a list it can iterate
            // safely against later additions.
            synchronized (this) {
                runnables = new ArrayList<>();
            }
            int queueIndex = 0;
            for (ArrayList<String> runnableItems : queues.values()) {
                queueIndex++;
                System.out.println("queue: " + queueIndex + " : " + runnableItems.size());
                DownloadRunnable runnable = new DownloadRunnable(toastHandler,
                        dwnldCountHandler, runnableItems, latch, srvPath, targetPath);
                executor.execute(runnable);
                synchronized (this) {
                    runnables.add(runnable);
                    // Catches a cancel that happened before this runnable was added, which
                    // cancelDownload's loop could not reach.
                    if (isCanceled) {
                        runnable.cancelThread();
                    }
                }
            }
            try {
                // If interrupted, the stack trace is printed and the method goes on to shutdown
                // and return as if all queues had finished.
                latch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // shutdown the executor
            executor.shutdown();
        }
        // Any non-null value tells onPostExecute that the download phase ran; the text itself is
        // never read.
        return "irgendwas";
    }

    /**
     * Posts through the static toastHandler, so the toast is shown on that handler's looper thread
     * whichever thread calls this.
     */
    private void sendToastMessage(String toastMessage) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("msg", toastMessage);
        msg.setData(bundle);
        toastHandler.sendMessage(msg);
    }

    /**
     * The content file download answers through mpuDwnldSrvContFileResponse.
     */
    private void startUpdateProcess() {
        log.LogMsg("startUpdateProcess(): start to download srvContFile");
        MPUDwnldSrvContFile dwnldSrvContFile = new MPUDwnldSrvContFile(ctx,targetPath,this,srvPath);
        dwnldSrvContFile.execute();
    }

    /**
     * Only connected entries count, and WIFI wins when both kinds are connected; for example, a
     * connected WIFI entry plus a connected MOBILE entry gives WIFI.
     */
    private NetworkConnected haveNetworkConnection() {
        // get connectivity manager
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // get an array with all network connections
        NetworkInfo networkInfos[] = cm.getAllNetworkInfo();
        // default is none connected
        boolean isConnectedWIFI = false;
        boolean isConnectedMOBILE = false;
        // set the flags
        for (NetworkInfo networkInfo : networkInfos) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (networkInfo.isConnected())
                    isConnectedWIFI = true;
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (networkInfo.isConnected())
                    isConnectedMOBILE = true;
            }
        }
        // return correct value
        if(isConnectedWIFI == true) {
            return NetworkConnected.WIFI;
        } else {
            if(isConnectedMOBILE == true){
                return NetworkConnected.MOBILE;
            } else {
                return NetworkConnected.NONE;
            }
        }
    }

    /**
     * The dialog cannot be dismissed without a button, so the listener of the pressed button
     * decides the next step.
     */
    private void showMessageOKCancel(String title, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener)
    {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", cancelListener)
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * A null okListener, as passed from mpuDwnldSrvContFileResponse, just closes the dialog.
     */
    private void showMessageOK(String title, String message, DialogInterface.OnClickListener okListener)
    {
        new AlertDialog.Builder(ctx)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    @Override
    public void mpuCheckLocalFilesResponse(AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>> result) {
        log.LogMsg("mpuCheckLocalFilesResponse(): returning from locale file check");
        // Error is checked before cancel, so a result that is both counts as FAILURE.
        if (result.isError()) {
            trackException(result.getError());
            exitNoSuccess(MPURunResult.FAILURE);
        } else {
            if (result.isCanceled()) {
                exitNoSuccess(MPURunResult.CANCELED);
            } else {
                // An empty map means there is nothing to fetch; toBeUpdated stays null in that
                // case.
                if (result.getResult().size() == 0) {
                    exitUpToDate(MPURunResult.NORMAL);
                } else {
                    toBeUpdated = result.getResult();
                    totalDownloadSize = 0;
                    for (MPUCheckLocalFiles.MPUUpdateInfoItem item : toBeUpdated.values()) {
                        totalDownloadSize = totalDownloadSize + item.mediaFileSize;
                    }
                    // Converts bytes to MB by two float divisions by 1024, so 5,242,880 bytes
                    // shows as 5.00. String.format uses the default locale, so the decimal
                    // separator may be a comma.
                    Double downloadSizeMb =  (double)(((((float) totalDownloadSize / 1024.0f)) / 1024.0f));
                    // Only FIRSTINSTALL and UPGRADE ask for confirmation, with the size in the
                    // title; the other reasons go straight on to the network check.
                    switch (mpuReason) {
                        case FIRSTINSTALL:
                            showMessageOKCancel(ctx.getResources().getString(R.string.mpu_dlg_firstinstall_title)
                                            + " (" + String.format("%.2f",downloadSizeMb) + " MB)?"
                                    , ctx.getResources().getString(R.string.mpu_dlg_firstinstall)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            continueUpdate();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            exitNoSuccess(MPURunResult.CANCELED);
                                        }
                                    });
                            break;
                        case UPGRADE:
                            showMessageOKCancel(ctx.getResources().getString(R.string.mpu_dlg_upgrade_title)
                                            + " (" + String.format("%.2f",downloadSizeMb) + " MB)?"
                                    , ctx.getResources().getString(R.string.mpu_dlg_upgrade)
                                    , new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            continueUpdate();
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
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
                            throw new IllegalArgumentException(mpuReason.toString()+" not (yet?) implemented!");
                    }

                }
            }
        }
    }

    private void continueUpdate() {
        // Reached after confirmation, or directly for UPDATE, USER and HIDDEN; the MB value is
        // recomputed here for the mobile prompt.
        Double downloadSizeMb =  (double)(((((float) totalDownloadSize / 1024.0f)) / 1024.0f));
        NetworkConnected networkConnected = haveNetworkConnection();
        switch (networkConnected) {
            case WIFI:
                startUpdateProcess();
                break;
            case MOBILE:
                // On mobile data the user must accept the download size before the content file is
                // fetched.
                showMessageOKCancel("Really mobile?"
                        , "Really connect through mobile network" +  " (download size is "
                                + String.format("%.2f",downloadSizeMb) + " MB)?"
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                startUpdateProcess();
                            }
                        }
                        , new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                exitNoSuccess(MPURunResult.CANCELED);
                            }
                        });
                break;
            case NONE:
                // Without a connection, the run is recorded as CANCELED rather than FAILURE once
                // OK is pressed.
                showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_nointernet_title)
                        , ctx.getResources().getString(R.string.mpu_dlg_nointernet)
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitNoSuccess(MPURunResult.CANCELED);
                    }
                });
                break;
        }
    }


    @Override
    public void mpuDwnldSrvContFileResponse(AsyncTaskResult<File> result) {
        log.LogMsg("mpuDwnldSrvContFileResponse(): returning from downloading file");
        // A null result is tracked and treated as a failure; here cancel is checked before error,
        // the reverse of mpuCheckLocalFilesResponse.
        if (result == null) {
            trackException(new MPUException("MediaPoolUpdater: mpuDwnldSrvContFileResponse(): result is null"));
            exitNoSuccess(MPURunResult.FAILURE);
        } else {
            if (result.isCanceled()) {
                exitNoSuccess(MPURunResult.CANCELED);
            } else {
                if (result.isError()) {
                    log.LogMsg("mpuDwnldSrvContFileResponse(): " + result.getError().getLocalizedMessage());
                    trackException(result.getError());
                    exitNoSuccess(MPURunResult.FAILURE);
                } else {
                    // continuing checking version of downloaded file with
                    // version of application. If that is ok we continues with the
                    // update process.
                    File f = result.getResult();
                    // The file must exist on disk before its version line is read.
                    if (!f.exists()) {
                        trackException(new MPUException("MediaPoolUpdater: mpuDwnldSrvContFileResponse(): file f is null"));
                        exitNoSuccess(MPURunResult.FAILURE);
                    } else {
                        SharedPreferences sharedPreferences = ctx.getSharedPreferences("APP_PREFS", ctx.MODE_PRIVATE);
                        // A missing "DB_Version" preference reads as 0, which is below any
                        // positive server version and so leads to the old-app-version branch.
                        Integer app_currentDBVersion = sharedPreferences.getInt("DB_Version", 0);
                        Integer server_DBVersion = Get_DBVersion(f);
                        // null covers unreadable files and a second line with no parsable integer
                        // in its second field.
                        if (server_DBVersion == null) {
                            trackException(new MPUException("MediaPoolUpdater: mpuDwnldSrvContFileResponse(): version not readable"));
                            exitNoSuccess(MPURunResult.FAILURE);
                        } else if (app_currentDBVersion < server_DBVersion) {
                            showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_oldappversion_title)
                                    , ctx.getResources().getString(R.string.mpu_dlg_oldappversion)
                                    , null);
                            // exitNoSuccess also shows its own failure dialog on top of this one
                            // and releases orientation without waiting for either.
                            exitNoSuccess(MPURunResult.FAILURE);
                        } else if (app_currentDBVersion > server_DBVersion) {
                            // Example: local 5 and server 4 is tracked as an
                            // MPUServerOldVersionException with the text "detected locale 5 vs 4
                            // on server!".
                            trackException(new MPUServerOldVersionException("detected locale "
                                    + app_currentDBVersion + " vs "
                                    + server_DBVersion + " on server!"));
                            showMessageOK(ctx.getResources().getString(R.string.mpu_dlg_versiononserverold_title)
                                    , ctx.getResources().getString(R.string.mpu_dlg_versiononserverold)
                                    , null);
                            exitNoSuccess(MPURunResult.FAILURE);
                        } else {
                            // Only equal versions start the AsyncTask: execute() runs onPreExecute
                            // on this thread and then doInBackground on a worker thread.
                            execute();
                        }
                    }
                }
            }
        }
    }

    /**
     * Always logs, but sends a tracker event only when tracking is enabled; the event action is
     * the string built by getMPUTrackerString.
     */
    private void trackMPUMessage(String mpuMessage){
        log.LogMsg("tracking message: " + mpuMessage);
        if (app.isTrackerEnabled()) {
            Tracker tracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder()
                    .setCategory("MediaPoolUpdater")
                    .setAction(mpuMessage);
            tracker.send(builder.build());
        }
    }

    /**
     * Each tracked exception is sent as fatal, with its localized message as the description.
     */
    private void trackException(Exception ex) {
        log.LogMsg("tracking exception: " + ex.getLocalizedMessage());
        if (app.isTrackerEnabled()) {
            Tracker tracker = app.getTracker(WordApplication.TrackerName.APP_TRACKER);
            HitBuilders.ExceptionBuilder exceptionBuilder = new HitBuilders.ExceptionBuilder()
                    .setDescription(ex.getLocalizedMessage())
                    .setFatal(true);
            tracker.send(exceptionBuilder.build());
        }
    }



    /**
     * Returns the integer in the second field of the second line, as split by
     * Helper.createListOutOfString, or null on any read or parse failure; if that field is "12",
     * the result is 12.
     */
    private static Integer Get_DBVersion(File f) {
        String strLine = new String();
        Integer result;
        // The initial 0 is always replaced: success assigns the parsed value and each catch
        // assigns null.
        result = 0;
        FileInputStream fis;
        BufferedReader br = null;
        try {
            fis = new FileInputStream(f);
            br = new BufferedReader(new InputStreamReader(fis));
            // read first line
            strLine = br.readLine();
            // read second line
            strLine = br.readLine();
            // the version is the second field of the second line
            List<String> lst;
            lst = Helper.createListOutOfString(strLine);
            result = Integer.parseInt(lst.get(1));
            // Close the input stream
            br.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            result = null;
        } catch (IOException e) {
            e.printStackTrace();
            result = null;
        } catch (RuntimeException e) {
            // Covers parseInt failures, a list with fewer than two elements, and any other runtime
            // exception from reading or splitting the line.
            e.printStackTrace();
            result = null;
        } finally {
            // Closes the reader on every path, including after the explicit close in the try.
            Helper.closeQuietly(br);
        }
        return result;
    }

    /**
     * Runs on its looper thread, so totalDownloaded changes only there. Each message adds its
     * "fileLength" int, with an absent key read as 0, and publishes the new total.
     */
    class DownLoadCountHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            Integer currentFileLength = bundle.getInt("fileLength");
            totalDownloaded = totalDownloaded + currentFileLength;
            publishProgress(totalDownloaded);
        }
    }

    private void lockCurrentOrientation() {
        Activity activity = (Activity) ctx;
        int orientation = activity.getResources().getConfiguration().orientation;
        // Any orientation other than landscape, including undefined, locks to portrait; the SENSOR
        // variants still allow flipping within that family.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }
    }

    private void unlockOrientation() {
        Activity activity = (Activity) ctx;
        // SENSOR makes the Activity follow the device sensor again, rather than restoring whatever
        // orientation it requested before the lock.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

    /**
     * Builds version|reason|result|run; for example, DB_Version 3 with UPDATE, SUCCESS and NORMAL
     * gives "3|updt|succ|norm".
     */
    private String getMPUTrackerString(MPURunResult runResult, MPUResult result) {
        StringBuilder trackerMsg = new StringBuilder();

        SharedPreferences sharedPreferences = ctx.getSharedPreferences("APP_PREFS", ctx.MODE_PRIVATE);
        trackerMsg.append(Integer.valueOf(sharedPreferences.getInt("DB_Version",0)).toString()+"|");

        switch(mpuReason) {
            case FIRSTINSTALL:
                trackerMsg.append("frst|");
                break;
            case UPGRADE:
                trackerMsg.append("upgr|");
                break;
            case UPDATE:
                trackerMsg.append("updt|");
                break;
            case USER:
                trackerMsg.append("user|");
                break;
            case HIDDEN:
                trackerMsg.append("hidd|");
                break;
            default:
                throw new IllegalArgumentException(mpuReason.toString()+" not (yet?) implemented!");
        }

        switch(result) {
            case SUCCESS:
                trackerMsg.append("succ|");
                break;
            case PARTSUCCESS:
                trackerMsg.append("part|");
                break;
            case NOSUCCESS:
                trackerMsg.append("nosu|");
                break;
            case UPTODATE:
                trackerMsg.append("upto|");
                break;
            default:
                throw new IllegalArgumentException(result.toString()+" not (yet?) implemented!");
        }

        switch (runResult) {
            case NORMAL:
                trackerMsg.append("norm");
                break;
            case FAILURE:
                trackerMsg.append("fail");
                break;
            case CANCELED:
                trackerMsg.append("canc");
                break;
            default:
                throw new IllegalArgumentException(runResult.toString()+" not (yet?) implemented!");
        }

        return trackerMsg.toString();
    }
}
