package cc.lorderio.lib;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cc.lorderio.lib.audioutil.AudioUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Deque;

/**
 * class representing the function of playing Audiofiles
 *
 * depending on the Object the media can be sourced from resources, assets or files
 *
 * whenever the media source is a resource, its corresponding resourceFile class will be instated.
 *
 * Most of the time the audiofile will be played with the MediaPlayer class directly however, when a stretchFactor
 * smaller .95 is supplied AudioUtil will be called to stretch the audiofile.
 *
 * Jobs are queued and played one after another by a separate queue thread.
 */
public class MediaManager {

    private LogMe log;
    private MediaPlayer mp = null;

    /**
     * Monitor the queue thread waits on after starting an item; notified by the completion
     * listener or by stop().
     */
    private Object lock = new Object();
    /**
     * Guarded by lock; set when playback completes or stop() is called, cleared before each item.
     */
    private boolean playbackDone = false;
    private Context ctx;
    /**
     * Set by stop() so the queue thread skips the waiting period after an item; the queue
     * thread resets it after each item.
     */
    private boolean stopMode = false;
    private MediaQueueManager mediaqueueManager;
    private Thread mediaThread;
    private MediaQueue mediaQueue;
    private MediaManagerEventListener listener;


    /**
     * Forwards a message whose obj is a MediaItem to the listener as a finished MediaManagerEvent;
     * the "msg" text is only logged. Does nothing if no listener is set.
     */
    private Handler toastHandler = new Handler () {

        public void handleMessage(Message message) {
            MediaItem mi =  (MediaItem)message.obj;
            log.LogVer("toastHandler(): received: " + message.getData().getString("msg") + " for " + mi.consolidatedPath );
            if (listener != null) {
                MediaManagerEvent mme = new MediaManagerEvent (mi, true);
                listener.getResult(mme);

            }
        }
    };


    /**
     * constructor. Sets up the media thread
     *
     * @param context: Context needed for the audioplaying expression
     */
    public MediaManager (Context context, LogMe parentLogger){
        log = new LogMe ("medMan", parentLogger);
        log.setVerboseMode(false);
        ctx = context;
        log.LogMsg("starting up MediaManager");
        // One player is shared by all items and reset before each one.
        mp = new MediaPlayer ();
        mediaQueue = new MediaQueue();
        mediaqueueManager = new MediaQueueManager();
        mediaThread = new Thread(mediaqueueManager);

        if (mediaThread.getState() == Thread.State.NEW) {
            mediaThread.start();
        }
    }

    public MediaManager (Context context){
        this (context, new LogMe("medMan", "MediaManager"));
    }

