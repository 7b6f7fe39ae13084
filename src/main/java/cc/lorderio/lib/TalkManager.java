package cc.lorderio.lib;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;

/**
 * A class to manage sound playing.
 * here: fill a queue with TalkItems to be played
 * here: start a thread that handles this queue
 * @see TalkManager.TalkItem
 * @see TalkManager.TalkItemFromMedia
 * @see TalkManager.TalkItemFromTTS
 */


public class TalkManager implements TtsManager.TtsManagerEnabled
{
    /**
     * Inner class, so each item is bound to the TalkManager that created it. The stretch value is
     * passed unchanged to MediaManager.
     */
    public class TalkItemFromMedia extends TalkItem
    {
        public TWord word;
        public String resKey;
        public Double stretch;

        public TalkItemFromMedia(Integer id, TWord word, String key, Integer wait, Double stretch)
        {
            this(id, word, key, wait, stretch, null);
        }


        public TalkItemFromMedia(Integer id, TWord word, String key, Integer wait, Double stretch, TalkManagerEventListener listener)
        {
            super(id, wait, listener);
            this.resKey = key;
            this.word = word;
            this.stretch = stretch;
        }

    }

    public class TalkItemFromTTS extends TalkItem
    {
        public String textToSpeak = "";
        public Language language;

        public TalkItemFromTTS(Integer id, String textToSpeak, Integer wait, Language l, TalkManagerEventListener listener)
        {
            super(id, wait, listener);

            this.textToSpeak = textToSpeak;
            this.language = l;
        }

        public TalkItemFromTTS(Integer id, String textToSpeak, Integer wait, Language l)
        {
            this(id, textToSpeak, wait, l, null);
        }
    }

    /**
     * Base of queued items. The id is the key into talkItems and the value reported back in the
     * finish message. wait is the pause in seconds after the item ends.
     */
    public class TalkItem
    {
        public Integer wait;
        protected TalkManagerEventListener itemListener;
        protected String consolidatedPath = null;
        protected Handler handler = null;
        private Integer id;

        public TalkItem(Integer d, Integer wait, TalkManagerEventListener listener)
        {
            this.wait = wait;
            this.id = d;
            this.itemListener = listener;
        }

        public Integer getId()
        {
            return id;
        }

        /**
         * Fires an new TalkManagerEvent
         *
         * @param event Either TalkManEvent.FINISHED in case of successfull playing
         *              or TalkManEvent.FAILURE in case of problems playing audio.
         * @see TalkManagerEvent.TalkManEvent
         */
        public void fireEvent(TalkManagerEvent.TalkManEvent event)
        {
            if (itemListener != null) itemListener.getResult(new TalkManagerEvent(this, event));
        }
    }

    public static enum Language
    {
        TL,
        SL
    }

    // =============================================
    // static fields

    private static LogMe log;
    /**
     * Static, so listeners are shared by every TalkManager instance. Adding the same listener
     * twice means it is called twice.
     */
    private static ArrayList<TalkManagerEventListener> listeners = new ArrayList<TalkManagerEventListener>();

    /**
     * The worker thread waits on this after handing an item to MediaManager or TTS. Only
     * talkFinishedHandler and stop() notify it.
     */
    private static Object lock = new Object();
    /**
     * Set under lock when the current item is done, so a notify sent before the worker waits is
     * not lost.
     */
    private static boolean talkDone = false;
    /**
     * Static map from id to item that is queued or playing. An entry is removed when its finish
     * message arrives, when the TTS language is unavailable, or by stopAll().
     */
    private static HashMap<Integer, TalkItem> talkItems = new HashMap<Integer, TalkItem>();

    private TtsManager ttsMan = null;
    private MediaManager medMan = null;


    /**
     * Built with the Looper of the thread that first initialises TalkManager, so handleMessage
     * runs on that thread.
     */
    private static Handler talkFinishedHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Ids start at 1. A message without "id" reads as 0, matches no item and only logs a
            // warning.
            Integer finishedId = msg.getData().getInt("id");

            // find the finished item, drop it from the HashMap and notify the listeners
            if (finishedId != null)
            {
                TalkItem ti = talkItems.get(finishedId);
                if (ti != null)
                {
                    log.LogVer("talkFinishedHandler(): received that id " + finishedId + " is finished.");

                    log.LogVer("talkFinishedHandler(): removing item with " + finishedId + " from HashMap.");
                    talkItems.remove(finishedId);
                    log.LogVer("talkFinishedHandler(): HashMap size: " + talkItems.size());

                    // Global listeners are told before the item's own listener.
                    notifyTalkManagerEventListeners(new TalkManagerEvent(ti, TalkManagerEvent.TalkManEvent.FINISHED));
                    ti.fireEvent(TalkManagerEvent.TalkManEvent.FINISHED);
                }
                else
                {
                    log.LogWarn("talkFinishedHandler(): received that id " + finishedId + " is finished. Could not find talkItem in HashMap!");
                }

            }
            else
            {
                log.LogWarn("talkFinishedHandler(): received message but no id: ");
            }

