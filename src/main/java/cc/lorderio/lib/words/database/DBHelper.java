/*
 * Keeps a per-language SQLite vocabulary database in step with a copy shipped in the assets, while
 * keeping the learner's progress and custom collections. checkDBForUpdates compares a version
 * number in a bundled text asset with the one stored in shared preferences. When the asset is
 * newer, the Init task backs up results and collections to semicolon-separated text files,
 * overwrites the database file with the asset copy, sets defaults, restores the backups, rebuilds
 * a Dictionary table and unpacks sound files. Context, application, toast handler, both version
 * numbers and the ready listener are static and shared by every instance. OnDatabaseReadyListener
 * reports when the database is usable.
 */
package cc.lorderio.lib.words.database;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * An SQLiteOpenHelper whose schema hooks do no work. The tables come from the database file that
 * create_database copies out of the assets and from createCustomsCollectionsTables;
 * getWritableDatabase serves only to open or create the file.
 */
public class DBHelper extends SQLiteOpenHelper {

    /**
     * Version handed to SQLiteOpenHelper. Because onUpgrade is empty, raising it only makes the
     * helper record the new number in the opened file. Whether the asset database is copied is
     * decided separately, by the DB_Version preference against the version text asset.
     */
    private static final int DATABASE_VERSION = 5;

    /**
     * Header tags written as the first field of the collection backup files. The collection
     * restores log the tag they find but accept any value.
     */
    private static final String FILEEXPORTVERSION_CCOLLTABLE_CURRENT = "FV_CCOLL_01";
    private static final String FILEEXPORTVERSION_CCOLLADMINTABLE_CURRENT = "FV_CCOLLADMIN_01";

    /**
     * Step codes that Init sends through publishProgress and that onProgressUpdate turns into
     * dialog messages. They must stay distinct because they are used as switch labels.
     */
    private static final int  READY = 0;
    private static final int  SAVE_CUSTOMCOLLECTIONS = 1;
    private static final int  UPDATE_DATABASE = 2;
    private static final int  FILLDB  = 3;
    private static final int  RESTORE_RESULTS = 4;
    private static final int  RESTORE_CUSTOMCOLLECTIONS = 5;
    private static final int  CREATE_DICTIONARY = 6;
    private static final int  COPYSOUNDFILE = 7;
    private static final int  EXTRACTSOUNDFILES = 8;

    /**
     * Tag written at the head of the results backup. restoreResults resolves it with
     * FileExportVersion.valueOf and gives up on any file whose first field is not one of the enum
     * names, so renaming an enum constant makes older backups unreadable.
     */
    private static final String FILEEXPORTVERSIONCURRENT = FileExportVersion.FV02.name();

    /**
     * Shared by all instances and replaced by every constructor. Backup paths, the app identifier,
     * the target language for sound files and the update flags all come from it.
     */
    private static WordApplication app;

    /**
     * restoreResults accepts both constants and reads the same line layout for either; only the
     * header tag differs.
     */
    public enum FileExportVersion {
        FV01,
        FV02;
    }



