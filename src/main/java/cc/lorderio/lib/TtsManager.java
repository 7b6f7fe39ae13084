/*
 * Wraps Android's TextToSpeech engine to speak text in the app's target or source language and to
 * write speech to WAV files, and records engine and language availability in the application
 * object. The constructor calls checkAvailability, which creates the engine with one of two init
 * listeners. The engine later calls onInit, which gathers engine info and reports to the caller;
 * the full listener also checks both languages and registers a call listener. The speak and file
 * methods all share the one tts instance: each sets its language first and strips accent marks
 * with Clean_Text. destroy unregisters the call listener and shuts the engine down.
 */
package cc.lorderio.lib;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class TtsManager {

    /**
     * Callback made once, after the engine's init listener has run, with the app's overall
     * availability flag.
     */
    public interface TtsManagerEnabled {
        void initTtsIsFinished(boolean ttsIsAvailable);
    }

    /**
     * Package name of the preferred engine; checkEngineAvailability and the API 14+ constructor
     * both use it.
     */
    private static final String ENGINEPACKAGENAME = "com.svox.classic";
    private static final boolean IS_FROYO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
    /**
     * Gates the reflective constructor lookup below, and in checkAvailability the choice of that
     * constructor.
     */
    private static final boolean IS_ICS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    //we use this to use the correct TTS-Engine
    private static Constructor<TextToSpeech> packageNameCtor = null;
    private static Method getDefaultEngine = null;
    private static Method getEngines = null;
    private static Method setEngineByPackageName = null;
    private static LogMe log = null;

    // look up the engine related methods and the constructor taking an engine package name
    static {
        // A lookup that fails is caught silently and leaves its field null; packageNameCtor is
        // looked up only when IS_ICS is true.
        try {
            getDefaultEngine = TextToSpeech.class.getMethod("getDefaultEngine", (Class[]) null);
            setEngineByPackageName = TextToSpeech.class.getMethod("setEngineByPackageName", String.class);
            if (IS_ICS) {
                packageNameCtor = TextToSpeech.class.getConstructor(Context.class, TextToSpeech.OnInitListener.class, String.class);
            }
        } catch (SecurityException e) {
        } catch (NoSuchMethodException e) {
        }
    }

    private TextToSpeech tts;
    private TtsManagerEnabled caller;
    private Context context;
    private WordApplication app;
    private PhoneStateListener phoneStateListener;





    public TtsManager(Context context, TtsManagerEnabled l, LogMe log1) {
        super();
        this.context = context;
        this.caller = l;
        // log is static, so each new instance's constructor replaces the logger that every
        // instance uses.
        log=new LogMe("ttsMan",log1);
        log.LogMsg("Constructor entry");
        // The application context must be a WordApplication, otherwise this cast throws
        // ClassCastException.
        this.app = (WordApplication)context.getApplicationContext();
        // Starts engine creation; the result arrives later through an init listener, which then
        // calls back caller.
        checkAvailability();
    }

    public TtsManager(Context context, TtsManagerEnabled l) {
        this(context, l, new LogMe("ttsMan","TTSManager"));
    }


    /**
     * Listener instance for phoneStateListener
     * Listens for incoming calls.
     *	onCallStateChanged() is called on calling to stop playback.
     */
    private void initPhoneStateListener() {

        // Only off-hook and ringing stop playback; going back to idle just logs, and nothing is
        // resumed.
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        log.LogMsg("phoneStateListener: phone is idle");
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        log.LogMsg("phoneStateListener: phone is dialing, active or on hold");
                        stopTalking();
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        log.LogMsg("phoneStateListener: incoming call detected");
                        stopTalking();
                        break;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager telephonyManager = (TelephonyManager)
                context.getSystemService(Context.TELEPHONY_SERVICE);

        if (telephonyManager != null) {
            telephonyManager.listen(phoneStateListener,
                    PhoneStateListener.LISTEN_CALL_STATE);
        }
    }

    /**
     * check if target-language/-voice is installed on our device
     */
    public void checkAvailability() {
        // Without the engine package, both language flags are cleared at once and the default
        // engine is started with a listener that only reports back.
        if (!this.checkEngineAvailability()) {
            this.app.setTtsSourceLanguageAvailable(false);
            this.app.setTtsTargetLanguageAvailable(false);
            this.tts = new TextToSpeech(this.context, new MyOnInitDefaultEngine());
        } else {
            if (IS_ICS) {
                try {
                    // On API 14+ the engine is bound by package name through the three-argument
                    // constructor found in the static block.
                    this.tts = packageNameCtor.newInstance(this.context, new MyOnInit(), ENGINEPACKAGENAME);
                } catch (InvocationTargetException e) {
                } catch (IllegalArgumentException e) {
                } catch (InstantiationException e) {
                } catch (IllegalAccessException e) {
                }
            } else this.tts = new TextToSpeech(this.context, new MyOnInit());
            log.LogMsg("created instance " + this.tts.toString());
        }
    }

    /**
     * check if the Android TTS-engine svox is installed
     * @return true if engine is installed
     */
    public boolean checkEngineAvailability() {
        // The result is stored in the app as well as returned, so the app's engine flag matches
        // what callers see.
        if (!isPackageInstalled(ENGINEPACKAGENAME)) {
            app.setTtsEngineAvailable(false);
            return false;
        }
        app.setTtsEngineAvailable(true);
        return true;
    }




    public void destroy() {
        // The listener is removed with LISTEN_NONE and the field is cleared, so a second destroy
        // skips this step.
        if (phoneStateListener != null) {
            TelephonyManager telephonyManager = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            }
            phoneStateListener = null;
        }
        if (this.tts != null) {
            log.LogMsg(this.tts.toString());
            log.LogMsg("shutting down TTS Manager");
            // stop drops queued utterances before shutdown releases the engine.
            this.tts.stop();
            this.tts.shutdown();
        }
    }

    public void getInfo() {
        if (tts == null) return;

        try {
            // These lookups only tell whether the methods exist on this platform; the calls below
            // go straight to tts.
            getDefaultEngine = TextToSpeech.class.getMethod("getDefaultEngine");
        } catch (NoSuchMethodException e) {
            log.LogMsg("getDefaulEngine isn't available in this devices api");
        }
        try {
            getEngines = TextToSpeech.class.getMethod("getEngines");
        } catch (NoSuchMethodException e) {
            log.LogMsg("getEngines isn't available in this devices api");
        }


        // The default engine name and the installed engine list are each logged and stored in the
        // app.
        if (getDefaultEngine != null) {
            log.LogMsg(tts.getDefaultEngine());
            app.setTtsDefaultEngine(tts.getDefaultEngine());
        }

        if (getEngines != null) {
            List<TextToSpeech.EngineInfo> engines = tts.getEngines();
            log.LogMsg("TTS Engine List");
            log.LogMsg("---------------");
            for (TextToSpeech.EngineInfo ei : engines) {
                log.LogMsg(ei.name);
            }
            log.LogMsg("---------------");
            app.setTtsInstalledEngines(engines);
        }
    }


    /**
     * Save Text to Speech to wav-file located on external storage
     */
    public void speakTLToFile(String[] text, File path) {

        // Each element is synthesised to its own file in path: sound0.wav, sound1.wav, ...
        // The engine takes a parameter map, empty here, where it reads the utterance id.
        if (text != null) {
            // The language is set once, to the app's target locale, and holds for every element.
            tts.setLanguage(app.getTargetLanguageLocale());

            for (int i = 0; i < text.length; i++) {
                File file = new File(path, "sound" + i + ".wav");
                // Accent marks are removed before synthesis.
                tts.synthesizeToFile(Clean_Text(text[i]), new HashMap<String, String>(), file.getAbsolutePath());
                log.LogMsg(file.getAbsolutePath());
            }
        }
    }



    /**
     * Queues one target-language utterance behind any already queued (QUEUE_ADD), at half volume.
     * utteranceId must be a decimal integer string such as "3", because the completion listener
     * parses it with Integer.valueOf.
     */
    public void speakTL(String text, String utteranceId, Handler handler) {

        if (text != null) {
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.5");
            tts.setLanguage(app.getTargetLanguageLocale());

            // The engine keeps a single completion listener, so each call replaces the previous
            // listener and its handler.
            tts.setOnUtteranceCompletedListener(new MyTTsListener(handler));
            tts.speak(Clean_Text(text), TextToSpeech.QUEUE_ADD, myHashAlarm);
        }
    }

    /**
     * Queues the elements in order with no utterance id, so the calls send no completion message
     * for them.
     */
    public void speakTL(String[] text) {

        if (text != null) {
            tts.setLanguage(app.getTargetLanguageLocale());

            for (int i = 0; i < text.length; i++) {
               tts.speak(Clean_Text(text[i]), TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    public void speakToFile(String text,CDef.TargetLanguage lang,String path, String morph_library_URI, String ContentType) {
        // Null or empty text writes nothing.
        if (text!=null && text.length() != 0) {

           // The locale is picked by enum ordinal, so CDef.LOCALS must follow the order of
           // CDef.TargetLanguage.
           Locale loc = CDef.LOCALS[lang.ordinal()];
           // No separator is added: path "/s/", ContentType "word" and morph_library_URI "42" give
           // "/s/word-42.wav", so path must end with a separator.
           String mpath = path+ContentType+"-"+morph_library_URI+".wav";
           tts.setLanguage(loc);

           // The status returned by the engine is only logged; the caller gets nothing back.
           int stat= tts.synthesizeToFile(Clean_Text(text),new HashMap<String, String>(), mpath);
           log.LogMsg(mpath);
           log.LogMsg(Integer.toString(stat));
        }

    }


    /**
     * Same as the target-language version but in the app's source locale; the same integer id rule
     * holds.
     */
    public void speakSL(String text, String utteranceId, Handler handler) {
        if (text != null) {
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_VOLUME, "0.5");
            tts.setLanguage(app.getSourceLanguageLocale());
            tts.setOnUtteranceCompletedListener(new MyTTsListener(handler));
            tts.speak(Clean_Text(text), TextToSpeech.QUEUE_ADD, myHashAlarm);
        }
    }

    public void speakSL(String[] text) {
        if (text != null) {
            tts.setLanguage(app.getSourceLanguageLocale());
            for (int i = 0; i < text.length; i++) {
                tts.speak(Clean_Text(text[i]), TextToSpeech.QUEUE_ADD, null);
            }
        }
    }

    public void stopTalking() {
        // Does nothing when no engine was created.
        if (this.tts != null) this.tts.stop();
    }

    public boolean isPlaying() {
        return tts.isSpeaking();
    }

    /**
     * Init listener for the named engine: on success it records whether each locale is usable, and
     * on error it marks the engine unavailable.
     */
    class MyOnInit implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
            if (status == TextToSpeech.SUCCESS) {

                if (isLanguageAvailable(app.getTargetLanguageLocale())) {
                    app.setTtsTargetLanguageAvailable(true);
                    log.LogMsg("Targetlanguage " + app.getTargetLanguage().toString() + " available");
                    app.setTtsNotification("Targetlanguage " + app.getTargetLanguage().toString() + " available");
                } else {
                    app.setTtsTargetLanguageAvailable(false);
                    log.LogMsg("Targetlanguage " + app.getTargetLanguage().toString() + " not available");
                    app.setTtsNotification("Targetlanguage " + app.getTargetLanguage().toString() + " not available");
                }
                if (isLanguageAvailable(app.getSourceLanguageLocale())) {
                    app.setTtsSourceLanguageAvailable(true);
                    log.LogMsg("Sourcelanguage " + app.getSourceLanguage().toString() + " available");
                    app.setTtsNotification("Sourcelanguage " + app.getSourceLanguage().toString() + " available");
                } else {
                    app.setTtsSourceLanguageAvailable(false);
                    log.LogMsg("Sourcelanguage " + app.getSourceLanguage().toString() + " not available");
                    app.setTtsNotification("Sourcelanguage " + app.getSourceLanguage().toString() + " not available");
                }

            } else if (status == TextToSpeech.ERROR) {
                app.setTtsEngineAvailable(false);
                app.setTtsNotification("Error during initialization");
                log.LogMsg("Error during TTS-Engine initialization");
            }
            // Runs for every status, so engine info is gathered even after an error; the call
            // listener is registered only when the app reports speech available, and the caller is
            // told last.
            getInfo();
            if (app.isTtsAvailable())
                initPhoneStateListener();
            caller.initTtsIsFinished(app.isTtsAvailable());
        }
    }

    /**
     * Used when the named engine is missing: it logs engine info and reports back without checking
     * languages or registering the call listener.
     */
    class MyOnInitDefaultEngine implements TextToSpeech.OnInitListener {
        @Override
        public void onInit(int status) {
           getInfo();
            // with the default engine both languages are marked as unavailable
            app.setTtsTargetLanguageAvailable(false);
            app.setTtsSourceLanguageAvailable(false);

            caller.initTtsIsFinished(app.isTtsAvailable());
        }
    }

    public boolean isLanguageAvailable(Locale lang) {
        log.LogMsg("isLanguageAvaiable(): checking for: " + lang.getCountry());
        // Any result other than not-supported or missing-data counts, so a language-only match and
        // a language-plus-country match both return true.
        return ((tts.isLanguageAvailable(lang)!=TextToSpeech.LANG_NOT_SUPPORTED) && (tts.isLanguageAvailable(lang)!=TextToSpeech.LANG_MISSING_DATA));
    }

    private boolean isPackageInstalled(String packagename) {
        PackageManager pm = this.context.getPackageManager();
        // Starts true; a null PackageInfo or a NameNotFoundException turns it false.
        boolean installed = true;
        try {
            PackageInfo pinfo = pm.getPackageInfo(packagename, 0);
            if (pinfo == null) installed = false;
        } catch (PackageManager.NameNotFoundException e) {
            log.LogMsg(packagename + " not found", e);
            installed = false;
        }
        return installed;
    }

    private String Clean_Text(String text) {
        String text_without_pronounciation ="";

        Integer index = 0;
        Integer c;
        for (index = 0; index < text.length(); index++) {
            c = text.codePointAt(index);
            if (!c.equals(769))
                text_without_pronounciation =text_without_pronounciation +text.substring(index,index+1);
        }
        return text_without_pronounciation;
    }

    class MyTTsListener implements TextToSpeech.OnUtteranceCompletedListener {

        private Handler handler;

        public MyTTsListener(Handler handler) {
            super();
            this.handler = handler;
        }

        @Override
        public void onUtteranceCompleted(String id) {
            log.LogMsg("playback for " + id + " is finished!");
            // This parse runs before the handler check, so a non-numeric id throws
            // NumberFormatException even when no handler was given.
            Integer id_int = Integer.valueOf(id);

            if (handler != null) {
                // The handler gets a Bundle holding a text note under "msg" and the parsed
                // utterance id under "id".
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("msg", "playBack for " + id + " ended!");
                data.putInt("id", id_int);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        }
    }

}