    /**
     * stops the MediaQueueManager thread and releases the media player
     */
    public void destroy () {
        log.LogMsg("shutting down MediaQueueManager");
        // The active flag is only checked at the top of the loop, so the thread is also interrupted
        // to leave any wait, and joined before the player is released.
        mediaqueueManager.stopThread();
        mediaThread.interrupt();
        try {
            mediaThread.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        mp.release();
    }

    /**
     * if there is something playing, it is stopped and a flag called stopMode is enabled. The stopMode flag here is only important
     * if the MediaManager is currently waiting for an item's playback, in which case the MediaManager is currently in
     * a waiting period. the notify() statement wakes the thread again and the waiting time after playback is skipped.
     */
    public void stop () {
        // MediaPlayer.stop() does not fire the completion listener, so the notify below is what
        // wakes a queue thread waiting on lock.
        if (mp.isPlaying()) {
            mp.stop();
        }
        // Set before notifying so the woken thread sees it and skips the sleep.
        stopMode = true;
        synchronized (lock){
            playbackDone = true;
            lock.notify();
        }
    }


    /**
     * clears mediaque and stops the last item
     */
    public void stopAll () {
        // Cleared first so that, once stop() wakes the queue thread, it finds nothing left to
        // play.
        mediaQueue.clearQueue();
        stop();
    }

    /**
     * checks and returns the status of the MediaManager, derived from the "ready" flag of the queue thread
     * rather than from the mediaplayer instance.
     * the stopMode is disregarded and won't be reset.
     * @return: true if the queue thread is currently busy with an item.
     */
    public boolean isPlaying () {
        // ready is false from the moment an item is polled until it is handled, including an
        // item's waiting period.
        if (mediaqueueManager.ready == true) {
            return (false);
        } else {
            return (true);
        }
    }

    /**
     * pushes a new mediaItem into the mediaqueue. This will be executed in the mediaQueueManager thread
     */
    public void queueJobFromFile (Integer identifier, String kindOfFile, String filename, Integer wait) {
        // The two parts are concatenated with no separator, e.g. "/sdcard/audio/" + "a.mp3" gives
        // "/sdcard/audio/a.mp3".
        MediaItemFromFile mi = new MediaItemFromFile(identifier, kindOfFile + filename , wait, null);

        synchronized (mediaQueue.mediaList) {
            mediaQueue.mediaList.addLast(mi);
            // Wakes the queue thread if it is waiting on the empty list.
            mediaQueue.mediaList.notifyAll();
        }
    }

    public void queueJobFromFile (Integer identifier, String kindOfFile, String filename, Integer wait, Handler responseHandler) {
        MediaItemFromFile mi = new MediaItemFromFile(identifier, kindOfFile + filename , wait, responseHandler);

        synchronized (mediaQueue.mediaList) {
            mediaQueue.mediaList.addLast(mi);
            mediaQueue.mediaList.notifyAll();
        }
    }

    public void queueJobFromAssets (Integer identifier, String assetFilename, Integer wait, Handler responseHandler) {
        MediaItemFromAssets mi = new MediaItemFromAssets(identifier, assetFilename, wait, responseHandler);

        synchronized (mediaQueue.mediaList) {
            mediaQueue.mediaList.addLast(mi);
            mediaQueue.mediaList.notifyAll();
        }
    }

    /**
     * just a wrapper method for the default Behaviour (no stretching, no toasthandler)
     */
    public void queueJobFromResource (Integer identifier, String packageName, String resourceFilename, String resourceKey, Integer wait) {
        // A factor of 1.0 is not below 0.95, so no stretching happens.
        this.queueJobFromResource(identifier, packageName, resourceFilename, resourceKey, wait, Double.valueOf(1.0), null);
    }

    /**
     * just a wrapper method without toasthandler
     */
    public void queueJobFromResource (Integer identifier, String packageName, String resourceFilename, String resourceKey, Integer wait, Double stretchFactor) {
        this.queueJobFromResource(identifier, packageName, resourceFilename, resourceKey, wait, stretchFactor, null);
    }


    public void queueJobFromResource (Integer identifier, String packageName, String resourceFilename, String resourceKey, Integer wait, Double stretchFactor, Handler responseHandler) {
        MediaItemFromResource mi = new MediaItemFromResource(identifier,packageName, resourceFilename, resourceKey, wait, stretchFactor, responseHandler);

        log.LogVer("queing job from Resource");
        synchronized (mediaQueue.mediaList) {
            mediaQueue.mediaList.addLast(mi);
            mediaQueue.mediaList.notifyAll();
        }
    }

    /**
     * holds the queued MediaItems until the queue thread polls them
     */
    private class MediaQueue {
        /**
         * Every add and poll synchronizes on this deque, which is also the monitor for
         * wait/notifyAll.
         */
        private Deque<MediaItem> mediaList = new ArrayDeque<MediaItem>();

        public void clearQueue() {
            synchronized (mediaQueue.mediaList) {
                log.LogVer("clearQueue(): clearing " + mediaQueue.mediaList.size() + " items");
                // Drains by polling until null; the loop body is intentionally empty.
                for (MediaItem mediaItem = mediaQueue.mediaList.pollFirst(); mediaItem != null; mediaItem= mediaQueue.mediaList.pollFirst()) {
                }
            }

        }

    }

    /**
     * The queueManager class taking the queued files from the mediaqueue and playing them.
     *
     * For each item, the thread waits until the setOnCompletionListener (set in playMedia) notifies it
     * after playback, and only then enters the sleeper for the item's waiting period.
     */
    private class MediaQueueManager implements Runnable {
        public boolean ready = true;
        private boolean active = true;

        public void stopThread (){
            this.active = false;
        }


        @Override
        public void run() {

            do {
                if (active == false){
                    return;
                }

                try {
                    // Waits only when empty; the size is checked again below because the thread
                    // may wake to an empty list.
                    synchronized (mediaQueue.mediaList) {
                        if (mediaQueue.mediaList.size() == 0) {
                            // wait until a new job is queued
                            mediaQueue.mediaList.wait();
                        }
                    }
                    if ((mediaQueue.mediaList.size() != 0) && (ready == true)) {
                        ready = false;

                        MediaItem mediaItem;
                        synchronized (mediaQueue.mediaList) {
                            mediaItem = mediaQueue.mediaList.pollFirst();
                        }
                        // Every item blocks until its playback completes, so the next one
                        // does not reset the player under it.
                        boolean wasSuccessful = false;
                        if (mediaItem instanceof MediaItemFromFile) {
                            MediaItemFromFile miff = (MediaItemFromFile)mediaItem;
                            log.LogVer("polled Job from File: " + miff.mediaAbsPath);
                            wasSuccessful = playMediaFromFile(miff);
                        }

                        if (mediaItem instanceof MediaItemFromAssets) {
                            MediaItemFromAssets mia = (MediaItemFromAssets) mediaItem;
                            log.LogVer("polled Job from File: " + mia.assetName);
                            wasSuccessful = playMedia(mia);
                        }

                        if (mediaItem instanceof MediaItemFromResource) {
                            MediaItemFromResource mifr = (MediaItemFromResource) mediaItem;
                            log.LogVer("polled Job from Resource: " + mifr.resourceKey + " for " + mifr.nameResourceFile);
                            wasSuccessful = playMediaFromResource(mifr);
                        }

                        // Waits only if playback started, since otherwise no completion notify
                        // would ever arrive and the thread would block forever.
                        if ( wasSuccessful) {
                            synchronized(lock){
                                // Woken by the completion listener or by stop().
                                while (!playbackDone) {
                                    lock.wait();
                                }
                            }

                            if (stopMode == false) {
                                log.LogVer(Thread.currentThread().getName() + " going to sleep for " + mediaItem.wait.toString() + " seconds");
                                try {
                                    // wait is in seconds and must not be null, e.g. 3 sleeps
                                    // for 3000 ms.
                                    Thread.sleep(mediaItem.wait * 1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                            }
                            // Reset so a stop() during this item does not skip the next item's
                            // waiting period.
                            stopMode = false;
                        }
                        ready = true;
                    }
                } catch (InterruptedException e) {
                    // An interrupt while waiting ends the thread.
                    return;
                }

            } while (Thread.interrupted() == false);

        }


        /**
         * Returns false when the resource bytes can't be read or playback can't start. The caller
         * then skips waiting for completion. A handler, if set, gets an error message with the
         * item as obj and its id.
         */
        private boolean playMediaFromResource (MediaItemFromResource mi) {
            ResFileBase mediaFile = new ResFileBase(mi.nameResourceFile, mi.pathResourceFile);
            byte[] fileBytes = mediaFile.getItemFromResource(mi.resourceKey);

            if (fileBytes == null) {
                sendError(mi);
                return (false);
            }
            // Every resource item writes to the same "temp.mp3" path, overwriting the previous
            // one.
            File mediaTempfile  = Helper.writeByteArrayToFile(mi.pathResourceFile + "temp.mp3", fileBytes) ;

            // Only factors below 0.95 are stretched: 0.8 is converted to WAV and stretched, while
            // 0.96 or 1.0 plays the MP3 as is.
            if (mi.stretchFactor < 0.95){
                log.LogVer("stretching AudioFile with " + mi.stretchFactor);
                AudioUtil audioUtil = AudioUtil.getInstance(ctx);
                File waveStretched;
                try {
                    waveStretched = audioUtil.stretchAudioFile(audioUtil.convertMp3ToWav(mediaTempfile), mi.stretchFactor);
                    if (waveStretched == null) {
                        sendError(mi);
                        return (false);
                    }
                    mi.consolidatedPath = waveStretched.getAbsolutePath();
                } catch (IOException e) {
                    e.printStackTrace();
                    sendError(mi);
                    return (false);
                }
            } else {
                mi.consolidatedPath = mi.pathResourceFile + "temp.mp3";
            }

            return (playMedia(mi));
        }

        private void sendError (MediaItem mi) {
            if (mi.handler != null) {
                Message message = new Message();
                message.obj = mi;
                Bundle bundle = new Bundle();
                bundle.putString("msg", "playBack ended with error!");
                bundle.putInt("id", mi.id );
                message.setData(bundle);
                mi.handler.sendMessage(message);
            }
        }

        private boolean playMediaFromFile (MediaItemFromFile mi){
            mi.consolidatedPath = mi.mediaAbsPath;
            return (playMedia(mi));
        }


        private boolean playMedia (final MediaItem mediaItem)
        {
            try {

                // Returns the player to its idle state; setDataSource is only allowed there.
                mp.reset();
                synchronized (lock) {
                    playbackDone = false;
                }

                if (mediaItem instanceof MediaItemFromFile) {
                    MediaItemFromFile mi = (MediaItemFromFile)mediaItem;
                    log.LogVer(mediaItem.consolidatedPath);
                    mp.setDataSource(mi.consolidatedPath);
                }

                if (mediaItem instanceof MediaItemFromResource) {
                    MediaItemFromResource mi = (MediaItemFromResource)mediaItem;
                    log.LogVer(mi.consolidatedPath);
                    mp.setDataSource(mi.consolidatedPath);
                }

                if (mediaItem instanceof MediaItemFromAssets) {
                    MediaItemFromAssets mi = (MediaItemFromAssets)mediaItem;
                    AssetFileDescriptor afd = mi.getFileDescriptor();
                    if (afd == null) {
                        throw new IOException("asset can't be opened: " + mi.assetName);
                    }
                    // Assets are played by offset and length within the descriptor, since an asset
                    // can sit inside the package file.
                    try {
                        mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                    } finally {
                        afd.close();
                    }
                }

                    mp.prepare();
                mp.start();

                // Called when playback reaches its end, not on stop().
                mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        log.LogVer( Thread.currentThread().getName() + " Playback ended" );

                        if (mediaItem.handler != null) {
                            Message message = new Message();
                            message.obj = mediaItem;
                            Bundle bundle = new Bundle();

                            bundle.putString("msg", "playBack ended!");
                            bundle.putInt("id", mediaItem.id );
                            message.setData(bundle);
                            mediaItem.handler.sendMessage(message);
                        }

                        // Wakes the queue thread waiting on lock for the item.
                        synchronized (lock) {
                            playbackDone = true;
                            lock.notify();
                        }
                        ready = true;
                    }
                });
                return (true);
           } catch (IllegalArgumentException e) {
                e.printStackTrace();
                sendError(mediaItem);
                return (false);
            } catch (SecurityException e) {
                e.printStackTrace();
                sendError(mediaItem);
                return (false);
            } catch (IllegalStateException e) {
                e.printStackTrace();
                sendError(mediaItem);
                return (false);
            } catch (IOException e) {
                e.printStackTrace();
                sendError(mediaItem);
                return (false);
            }
        }
    }