            // Always notifies, even for an unknown id, so the worker moves on to the next item.
            synchronized (lock)
            {
                talkDone = true;
                lock.notify();
            }
        }

    };
    /**
     * Set by stop() so the worker skips the pause after the current item. The worker resets it
     * after each item.
     */
    private boolean stopMode = false;
    /**
     * Incremented before use, so the first id is 1. Media and TTS items share this counter.
     */
    private Integer talkId = 0;
    private Context ctx;
    private TalkQueue talkQueue;
    private TalkManager.TalkQueueManager talkManager;
    private Thread talkThread;

    private WordApplication app;

    /**
     * constructor
     * instantiate TtsManager and MediaManager,
     * start a thread with a TalkQueueManager (Runnable)
     *
     * @param ctx the caller context
     * @param log LogMe-Object of the caller, used as parent of this logger
     */
    public TalkManager(Context ctx, LogMe log)
    {
        // The logger is static, so each new instance replaces it for all instances.
        TalkManager.log = new LogMe("talkMan", log);

        TalkManager.log.setVerboseMode(false);

        this.ctx = ctx;
        this.app = (WordApplication) this.ctx.getApplicationContext();
        if (ctx == null) throw new IllegalArgumentException("context is not allowed to be null");

        TalkManager.log.LogMsg("starting up TalkManager");
        this.initTtsManager();
        this.initMediaManager();

        talkQueue = new TalkQueue();

        this.talkManager = new TalkManager.TalkQueueManager();
        talkThread = new Thread(this.talkManager);
        if (talkThread.getState() == Thread.State.NEW) talkThread.start();
    }

    public TalkManager(Context ctx)
    {
        this(ctx, new LogMe("talkMan", "TalkManager"));
    }

    /**
     * stopThread() only clears a flag. The worker sees it between items, after its current wait
     * returns.
     */
    public void destroy()
    {
        log.LogMsg("shutting down TalkQueueManager");
        this.talkManager.stopThread();
        talkThread.interrupt();

        if (this.medMan != null) medMan.destroy();
        if (this.ttsMan != null) this.ttsMan.destroy();
    }

    private void initTtsManager()
    {
        this.ttsMan = new TtsManager(ctx, this, log);
    }


    private void initMediaManager()
    {
        this.medMan = new MediaManager(ctx, log);
    }

    /**
     * Stops current playback and wakes the worker, which would otherwise wait for a finish
     * message. Items still in the queue are kept.
     */
    public void stop()
    {
        if (medMan != null)
        {
            if (medMan.isPlaying()) medMan.stop();
        }
        if (ttsMan != null)
        {
            if (ttsMan.isPlaying()) ttsMan.stopTalking();
        }
        stopMode = true;
        synchronized (lock)
        {
            talkDone = true;
            lock.notify();
        }

    }

    /**
     * The queue is cleared before stop() wakes the worker, so the worker finds nothing left to
     * play. Clearing talkItems afterwards makes late finish messages fire no events.
     */
    public void stopAll()
    {
        this.talkQueue.clearQueue();
        this.stop();
        talkItems.clear();
    }

    /**
     * Speaker is playing
     *
     * @return true while the queue manager is working on an item
     */
    public boolean isPlaying()
    {
        // ready is false from the moment an item is taken until its pause ends.
        return !talkManager.ready;
    }

    /**
     * just fill the queue with a MediaTalkItem with the parameters given
     *
     * @param tw          the word itself
     * @param keyAndLang  resource key of the media to play
     * @param waitSeconds not used; items are queued without a pause
     */
    public TalkItemFromMedia queueJobFromMedia(TWord tw, String keyAndLang, Integer waitSeconds)
    {
        return this.queueJobFromMedia(tw, keyAndLang, waitSeconds, 1.0d);
    }

    public TalkItemFromMedia queueJobFromMedia(TWord tw, String keyAndLang, Integer waitSeconds, TalkManagerEventListener listener)
    {
        return this.queueJobFromMedia(tw, keyAndLang, waitSeconds, 1.0d, listener);
    }

    public TalkItemFromMedia queueJobFromMedia(TWord tw, String keyAndLang, Integer waitSeconds, Double stretch)
    {
        return this.queueJobFromMedia(tw, keyAndLang, waitSeconds, stretch, null);
    }

    /**
     * waitSeconds is ignored: media items are always queued with wait 0, so there is no pause
     * after them.
     */
    public TalkItemFromMedia queueJobFromMedia(TWord tw, String keyAndLang, Integer waitSeconds, Double stretch, TalkManagerEventListener listener)
    {
        talkId++;
        TalkItemFromMedia mti = new TalkItemFromMedia(talkId, tw, keyAndLang, 0, stretch, listener);

        log.LogMsg("queing " + keyAndLang + " for " + tw.Key);

        synchronized (this.talkQueue.mediaList)
        {
            this.talkQueue.mediaList.addLast(mti);
            // Wakes the worker if it is waiting for an empty queue.
            this.talkQueue.mediaList.notifyAll();
        }
        talkItems.put(talkId, mti);
        return mti;

    }

    public TalkItemFromTTS queueJobFromTTS(String text, Language l, Integer waitSeconds)
    {
        return this.queueJobFromTTS(text, l, waitSeconds, null);
    }

    /**
     * append a ttsTalkitem to the talkQueue,
     * but first check if TTS is available for the language;
     * otherwise a FAILURE event is fired and the item is not queued
     *
     * @param text text to speak
     * @param l    language of the text
     */
    public TalkItemFromTTS queueJobFromTTS(String text, Language l, Integer waitSeconds, TalkManagerEventListener listener)
    {
        // The item is registered before the availability check. On failure, FAILURE fires on the
        // caller's thread, the entry is removed and the returned item is never queued.
        talkId++;
        TalkItemFromTTS tti = new TalkItemFromTTS(talkId, text, 0, l, listener);

        talkItems.put(talkId, tti);

        if (l == Language.TL && !app.isTtsTargetLanguageAvailabe())
        {
            notifyTalkManagerEventListeners(new TalkManagerEvent(tti, TalkManagerEvent.TalkManEvent.FAILURE));
            tti.fireEvent(TalkManagerEvent.TalkManEvent.FAILURE);
            talkItems.remove(tti.getId());
            return tti;
        }
        else if (l == Language.SL && !app.isTtsSourceLanguageAvailabe())
        {
            notifyTalkManagerEventListeners(new TalkManagerEvent(tti, TalkManagerEvent.TalkManEvent.FAILURE));
            tti.fireEvent(TalkManagerEvent.TalkManEvent.FAILURE);
            talkItems.remove(tti.getId());
            return tti;
        }

        log.LogMsg("queing TTS-Item '" + text + "' for " + l.toString());

        synchronized (this.talkQueue.mediaList)
        {
            this.talkQueue.mediaList.addLast(tti);
            this.talkQueue.mediaList.notifyAll();
        }

        return tti;
    }


    /**
     * mediaList is guarded by its own monitor when items are added or taken.
     */
    private class TalkQueue
    {
        // TalkItem can either be played or TTSed
        private Deque<TalkManager.TalkItem> mediaList = new ArrayDeque<TalkManager.TalkItem>();

        /**
         * Drops queued items without firing any event. Their talkItems entries stay until
         * stopAll() clears the map.
         */
        public void clearQueue()
        {
            TalkItem item;
            synchronized (talkQueue.mediaList)
            {
                log.LogVer("clearQueue(): clearing " + talkQueue.mediaList.size() + " items");
                while ((item = talkQueue.mediaList.pollFirst()) != null)
                {
                }
            }
        }
    }

    /**
     * This runnable runs in a thread in the background from the time TalkManager is created.
     * It loops in the run() - Method and, as long as mediaList is not empty, works on its items.
     */
    private class TalkQueueManager implements Runnable
    {
        /**
         * Written only by the worker thread and read by isPlaying().
         */
        public boolean ready = true;
        private boolean active = true;

        public void stopThread()
        {
            this.active = false;
        }

        @Override
        public void run()
        {
            try
            {
                while (this.active)
                {
                    // Blocks only while the queue is empty. The queueJob methods wake it with
                    // notifyAll().
                    synchronized (talkQueue.mediaList)
                    {
                        if (talkQueue.mediaList.size() == 0) talkQueue.mediaList.wait();
                    }
                    if (talkQueue.mediaList.size() != 0)
                    {
                        if (!ready) continue; // if an item is already being played, continue
                        ready = false;  // and wait for completion of paused or running

                        // "pause" this Thread until the TTS or MediaManager is finished playing,
                        // then set ready to true among other things
                        {
                            TalkItem ti;
                            synchronized (talkQueue.mediaList)
                            {
                                ti = talkQueue.mediaList.pollFirst();
                            }
                            // TalkItem from Media or TalkItem from TTS?
                            if (ti instanceof TalkItemFromMedia)
                            {
                                TalkItemFromMedia tim = (TalkItemFromMedia) ti;
                                log.LogVer("talkItem from Media: " + tim.resKey + " for " + tim.word.Key);

                                WordApplication app = (WordApplication) ctx.getApplicationContext();
                                synchronized (lock)
                                {
                                    talkDone = false;
                                }
                                try
                                {
                                    // The media manager reports the end through
                                    // talkFinishedHandler using this id. If
                                    // NoExternalMemoryException is thrown, nothing is played,
                                    // FAILURE is fired on the handler's thread and the worker
                                    // does not wait below.
                                    medMan.queueJobFromResource(tim.getId(), app.getPathExtResourceDirectory(), tim.word.Key, tim.resKey, 0, tim.stretch, talkFinishedHandler);
                                }
                                catch (NoExternalMemoryException e)
                                {
                                    e.printStackTrace();
                                    final TalkItem failed = ti;
                                    talkFinishedHandler.post(new Runnable()
                                    {
                                        @Override
                                        public void run()
                                        {
                                            talkItems.remove(failed.getId());
                                            notifyTalkManagerEventListeners(new TalkManagerEvent(failed, TalkManagerEvent.TalkManEvent.FAILURE));
                                            failed.fireEvent(TalkManagerEvent.TalkManEvent.FAILURE);
                                        }
                                    });
                                    synchronized (lock)
                                    {
                                        talkDone = true;
                                    }
                                }
                                synchronized (lock)
                                {
                                    // Released by talkFinishedHandler or by stop().
                                    while (!talkDone) lock.wait();
                                }
                                if (!stopMode && ti.wait > 0)
                                {
                                    log.LogVer(Thread.currentThread().getName() + " going to sleep for " + ti.wait.toString() + " seconds");
                                    try
                                    {
                                        // wait is in seconds, e.g. 2 gives a 2000 ms sleep.
                                        Thread.sleep(ti.wait * 1000);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                stopMode = false;
                            }
                            // if the TalkItem is made from TTS:
                            if (ti instanceof TalkItemFromTTS)
                            {

                                TalkItemFromTTS tit = (TalkItemFromTTS) ti;
                                log.LogVer("talkItem from TTS: " + tit.textToSpeak + " in " + tit.language);
                                synchronized (lock)
                                {
                                    talkDone = false;
                                }
                                // Both languages report their end through talkFinishedHandler,
                                // which releases the wait on lock below.
                                switch (tit.language)
                                {
                                    case TL:
                                        ttsMan.speakTL(tit.textToSpeak, tit.getId().toString(), talkFinishedHandler);
                                        break;
                                    case SL:
                                        ttsMan.speakSL(tit.textToSpeak, tit.getId().toString(), talkFinishedHandler);
                                        break;
                                    default:
                                        break;
                                }

                                synchronized (lock)
                                {
                                    while (!talkDone) lock.wait();
                                }
                                // Unlike media items, the pause is taken even when wait is 0,
                                // which is a sleep of 0 ms.
                                if (!stopMode)
                                {
                                    log.LogVer(Thread.currentThread().getName() + " going to sleep for " + ti.wait.toString() + " seconds");
                                    try
                                    {
                                        Thread.sleep(ti.wait * 1000);
                                    }
                                    catch (InterruptedException e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                                stopMode = false;
                            }
                            ready = true;
                        }
                    } // endif

                    // An interrupt ends the loop. An InterruptedException from one of the waits
                    // ends run() silently.
                    if (Thread.interrupted()) break;
                }
            }
            catch (InterruptedException e)
            {
            }
        } // run()
    } // class TalkQueueManager


    /**
     * called from TtsManager via interface when TTS initialisation is finished;
     * only logs the result
     *
     * @see TtsManager.TtsManagerEnabled
     */
    @Override
    public void initTtsIsFinished(boolean success)
    {
        log.LogMsg("initTTS finished with result: " + success);
    }

    public void addTalkManagerEventListener(TalkManagerEventListener listener)
    {
        listeners.add(listener);
    }

    public void removeTalkManagerEventListener(TalkManagerEventListener listener)
    {
        listeners.remove(listener);
    }

    /**
     * passes the event to all registered listeners
     *
     * @param m the event to pass on
     */
    public static void notifyTalkManagerEventListeners(TalkManagerEvent m)
    {
        // Runs on the handler's thread for FINISHED and on the queuing caller's thread for
        // FAILURE.
        for (TalkManagerEventListener l : listeners)
        {
            l.getResult(m);
        }
    }

}