    /**
     * Database version the app had before the current run. checkDBForUpdates copies it from
     * preferences, and it is raised to dbVersAssets after a successful copy. backupResults reads
     * it to choose between the per-type layout and the unified layout.
     */
    private static int oldDbVersion = -1;
    /**
     * Public and static, so one listener serves all instances and setting a new one replaces the
     * old. It fires from checkDBForUpdates when no update is needed and from updatefinished after
     * the update task.
     */
    public static OnDatabaseReadyListener mOnDatabaseReadyListener;
    /**
     * Lets the background steps show toasts: they post a Message whose Bundle holds the text under
     * the key msg, and handleMessage shows it with the static context. The no-argument Handler
     * binds to the Looper of the thread that first loads this class, so the class has to be loaded
     * on a thread with a Looper, normally the UI thread.
     */
    private static Handler toastHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            Toast.makeText(context, data.getString("msg"), Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Captured once in the constructor, before any getWritableDatabase call could create the file.
     * Init backs up results and collections only when this is true, so a first install skips the
     * backups.
     */
    private boolean dbExists;
    /**
     * Static and overwritten by each constructor. The static helpers Get_DBVersion and
     * copyFileFromAssets and the toast handler need it without an instance.
     */
    private static Context context;
    private CDef.TargetLanguage targetLanguage;
    private LogMe log;
    private String DBName;
    /**
     * Name of the unified words table: the target language's toString followed by Words. Every
     * results update in restoreDatensatz and restoreDatensatzNeu writes to this table.
     */
    private String wordsTableName;
    /**
     * Created with a count of one and counted down once at the end of Init.doInBackground, after
     * the last step.
     */
    private CountDownLatch countDownLatch;
    /**
     * Version read from the assets by checkDBForUpdates and written to preferences by
     * Init.onPostExecute. It is static so the task can still reach it after checkDBForUpdates has
     * returned.
     */
    private static Integer dbVersAssets;

    /**
     * Connection used by the counting, table-check, backup and restore helpers. Each public
     * operation first assigns it from getWritableDatabase, so the private helpers may only run
     * after such an assignment. createCustomsCollectionsTables and create_dictionarytable close
     * the helper's connection, and the next getWritableDatabase reopens it.
     */
    private SQLiteDatabase dataBase;

    /**
     * Constructor
     * Takes and keeps a reference of the passed context in order to access to the application assets and resources.
     *
     * @param context the application context
     */
    public DBHelper(Context context, CDef.TargetLanguage targetLanguage) {
        // Throws IllegalArgumentException through getDataBaseName for any target language other
        // than RU, DE and BG, and logs under the tag dbHlpr.
        this(context, getDataBaseName(targetLanguage), targetLanguage, new LogMe("dbHlpr"));
    }

    /**
     * Same as the two-argument constructor, except that the new LogMe is built from the caller's
     * log.
     */
    public DBHelper(Context context, CDef.TargetLanguage targetLanguage, LogMe log) {
        this(context, getDataBaseName(targetLanguage),targetLanguage, log);
    }

    /**
     * All public constructors end here. The name from getDataBaseName is both the file under the
     * app's database directory and the asset that create_database copies.
     */
    private DBHelper(Context context, String databaseName, CDef.TargetLanguage targetLanguage, LogMe log) {
        super(context, databaseName, null, DATABASE_VERSION);
        // Assigning through this still writes the static field, so the most recently constructed
        // helper sets the context for every instance and for the toast handler.
        this.context = context;
        // The cast requires the application object to be a WordApplication; any other type throws
        // ClassCastException here.
        this.app =  ((WordApplication) this.context.getApplicationContext());
        this.targetLanguage = targetLanguage;
        this.DBName = databaseName;
        this.wordsTableName = this.targetLanguage.toString() + "Words";
        countDownLatch = new CountDownLatch(1);
        this.log  =   new LogMe("dbHlpr", log);
        this.log.LogMsg("Konstruktor: Database " + this.DBName + " for " + targetLanguage);
        // Checked before anything opens the database, because getWritableDatabase would create an
        // empty file and make this true.
        dbExists = existsDataBase(this.DBName);   // prüfen, ob Database existiert
    }

    /**
     * Maps a target language to the name used both for the database file and for the asset. The RU
     * name has no extension, DE and BG end in .db3, and any other value throws
     * IllegalArgumentException.
     */
    private static String getDataBaseName(CDef.TargetLanguage targetLanguage) {
        String dataBaseName;
        switch (targetLanguage) {
            case RU:
                dataBaseName = "rustempo";
                break;
            case DE:
                dataBaseName = "DEDatabase.db3";
                break;
            case BG:
                dataBaseName = "BGDatabase.db3";
                break;
            default:
                throw new IllegalArgumentException("Could not determine dataBaseName for " + targetLanguage);
        }
        return dataBaseName;
    }


    /**
     * Stores the listener statically, so it can be set before any DBHelper exists. It stays until
     * replaced, and setting null stops notifications.
     */
    public static void setOnDatabaseReadyListener(OnDatabaseReadyListener listener)
    {
        mOnDatabaseReadyListener=listener;
    }


    /**
     * Decides whether the asset database must be installed. Example: DB_Version 5 in preferences
     * and 7 in the asset file starts Init, while 7 and 7 calls the listener at once. A missing
     * preference counts as 0 and marks a first install, so any positive asset version triggers the
     * task.
     */
    public void checkDBForUpdates(){
        int dbVersPrefs;
        SharedPreferences preferences;

        preferences = context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
        dbVersPrefs = preferences.getInt("DB_Version", 0);
        log.LogMsg( "checkDBForUpdates(): DBVersion in Prefs: " + ((Integer) dbVersPrefs).toString());
        if (dbVersPrefs == 0) {
            app.setIstFirstInstall(true);
            log.LogMsg( "checkDBForUpdates(): app is first install");
        } else {
            app.setIstFirstInstall(false);
            log.LogMsg( "checkDBForUpdates(): app is already installed");
        }
        // Saved before any update, so backupResults still sees the version the backed-up database
        // was built with.
        oldDbVersion = dbVersPrefs;

        final String asset_dbversion;
        // Get Version from DB_Version Asset
        asset_dbversion = this.targetLanguage.toString() + "dbversion.txt";
        // Get_DBVersion reads through openFileInput, so the asset text file is first copied into
        // the private files directory. If the asset cannot be copied, the method returns without
        // starting the task and without calling the listener.
        if (!(copyFileFromAssets(asset_dbversion))) {
            return;  // Abbruch wenn dbversion nicht erfolgreich kopiert
        }
        // dbVersAssets hat versionsnummer für die update DB in den Assets
        dbVersAssets = Get_DBVersion(asset_dbversion);
        // Get_DBVersion yields 0 for an unreadable or non-numeric file. With 0 from the asset and
        // the default 0 in preferences, the comparison below fails and the listener is called.
        log.LogMsg("checkDBForUpdates(): DBVersion in Assets: " + dbVersAssets.toString());

        if (dbVersPrefs < dbVersAssets) {
            log.LogMsg("checkDBForUpdates(): dataBase update available");
            // AsyncTask.execute runs onPreExecute, which shows the dialog, on the calling thread,
            // so this call must come from the UI thread. The listener is not called here;
            // updatefinished calls it once the task completes.
            Init init = new Init();
            init.execute();
        } else {
            log.LogMsg("checkDBForUpdates(): dataBase is up to date");
            if (mOnDatabaseReadyListener != null) {
                mOnDatabaseReadyListener.onDatabaseReady();
            }
        };

    }

    /**
     * Check if the database already exist to avoid re-copying the file each time
     @return true if it exists
     false if it doesn't
     */
    private boolean existsDataBase(String DBName) {
        // getDatabasePath only builds the path, so this check neither opens nor creates the
        // database.
        File database = context.getDatabasePath(DBName);
        return database.exists();
    }


    /**
     * Only logs. The helper calls it when it opens a file whose stored version is 0, which
     * includes the empty file create_database opens before copying. The asset copy then replaces
     * that file, so nothing created here would survive.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        log.LogMsg( "onCreate: !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
    }

    /**
     * Empty, so when DATABASE_VERSION is above the version stored in an opened file, the helper
     * only records the new number. Schema changes arrive with the asset copy instead.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Reads the first line of the copied version file from internal storage. Returns 0 when the
     * file cannot be opened or read, or when that line is not a number.
     */
    private static Integer Get_DBVersion(String filename) {

        Integer versValue = 0;

        try {
            FileInputStream fileIS = context.openFileInput(filename);
            InputStreamReader streamIR = new InputStreamReader(fileIS);
            BufferedReader bufferedReader = new BufferedReader(streamIR);
            String line;
            // A file without any line returns null here. parseInt(null) then throws
            // NumberFormatException, which the catch turns into the default 0.
            line = bufferedReader.readLine();
            // The reader is closed before parsing, so a parse failure does not leave it open.
            bufferedReader.close();
            versValue = Integer.parseInt(line);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return versValue;
    }

    /**
     * Copies one asset into the private files directory under the same name, replacing any earlier
     * copy. Returns true only when the whole copy finished; a missing asset or a write error is
     * printed and gives false.
     */
    private static boolean copyFileFromAssets(String filename) {

        try {
            AssetManager assets = context.getResources().getAssets();
            InputStream assetStream = assets.open(filename);
            FileOutputStream fileOutputStream = context.openFileOutput(filename, Context.MODE_PRIVATE);
            Copy_File(assetStream, fileOutputStream); // Neue Datei kopieren
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Moves bytes in chunks of up to 1024 until read reports no more data, then closes both
     * streams. Example: a 2500-byte input is written as 1024, 1024 and 452 bytes, and the next
     * read returns -1.
     */
    private static void Copy_File(InputStream in, FileOutputStream out) throws IOException {
        byte[] buffer = new byte[1024];

        int read;
        while((read = in.read(buffer)) > 0){
            /** Bytes werden geschrieben */
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }


    /**
     * Counts the rows of the unified words table, named by the target language followed by Words.
     * Returns 0 when the table is missing, and backupResults then writes that 0 as the header
     * count. dataBase must be open.
     */
    private Integer zaehleRecordsNeu() {
        Integer gefVokabeln = 0;

        Cursor c;

        String forRU = this.targetLanguage.toString() + "Words";
        if (tableExists(forRU)) {

            String eingabe = "SELECT COUNT(*) FROM " + forRU;
            log.LogMsg("zaehleRecords: SQL: " + eingabe);
            c = this.dataBase.rawQuery(eingabe, null);
            // COUNT(*) yields exactly one row, so the first row holds the count, which is 0 for an
            // empty table.
            if (c != null) {
                c.moveToFirst();
                gefVokabeln = c.getInt(0);
            }

            log.LogMsg("zaehleRecords: found: " + gefVokabeln.toString() + " records in " + forRU);
            c.close();

        } else {
            log.LogMsg("zaehleRecords: table " + forRU + " is not existing");
        }

        return gefVokabeln;
    }

    /**
     * Counts the rows of customCollections for the backup header and the progress maximum; returns
     * 0 when the table does not exist.
     */
    private Integer zaehleRecordsCustomCollectionsTable() {
        Integer gefVokabeln = 0;

        Cursor c;

        String forRU = "customCollections";
        if (tableExists(forRU)) {

            String eingabe = "SELECT COUNT(*) FROM " + forRU;
            log.LogMsg("zaehleRecordsCustomCollectionsTable(): SQL: " + eingabe);
            c = this.dataBase.rawQuery(eingabe, null);
            if (c != null) {
                c.moveToFirst();
                gefVokabeln = c.getInt(0);
            }

            log.LogMsg("zaehleRecordsCustomCollectionsTable(): found: " + gefVokabeln.toString() + " records in " + forRU);
            c.close();

        } else {
            log.LogMsg("zaehleRecordsCustomCollectionsTable(): table " + forRU + " is not existing");
        }

        return gefVokabeln;
    }

    /**
     * Counts the rows of customCollectionsAdmin in the same way; returns 0 when the table does not
     * exist.
     */
    private Integer zaehleRecordsCustomCollectionsAdminTable() {
        Integer gefVokabeln = 0;

        Cursor c;

        String forRU = "customCollectionsAdmin";
        if (tableExists(forRU)) {

            String eingabe = "SELECT COUNT(*) FROM " + forRU;
            log.LogMsg("zaehleRecordsCustomCollectionsAdminTable(): SQL: " + eingabe);
            c = this.dataBase.rawQuery(eingabe, null);
            if (c != null) {
                c.moveToFirst();
                gefVokabeln = c.getInt(0);
            }

            log.LogMsg("zaehleRecordsCustomCollectionsAdminTable(): found: " + gefVokabeln.toString() + " records in " + forRU);
            c.close();

        } else {
            log.LogMsg("zaehleRecordsCustomCollectionsAdminTable(): table " + forRU + " is not existing");
        }

        return gefVokabeln;
    }


    /**
     * Counts the rows of the per-type table that DBAdapter names for this language and word type,
     * for the old layout. The existence check uses the same DBAdapter name, so a missing table
     * yields 0 instead of an SQL error.
     */
    private Integer zaehleRecords(CDef.WordType wordType) {
        Integer gefVokabeln = 0;

        Cursor c;

        String forRU = DBAdapter.getTableNameWords(this.targetLanguage, wordType);
        if (tableExists(wordType)) {

            String eingabe = "SELECT COUNT(*) FROM " + forRU;
            log.LogMsg("zaehleRecords: SQL: " + eingabe);
            c = this.dataBase.rawQuery(eingabe, null);
            if (c != null) {
                c.moveToFirst();
                gefVokabeln = c.getInt(0);
            }

            log.LogMsg("zaehleRecords: found: " + gefVokabeln.toString() + " records");
            c.close();

        } else {
            log.LogMsg("zaehleRecords: table " + forRU + " is not existing");
        }

        return gefVokabeln;
    }


    
    /**
     * Looks the table up in sqlite_master by its exact name; any matching row means it exists. The
     * name goes into the SQL text as a quoted literal, so it has to be free of single quotes.
     */
    private boolean tableExists(CDef.WordType wordType) {
    
        String table = DBAdapter.getTableNameWords(this.targetLanguage, wordType);

        String eingabe = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + table + "'";
        Cursor c = this.dataBase.rawQuery(eingabe, null);
        if (c != null && c.getCount() > 0) {
            // table vorhanden
            log.LogMsg("tableExists: table " + table + " exists!");
            c.close();
            return true;
        } else {
            // Tabelle noch nicht vorhanden
            log.LogMsg("tableExists: table " + table + " is not existing!");
            c.close();
            return false;
        }
    }

    /**
     * Same lookup for a table given by name. It serves the unified words table and the collection
     * tables.
     */
    private boolean tableExists(String tableName) {

        String eingabe = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + tableName + "'";
        Cursor c = this.dataBase.rawQuery(eingabe, null);
        if (c != null && c.getCount() > 0) {
            // table vorhanden
            log.LogMsg("tableExists: table " + tableName + " exists!");
            c.close();
            return true;
        } else {
            // Tabelle noch nicht vorhanden
            log.LogMsg("tableExists: table " + tableName + " is not existing!");
            c.close();
            return false;
        }
    }
    
    /**
     * Writes the learning values of every word to a text file. The first line holds the export
     * tag, the number of words and the creation time, separated by semicolons. Each further line
     * holds the word type, primary key, Level, TimeStamp, RepSimLevel, RepSimTimeStamp,
     * RepExpLevel and RepExpTimeStamp, each followed by a semicolon. For INTERNAL the file is
     * always backup.txt in the private files directory, whatever filename says; otherwise filename
     * is placed in the external backup directory. Failures are only logged and the method returns
     * normally.
     */
    public void backupResults(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        BufferedWriter writer;
        Integer total;
        Cursor cursor = null;

        try {

            // memoryType must not be null, since equals is called on it.
            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileOutputStream fout = context.openFileOutput("backup.txt", Context.MODE_PRIVATE);
                OutputStreamWriter oWriter = new OutputStreamWriter(fout);
                writer = new BufferedWriter(oWriter);
            } else {
                // Without an SD card, or when the application reports no external memory, a toast
                // is posted and the method returns before creating any file.
                if (Helper.isSdPresent()) {
                    try {
                        File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                        writer = new BufferedWriter(new FileWriter(file));
                    } catch (NoExternalMemoryException e) {
                        Message msg = new Message();
                        Bundle sendeBundle = new Bundle();
                        sendeBundle.putString("msg", e.getLocalizedMessage());
                        msg.setData(sendeBundle);
                        toastHandler.sendMessage(msg);
                        return;
                    }
                } else {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", "no SD Card found - not exporting");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return;
                }
            }
            String strLine;
            // The per-word-type layout is chosen for the RUWORDS app when the installed database
            // is version 136 or lower: the version stored before this run, or after an update in
            // this run the new one. oldDbVersion keeps its initial -1 when checkDBForUpdates has
            // not run, which also selects this branch for that app.
            if (oldDbVersion <= 136 && app.getAppIdentifier().equals("RUWORDS")) {
                // alte Tabellenstruktur: eine Tabelle je Wortart

                this.dataBase = this.getWritableDatabase();
                // dataBase was opened just above; the counting and query helpers below rely on it.
                Integer gefVokabeln;
                Integer gefVerben;
                Integer gefSubstantive;
                Integer gefAdjektive;
                Integer gefProNouns;
                int intoTableProgress;
                // Only the header time is formatted here. The word timestamps are copied from the
                // database as stored, and restoreResults parses them with this same pattern, so
                // they are restored only when stored in this form.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
                Date time;

                // Initialisierung für Verben
                gefVerben = zaehleRecords(CDef.WordType.VERB);
                // Initialisierung für Substantive
                gefSubstantive = zaehleRecords(CDef.WordType.NOUN);
                // Initialisierung für Adjektive
                gefAdjektive = zaehleRecords(CDef.WordType.ADJECTIVE);
                // Initialisierung für ProNouns
                if (tableExists(CDef.WordType.PRONOUN)) {
                    gefProNouns = zaehleRecords(CDef.WordType.PRONOUN);
                } else {
                    gefProNouns = 0;
                }
                // Example: 120 verbs, 90 nouns, 60 adjectives and no pronoun table give 270. That
                // number is written as the header count and used as the progress maximum, and
                // restoreResults later sizes its progress bar from it.
                gefVokabeln = gefVerben + gefSubstantive + gefAdjektive + gefProNouns;
                log.LogMsg("backupResults: counted " + gefVokabeln.toString() + " records");

                total = gefVokabeln;
                time = new Date();

                String dateString = dateFormat.format(time);

                strLine = FILEEXPORTVERSIONCURRENT + ";" + gefVokabeln.toString() + ";" + dateString;
                writer.write(strLine);
                writer.newLine();

                // Progress is shown only when a dialog was passed; every dialog update below is
                // guarded the same way.
                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setProgress(0);
                    dialog.setMax(total);
                }

                // Backup für Verben
                String eingabe = "SELECT Primkey, Level, TimeStamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.VERB);
                // setzeCursor has already moved to the first row, so that row is written before
                // the loop and moveToNext then visits the rest. A loop on moveToNext alone would
                // skip the first word. A missing verb table makes rawQuery throw an SQLException,
                // which is caught at the end of the method.
                cursor = setzeCursor(eingabe);

                intoTableProgress = cursor.getCount();

                log.LogMsg("backupResults: Verben: exporting " + ((Integer) intoTableProgress).toString() + " records");
                if (cursor.getCount() > 0) {

                    if (dialog != null) {
                        dialog.setMax(total);
                        dialog.setProgress(0);
                    }
                    // A NULL column comes back as null, and string concatenation writes it as the
                    // word null. restoreResults cannot parse that as a number or a date.
                    strLine = CDef.WordType.VERB.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                    writer.write(strLine);
                    writer.newLine();

                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                    while (cursor.moveToNext()) {
                        strLine = CDef.WordType.VERB.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                    };
                };
                // Each cursor is closed before the variable is reused for the next table.
                cursor.close();

                // BackupFür Substantive
                eingabe = "SELECT Primkey, Level, TimeStamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.NOUN);
                // Nouns follow the same pattern: first row, then the loop. The dialog is not reset
                // here, so the bar keeps counting toward the combined total.
                cursor = setzeCursor(eingabe);

                intoTableProgress = cursor.getCount();
                log.LogMsg("backupResults: Substantive: exporting " + ((Integer) intoTableProgress).toString() + " records");
                if (cursor.getCount() > 0) {
                    strLine = CDef.WordType.NOUN.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                    writer.write(strLine);
                    writer.newLine();
                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                    while (cursor.moveToNext()) {
                        strLine = CDef.WordType.NOUN.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                    };
                };

                cursor.close();
                // BackupFür Adjektive
                eingabe = "SELECT Primkey, Level, TimeStamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.ADJECTIVE);
                // Adjectives, likewise added to the running progress.
                cursor = setzeCursor(eingabe);

                intoTableProgress = cursor.getCount();
                log.LogMsg("backupResults: Adjektive: exporting " + ((Integer) intoTableProgress).toString() + " records");
                if (cursor.getCount() > 0) {
                    strLine = CDef.WordType.ADJECTIVE.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                    writer.write(strLine);
                    writer.newLine();
                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                    while (cursor.moveToNext()) {
                        strLine = CDef.WordType.ADJECTIVE.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                    };

                };
                cursor.close();
                // Backup ProNouns

                if (tableExists(CDef.WordType.PRONOUN)) {
                    // Only the pronoun table is optional here; the other three tables are queried
                    // without a check.
                    eingabe = "SELECT Primkey, Level, TimeStamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.PRONOUN);
                    cursor = setzeCursor(eingabe);

                    intoTableProgress = cursor.getCount();
                    log.LogMsg("backupResults: Pronouns: exporting " + ((Integer) intoTableProgress).toString() + " records");
                    if (cursor.getCount() > 0) {
                        strLine = CDef.WordType.PRONOUN.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                        while (cursor.moveToNext()) {
                            strLine = CDef.WordType.PRONOUN.name() + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                            writer.write(strLine);
                            writer.newLine();
                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                        };

                    };
                    cursor.close();
                } else {
                    log.LogMsg("backupResults: Table for ProNouns not found, skipping backup");
                };
                // Closing the writer flushes the buffered lines; until this point the file may
                // hold only part of the data.
                writer.close();

            } else {
                    // einheitliche Tabellenstruktur

                this.dataBase = this.getWritableDatabase();

                // Unified layout: one table whose rows carry their word type in the wordType
                // column.
                Integer gefVokabeln = 0;
                int intoTableProgress;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
                Date time;

                // zaehleRecordsNeu returns 0 for a missing unified table, but the query below
                // would then throw an SQLException, which the catch at the end handles.
                gefVokabeln = this.zaehleRecordsNeu();
                log.LogMsg("backupResults: counted " + gefVokabeln.toString() + " records");

                total = gefVokabeln;
                time = new Date();

                String dateString = dateFormat.format(time);

                strLine = FILEEXPORTVERSIONCURRENT + ";" + gefVokabeln.toString() + ";" + dateString;
                writer.write(strLine);
                writer.newLine();

                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setProgress(0);
                    dialog.setMax(total);
                }

                // Backup neue Tabellenstruktur
                String eingabe = "SELECT primkey, Level, TimeStamp, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, wordType FROM " + this.targetLanguage.toString() + "Words";
                // The word type is selected as the eighth column and written first. Each line
                // therefore has the same field order as in the per-type branch, and restoreResults
                // reads both layouts alike.
                cursor = setzeCursor(eingabe);

                intoTableProgress = cursor.getCount();

                log.LogMsg("backupResults: exporting " + ((Integer) intoTableProgress).toString() + " records");
                if (cursor.getCount() > 0) {

                    if (dialog != null) {
                        dialog.setMax(total);
                        dialog.setProgress(0);
                    }
                    // Same first-row-then-loop pattern as above, because setzeCursor has already
                    // moved to the first row.
                    strLine = cursor.getString(7) + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                    writer.write(strLine);
                    writer.newLine();

                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                    while (cursor.moveToNext()) {
                        strLine = cursor.getString(7) + ";" + cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";" + cursor.getString(4) + ";" + cursor.getString(5) + ";" + cursor.getString(6) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                    };
                };
                cursor.close();

                writer.close();

            }

        } catch (FileNotFoundException e) {
            log.LogMsg("backupResults: File not found");
            e.printStackTrace();
        } catch (IOException e) {
            log.LogMsg("backupResults: IOException");
            e.printStackTrace();
        } catch (SQLException sqle) {
            log.LogMsg("backupResults: SQL exception");
            sqle.printStackTrace();
        }
        
    }

    /**
     * Writes every customCollections row as collName;primKey;wordSpelling;wordType; after a header
     * of tag, row count and time. For INTERNAL the file is always customCollections.txt in the
     * private files directory, whatever filename is passed, and that is the name
     * restoreCustomCollectionsTable reads.
     */
    public void backupCustomCollectionsTable(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        BufferedWriter writer = null;
        Integer total;
        Cursor cursor = null;

        try {

            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileOutputStream fout = context.openFileOutput("customCollections.txt", Context.MODE_PRIVATE);
                OutputStreamWriter oWriter = new OutputStreamWriter(fout);
                writer = new BufferedWriter(oWriter);
            } else {
                if (Helper.isSdPresent()) {
                    try {
                        File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                        writer = new BufferedWriter(new FileWriter(file));
                    } catch (NoExternalMemoryException e) {
                        Message msg = new Message();
                        Bundle sendeBundle = new Bundle();
                        sendeBundle.putString("msg", e.getLocalizedMessage());
                        msg.setData(sendeBundle);
                        toastHandler.sendMessage(msg);
                        return;
                    }
                } else {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", "no SD Card found - not exporting");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return;
                }
            }
            String strLine;

                // Opened before counting, since zaehleRecordsCustomCollectionsTable and
                // setzeCursor use dataBase.
                this.dataBase = this.getWritableDatabase();

                Integer gefEintraege;
                int intoTableProgress;
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
                Date time;

                // Einträge der customCollections zählen
                gefEintraege = zaehleRecordsCustomCollectionsTable();
                log.LogMsg("backupCustomLists(): counted " + gefEintraege.toString() + " records");

                total = gefEintraege;
                time = new Date();

                String dateString = dateFormat.format(time);

                strLine = FILEEXPORTVERSION_CCOLLTABLE_CURRENT + ";" + gefEintraege.toString() + ";" + dateString;
                writer.write(strLine);
                writer.newLine();

                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setProgress(0);
                    dialog.setMax(total);
                }

                // Backup für customsCollectionsTabelle
                String eingabe = "SELECT collName, primKey, wordSpelling, wordType FROM customCollections";
                // A missing customCollections table makes this query throw an SQLException, which
                // the catch below logs before closing the writer.
                cursor = setzeCursor(eingabe);

                intoTableProgress = cursor.getCount();

                log.LogMsg("backupCustomLists(): exporting " + ((Integer) intoTableProgress).toString() + " records");
                if (cursor.getCount() > 0) {

                    if (dialog != null) {
                        dialog.setMax(total);
                        dialog.setProgress(0);
                    }
                    // The cursor already stands on the first row, so that row is written before
                    // moveToNext walks the rest.
                    strLine = cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";";
                    writer.write(strLine);
                    writer.newLine();

                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                    while (cursor.moveToNext()) {
                        strLine = cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";" + cursor.getString(3) + ";";
                        writer.write(strLine);
                        writer.newLine();
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        }
                    };
                };
                cursor.close();

                writer.close();

        } catch (FileNotFoundException e) {
            log.LogMsg("backupCustomLists(): File not found");
            e.printStackTrace();
        } catch (IOException e) {
            log.LogMsg("backupCustomLists(): IOException");
            e.printStackTrace();
        } catch (SQLException sqle) {
            log.LogMsg("backupCustomLists(): SQL exception");
            sqle.printStackTrace();
            Helper.closeQuietly(writer);
        }

    }

    /**
     * Same as the collections backup, but for customCollectionsAdmin, with lines
     * collName;description;picName; and the FV_CCOLLADMIN_01 tag. For INTERNAL it always writes
     * customCollectionsAdmin.txt, the name restoreCustomCollectionsAdminTable reads.
     */
    public void backupCustomCollectionsAdminTable(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        BufferedWriter writer = null;
        Integer total;
        Cursor cursor = null;

        try {

            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileOutputStream fout = context.openFileOutput("customCollectionsAdmin.txt", Context.MODE_PRIVATE);
                OutputStreamWriter oWriter = new OutputStreamWriter(fout);
                writer = new BufferedWriter(oWriter);
            } else {
                if (Helper.isSdPresent()) {
                    try {
                        File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                        writer = new BufferedWriter(new FileWriter(file));
                    } catch (NoExternalMemoryException e) {
                        Message msg = new Message();
                        Bundle sendeBundle = new Bundle();
                        sendeBundle.putString("msg", e.getLocalizedMessage());
                        msg.setData(sendeBundle);
                        toastHandler.sendMessage(msg);
                        return;
                    }
                } else {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", "no SD Card found - not exporting");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return;
                }
            }
            String strLine;

            // Opened before counting, as in the other backups.
            this.dataBase = this.getWritableDatabase();

            Integer gefEintraege;
            int intoTableProgress;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);
            Date time;

            // Einträge der customCollectionsAdmin zählen
            gefEintraege = zaehleRecordsCustomCollectionsAdminTable();
            log.LogMsg("backupCustomCollectionsAdminTable(): counted " + gefEintraege.toString() + " records");

            total = gefEintraege;
            time = new Date();

            String dateString = dateFormat.format(time);

            strLine = FILEEXPORTVERSION_CCOLLADMINTABLE_CURRENT + ";" + gefEintraege.toString() + ";" + dateString;
            writer.write(strLine);
            writer.newLine();

            if (dialog != null) { // gar kein Dialog gewählt
                dialog.setProgress(0);
                dialog.setMax(total);
            }

            // Backup für customCollectionsAdminTabelle
            String eingabe = "SELECT collName, description, picName FROM customCollectionsAdmin";
            // As in the other backups, the first row is already current and is written before the
            // loop.
            cursor = setzeCursor(eingabe);

            intoTableProgress = cursor.getCount();

            log.LogMsg("backupCustomCollectionsAdminTable(): exporting " + ((Integer) intoTableProgress).toString() + " records");
            if (cursor.getCount() > 0) {

                if (dialog != null) {
                    dialog.setMax(total);
                    dialog.setProgress(0);
                }
                strLine = cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";";
                writer.write(strLine);
                writer.newLine();

                if (dialog != null) {
                    dialog.incrementProgressBy(1);
                }
                while (cursor.moveToNext()) {
                    strLine = cursor.getString(0) + ";" + cursor.getString(1) + ";" + cursor.getString(2) + ";";
                    writer.write(strLine);
                    writer.newLine();
                    if (dialog != null) {
                        dialog.incrementProgressBy(1);
                    }
                };
            };
            cursor.close();

            writer.close();

        } catch (FileNotFoundException e) {
            log.LogMsg("backupCustomCollectionsAdminTable(): File not found");
            e.printStackTrace();
        } catch (IOException e) {
            log.LogMsg("backupCustomCollectionsAdminTable(): IOException");
            e.printStackTrace();
        } catch (SQLException sqle) {
            log.LogMsg("backupCustomCollectionsAdminTable(): SQL exception");
            sqle.printStackTrace();
            Helper.closeQuietly(writer);
        }

    }

    /**
     * Copies the zipped sound files for the application's target language from the assets into the
     * external resource directory, ready for extractSoundFiles. The asset is read twice: once only
     * to count reads of up to 1024 bytes for the progress maximum, then again to copy, stepping
     * the bar once per read. Example: a 5000-byte asset read in full chunks gives four reads of
     * 1024 and one of 904, so the maximum is 5. The dialog must not be null. A missing external
     * directory posts a toast and skips the copy.
     */
    private void copySoundFile(ProgressDialog dialog) {

        String destPath = null;
        FileOutputStream destination = null;

        // Get Sounds as zipfile from Asset
        try {
            log.LogMsg("copySoundFile: start copy soundFile");
            // The name uses app.getTargetLanguage(), not this helper's targetLanguage. It is
            // appended directly to the directory string, so that string must already end with a
            // separator for the file to land inside the directory.
            destPath = app.getPathExtResourceDirectory() + app.getTargetLanguage() + "SoundFiles.zip";
            log.LogMsg("copySoundFile: destination: " + destPath);
            InputStream countSource = context.getAssets().open(app.getTargetLanguage() + "SoundFiles.zip");
            log.LogMsg("copySoundFile: source:      " + countSource.toString());
            destination = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int nread;
            Integer records = 0;

            // This pass only counts; its bytes are discarded, and the stream is reopened below for
            // the copy.
            while ((nread = countSource.read(buffer)) > 0) {
                records++;
            }
            countSource.close();
            dialog.setProgress(0);
            dialog.setMax(records);

            InputStream source = context.getAssets().open(app.getTargetLanguage() + "SoundFiles.zip");
            while ((nread = source.read(buffer)) > 0) {
                destination.write(buffer, 0, nread);
                for (long i = 0 ; i < 50000 ; i++ ) {
                    /* do something to take much time */
                }
                dialog.incrementProgressBy(1);
            }
            source.close();
            destination.close();
            log.LogMsg("copySoundFile: end copy");

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            log.LogMsg("copySoundFile: Sound File nicht gefunden");
        } catch (IOException ex) {
            ex.printStackTrace();
            log.LogMsg("copySoundFile: Sound File konnte nicht erstellt werden");
        } catch (NoExternalMemoryException e) {
            log.LogMsg("copySoundFile: " + e.getLocalizedMessage());
            Message msg = new Message();
            Bundle sendeBundle = new Bundle();
            sendeBundle.putString("msg", e.getLocalizedMessage() + " - skipping soundFile");
            msg.setData(sendeBundle);
            toastHandler.sendMessage(msg);
        }
    }

    /**
     * Unpacks the zip written by copySoundFile into the external resource directory, then deletes
     * the zip. ZipFile.size gives the entry count for the progress maximum. The entries are then
     * streamed with ZipInputStream, each written to the directory path followed by the entry name.
     * The dialog must not be null, because setProgress and setMax are called on it without a
     * check. If the zip cannot be opened for counting, the method returns and leaves any zip file
     * in place.
     */
    public void extractSoundFiles(ProgressDialog dialog) {

        String zipFile;
        String location;

        try {
            zipFile = app.getPathExtResourceDirectory() + app.getTargetLanguage() + "SoundFiles.zip";
            location = app.getPathExtResourceDirectory();
        } catch (NoExternalMemoryException e) {
            log.LogMsg("extractSoundFiles: " + e.getLocalizedMessage());
            Message msg = new Message();
            Bundle sendeBundle = new Bundle();
            sendeBundle.putString("msg", e.getLocalizedMessage() + " - skipping extract");
            msg.setData(sendeBundle);
            toastHandler.sendMessage(msg);
            return;
        }

        int per = 0;

        try {
            ZipFile zipFileToCount = new ZipFile(zipFile);
            per = zipFileToCount.size();
            zipFileToCount.close();
        } catch (IOException e) {
            log.LogMsg("extractSoundFiles: File not found " + e.getMessage());
            return;
        }

        dialog.setProgress(0);
        dialog.setMax(per);

        // Any exception while unpacking stops the loop and is only logged; the zip is still
        // deleted below. One such case is a file entry whose parent directory was not created by
        // an earlier directory entry.
        try  {
            FileInputStream fin = new FileInputStream(zipFile);
            BufferedInputStream bin = new BufferedInputStream(fin);
            ZipInputStream zin = new ZipInputStream(bin);
            ZipEntry ze = null;
            int ii = 0;
            while ((ze = zin.getNextEntry()) != null) {
                log.LogMsg("Unzipping " + ze.getName());

                // Directory entries only create folders. File entries rely on their folders
                // already existing, since FileOutputStream does not create parent directories.
                if(ze.isDirectory()) {
                    _dirChecker(ze.getName(), location);
                } else {
                    FileOutputStream fout = new FileOutputStream(location + ze.getName());
                    BufferedOutputStream bos = new BufferedOutputStream(fout);
                    byte[] buffer = new byte[1024];
                    int read = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, not of the
                    // archive, so this loop copies one entry; closeEntry then moves past it.
                    while ((read = zin.read(buffer, 0, 1024)) >= 0) {
                        bos.write(buffer, 0, read);
                    }

                    zin.closeEntry();
                    bos.close();
                    fout.close();
                }
                // Progress is set to the number of entries handled, so with ZipFile.size as the
                // maximum the bar ends full once every entry has been read.
                ii++;
                if (dialog != null) {
                    dialog.setProgress(ii);
                }
            }
            zin.close();
            bin.close();
            fin.close();
        }
        catch(Exception e) {
            log.LogMsg("Exception during Decompress" + e.getMessage());
        }

        // This also runs when extraction stopped on an exception, so a later attempt needs
        // copySoundFile to run again first.
        File file = new File(zipFile);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Creates the directory for an entry along with any missing parents; an existing directory is
     * left alone.
     */
    private void _dirChecker(String dir, String location) {
        File f = new File(location + dir);

        if(!f.isDirectory()) {
            f.mkdirs();
        }
    }

    /**
     * Updates the learning columns of the row in the unified words table whose Primkey matches;
     * when no row matches, nothing changes and no error is raised. Dates are written with the
     * pattern the backup uses, and every Date argument must be non-null, since format is called on
     * each. SQLite matches column names without regard to case, so Timestamp here addresses the
     * TimeStamp column that the backup reads.
     */
    private void restoreDatensatz(CDef.WordType wordType, String primKey,Integer level,Date timeStamp,Integer repSimLevel,Date repSimTimeStamp,Integer repExpLevel,Date repExpTimeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

        ContentValues updValues = new ContentValues();
        updValues.put("Level", level);
        updValues.put("Timestamp", dateFormat.format(timeStamp));
        updValues.put("RepSimLevel", repSimLevel);
        updValues.put("RepSimTimeStamp", dateFormat.format(repSimTimeStamp));
        updValues.put("RepExpLevel", repExpLevel);
        updValues.put("RepExpTimeStamp", dateFormat.format(repExpTimeStamp));
        this.dataBase.update(wordsTableName, updValues, "Primkey=?", new String[]{primKey});
    }

    /**
     * Same update as restoreDatensatz, without a word type. resetResults calls it once per
     * selected key inside its transaction.
     */
    private void restoreDatensatzNeu(String primKey,Integer level,Date timeStamp,Integer repSimLevel,Date repSimTimeStamp,Integer repExpLevel,Date repExpTimeStamp) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.US);

        ContentValues updValues = new ContentValues();
        updValues.put("Level", level);
        updValues.put("Timestamp", dateFormat.format(timeStamp));
        updValues.put("RepSimLevel", repSimLevel);
        updValues.put("RepSimTimeStamp", dateFormat.format(repSimTimeStamp));
        updValues.put("RepExpLevel", repExpLevel);
        updValues.put("RepExpTimeStamp", dateFormat.format(repExpTimeStamp));
        this.dataBase.update(wordsTableName, updValues, "Primkey=?", new String[]{primKey});
    }

    /**
     * Inserts one collection entry, storing the word type as its toString text.
     * SQLiteDatabase.insert returns -1 instead of throwing when a constraint fails, such as a null
     * in a not-null column, so such rows are dropped silently.
     */
    private void restoreCustomCollectionsRecord(String collName,String primKey,String wordSpelling,CDef.WordType wordType) {

        ContentValues updValues = new ContentValues();
        updValues.put("collName", collName);
        updValues.put("primKey", primKey);
        updValues.put("wordSpelling", wordSpelling);
        updValues.put("wordType", wordType.toString());

        this.dataBase.insert("customCollections",null,updValues);
    }

    /**
     * Inserts one collection header row. collName is the table's primary key, so a second line
     * with the same name fails its insert; insert returns -1 without throwing, and the first row
     * stays.
     */
    private void restoreCustomCollectionsAdminRecord(String collName,String description,String picName) {

        ContentValues updValues = new ContentValues();
        updValues.put("collName", collName);
        updValues.put("description", description);
        updValues.put("picName", picName);

        this.dataBase.insert("customCollectionsAdmin",null,updValues);
    }

    /**
     * For INTERNAL this always checks backup.txt in the files directory, whatever filename is,
     * also when a collections restore asks. For external storage, "/" and filename are appended
     * to the backup directory path, as the restores read it.
     */
    private boolean fileExists(String filename, CDef.MemoryType memoryType) {
        File file;

        if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
            file = new File(context.getFilesDir() + "/backup.txt");
            log.LogMsg("fileExists: internal memory");
        } else {
            try {
                file = new File(app.getExtBackUpDirectory() + "/" + filename);
            } catch (NoExternalMemoryException e) {
                log.LogMsg("fileExists: " + e.getLocalizedMessage());
                return false;
            }
            log.LogMsg("fileExists: external memory");
        }
        boolean exists = file.exists();
        if (exists) {
            log.LogMsg("fileExists: exists");
        } else {
            log.LogMsg("fileExists: is not existing");
        }
        return exists;
    }

    /**
     * Reads a file written by backupResults and writes its values back onto the matching words in
     * one transaction. Returns false when the file is missing or empty, or when its first field is
     * not a FileExportVersion name. Returns true after all lines were processed, even if some were
     * skipped. The header must also hold a numeric count and a third field; otherwise
     * NumberFormatException or ArrayIndexOutOfBoundsException escapes. Toasts are posted only for
     * SDCARD, so internal restores fail quietly.
     */
    public boolean restoreResults(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        Boolean hasErrMsg = false;

        if (!fileExists(filename, memoryType)) {
            if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                Message msg = new Message();
                Bundle sendeBundle = new Bundle();
                sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
                msg.setData(sendeBundle);
                toastHandler.sendMessage(msg);
            }
            return false;
        }

        BufferedReader bufferedReader = null;
        try {

            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileInputStream fileIS = context.openFileInput("backup.txt");
                InputStreamReader streamIR = new InputStreamReader(fileIS);
                bufferedReader = new BufferedReader(streamIR);
            } else {
                try {
                    File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                    bufferedReader = new BufferedReader(new FileReader(file));
                } catch (NoExternalMemoryException e) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", e.getLocalizedMessage() + " - skipping restore");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return false;
                }
            }

            String[] diff;
            CDef.WordType wordType;
            String primKey;
            Integer level = 1;
            Date timeStamp = null;
            Integer repSimLevel = 1;
            Date repSimTimeStamp = null;
            Integer repExpLevel = 1;
            Date repExpTimeStamp = null;
            String strLine = null;
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

            Integer gefVokabeln = 0;

            FileExportVersion dateiVersion;

            strLine  = new String();

            strLine = bufferedReader.readLine();
            if (strLine == null) {
                // Datei leer oder nicht vorhanden
                if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_wrongempty));
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                }
                return false;
            }

            // Pattern.split drops trailing empty strings, so the final semicolon of each backup
            // line adds no extra field. A data line therefore yields exactly eight elements,
            // indices 0 to 7.
            Pattern p = Pattern.compile(";");
            diff = p.split(strLine);

            try {
                dateiVersion = FileExportVersion.valueOf(diff[0]);
                hasErrMsg = false;
            } catch (java.lang.IllegalArgumentException e) {
                // kann nicht angewendet werden
                hasErrMsg = true;
                log.LogMsg("restoreResults: not extisting in enum: " + diff[0]);
                return false;
            } catch (java.lang.NullPointerException npe) {
                hasErrMsg = true;
                log.LogMsg("restoreResults: unable to parse: " + diff[0]);
                return false;
            }

            log.LogMsg("restoreResults: Version: " + dateiVersion.name());

            gefVokabeln = 0;
            // The header count only sets the progress maximum. The loop below reads to the end of
            // the file whatever the count says.
            gefVokabeln= Integer.parseInt(diff[1]);
            log.LogMsg("restoreResults: found " + diff[1] + " records");
            log.LogMsg("restoreResults: created " + diff[2]);

            hasErrMsg  = false;
            if(gefVokabeln != null) {
                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setMax(gefVokabeln);
                    dialog.setProgress(0);
                }

                // Opened only here, because the earlier steps of this method touch nothing but the
                // file.
                this.dataBase = this.getWritableDatabase();

                // One transaction holds all updates, so they become visible together. An exception
                // inside the loop, such as a line with fewer than eight fields, rolls back every
                // update already made and escapes the method.
                this.dataBase.beginTransaction();
                try {
                    // Each pass reads one line, and the loop stops once readLine returns null.
                    // Every non-null line advances the bar by one, whether or not it was applied.
                    do {

                        strLine = bufferedReader.readLine();
                        if (strLine != null) {
                            diff = p.split(strLine);

                            hasErrMsg  = false;
                            try {
                                // An unknown type name sets the error flag, so the VERB fallback
                                // never reaches the database and the line is skipped.
                                wordType = CDef.WordType.valueOf(diff[0]);
                            } catch (java.lang.NullPointerException | java.lang.IllegalArgumentException npe) {
                                hasErrMsg = true;
                                wordType = CDef.WordType.VERB;
                                log.LogMsg("restoreResults: unable to parse: " + diff[0]);
                            }
                            primKey = diff[1];

                            try {
                                level = Integer.parseInt(diff[2]);;
                            } catch (java.lang.NumberFormatException nfe) {
                                hasErrMsg = true;
                                level = 1;
                                log.LogMsg("restoreResults: unable to parse: " + diff[2]);
                            }

                            try {
                                // A bad main timestamp skips the line. The two repetition
                                // timestamps below fall back to a fixed constant instead.
                                timeStamp =  dateFormat.parse(diff[3]);
                            } catch (ParseException e) {
                                hasErrMsg = true;
                                timeStamp =  null;
                                log.LogMsg("restoreResults: unable to parse: " + diff[3]);
                            }

                            try {
                                repSimLevel = Integer.parseInt(diff[4]);
                            } catch (java.lang.NumberFormatException nfe) {
                                hasErrMsg = true;
                                repSimLevel = 1;
                                log.LogMsg("restoreResults: unable to parse: " + diff[4]);
                            }

                            try {
                                // ParseException is checked, so parsing the constant fallback
                                // needs its own catch. The error flag is not set here, so the line
                                // is still applied.
                                repSimTimeStamp = dateFormat.parse(diff[5]);
                            } catch (ParseException e) {
                                // nicht lesbares Datum durch festes Ersatzdatum ersetzen
                                try {
                                    repSimTimeStamp = dateFormat.parse("1899-12-30 00:00:00");
                                } catch  (ParseException e1) {
                                    repSimTimeStamp = null;
                                    e1.printStackTrace();
                                }
                            }

                            try {
                                repExpLevel = Integer.parseInt(diff[6]);
                            } catch (java.lang.NumberFormatException nfe) {
                                hasErrMsg = true;
                                repExpLevel = 1;
                                log.LogMsg("restoreResults: unable to parse: " + diff[6]);
                            }

                            try {
                                repExpTimeStamp = dateFormat.parse(diff[7]);
                            } catch (ParseException e) {
                                // nicht lesbares Datum durch festes Ersatzdatum ersetzen
                                try {
                                    repExpTimeStamp = dateFormat.parse("1899-12-30 00:00:00");
                                } catch  (ParseException e1) {
                                    repExpTimeStamp = null;
                                    e1.printStackTrace();
                                }
                            }

                            // Only lines whose type, level, main timestamp and both repetition
                            // levels all parsed are written.
                            if (!hasErrMsg) {
                                restoreDatensatz(wordType, primKey, level, timeStamp, repSimLevel, repSimTimeStamp, repExpLevel, repExpTimeStamp);
                            } else {
                                log.LogMsg("restoreResults: could not import: " + primKey);
                            }

                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                        };

                    } while (strLine != null);
                    this.dataBase.setTransactionSuccessful();
                } finally {
                    // endTransaction in finally commits only when setTransactionSuccessful was
                    // reached, and rolls back otherwise.
                    this.dataBase.endTransaction();
                };
                bufferedReader.close();

            }
        } catch (FileNotFoundException e) {
            Message msg = new Message();
            Bundle sendeBundle = new Bundle();
            sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
            msg.setData(sendeBundle);
            toastHandler.sendMessage(msg);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Runs on every path, including the early returns inside the try.
            Helper.closeQuietly(bufferedReader);
        };
        return true;
    }

    /**
     * Replaces the whole customCollections table with the rows of a file written by
     * backupCustomCollectionsTable. The header tag is only logged, not checked, and the header
     * must hold a numeric count and a third field. Lines whose fourth field is not a WordType name
     * are skipped. Lines with fewer than four fields throw and roll back all inserts.
     */
    public boolean restoreCustomCollectionsTable(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        Boolean hasErrMsg = false;

        if (!fileExists(filename, memoryType)) {
            if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                Message msg = new Message();
                Bundle sendeBundle = new Bundle();
                sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
                msg.setData(sendeBundle);
                toastHandler.sendMessage(msg);
            }
            return false;
        }

        BufferedReader bufferedReader = null;
        try {

            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileInputStream fileIS = context.openFileInput("customCollections.txt");
                InputStreamReader streamIR = new InputStreamReader(fileIS);
                bufferedReader = new BufferedReader(streamIR);
            } else {
                try {
                    File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                    bufferedReader = new BufferedReader(new FileReader(file));
                } catch (NoExternalMemoryException e) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", e.getLocalizedMessage() + " - skipping backup");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return false;
                }
            }

            String[] diff;
            String version;

            String collName;
            String primKey;
            String wordSpelling;

            CDef.WordType wordType;

            String strLine = null;

            Integer gefVokabeln = 0;

            strLine  = new String();

            strLine = bufferedReader.readLine();
            if (strLine == null) {
                // Datei leer oder nicht vorhanden
                if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_wrongempty));
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                }
                return false;
            }

            Pattern p = Pattern.compile(";");
            diff = p.split(strLine);

            try {
                version = diff[0];
                hasErrMsg = false;
            } catch (java.lang.NullPointerException npe) {
                // kann nicht angewendet werden
                hasErrMsg = true;
                log.LogMsg("restoreResults: unable to parse: " + diff[0]);
                return false;
            }

            log.LogMsg("restoreResults: Version: " + version);

            gefVokabeln = 0;
            gefVokabeln= Integer.parseInt(diff[1]);
            log.LogMsg("restoreCustomCollectionsTable: found: " + diff[1] + " records");
            log.LogMsg("restoreCustomCollectionsTable: date created: " + diff[2]);

            hasErrMsg  = false;
            if(gefVokabeln != null) {
                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setMax(gefVokabeln);
                    dialog.setProgress(0);
                }

                this.dataBase = this.getWritableDatabase();
                // Deleted outside the transaction below, so this removal stays even if the restore
                // then fails, and the table is then left empty.
                this.dataBase.delete("customCollections", null, null);

                this.dataBase.beginTransaction();
                try {
                    do {

                        strLine = bufferedReader.readLine();
                        if (strLine != null) {
                            diff = p.split(strLine);

                            hasErrMsg  = false;
                            try {
                                // The type sits in the last field here, not the first as in the
                                // results file.
                                wordType = CDef.WordType.valueOf(diff[3]);
                            } catch (java.lang.NullPointerException | java.lang.IllegalArgumentException npe) {
                                hasErrMsg = true;
                                wordType = null;
                                log.LogMsg("restoreCustomCollectionsTable: unable to parse: " + diff[3]);
                            }
                            collName         = diff[0];
                            primKey          = diff[1];
                            wordSpelling     = diff[2];

                            if (!hasErrMsg) {
                                restoreCustomCollectionsRecord(collName, primKey, wordSpelling, wordType);
                            } else {
                                log.LogMsg("restoreCustomCollectionsTable: could not import: " + primKey);
                            }

                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                        };

                    } while (strLine != null);
                    this.dataBase.setTransactionSuccessful();
                } finally {
                    this.dataBase.endTransaction();
                };
                bufferedReader.close();

            }
        } catch (FileNotFoundException e) {
            Message msg = new Message();
            Bundle sendeBundle = new Bundle();
            sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
            msg.setData(sendeBundle);
            toastHandler.sendMessage(msg);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            Helper.closeQuietly(bufferedReader);
        };
        return true;
    }

    /**
     * Replaces customCollectionsAdmin with the rows of a file written by
     * backupCustomCollectionsAdminTable. No field is validated, so every line with three fields is
     * inserted. Pattern.split drops trailing empty fields, so a line with an empty picName has
     * only two elements; diff[2] then throws, which escapes the method and rolls back every
     * insert. A duplicate collName fails its insert quietly.
     */
    public boolean restoreCustomCollectionsAdminTable(ProgressDialog dialog, String filename, CDef.MemoryType memoryType) {

        Boolean hasErrMsg = false;

        if (!fileExists(filename, memoryType)) {
            if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                Message msg = new Message();
                Bundle sendeBundle = new Bundle();
                sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
                msg.setData(sendeBundle);
                toastHandler.sendMessage(msg);
            }
            return false;
        }

        BufferedReader bufferedReader = null;
        try {

            if (memoryType.equals(CDef.MemoryType.INTERNAL)) {
                FileInputStream fileIS = context.openFileInput("customCollectionsAdmin.txt");
                InputStreamReader streamIR = new InputStreamReader(fileIS);
                bufferedReader = new BufferedReader(streamIR);
            } else {
                try {
                    File file = new File(app.getExtBackUpDirectory() + "/" + filename);
                    bufferedReader = new BufferedReader(new FileReader(file));
                } catch (NoExternalMemoryException e) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", e.getLocalizedMessage() + " - skipping backup");
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                    return false;
                }
            }

            String[] diff;
            String version;

            String collName;
            String description;
            String picName;

            String strLine = null;

            Integer gefVokabeln = 0;

            strLine  = new String();

            strLine = bufferedReader.readLine();
            if (strLine == null) {
                // Datei leer oder nicht vorhanden
                if (memoryType.equals(CDef.MemoryType.SDCARD)) {
                    Message msg = new Message();
                    Bundle sendeBundle = new Bundle();
                    sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_wrongempty));
                    msg.setData(sendeBundle);
                    toastHandler.sendMessage(msg);
                }
                return false;
            }

            Pattern p = Pattern.compile(";");
            diff = p.split(strLine);

            try {
                version = diff[0];
                hasErrMsg = false;
            } catch (java.lang.NullPointerException npe) {
                // kann nicht angewendet werden
                hasErrMsg = true;
                log.LogMsg("restoreCustomCollectionsAdminTable(): unable to parse: " + diff[0]);
                return false;
            }

            log.LogMsg("restoreCustomCollectionsAdminTable(): Version: " + version);

            gefVokabeln = 0;
            gefVokabeln= Integer.parseInt(diff[1]);
            log.LogMsg("restoreCustomCollectionsAdminTable(): found: " + diff[1] + " records");
            log.LogMsg("restoreCustomCollectionsAdminTable(): date created: " + diff[2]);

            hasErrMsg  = false;
            if(gefVokabeln != null) {
                if (dialog != null) { // gar kein Dialog gewählt
                    dialog.setMax(gefVokabeln);
                    dialog.setProgress(0);
                }

                this.dataBase = this.getWritableDatabase();
                // As in the collections restore, the old rows are gone before the transaction
                // starts.
                this.dataBase.delete("customCollectionsAdmin", null, null);

                this.dataBase.beginTransaction();
                try {
                    do {

                        strLine = bufferedReader.readLine();
                        if (strLine != null) {
                            diff = p.split(strLine);

                            hasErrMsg  = false;

                            collName         = diff[0];
                            description      = diff[1];
                            picName          = diff[2];

                            if (!hasErrMsg) {
                                restoreCustomCollectionsAdminRecord(collName, description, picName);
                            } else {
                                log.LogMsg("restoreCustomCollectionsAdminTable(): could not import: " + description);
                            }

                            if (dialog != null) {
                                dialog.incrementProgressBy(1);
                            }
                        };

                    } while (strLine != null);
                    this.dataBase.setTransactionSuccessful();
                } finally {
                    this.dataBase.endTransaction();
                };
                bufferedReader.close();

            }
        } catch (FileNotFoundException e) {
            Message msg = new Message();
            Bundle sendeBundle = new Bundle();
            sendeBundle.putString("msg", context.getResources().getString(R.string.toast_msg_file_notfound));
            msg.setData(sendeBundle);
            toastHandler.sendMessage(msg);
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            Helper.closeQuietly(bufferedReader);
        };
        return true;
    }

    /**
     * Runs the query and moves to the first row, so callers can read row 0 at once. For an empty
     * result, moveToFirst fails and the cursor stays before the first row, so every caller checks
     * getCount before reading. Android's SQLiteException, raised for a missing table, is a
     * subclass of the declared SQLException.
     */
    private Cursor setzeCursor(String eingabe) throws SQLException {
        Cursor mCursor =
                this.dataBase.rawQuery(eingabe, null);
        if (mCursor != null) {
            mCursor.moveToFirst();
        }
        return mCursor;
    }

    /**
     * Sets level 1 and all three timestamps to one fixed instant for each key in selectedWordIDs,
     * inside one transaction. Keys with no matching row change nothing. An empty set commits an
     * empty transaction and leaves the dialog at a maximum of 0, and a null set throws
     * NullPointerException at size().
     */
    public void resetResults(ProgressDialog dialog, Set<String> selectedWordIDs){

        this.dataBase = this.getWritableDatabase();


        Integer total = 0;
        Integer gesVokabelnIntSe = 0;

        Integer level = 1;
        Date timeStamp = null;
        Integer repSimLevel = 1;
        Integer repExpLevel = 1;

        gesVokabelnIntSe = selectedWordIDs.size();
        log.LogMsg("resetResults: counted "  + selectedWordIDs.size() + " words to be resetted");

        total = gesVokabelnIntSe;

        timeStamp = new Date();
        // The same millisecond constant as in fillDBStandardFields, so reset words carry the same
        // stamp that fillDBStandardFields gives every word after an update.
        timeStamp.setTime(946684800000L);

        if (dialog != null) {
            dialog.setMax(total);
            dialog.setProgress(0);
        }

        this.dataBase = this.getWritableDatabase();
        this.dataBase.beginTransaction();
        try {

            // Each key goes through restoreDatensatzNeu. A failed update throws out of the loop,
            // and endTransaction then rolls back all changes.
            for (String primKey : selectedWordIDs) {
                restoreDatensatzNeu(primKey, level, timeStamp, repSimLevel, timeStamp, repExpLevel, timeStamp);
                if (dialog != null) {
                    dialog.incrementProgressBy(1);
                };
            }

            this.dataBase.setTransactionSuccessful();
        } finally {
            this.dataBase.endTransaction();
        }
    }

    /**
     * Gives every word listed in the per-type tables level 1 and the fixed timestamp, writing to
     * the unified words table and matching by Primkey. Init calls it right after the asset copy
     * and before restoreResults. Words without a backup line therefore keep these defaults, while
     * backed-up words are overwritten with their saved values. Only tables found by tableExists
     * are walked, and all updates share one transaction.
     */
    private void fillDBStandardFields(ProgressDialog dialog) {

        this.dataBase = this.getWritableDatabase();

        Integer gefVerben;
        Integer gefSubstantive;
        Integer gefAdjektive;
        Integer gefProNouns;
        Integer gefVokabeln = 0;
        Integer gefVokabelnIntSe;
        Date timeStamp = null;

        gefVerben = zaehleRecords(CDef.WordType.VERB);
        // Initialisierung für Substantive
        gefSubstantive = zaehleRecords(CDef.WordType.NOUN);
        // Initialisierung für Adjektive
        gefAdjektive = zaehleRecords(CDef.WordType.ADJECTIVE);
        // Initialisierung für Pronomen
        gefProNouns = zaehleRecords(CDef.WordType.PRONOUN);
        // Example: 120, 90, 60 and 15 rows give a progress maximum of 285. A missing table counts
        // as 0, because zaehleRecords checks existence first.
        gefVokabeln = gefVerben + gefSubstantive + gefAdjektive + gefProNouns;
        log.LogMsg("fillDBStandardFields: counted "  + gefVokabeln.toString() + " records");

        gefVokabelnIntSe = gefVokabeln;
        timeStamp = new Date();
        timeStamp.setTime(946684800000L);
        if (dialog != null) { // gar kein Dialog gewählt
            dialog.setMax(gefVokabelnIntSe);
            dialog.setProgress(0);
        }

        this.dataBase = this.getWritableDatabase();
        this.dataBase.beginTransaction();
        try {
            if (tableExists(CDef.WordType.VERB)) {
                // Initialisierung für Verben
                log.LogMsg("fillDBStandardFields: Verben");
                String eingabe = "SELECT Primkey FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.VERB);
                Cursor c = setzeCursor(eingabe);
                // The do-while reads the current row before moving, which works because
                // setzeCursor stands on row 0. The count check keeps it from reading an empty
                // cursor.
                if (Integer.valueOf(c.getCount()).intValue() > 0) {
                    do {
                        String primKey = c.getString(0);
                        restoreDatensatz(CDef.WordType.VERB, primKey, 1, timeStamp, 1, timeStamp, 1, timeStamp);
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        };
                    } while (c.moveToNext());
                }
                c.close();
            }

            if (tableExists(CDef.WordType.NOUN)) {
                // Initialisierung für Substantive
                log.LogMsg("fillDBStandardFields: Substantive");
                String eingabe = "SELECT Primkey FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.NOUN);
                Cursor c = setzeCursor(eingabe);

                if (Integer.valueOf(c.getCount()).intValue() > 0) {
                    do {
                        String primKey = c.getString(0);
                        restoreDatensatz(CDef.WordType.NOUN, primKey, 1, timeStamp, 1, timeStamp, 1, timeStamp);
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        };
                    } while (c.moveToNext());
                }
                c.close();
            }

            if (tableExists(CDef.WordType.ADJECTIVE)) {
                // Initialisierung für Adjektive
                log.LogMsg("fillDBStandardFields: Adjektive");
                String eingabe = "SELECT Primkey FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.ADJECTIVE);
                Cursor c = setzeCursor(eingabe);

                if (Integer.valueOf(c.getCount()).intValue() > 0) {
                    do {
                        String primKey = c.getString(0);
                        restoreDatensatz(CDef.WordType.ADJECTIVE, primKey, 1, timeStamp, 1, timeStamp, 1, timeStamp);
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        };
                    } while (c.moveToNext());
                }
                c.close();
            }

            if (tableExists(CDef.WordType.PRONOUN)) {
                // Initialisierung für Pronouns
                log.LogMsg("fillDBStandardFields: Pronomen");
                String eingabe = "SELECT Primkey FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.PRONOUN);
                Cursor c = setzeCursor(eingabe);

                if (Integer.valueOf(c.getCount()).intValue() > 0) {
                    do {
                        String primKey = c.getString(0);
                        restoreDatensatz(CDef.WordType.PRONOUN, primKey, 1, timeStamp, 1, timeStamp, 1, timeStamp);
                        if (dialog != null) {
                            dialog.incrementProgressBy(1);
                        };
                    } while (c.moveToNext());
                }
                c.close();
            }
            // Commits the defaults of all four tables together; an exception in any of them rolls
            // all of them back in endTransaction.
            this.dataBase.setTransactionSuccessful();
        } finally {
            this.dataBase.endTransaction();
        }
    }



    /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transferring bytestream.
     * @return false when the asset could not be read or the copy could not be written
     * */
    private boolean create_database(ProgressDialog dialog) {

        // The target is the file that context.getDatabasePath(DBName) names, which existsDataBase
        // checks.
        String destPath = null;
        FileOutputStream destination = null;

        // DB aus den Assets kopieren
        try {
            log.LogMsg("create_database: start copy db");
            destPath = context.getDatabasePath(DBName).getPath();
            log.LogMsg("create_database: destination: " + destPath);
            // Opening through the helper creates the database directory and file, so
            // FileOutputStream can open the path. The connection is closed before the file is
            // overwritten with the asset bytes, and the next getWritableDatabase opens the copied
            // file.
            this.dataBase=this.getWritableDatabase();
            this.dataBase.close();
            InputStream countSource = context.getAssets().open(DBName);
            log.LogMsg("create_database: source:      " + countSource.toString());
            destination = new FileOutputStream(destPath);
            byte[] buffer = new byte[1024];
            int nread;
            Integer records = 0;

            // This first pass only counts reads of up to 1024 bytes for the progress maximum; the
            // asset is opened again below for the real copy. The dialog must not be null.
            while ((nread = countSource.read(buffer)) > 0) {
                records++;
            }
            countSource.close();
            dialog.setProgress(0);
            dialog.setMax(records);

            InputStream source = context.getAssets().open(DBName);
            while ((nread = source.read(buffer)) > 0) {
                destination.write(buffer, 0, nread);
                for (long i = 0 ; i < 50000 ; i++ ) {
                    /* do something to take much time */
                };
                dialog.incrementProgressBy(1);
            }
            source.close();
            destination.close();
            log.LogMsg("create_database: end copy db");
            // Reached only after both streams were closed, and Init stores the new version only
            // when this returns true.
            return true;

        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            log.LogMsg("create_database: DB File nicht gefunden");
        } catch (IOException ex) {
            ex.printStackTrace();
            log.LogMsg("create_database: DB konnte nicht erstellt werden");
        }
        return false;
    }

    /**
     * Drops and recreates both collection tables empty, discarding their rows. Init therefore
     * calls it only after their backups, right before the two restores refill them.
     * customCollections has no key, while customCollectionsAdmin is keyed by collName.
     */
    private void createCustomsCollectionsTables() {

        SQLiteDatabase sX = getWritableDatabase();

        sX.execSQL("DROP TABLE IF EXISTS customCollections");

        sX.execSQL("CREATE TABLE customCollections "
                + " ( "
                + " collName TEXT not NULL ,  "
                + " primKey TEXT not NUll ,  "
                + " wordSpelling TEXT not Null ,  "
                + " wordType TEXT  "
                + " )");

        sX.execSQL("DROP TABLE IF EXISTS customCollectionsAdmin");

        sX.execSQL("CREATE TABLE customCollectionsAdmin "
                + " ( "
                + " collName TEXT not NULL ,  "
                + " description TEXT not NUll ,  "
                + " picName TEXT ,  "
                + "  PRIMARY KEY ( collName )"
                + ") ");

        // Closes the helper's shared connection; the restores that follow reopen it through
        // getWritableDatabase.
        sX.close();

    }

    /**
     * Rebuilds Dictionary from the verb, noun, adjective and adverb tables with UNION ALL, adding
     * each row's word type name in Wort_Typ, and returns the row count. All four tables must exist
     * with the listed columns; otherwise execSQL throws an SQLException that this method does not
     * catch. The helper is closed before returning.
     */
    private Integer create_dictionarytable() {
        String eingabe;
        String strSQL;
        Integer intRet;

        this.dataBase = getWritableDatabase();

        eingabe = "DROP TABLE IF EXISTS Dictionary";
        this.dataBase.execSQL(eingabe);
        log.LogMsg("create_dictionarytable: SQL: " + eingabe);

        // UNION ALL keeps duplicates, so a key present in two tables gives two rows, each tagged
        // with its own type.
        strSQL = "CREATE TABLE Dictionary AS SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN,"
                + " Wort_SP, Wort_BG, Wort_FR, '" + CDef.WordType.VERB.name() + "' AS Wort_Typ FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.VERB)
                + " UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN,"
                + " Wort_SP, Wort_BG, Wort_FR, '" + CDef.WordType.NOUN.name() + "' AS Wort_Typ FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.NOUN)
                + " UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN,"
                + " Wort_SP, Wort_BG, Wort_FR, '" + CDef.WordType.ADJECTIVE.name() + "' AS Wort_Typ FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.ADJECTIVE)
                + " UNION ALL SELECT primkey, Wort_RU AS Wort_RU, Wort_DE, Wort_EN,"
                + " Wort_SP, Wort_BG, Wort_FR, '" + CDef.WordType.ADVERB.name() + "' AS Wort_Typ FROM " + DBAdapter.getTableNameWords(this.targetLanguage, CDef.WordType.ADVERB);
        this.dataBase.execSQL(strSQL);
        log.LogMsg("create_dictionarytable: SQL: " + strSQL);

        // getCount runs the full SELECT * to its end, which yields the number of rows in the new
        // table.
        Cursor mCursor = this.dataBase.rawQuery("SELECT * FROM Dictionary", null);
        intRet = mCursor.getCount();
        log.LogMsg("create_dictionarytable: SQL: " + "SELECT * FROM Dictionary");
        log.LogMsg("create_dictionarytable: found " + intRet.toString() + " records");
        mCursor.close();
        close();
        return intRet;
    }

    /**
     * Runs the database update in the background and shows its progress in a non-cancelable dialog.
     */
    private class Init extends AsyncTask<Void, Integer, Void> {

        /**
         * Shared by all steps. Each step resets its maximum and progress, so the bar restarts for
         * every phase, while the message comes from onProgressUpdate.
         */
        private  ProgressDialog dialog;
        /**
         * Result of create_database. onPostExecute reads it to decide whether the new version is
         * stored.
         */
        private boolean databaseCopied;

        /**
         * The dialog is built with the static context of the helper constructed last.
         */
        public Init() {
            this.dialog = new ProgressDialog(context);
        }

        /**
         * Shows the progress dialog before the update starts.
         */
        @Override
        protected void onPreExecute() {
            dialog.setMessage("updating database please wait");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            // This maximum of 100 holds only until the first step sets its own.
            dialog.setMax(100);
            log.LogMsg("dialog: showing");
            dialog.show();
        }

        /**
         * Backs up the user data, copies the new database from the assets, restores the user data
         * and installs the sound files.
         */
        @Override
        protected Void doInBackground(Void... params) {

            // The order of steps matters. All backups come before create_database, which
            // overwrites the database file. Defaults come before restoreResults, so restored
            // values win. The collection tables are recreated just before they are refilled, and
            // the zip is copied before it is extracted.
            publishProgress(READY);
            log.LogMsg("doInBackground: back up results");
            // On a first install nothing is backed up. restoreResults below still reads backup.txt
            // if one is left from an earlier run, because fileExists only checks that the file
            // exists.
            if (dbExists) {
                backupResults(dialog, "backup.txt", CDef.MemoryType.INTERNAL);
            } else {
                log.LogMsg("doInBackground: back up results: DB not existing");
            }

            publishProgress(SAVE_CUSTOMCOLLECTIONS);
            if (dbExists) {
                // For INTERNAL the file name argument is ignored: the table goes to
                // customCollections.txt, the name restoreCustomCollectionsTable reads below.
                backupCustomCollectionsTable(dialog, "customCollectionsTable.txt", CDef.MemoryType.INTERNAL);
            } else {
                log.LogMsg("doInBackground: backup customCollectionsTable: DB not existing");
            }
            if (dbExists) {
                // Likewise written to customCollectionsAdmin.txt, the name
                // restoreCustomCollectionsAdminTable reads.
                backupCustomCollectionsAdminTable(dialog, "customCollectionsAdminTable.txt", CDef.MemoryType.INTERNAL);
            } else {
                log.LogMsg("doInBackground: backup customCollectionsAdminTable: DB not existing");
            }

            log.LogMsg("doInBackground: copying new database");
            // Daten aus Asset kopieren in leeres Daten
            publishProgress(UPDATE_DATABASE);
            // The remaining steps run even when the copy failed; only the stored version depends
            // on this result.
            databaseCopied = create_database(dialog);
            publishProgress(FILLDB);
            log.LogMsg("doInBackground: check fillDBStandardFields");
            fillDBStandardFields(dialog);
            publishProgress(RESTORE_RESULTS);
            log.LogMsg("doInBackground: restore results");
            // Its boolean result is ignored. A missing or unreadable backup leaves the defaults
            // set by fillDBStandardFields.
            restoreResults(dialog, "backup.txt", CDef.MemoryType.INTERNAL);
            publishProgress(RESTORE_CUSTOMCOLLECTIONS);
            log.LogMsg("doInBackground: restore customLists");
            // Must come after the collection backups above, since it drops both tables.
            createCustomsCollectionsTables();

            restoreCustomCollectionsTable(dialog, "customCollections.txt", CDef.MemoryType.INTERNAL);
            restoreCustomCollectionsAdminTable(dialog, "customCollectionsAdmin.txt", CDef.MemoryType.INTERNAL);

            publishProgress(CREATE_DICTIONARY);
            log.LogMsg("doInBackground: create dictionary table");
            create_dictionarytable();
            publishProgress(COPYSOUNDFILE);
            log.LogMsg("doInBackground: copy SoundFiles");
            copySoundFile(dialog);
            publishProgress(EXTRACTSOUNDFILES);
            log.LogMsg("doInBackground: extract SoundFiles");
            extractSoundFiles(dialog);

            log.LogMsg("doInBackground: setting threadIsFinished to true");
            // Counted down whenever the steps above return without throwing, even if some of them
            // only logged a failure.
            countDownLatch.countDown();

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground returns. The dialog is dismissed, and
         * updatefinished notifies the listener whether or not the copy succeeded.
         */
        @Override
        protected void onPostExecute(Void result) {
            log.LogMsg("dialog: dismissing");
            dialog.dismiss();
            SharedPreferences preferences;
            preferences = context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE);
            android.content.SharedPreferences.Editor editor = preferences.edit();
            // DB_Version is written only after every step has run and the new database was copied,
            // so an update that stops before this point or fails to copy starts again on the next
            // checkDBForUpdates. dbVersAssets was set there before the task was executed.
            if (databaseCopied) {
                editor.putInt("DB_Version", dbVersAssets );
                editor.commit();
                // Keeps later backupResults calls in this process on the layout choice for the new
                // version.
                oldDbVersion = dbVersAssets;
            }

            updatefinished();
        };

        /**
         * Runs on the UI thread for each publishProgress call and swaps the dialog message.
         * RESTORE_CUSTOMCOLLECTIONS has no case, so the restore Results message stays up during
         * the collection restore. SAVE_CUSTOMCOLLECTIONS covers both collection backups.
         */
        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress[0]);

            switch (progress[0]) {
                case READY:
                    log.LogMsg("dialog: showing message - saving results");
                    dialog.setMessage("found new database - please wait - saving results");
                    break;
                case SAVE_CUSTOMCOLLECTIONS:
                    log.LogMsg("dialog: showing message - saving customCollections");
                    dialog.setMessage("found new database - please wait - saving customCollections");
                    break;
                case UPDATE_DATABASE:
                    log.LogMsg("dialog: showing message - updating database");
                    dialog.setMessage("found new database - please wait - updating database");
                    break;
                case FILLDB:
                    log.LogMsg("dialog: showing message- fillDBStandardFields");
                    dialog.setMessage("found new database - please wait - fillDBStandardFields");
                    break;
                case RESTORE_RESULTS:
                    log.LogMsg("dialog: showing message- restore Results");
                    dialog.setMessage("found new database - please wait - restore Results");
                    break;
                case CREATE_DICTIONARY:
                    log.LogMsg("dialog: showing message - creating dictionary");
                    dialog.setMessage("found new database - please wait - creating dictionary");
                    break;
                case COPYSOUNDFILE:
                    log.LogMsg("dialog: copy SoundFile");
                    dialog.setMessage("copy SoundFile");
                    break;
                case EXTRACTSOUNDFILES:
                    log.LogMsg("dialog: extracting SoundFiles");
                    dialog.setMessage("extracting SoundFiles");
                    break;
            }
        }
    }

    /**
     * Implemented by callers that must wait until the database can be used. The single method
     * takes no arguments. It is called on the thread that ran checkDBForUpdates, or, after an
     * update, on the UI thread.
     */
    public interface OnDatabaseReadyListener
    {
        public void onDatabaseReady();
    }

    /**
     * Called from onPostExecute on the UI thread. It marks the application as updated before
     * notifying the listener, so the listener can read that flag.
     */
    private void updatefinished(){
        app.setDataBaseHaseBeenUpdated(true);

        if(mOnDatabaseReadyListener != null)
        {
            mOnDatabaseReadyListener.onDatabaseReady();
        }

    }


}