    /**
     * media item sourced from a resource file, identified by the resource file's path and name and the resource key.
     *
     * after playing, the queue thread waits for the item's waiting period unless playback was stopped.
     *
     * Optionally, the audio is stretched when the stretchFactor is smaller than .95
     */

    private class MediaItemFromResource extends MediaItem {
        public String nameResourceFile;
        public String resourceKey;
        public String pathResourceFile;
        public double stretchFactor = 1.0;


        public MediaItemFromResource (Integer identifier, String resourcePkgName, String resourceFilename, String resourceKey, Integer wait, double stretchFactor, Handler responseHandler) {
            super(identifier, wait, responseHandler);
            this.stretchFactor = stretchFactor;
            // pathResourceFile holds the package-name argument.
            this.pathResourceFile = resourcePkgName;
            this.nameResourceFile = resourceFilename;
            this.resourceKey = resourceKey;
        }

        // overloaded constructor
        public MediaItemFromResource (Integer identifier, String resourcePkgName, String resourceFilename, String resourceKey, Integer wait) {
            // Passes a null handler to the six-argument overload, which uses a stretch factor of
            // 1.0.
            this (identifier, resourcePkgName, resourceFilename, resourceKey, wait, null);
        }

        // overloaded constructor
        public MediaItemFromResource (Integer identifier, String resourcePkgName, String resourceFilename, String resourceKey, Integer wait, Handler responseHandler) {
            this (identifier, resourcePkgName, resourceFilename, resourceKey, wait, 1.0, responseHandler);
        }

    }

    /**
     * media item sourced from the app's assets
     */

    public class MediaItemFromAssets extends MediaItem {
        public String assetName;

        public MediaItemFromAssets (Integer identifier, String assetName, Integer wait, Handler responseHandler) {
            super(identifier, wait, responseHandler);
            this.assetName = assetName;
        }

        /**
         * Returns null if the asset can't be opened.
         */
        public AssetFileDescriptor getFileDescriptor () {
            try {
                return (ctx.getAssets().openFd(assetName));
            } catch (IOException e) {
                log.LogWarn("error creating assetFileDescriptor for: " + assetName);
                return (null);
            }
        }
    }

    public class MediaItemFromFile extends MediaItem {
        public String mediaAbsPath;

        public MediaItemFromFile (Integer identifier, String mediaAbsPath, Integer wait, Handler responseHandler) {
            super(identifier, wait, responseHandler);
            this.mediaAbsPath = mediaAbsPath;
        }
    }

    /**
     * purpose of the class is to provide a common datatype for
     * MediaItemFromResource, MediaItemFromAssets and MediaItemFromFile
     */
    public class MediaItem {
        protected Integer id;
        public Integer wait;
        /**
         * Set by the queue thread just before playback; it is the path handed to the player.
         */
        protected String consolidatedPath = null;
        protected Handler handler = null;

        public MediaItem (Integer identifier, Integer wait, Handler responseHandler) {
            this.wait = wait;
            this.handler = responseHandler;
            this.id = identifier;
        }
    }
}
