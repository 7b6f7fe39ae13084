package cc.lorderio.lib.words.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.words.words.TBgSubstantiv;
import cc.lorderio.lib.words.words.TDeAdjektiv;
import cc.lorderio.lib.words.words.TDeAdverb;
import cc.lorderio.lib.words.words.TDeSubstantiv;
import cc.lorderio.lib.words.words.TDeVerb;
import cc.lorderio.lib.words.words.TRuAdjektiv;
import cc.lorderio.lib.words.words.TRuAdverb;
import cc.lorderio.lib.words.words.TRuPronomen;
import cc.lorderio.lib.words.words.TRuSubstantiv;
import cc.lorderio.lib.words.words.TRuVerb;
import cc.lorderio.lib.words.words.TWord;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * Each instance owns one writable database handle and one selection cursor. The context, the
 * per-type table names and the main word table name are static, so they are shared with every
 * other instance, and constructing an adapter for another target language changes those names for
 * existing instances too. Most reading methods call open() before querying, and the aggregate
 * methods and getCategories call close() afterwards, which also closes the selection cursor.
 */
@SuppressWarnings({"WeakerAccess", "unused", "UnusedReturnValue"})
public class DBAdapter {
    //****************************************************************************
    //**
    //* Members and Constants
    //*
    //****************************************************************************
    private LogMe                           log;
    // Set by every constructor and read by the static helper get_genuslong, by the toasts in
    // selectionGetNext and by writetoCheckFile; the context of the most recently constructed
    // adapter is the one in use.
    private static Context                  context;
    // Category lookup table holding, per word type and KAT_I value, a display name column per
    // source language and a picture name; its name is fixed and does not follow the target
    // language.
    private static final String             TABLENAMECATEGORIES = "RUKategorien";
    // Base name of the selection table; the prepare and open methods append identifier, so
    // identifier A gives the table SelectedWordsA, which keeps randomly ordered primKey and
    // wordType pairs between preparing and walking a selection.
    private static final String             TABLENAMESELECTION = "SelectedWords";
    private final static String             TARGLANG = "RU";
    // Per-type table suffixes, looked up by CDef.WordType ordinal, so their order has to match
    // that enum as the VERB, NOUN, PRONOUN, ADJECTIVE and ADVERB lookups in this class expect:
    // verbs, nouns, pronouns, adjectives, adverbs.
    private static final String[]           TABLENAME = {"Verben", "Substantive", "Pronomen",
                                                         "Adjektive", "Adverben"};
    // Full per-type table names with the target language as prefix, rebuilt by each constructor in
    // TABLENAME order, so TABLENAMEWORDS[wordType.ordinal()] names the table for that word type.
    public static String[]                  TABLENAMEWORDS;
    // Static and set by the constructor; every per-word query joins this table with a per-type
    // table on primKey, and each nested SELECTALL string copies its value the first time that
    // nested class is used.
    private static String                   wordTableName;              // this is the concrete table name of the words, e.g RUWords.

    // Column names by CategoryType ordinal: GROUP reads KAT_I, REGULARITY KAT_II, CLASSIFICATION
    // KAT_III, GENUS the GENUS column and LEVEL the LEVEL column, so this array and the enum must
    // keep the same order.
    private static final String[] CategoryDBFields       = {"KAT_I", "KAT_II", "KAT_III", "GENUS", "LEVEL"};
    // Both locale arrays list the same five locales in the same order, so one index picks matching
    // entries in either.
    public static final Locale[] SOURCE_LOCALS = {new Locale("de", "DE"), new Locale("en", "US"),
            new Locale("ru", "RU"), new Locale("es", "ES"), new Locale("bg", "BG")};
    public static final Locale[] TARGET_LOCALS = {new Locale("de", "DE"), new Locale("en", "US"),
            new Locale("ru", "RU"), new Locale("es", "ES"), new Locale("bg", "BG")};
    // Replaced by every open(); after close() it still refers to the closed database until the
    // next open(), so methods that query without opening first depend on an earlier open().
    private SQLiteDatabase db;
    // Cursor over the selection table, created by selectionOpenNeu and moved by selectionGetNext
    // and selectionSetPosition; close() closes it, which ends the walk until selectionOpenNeu runs
    // again.
    private Cursor selCur;

    // It is pasted into SQL as part of a table name, so it has to consist of characters valid in
    // an unquoted SQLite identifier.
    private String identifier; // suffix of the selection table, identifies a special app or user
    private CDef.SourceLanguage sourceLanguage;
    private CDef.TargetLanguage targetLanguage;

    final static long STANDARD_TIME_MILLISECONDS = 946684800000L; // Jan 1, 2000

    // Delegates to the main constructor with a fresh log, so callers without a parent log still
    // get logging.
    public DBAdapter(Context ctx, CDef.TargetLanguage targetLanguage, CDef.SourceLanguage sourceLanguage, String identifier){
        this(ctx, targetLanguage, sourceLanguage, identifier, new LogMe("dbAdapt", "dbAdapter"));
    }

    // Sets the shared static state, picks the database by target language, builds DBHelper and
    // opens the database at once, so a constructed adapter is ready to query; unsupported targets
    // fail with IllegalArgumentException and a failure to open propagates as SQLException.
    public DBAdapter(Context ctx, CDef.TargetLanguage targetLanguage, CDef.SourceLanguage sourceLanguage, String identifier, LogMe parentLog){
        // Stored before anything else because static helpers and toasts read it, and it stays
        // replaced even if the constructor throws further down.
        DBAdapter.context = ctx;
        log = new LogMe("dbAdapt", parentLog);
        log.LogMsg("initDBAdapter: vor open");
        this.identifier = identifier;
        // For target DE this yields DEVerben, DESubstantive, DEPronomen, DEAdjektive and
        // DEAdverben; it is assigned before the language check, so an unsupported target still
        // overwrites the shared array.
        TABLENAMEWORDS = new String[] {targetLanguage.toString() + TABLENAME[0], targetLanguage.toString() + TABLENAME[1],
                targetLanguage.toString() + TABLENAME[2], targetLanguage.toString() + TABLENAME[3],
                targetLanguage.toString() + TABLENAME[4]};

        String databaseName;
        // Only RU, DE and BG get a database name; any other target throws here, before DBHelper is
        // created and before wordTableName changes.
        switch(targetLanguage){
            case RU:
                databaseName = "rustempo";
                break;
            case DE:
                databaseName = "DEDatabase.db3";
                break;
            case BG:
                databaseName = "BGDatabase.db3";
                break;
            default:
                throw new IllegalArgumentException(targetLanguage.toString() + " not yet implemented!");
        }


        // DBHelper is given the target language and the log; databaseName is passed on only to
        // initDBAdapter.
        dbHelper = new DBHelper(context, targetLanguage, log);
        this.sourceLanguage = sourceLanguage;
        this.targetLanguage = targetLanguage;
        // Main word table shared by all word types, e.g. RUWords for target RU; the selection and
        // level methods filter it on columns such as primKey, wordType, level and katWordGroup.
        wordTableName = targetLanguage.toString() + "Words";
        // Opens the database last, once every name the queries need is in place.
        initDBAdapter(databaseName);
    }

    // Static lookup that needs no instance: for target BG and NOUN it returns BGSubstantive, using
    // the same ordinal-to-suffix mapping as TABLENAMEWORDS.
    public static String getTableNameWords(CDef.TargetLanguage targetLanguage, CDef.WordType wordType){
        return targetLanguage.toString() + TABLENAME[wordType.ordinal()];
    }

     // Ordinals index the six lists returned by getCatGroupsMatrix, which adds them in exactly
     // this order.
     public enum catGroupMatrixIndex {
        DBKEY, DISPLAYNAME, PICFILENAME, RESULTS, WORDCOUNT, WORDSLEFT
    }

    //****************************************************************************
    //**
    //* Public Methods
    //*
    //****************************************************************************
     public enum CategoryType{GROUP, REGULARITY, CLASSIFICATION, GENUS, LEVEL}

     // Opens the writable database through DBHelper so that db is ready for queries.
     private void initDBAdapter(String databaseName) {
         open();
     }

    // Ends a selection walk and releases the database; it needs selCur to be set, since it closes
    // the cursor directly before close() checks it again.
    public void Close_Verbs(){
        Log.d("ich","Close_Verbs: Schliesze DB");
        selCur.close();
        close();
    }

    /**
     * Takes the first selected or sorted dataset and returns it in TWord
     * Preconditions: selection started via selectionPrepare
     *
     * @return      Word none found, null
     */
    public TWord selectionOpenNeu() throws DatabaseException {
        TWord tempWord = null;

        // Reads the identifier-specific table that selectionPrepareNew filled, in the random order
        // fixed when that table was created; column 0 is primKey and column 1 the stored word type
        // name.
        String sql = "Select * FROM " + DBAdapter.TABLENAMESELECTION + identifier;
        open();
        // An empty selection leaves the new cursor without a current row, so reading column 0
        // below throws instead of returning null; the count from selectionPrepareNew should be
        // above zero before calling.
        selCur = getfirst_row(sql);                   // select the first row and return it
        // valueOf needs the stored text to be exactly a CDef.WordType constant name such as VERB,
        // otherwise it throws IllegalArgumentException.
        tempWord = getParticularWord(selCur.getString(0),
                                 CDef.WordType.valueOf(selCur.getString(1)));
        // pos_in_sel is one-based: the first row, at cursor position 0, is reported as 1.
        if(tempWord != null){
            //noinspection MagicNumber
            tempWord.pos_in_sel = (selCur.getPosition() + 1);
        }

        return tempWord;
    }

    /**
     *  Retrieves the next record from sorted or selected Words
     *  Precondition: selection has been made via selectionPrepare(...)
     *
     * @return  next fetched word, null if none found
     */
    @SuppressWarnings({"OverlyBroadCatchBlock", "ProhibitedExceptionCaught"})
    public TWord selectionGetNext(){
        TWord tempWord = null;
        Boolean moved = false;

        // A failing move, for instance on a closed or never created cursor, is reported by a toast
        // and then treated like the end of the selection.
        try {
            moved = selCur.moveToNext();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Toast.makeText(DBAdapter.context, "DBAdapter: selectionGetNext " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // After the last row moveToNext returns false and the method returns null; further calls
        // keep returning null.
        if(moved){
            // Any failure while loading, including an unknown word type name or a
            // DatabaseException, is shown as a long toast and returns null, the same result as
            // reaching the end.
            try {
                tempWord = getParticularWord(selCur.getString(0),
                        CDef.WordType.valueOf(selCur.getString(1)));

                // Cursor position 2 becomes pos_in_sel 3, matching the one-based count of
                // selectionOpenNeu.
                if(tempWord != null){
                    //noinspection MagicNumber
                    tempWord.pos_in_sel = (selCur.getPosition() + 1);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(DBAdapter.context, "GetNext_Verb: " + e.getMessage(), Toast.LENGTH_LONG).show();
                tempWord = null;
            }
        }

        return tempWord;
    }

    /**
     * Count the words that fit in the filter criteria
     *
     * @param filter            Filter according to which data sould be fetched out of the database
     * @return      Number of records fitting the filter assumptions
     */
    public Integer getCountFilter(Filter filter){
        // Counts matching rows in the main word table without touching the selection table or
        // selCur.
        Integer countNew = 0;
        String SQL;
        Cursor catCurTemp;


         open();
         log.LogTimeStart("isSelectionPossible: Zaehlen");

         // The where clause is appended right after the table name, so it has to start with a
         // space, as in " WHERE ...", or be empty to count every word.
         SQL =  "SELECT COUNT(*)  FROM " + wordTableName + filter.getWhereClause();

         log.LogMsg(SQL);
         catCurTemp = getfirst_row(SQL);

         // COUNT(*) returns one row even when nothing matches, giving 0; the check only guards
         // against reading a row that is not there.
         if (catCurTemp.getCount() > 0){
             countNew =  catCurTemp.getInt(0);
         }
         log.LogMsg("isSelectionPossible: found: " + countNew.toString() + " records");
         log.LogTimeEnd();
         catCurTemp.close();

        return countNew;
    }

    /**
     * Creates a Temp table for the active selection
     * @param filter            class containing all catgeory information
     * @param selectionType     kind of list to be prepared
     * @param collectionName    name of the custom collection, used for CUSTOMLIST
     * @return              number of Words under the filter category
     */
    public Integer selectionPrepareNew(Filter filter, CDef.SelectionType selectionType, String collectionName) {
        // Fills the selection table that selectionOpenNeu later reads and returns its row count;
        // both branches drop the previous selection for this identifier first.
        Integer countNew = 0;

        switch(selectionType){
            // The selection type is not passed on for these five, so the filter alone decides
            // which words, and of which type, end up in the table.
            case VERBLIST: case NOUNLIST: case PRONOUNLIST: case ADJECTIVELIST: case ADVERBLIST:
                countNew = selectionPrepareStandardSetNew(filter);
                break;
            case CUSTOMLIST:
                countNew = selectionPrepareCustomSetNew(filter, collectionName);
                break;
            // Any other selection type leaves the table as it was and returns 0.
            default:
                break;
        }
        return countNew;
    }

    /**
     * Fills the selection table with the not yet learned words of a custom collection
     * @param filter            not used
     * @param collectionName    name of the custom collection
     * @return                  number of selected words
     */
    private Integer selectionPrepareCustomSetNew(Filter filter, String collectionName){
        // Builds the selection from the customCollections rows named collectionName, taking their
        // words in random order.
        String sql;

        // Dropping first lets CREATE TABLE AS succeed on repeated calls; the old selection is gone
        // even if the creation below fails.
        sql = "DROP TABLE IF EXISTS " + TABLENAMESELECTION + identifier;
        open();
        log.LogMsg("selectionPrepareCustomSetNew(): SQL: " + sql);
        db.execSQL(sql);
        sql = "CREATE TABLE " + TABLENAMESELECTION + identifier + " AS ";
        sql += "SELECT customCollections.primKey, customCollections.wordType ";
        sql += "FROM customCollections ";
        // The WHERE clause tests columns of the word table, so a collection entry with no matching
        // word row gets NULLs there, fails the tests and is left out; this LEFT JOIN keeps only
        // entries that have a word.
        sql += "LEFT JOIN " + wordTableName + " ON customCollections.primKey = " + wordTableName + ".primKey ";
        // level < 9 keeps only words not yet learned, the same threshold getWordsLeft counts with;
        // a word at level 9 is excluded.
        sql += " WHERE (customCollections.collName=? AND " + wordTableName + ".katWordGroup LIKE ? AND " + wordTableName + ".level < 9) ";
        // The random order is fixed when the table is created, so walking the cursor repeats the
        // same order until the selection is prepared again.
        sql += " ORDER BY Random()";

        // Compiled with placeholders so the collection name is bound as a value rather than pasted
        // into the SQL text.
        SQLiteStatement st = db.compileStatement(sql);

        st.bindString(1, collectionName);
        // LIKE '%' matches any non-NULL katWordGroup, so only words whose group is NULL are
        // filtered out by this condition.
        st.bindString(2, "%");
        // The text form of the statement is only logged.
        String startToString = st.toString();
        log.LogMsg("selectionPrepareCustomSetNew(): collectionName: " + collectionName);
        log.LogMsg("selectionPrepareCustomSetNew(): " + startToString);
        log.LogTimeStart("selectionPrepareCustomSetNew(): selectionPrepare: Create Table");
        st.execute();
        log.LogTimeEnd();

        log.LogTimeStart("selectionPrepare: Zaehlen");
        // Counts by fetching every row of the new table and asking the cursor for its size.
        String SQL = "SELECT * FROM " + TABLENAMESELECTION + identifier;
        Cursor resLength = db.rawQuery(SQL, null);

        Integer countNew = resLength.getCount();
        log.LogMsg("selectionPrepareCustomSetNew(): found: " + countNew.toString() + " records");
        log.LogTimeEnd();
        resLength.close();

        //noinspection UnnecessaryLocalVariable
        return countNew;
    }

    /**
     * The standard setup for selectionPrepare was moved here to keep things the code shorter in selectionPrepareNew
     * @param filter    filter for the words to be selected
     * @return          number of selected words
     */
    private Integer selectionPrepareStandardSetNew(Filter filter){
        // Standard path: the selection is every row of the main word table that matches the
        // filter, with its primKey and wordType, shuffled.
        String SQL;

        // Same drop-then-create sequence as the custom path, so repeated preparation never
        // collides with an existing table.
        SQL = "DROP TABLE IF EXISTS " + TABLENAMESELECTION + identifier;
        open();
        log.LogMsg("selectionPrepare: SQL: " + SQL);
        db.execSQL(SQL);
        SQL = "CREATE TABLE " + TABLENAMESELECTION + identifier + " AS ";
        SQL = SQL + "SELECT primKey, wordType ";
        // The filter's where clause goes straight after the table name, so its values are part of
        // the SQL text and the statement below needs no bindings.
        SQL = SQL + "FROM " + wordTableName + filter.getWhereClause();
        SQL = SQL + " ORDER BY Random()";

        log.LogMsg(SQL);
        SQLiteStatement st = db.compileStatement(SQL);
        String startToString = st.toString();
        log.LogMsg(startToString);
        log.LogTimeStart("selectionPrepare: Create Table");
        st.execute();
        log.LogTimeEnd();

        log.LogTimeStart("selectionPrepare: Zaehlen");
        // Same counting approach as the custom path: load all rows and take the cursor's count.
        String SQL2 = "SELECT * FROM " + TABLENAMESELECTION + identifier;
        Cursor resLength = db.rawQuery(SQL2, null);

        Integer countNew = resLength.getCount();
        log.LogMsg("selectionPrepare: found: " + countNew.toString() + " records");
        log.LogTimeEnd();
        resLength.close();

        //noinspection UnnecessaryLocalVariable
        return countNew;
    }

    /**
     * Returns a random word pool fitting the filter, regardless of the level set in the filter
     *
     * @param filter        Filter object
     * @param limit         number of values to be fetched
     * @return      list of the fetched words
     */
    @SuppressWarnings("ProhibitedExceptionCaught")
    public ArrayList<TWord> getWordPool(Filter filter, Integer limit) throws DatabaseException {
        // Returns up to limit fully loaded words in random order; it uses db as left by an earlier
        // open() and does not call open() itself.
        ArrayList<TWord> wordsList = new ArrayList<>();

        // Working on a clone leaves the caller's filter, including its level value, unchanged.
        Filter filterTemp = filter.clone("temporary");
        try {
            // The level value becomes the wildcard %; if the filter rejects it, the error is
            // printed and the clone keeps the original level.
            filterTemp.getFilterLevel().setFilterValue("%");
        } catch (FilterNotValidException exception) {
            exception.printStackTrace();
        }

        // LIMIT 0, n means offset 0 and at most n rows: with limit 20 and 50 matching words, 20
        // random ones come back; with only 5 matching, all 5 do.
        String SQL = "SELECT primKey, wordType FROM " + wordTableName + filterTemp.getWhereClause() + " ORDER BY Random() LIMIT 0, " + limit.toString();
        log.LogMsg("getWordPool: " + SQL);
        Cursor resLength = db.rawQuery(SQL, null);
        while(resLength.moveToNext()){
            TWord tempWord;
            // Each key triggers its own query through getParticularWord; keys that yield no word
            // are skipped, so the list can be shorter than the row count.
            tempWord = getParticularWord(resLength.getString(0),
                                        CDef.WordType.valueOf(resLength.getString(1)));
            if(tempWord != null){
                wordsList.add(tempWord);
            }
        }

        log.LogMsg("getWordPool: found: " + wordsList.size() + " records");
        log.LogTimeEnd();
        resLength.close();
        return wordsList;
    }

    /**
     *  Creates the selection table for the simple repetition of already learned words
     *
     * @param katI      value for Kat_I, "*" for all
     * @param katII     value for KAT_II, "*" for all
     * @param katIII    value for KAT_III, "*" for all
     * @param wordType  VERBLIST, NOUNLIST,....
     * @return      Integer how many words found
     */
    Integer selectionRepSimPrepare(String katI, String katII, String katIII,
                                     CDef.SelectionType wordType){
            // Only VERBLIST, ADJECTIVELIST, NOUNLIST and PRONOUNLIST build a repetition table;
            // CUSTOMLIST returns 0 without touching any table, and ADVERBLIST or any other type
            // throws IllegalArgumentException.
            Integer countNew = 0;

            switch(wordType){
                case VERBLIST:
                    countNew = selectionRepSimPrepareStandardSet(katI, katII, katIII, CDef.WordType.VERB);
                    break;
                case CUSTOMLIST:
                    break;
                case ADJECTIVELIST:
                    countNew = selectionRepSimPrepareStandardSet(katI, katII, katIII, CDef.WordType.ADJECTIVE);
                    break;
                case NOUNLIST:
                    countNew = selectionRepSimPrepareStandardSet(katI, katII, katIII, CDef.WordType.NOUN);
                    break;
                case PRONOUNLIST:
                    countNew = selectionRepSimPrepareStandardSet(katI, katII, katIII, CDef.WordType.PRONOUN);
                    break;
                default:
                    throw new IllegalArgumentException(wordType.toString() + " not yet implemented!");
            }

            return countNew;
    }

    // Builds the repetition selection from the per-type table, keeping words already learned,
    // level above 8, whose RepSimLevel is 1, optionally narrowed by the three category values.
    private Integer selectionRepSimPrepareStandardSet(String katI, String katII, String katIII,
                                                        CDef.WordType wordType) {
        String SQL;
        Integer countNew;
        open();
        // This drops and recreates the table named SelectedWords, without the identifier suffix.
        SQL = "DROP TABLE IF EXISTS " + TABLENAMESELECTION;
        log.LogMsg("selectionRepSimPrepare: SQL: " + SQL);
        db.execSQL(SQL);

        // Each set category adds a condition ending in AND and the fixed level test closes the
        // chain: katI A, katII *, katIII C gives WHERE  Kat_I = 'A' AND KAT_III='C' AND  Level>8
        // AND RepSimLevel=1, and all three * gives WHERE  Level>8  AND RepSimLevel=1. The katI
        // branch assigns rather than appends, so it has to stay first.
        String where = " WHERE ";
        if(!katI.equals("*")){
            where = " WHERE  Kat_I = '" + katI + "' AND";
        }
        if(!katII.equals("*")){
            where += " KAT_II='" + katII.toString() + "' AND ";
        }
        if(!katIII.equals("*"))
        {
            where += " KAT_III='" + katIII.toString() + "' AND ";
        }
        where += " Level>8 ";
        // only already learned words which are due for repetition
        where += " AND RepSimLevel=1 ";
        // The new table holds only the Primkey column, taken from the per-type table for wordType
        // in random order.
        SQL = "CREATE TABLE SelectedWords AS SELECT Primkey FROM " + TABLENAMEWORDS[wordType.ordinal()] + where
                + " ORDER BY Random()";
        log.LogMsg("selectionRepSimPrepare: SQL: " + SQL);
        log.LogTimeStart("selectionRepSimPrepare: Create Statement");
        db.execSQL(SQL);
        log.LogTimeEnd();

        log.LogTimeStart("selectionRepSimPrepare: Zaehlen");
        // Counts the rows of the table just created, the same way as the other prepare methods.
        String SQL2 = "SELECT * FROM " + TABLENAMESELECTION;
        Cursor resLength = db.rawQuery(SQL2, null);

        countNew = resLength.getCount();
        log.LogMsg("selectionRepSimPrepare: found: " + countNew.toString() + " records");
        log.LogTimeEnd();
        resLength.close();
        return countNew;
    }

    /**
     * Sets the position in a given Word selection
     * @param position = beginning with 0
     * @return word at this position, null if none
     */
    public TWord selectionSetPosition (Integer position) throws DatabaseException {
        // Moves the existing selection cursor to a zero-based position and loads that word; it
        // needs selectionOpenNeu to have created selCur.
        TWord tempWord = null;

        // moveToPosition returns false for a negative position or one at or past the count, e.g.
        // 10 in a selection of 10, and the method then returns null.
        if(selCur.moveToPosition(position)){
            tempWord = getParticularWord(selCur.getString(0),
                                     CDef.WordType.valueOf(selCur.getString(1)));
            // Position 4 is reported as pos_in_sel 5.
            if(tempWord != null){
                //noinspection MagicNumber
                tempWord.pos_in_sel = selCur.getPosition() + 1;
            }
        }

        return tempWord;
    }


    /**
     * Preconditions: cursor exists
     *
     * @return number of words in the selection
     */
    public Integer selectionCount() {
        // This is the count of the cursor opened by selectionOpenNeu, i.e. of the table as it was
        // when that cursor was created.
        return selCur.getCount();
        }


    // Loads one word by key, dispatching on word type to a loader that joins the main word table
    // with the per-type table; it returns null when the key has no row, and unsupported language
    // and type pairs throw DatabaseException from the loader.
    public TWord getParticularWord(String primKey, CDef.WordType wordType) throws DatabaseException {
        TWord word;

        switch(wordType){
            case VERB:
                word = getParticularVerbNEU(primKey);
                break;
            case NOUN:
                word = getParticularNounNEU(primKey);
                break;
            case ADJECTIVE:
                word = getParticularAdjectiveNEU(primKey);
                break;
            case PRONOUN:
                word = getParticularProNounNEU(primKey);
                break;
            case ADVERB:
                word = getParticularAdverbNEU(primKey);
                break;
            default:
                throw new IllegalArgumentException(wordType.toString() + " not yet implemented!");
        }

        return word;
    }

    // Verb loader: SELECTALL and assignAll come from the same nested class, so the positions read
    // match the columns selected; only RU and DE are handled, and BG throws.
    private TWord getParticularVerbNEU(String primKey) throws DatabaseException {
        TWord word = null;
        String SQLSelect;

        switch(targetLanguage){
            case RU:
                SQLSelect = RussianVerb.SELECTALL;
                break;
            case DE:
                SQLSelect = GermanVerb.SELECTALL;
                break;
            default:
                throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Nouns");
        }

        // For target RU and key K this reads SELECTALL FROM RUWords LEFT JOIN RUVerben ON
        // RUWords.primKey =RUVerben.Primkey WHERE RUWords.primKey ='K'; SELECTALL ends with a
        // space so FROM can follow directly.
        String SQL = SQLSelect +
                     "FROM " + wordTableName +
                     " LEFT JOIN " + TABLENAMEWORDS[CDef.WordType.VERB.ordinal()] +
                     " ON " + wordTableName + ".primKey =" + TABLENAMEWORDS[CDef.WordType.VERB.ordinal()] + ".Primkey";
        SQL += " WHERE " + wordTableName + ".primKey ='" + primKey + "' ";
        log.LogMsg(SQL);
        // open() runs after the SQL is built and before the query, so the loader also works after
        // an aggregate method has closed the database.
        open();
        Cursor cursor = getfirst_row(SQL);


        // Only exactly one row is mapped; an unknown key gives 0 rows and leaves the result null.
        if(cursor.getCount() == 1){
            switch(targetLanguage){
                case RU:
                    word = RussianVerb.assignAll(cursor, sourceLanguage);
                    break;
                case DE:
                    word = GermanVerb.assignAll(cursor, sourceLanguage);
                    break;
                default:
                    throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Nouns");
            }
        }
        // The cursor can be closed here because assignAll has copied every value into the word
        // object.
        cursor.close();

        return word;
    }

    // Noun loader, the only one that also handles BG; otherwise it follows the verb loader with
    // the noun table joined in.
    private TWord getParticularNounNEU(String primKey) throws DatabaseException {
        TWord ptrNoun = null;
        String SQLSelect;

        switch(targetLanguage){
            case RU:
                SQLSelect = RussianNoun.SELECTALL;
                break;
            case DE:
                SQLSelect = GermanNoun.SELECTALL;
                break;
            case BG:
                SQLSelect = BulgarianNoun.SELECTALL;
                break;
            default:
                throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Nouns");
        }

        String SQL = SQLSelect +
                     "FROM " + wordTableName +
                     " LEFT JOIN " + TABLENAMEWORDS[CDef.WordType.NOUN.ordinal()] +
                     " ON " + wordTableName + ".primKey =" + TABLENAMEWORDS[CDef.WordType.NOUN.ordinal()] + ".Primkey";
        SQL += " WHERE " + wordTableName + ".primKey ='" + primKey + "' ";
        log.LogMsg(SQL);
        open();
        Cursor cursor = getfirst_row(SQL);

        // For BG the main table is BGWords joined with BGSubstantive, and BulgarianNoun maps the
        // row.
        if(cursor.getCount() == 1){
            switch(targetLanguage){
                case RU:
                    ptrNoun = RussianNoun.assignAll(cursor, sourceLanguage);
                    break;
                case DE:
                    ptrNoun = GermanNoun.assignAll(cursor, sourceLanguage);
                    break;
                case BG:
                    ptrNoun = BulgarianNoun.assignAll(cursor, sourceLanguage);
                    break;
                default:
                    throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Nouns");
            }
        }
        cursor.close();


        return ptrNoun;
    }

    // Adjective loader for RU and DE; unlike the other loaders it does not log its SQL.
    private TWord getParticularAdjectiveNEU(String primKey) throws DatabaseException {
        TWord ptrAdjective = null;
        String SQLSelect;

        switch(targetLanguage){
            case RU:
                SQLSelect = RussianAdjective.SELECTALL;
                break;
            case DE:
                SQLSelect = GermanAdjective.SELECTALL;
                break;
            default:
                throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Nouns");
        }

        String SQL = SQLSelect +
                     "FROM " + wordTableName +
                     " LEFT JOIN " + TABLENAMEWORDS[CDef.WordType.ADJECTIVE.ordinal()] +
                     " ON " + wordTableName + ".primKey =" + TABLENAMEWORDS[CDef.WordType.ADJECTIVE.ordinal()] + ".Primkey";
        SQL += " WHERE " + wordTableName + ".primKey ='" + primKey + "' ";
        open();
        Cursor cursor = getfirst_row(SQL);

        // RussianAdjective.assignAll throws DatabaseException on a read failure instead of
        // returning null, so that error reaches the caller of getParticularWord.
        if(cursor.getCount() == 1){
            switch(targetLanguage){
                case RU:
                    ptrAdjective = RussianAdjective.assignAll(cursor, sourceLanguage);
                    break;
                case DE:
                    ptrAdjective = GermanAdjective.assignAll(cursor, sourceLanguage);
                    break;
                default:
                    throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Adjectives");
            }
        }
        cursor.close();

        return ptrAdjective;
    }

    // Pronoun loader for RU only; the SQL is built inside the RU case, so any other target throws
    // before a query runs.
    private TWord getParticularProNounNEU(String primKey) throws DatabaseException {
        TRuPronomen ptrProNoun = null;

        switch(targetLanguage){
            case RU: {
                // The ON clause names RUWords literally; this equals wordTableName here because
                // the branch runs only for target RU.
                String SQL = RussianProNoun.SELECTALL + "FROM " + wordTableName + " LEFT JOIN " + TABLENAMEWORDS[CDef.WordType.PRONOUN.ordinal()] +
                        " ON RUWords.primKey =" + TABLENAMEWORDS[CDef.WordType.PRONOUN.ordinal()] + ".Primkey";
                SQL += " WHERE " + wordTableName + ".primKey ='" + primKey + "' ";
                log.LogMsg(SQL);
                open();
                Cursor cursor = getfirst_row(SQL);

                if(cursor.getCount() == 1){
                    switch(targetLanguage){
                        case RU:
                            ptrProNoun = RussianProNoun.assignAll(cursor, sourceLanguage);
                            break;
                        default:
                            throw new DatabaseException(targetLanguage.toString() + " not yet implemented for proNouns");
                    }
                }
                cursor.close();

                return ptrProNoun;
            }
            default:
                throw new DatabaseException(targetLanguage.toString() + " not yet implemented for proNouns");
        }
    }

    // Adverb loader for RU and DE; RussianAdverb.assignAll throws DatabaseException on a read
    // failure, while GermanAdverb.assignAll returns null.
    private TWord getParticularAdverbNEU(String primKey) throws DatabaseException {
        TWord ptrAdverb = null;
        String SQLSelect;

        switch(targetLanguage){
            case RU:
                SQLSelect = RussianAdverb.SELECTALL;
                break;
            case DE:
                SQLSelect = GermanAdverb.SELECTALL;
                break;
            default:
                throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Adverbs");
        }

        String SQL = SQLSelect +
                     "FROM " + wordTableName +
                     " LEFT JOIN " + TABLENAMEWORDS[CDef.WordType.ADVERB.ordinal()] +
                     " ON " + wordTableName + ".primKey =" + TABLENAMEWORDS[CDef.WordType.ADVERB.ordinal()] + ".Primkey";
        SQL += " WHERE " + wordTableName + ".primKey ='" + primKey + "' ";
        log.LogMsg(SQL);
        open();
        Cursor cursor = getfirst_row(SQL);

        if(cursor.getCount() == 1){
            switch(targetLanguage){
                case RU:
                    ptrAdverb = RussianAdverb.assignAll(cursor, sourceLanguage);
                    break;
                case DE:
                    ptrAdverb = GermanAdverb.assignAll(cursor, sourceLanguage);
                    break;
                default:
                    throw new DatabaseException(targetLanguage.toString() + " not yet implemented for Adverbs");
            }
        }
        cursor.close();

        return ptrAdverb;
    }

    // Records the simple-repetition state on the per-type table for wordType rather than on the
    // main word table, using db from an earlier open().
    public void updateStatusRepSimple(String primKey, Integer repSimLevel, Date timeStamp, CDef.WordType wordType){
        log.LogMsg("updateStatusRepSimple: repSimLevel: " + repSimLevel.toString() + ", fuer " + primKey);

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date tempDate;

        // A null timeStamp stands for now; the date is written as yyyy-MM-dd HH:mm:ss in the
        // default time zone, and Locale.US keeps the digits ASCII.
        tempDate = timeStamp;
        if(null == timeStamp) {
            tempDate = new Date();
        }

        ContentValues values = new ContentValues();
        values.put("RepSimLevel",   repSimLevel);
        values.put("Timestamp",     sdFormat.format(tempDate));
        // Updates the row whose Primkey equals primKey; an unknown key changes no row and raises
        // no error.
        db.update(TABLENAMEWORDS[wordType.ordinal()], values, "Primkey=?", new String[]{primKey});
    }

    // Stores the learning level and its time on the main word table by Primkey, using db from an
    // earlier open().
    public void updateStatus(String primKey, Integer level, Date timeStamp, CDef.WordType wordType) {
        log.LogMsg("updateStatus: Level: " + level.toString() + ", fuer " + primKey);

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date tempDate;

        tempDate = timeStamp;
        // null means the current time, formatted as in updateStatusRepSimple.
        if(null == timeStamp) {
            tempDate = new Date();
        }
        ContentValues values = new ContentValues();
        values.put("level", level);
        values.put("timeStamp", sdFormat.format(tempDate));
        db.update(wordTableName, values, "Primkey=?", new String[]{primKey});
    }

    // Same update as updateStatus, spelling the columns Level and Timestamp; SQLite matches column
    // names case-insensitively, so both write the same columns.
    public void updateStatusNeu(String primKey, Integer level, Date timeStamp, CDef.WordType wordType) {
        log.LogMsg("updateStatus: Level: " + level.toString() + ", fuer " + primKey);

        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        Date tempDate;

        tempDate = timeStamp;
        if(null == timeStamp) {
            tempDate = new Date();
        }
        ContentValues values = new ContentValues();
        values.put("Level", level);
        values.put("Timestamp", sdFormat.format(tempDate));
        db.update(wordTableName, values, "Primkey=?", new String[]{primKey});
    }


    //****************************************************************************
    //**
    //* This Section contains function that are need to get data out of the current database
    //*
    //****************************************************************************
     public DBHelper dbHelper;


     // Fetches the writable database from DBHelper; SQLiteOpenHelper keeps it open and returns the
     // same object on repeated calls until it is closed, so calling open() before each query stays
     // cheap. Returns this for chaining.
     public DBAdapter open() throws SQLException {
         db = dbHelper.getWritableDatabase();

         return this;
     }

     // Closes the selection cursor and the helper's database; any selection walk ends, and db
     // keeps referring to the closed database until open() runs again.
     public void close(){
         if (selCur != null) {
             selCur.close();
         }
         dbHelper.close();
     }

    /**
     * Returns the cursor of a query, positioned on the first row
     * @param sqlString working directly on class intern database pointer
     * @return cursor of the query
     * @throws SQLException
     */
     public Cursor getfirst_row(String sqlString) throws SQLException {
         // Runs the query without bound arguments and moves to the first row so callers can read
         // columns at once; an empty result has no current row, which is why callers test
         // getCount() before reading.
         Cursor tempCursor = db.rawQuery(sqlString, null);

         if (tempCursor != null) {
             tempCursor.moveToFirst();
         }

         return tempCursor;
     }


     // Lists the distinct values of one category column for a word type, led by * for all values;
     // for GROUP and NOUN with target RU it runs SELECT KAT_I FROM RUSubstantive GROUP BY KAT_I.
     public ArrayList<String> getCategories(CategoryType categoryType, CDef.WordType wordType) {
         ArrayList<String> categories = new ArrayList<>();
         String SQL = "SELECT " + DBAdapter.CategoryDBFields[categoryType.ordinal()] + " FROM " + TABLENAMEWORDS[wordType.ordinal()] +
                 " GROUP BY " + DBAdapter.CategoryDBFields[categoryType.ordinal()];

         log.LogMsg("getCategories: SQL: " + SQL);
         open();
         Cursor cursor = getfirst_row(SQL);


         // * comes first so that index 0 stands for no restriction, matching the * convention of
         // selectionRepSimPrepare.
         categories.add("*");
         // A NULL category value forms its own group and is added as null, since it is not passed
         // through check_db_string.
         if (cursor.getCount() > 0) {
             do {
                 categories.add(cursor.getString(0));
             } while (cursor.moveToNext());
         }
         cursor.close();
         // Closing here also closes selCur, so a running selection has to be reopened afterwards.
         this.close();

         return categories;
     }


     /**
      * Returns a matrix with one list per catGroupMatrixIndex, each containing an entry
      * for "*" (all words) and one for each category
      *
      * @param wordType
      * @return  List of catID, display name, picture file name, result, all words in category, words left for learning
      */
     public List<ArrayList<String>> getCatGroupsMatrix(CDef.WordType wordType) {
        // Builds six parallel lists indexed by catGroupMatrixIndex, where row 0 describes all
        // words of the type and each following row one KAT_I group.
        List<ArrayList<String>> matrix = new LinkedList<>();

        ArrayList<String> dbKey = new ArrayList<>();
        ArrayList<String> catDisplNames = new ArrayList<>();
        ArrayList<String> catPicFIleNames = new ArrayList<>();
        ArrayList<String> results = new ArrayList<>();
        ArrayList<String> wordCount = new ArrayList<>();
        ArrayList<String> wordsLeftList = new ArrayList<>();

        open();
        // * is the key of row 0; the total queries below fill row 0 of the other lists in the same
        // order.
        dbKey.add(check_db_string("*"));

        String SQL;
        Cursor cursor;

        // Result is SUM(Level) minus COUNT(*), so each word adds its level minus one: levels 1, 1
        // and 4 give 6 - 3 = 3.
        SQL = "SELECT SUM(Level), COUNT(*) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " ";
        log.LogMsg("getCatGroupsMatrix: SQL: " + SQL);
        cursor = getfirst_row(SQL);
         // An aggregate without GROUP BY returns one row, so the else branch is only a guard.
         if (cursor.getCount() > 0) {
             results.add(check_db_string(Integer.valueOf(cursor.getInt(0) - cursor.getInt(1)).toString()));
             wordCount.add(check_db_string(cursor.getString(1)));
         }else{
             results.add(check_db_string("0"));
             wordCount.add(check_db_string("0"));
         }
        cursor.close();

        // One row per KAT_I value; COUNT(Kat_I) skips NULLs, so a group whose KAT_I is NULL
        // reports 0 words and its key becomes an empty string through check_db_string.
        SQL = "SELECT Kat_I, SUM(Level), COUNT(Kat_I) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " GROUP BY KAT_I";
        log.LogMsg("getCatGroupsMatrix: SQL: " + SQL);
        cursor = getfirst_row(SQL);
        if (cursor.getCount() > 0) {
            do {
                // Same result formula per group: a group with levels 2 and 9 gives 11 - 2 = 9.
                Integer result = cursor.getInt(1) - cursor.getInt(2);
                dbKey.add(check_db_string(cursor.getString(0)));
                 results.add(check_db_string(result.toString()));
                 wordCount.add(check_db_string(cursor.getString(2)));
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Display names come from a column chosen by source language, e.g. Kat_I_EN for EN.
        String catDisplay = "Kat_I_" + sourceLanguage.name();
        // Runs one lookup per key, including *, so RUKategorien needs a row with KAT_I = * for the
        // name of the total; keys without a row get not in cats as both name and picture.
        for (int i = 0; i < dbKey.size(); i++) {
            SQL = "SELECT " + catDisplay + ",  PicName FROM " + DBAdapter.TABLENAMECATEGORIES +
                    " WHERE Wort_Typ='" + wordType.name()
                    + "' AND KAT_I='" + dbKey.get(i) + "'";

            log.LogMsg("getCatGroupsMatrix: SQL: " + SQL);
            cursor = getfirst_row(SQL);
            if (cursor.getCount() > 0) {
                catDisplNames.add(check_db_string(cursor.getString(0)));
                catPicFIleNames.add(check_db_string(cursor.getString(1)));
            }else{
                catDisplNames.add(check_db_string("not in cats"));
                catPicFIleNames.add(check_db_string("not in cats"));
            }
            cursor.close();
        }

        // Closed before getWordsLeft, which opens and closes the database on its own.
        this.close();

        HashMap<String, Integer> wordsleft = new HashMap<String, Integer>();
        wordsleft = getWordsLeft(wordType);
        // Keys missing from the map, i.e. groups with no word below level 9, are reported as 0
        // words left.
        for (int i = 0; i < dbKey.size(); i++) {
                String key = dbKey.get(i);
            if (wordsleft.get(key) != null) {
                wordsLeftList.add(wordsleft.get(key).toString());
            }else{
                wordsLeftList.add("0");
            }
        }

        // Added in catGroupMatrixIndex order, so the enum ordinals address these lists.
        matrix.add(dbKey);
        matrix.add(catDisplNames);
        matrix.add(catPicFIleNames);
        matrix.add(results);
        matrix.add(wordCount);
        matrix.add(wordsLeftList);

        return matrix;
    }

       // Counts words below level 9, in total under * and per KAT_I group, keyed like dbKey in
       // getCatGroupsMatrix; groups with none are absent from the map.
       private HashMap<String, Integer> getWordsLeft(CDef.WordType wordType) {
        HashMap<String, Integer> wordsleft = new HashMap<String, Integer>();
        open();

        String SQL;
        Cursor cursor;

        // COUNT(Level) skips rows whose level is NULL as well as those excluded by Level<9.
        SQL = "SELECT  COUNT(Level) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " WHERE Level<9 ";
        log.LogMsg("getWordsLeft: SQL: " + SQL);
        cursor = getfirst_row(SQL);
        if (cursor.getCount() > 0) {
            wordsleft.put("*", cursor.getInt(0));
        }else{
            wordsleft.put("*", 0);
        }
        cursor.close();

        // Only column 2, the per-group count, is stored; a NULL KAT_I group becomes a null key
        // with the count 0 that COUNT(Kat_I) gives it.
        SQL = "SELECT Kat_I, SUM(Level), COUNT(Kat_I) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " WHERE Level<9 GROUP BY KAT_I";
        log.LogMsg("getWordsLeft: SQL: " + SQL);
        cursor = getfirst_row(SQL);
        if (cursor.getCount() > 0) {
            do {
                wordsleft.put(cursor.getString(0), cursor.getInt(2));
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes again, which also closes selCur.
        this.close();
        return wordsleft;
    }

     // Same figure as the * entry of getWordsLeft, computed alone; it opens and closes the
     // database itself.
     public Integer getWordsLeftForWordType(CDef.WordType wordType) {
        open();
        String SQL = "SELECT  COUNT(Level) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " WHERE Level<9 ";
        Cursor cursor = getfirst_row(SQL);
        Integer wordsleft;
        if (cursor.getCount() > 0) {
            wordsleft = cursor.getInt(0);
        }else{
            wordsleft = 0;
        }
        cursor.close();
        close();
        return wordsleft;
    }

    // Same result formula as row 0 of getCatGroupsMatrix: levels 1, 3 and 5 give 9 - 3 = 6.
    public Integer getResultForWordType(CDef.WordType wordType)
    {
        open();
        String SQL;
        SQL = "SELECT SUM(Level), COUNT(*) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " ";
        log.LogMsg("getResultForWordType: SQL: " + SQL);
        Cursor cursor = getfirst_row(SQL);
        Integer result;
        if (cursor.getCount() > 0) {
            result = (cursor.getInt(0) - cursor.getInt(1));
        }else{
            result = 0;
        }
        cursor.close();
        close();

        return result;
    }

    // Total number of rows in the per-type table, the same value as row 0 of the word count list
    // in getCatGroupsMatrix.
    public Integer getWordCountForWordType(CDef.WordType wordType){
        open();
        String SQL;
        SQL = "SELECT  COUNT(*) FROM " + TABLENAMEWORDS[wordType.ordinal()] + " ";
        log.LogMsg("getWordCountForWordType: SQL: " + SQL);
        Cursor cursor = getfirst_row(SQL);
        Integer wordCount;
        if (cursor.getCount() > 0) {
            wordCount = cursor.getInt(0);
        }else{
            wordCount = 0;
        }
        cursor.close();
        close();

        return wordCount;
    }



    //****************************************************************************
    //**
    //* Helper Functions
    //*
    //****************************************************************************
     public String getGenusInRightLanguage(String genus, CDef.SourceLanguage sourceLang){
         // Only EN translates: maskulin, feminin and neutrum become masculine, feminine and
         // neuter, and any other value becomes noTrans; every other source language returns genus
         // unchanged. With EN, genus must not be null since equals is called on it.
         String genusSprache = genus; // Initialisierung der Rückgabe

         switch(sourceLang){
             case EN:
                 if (genus.equals("maskulin")) {
                    genusSprache = "masculine";
                } else {
                    if (genus.equals("feminin")) {
                        genusSprache = "feminine";
                    } else {
                        if (genus.equals("neutrum")) {
                            genusSprache = "neuter";
                        } else {
                            genusSprache = "noTrans";
                        }
                    }
                }
                 break;
             default:
                 break;
         }

         return (genusSprache);
     }

    public String getWesenInRightLanguage(String wesen, CDef.SourceLanguage sourceLang){
        // Works like getGenusInRightLanguage for animacy: with EN, belebt becomes alive, unbelebt
        // not alive and anything else noTrans; other languages return wesen unchanged, and with EN
        // wesen must not be null.
        String wesenSprache = wesen; // Initialisierung der Rückgabe

        switch(sourceLang){
            case EN:
                if (wesen.equals("belebt")) {
                    wesenSprache = "alive";
                } else {
                    if (wesen.equals("unbelebt")) {
                        wesenSprache = "not alive";
                    } else {
                        wesenSprache = "noTrans";
                    }
                }
                break;
            default:
                break;
        }

        return (wesenSprache);
    }

        // Expands a one-letter genus code, f, m or n, into the localized name from the app
        // resources through the static context, so an adapter must have been constructed first;
        // null or any other code gives -.
        private static String get_genuslong(String genus_kurz) {
            String temp;

            if(null == genus_kurz){
                temp = "-";
            }else{
                if("f".equals(genus_kurz)){
                    temp = context.getResources().getString(R.string.name_feminin);
                }else{
                    if("m".equals(genus_kurz)){
                        temp = context.getResources().getString(R.string.name_maskulin);
                    }else{
                        if("n".equals(genus_kurz)){
                            temp = context.getResources().getString(R.string.name_neutrum);
                        }else{
                            temp = "-";
                        }
                    }
                }
            }
            return temp;
        }

        // Expands u and b into unbelebt and belebt, the words getWesenInRightLanguage translates;
        // null gives an empty string and any other code #nv.
        private static String get_wesenlong(String wesen_kurz) {
            String temp;

            if(null == wesen_kurz){
                temp = "";
            }else{
                if(wesen_kurz.equals("u")){
                    temp ="unbelebt";
                }else{
                    if(wesen_kurz.equals("b")){
                        temp ="belebt";
                    }else{
                        temp = "#nv";
                    }
                }
            }
            return temp;
        }

    // Appends inhalt plus a line break either to the app-private backup.txt, whatever
    // sdCardFileName says, or to sdCardFileName under external storage; errors are logged and
    // printed, not thrown.
    public void writetoCheckFile(String sdCardFileName, String inhalt, CDef.MemoryType memoryType) {
        BufferedWriter bw;

        try {

            if(memoryType.equals(CDef.MemoryType.INTERNAL)){
                // MODE_APPEND keeps earlier content, so each call adds one line to the file.
                FileOutputStream fos = context.openFileOutput("backup.txt",Context.MODE_PRIVATE|Context.MODE_APPEND);
                OutputStreamWriter osw = new OutputStreamWriter(fos);
                bw = new BufferedWriter(osw);
            }else{
                if (Helper.isSdPresent()){
                    // The path joins the external storage directory and sdCardFileName with a
                    // slash, and the FileWriter opens it in append mode.
                    final String pathName = Environment.getExternalStorageDirectory() + "/" + sdCardFileName;
                    File file = new File(pathName);
                    bw = new BufferedWriter(new FileWriter(file, true));
                }
                else{
                    // Without external storage the user sees a toast and nothing is written.
                    Toast.makeText(context, "SD Karte nicht vorhanden!",Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            bw.write(inhalt);
            bw.newLine();
            // Closing flushes the buffered text to the file.
            bw.close(); }
         catch(FileNotFoundException e) {
            log.LogMsg("writetoCheckFile: File not found");
            e.printStackTrace();
        } catch(IOException e) {
            log.LogMsg("writetoCheckFile: IOException");
            e.printStackTrace();
        } catch(SQLException e) {
            log.LogMsg("writetoCheckFile: SQL exception");
            e.printStackTrace();
        }
    }


    /**
     * Transfers a string read out of the DB and replaces null by ""
     * @param field string from DB
     * @return field or "" if null
     */
    private static String check_db_string(String field) {
        // Maps NULL columns to empty strings so the word fields and the later replace calls never
        // see null.
        return null == field ? "" : field;
    }

    //****************************************************************************
    //**
    //* private SubClass's
    //*
    //****************************************************************************
    private static class GermanVerb{
        /**
         * Column list for German verbs, read by position 0 to 94 in assignAll, so adding or moving
         * a column here shifts every later index there. It embeds wordTableName when GermanVerb is
         * first used and ends with a space for the FROM the loader appends.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primkey, Wort_DE, Wort_RU, Wort_EN, katWordGroup, katRegularity, katClassification, level, timeStamp, repSimLevel, repSimTimeStamp, aSilben, aStamm, praesAktInd_Sg1, praesAktInd_Sg2, praesAktInd_Sg3, praesAktInd_Pl1, praesAktInd_Pl2, praesAktInd_Pl3, praesAktKonI_Sg1, praesAktKonI_Sg2, praesAktKonI_Sg3, praesAktKonI_Pl1, praesAktKonI_Pl2, praesAktKonI_Pl3, praetAktInd_Sg1, praetAktInd_Sg2, praetAktInd_Sg3, praetAktInd_Pl1, praetAktInd_Pl2, praetAktInd_Pl3, praetAktKonII_Sg1, praetAktKonII_Sg2, praetAktKonII_Sg3, praetAktKonII_Pl1, praetAktKonII_Pl2, praetAktKonII_Pl3, praesAktImp_Sg2, praesAktImp_Pl2, praesAktImp_HF, hilfsVerben, hilfsVerb, pqpfAktInd_Sg1, pqpfAktInd_Sg2, pqpfAktInd_Sg3, pqpfAktInd_Pl1, pqpfAktInd_Pl2, pqpfAktInd_Pl3, pqpfAktKonII_Sg1, pqpfAktKonII_Sg2, pqpfAktKonII_Sg3, pqpfAktKonII_Pl1, pqpfAktKonII_Pl2, pqpfAktKonII_Pl3, futIAktInd_Sg1, futIAktInd_Sg2, futIAktInd_Sg3, futIAktInd_Pl1, futIAktInd_Pl2, futIAktInd_Pl3, futIAktKonII_Sg1, futIAktKonII_Sg2, futIAktKonII_Sg3, futIAktKonII_Pl1, futIAktKonII_Pl2, futIAktKonII_Pl3, futIIAktInd_Sg1, futIIAktInd_Sg2, futIIAktInd_Sg3, futIIAktInd_Pl1, futIIAktInd_Pl2, futIIAktInd_Pl3, futIIAktKonII_Sg1, futIIAktKonII_Sg2, futIIAktKonII_Sg3, futIIAktKonII_Pl1, futIIAktKonII_Pl2, futIIAktKonII_Pl3, perfAktInd_Sg1, perfAktInd_Sg2, perfAktInd_Sg3, perfAktInd_Pl1, perfAktInd_Pl2, perfAktInd_Pl3, perfAktKonI_Sg1, perfAktKonI_Sg2, perfAktKonI_Sg3, perfAktKonI_Pl1, perfAktKonI_Pl2, perfAktKonI_Pl3, partizipI, partizipII, lautSchrift, WortSp, WortBg ";

        /**
         * Copies the current cursor row into a new TDeVerb; a SQLException while reading yields
         * null.
         */
        private static TDeVerb assignAll(Cursor cursor, CDef.SourceLanguage sourceLang) {
            TDeVerb ptrVerb = new TDeVerb();

            try {
                ptrVerb.Key = check_db_string(cursor.getString(0));
                ptrVerb.Wort = check_db_string(cursor.getString(1));
                ptrVerb.Wort_RU = check_db_string(cursor.getString(2));
                ptrVerb.Wort_EN = check_db_string(cursor.getString(3));

                ptrVerb.Klass_I = check_db_string(cursor.getString(4));
                ptrVerb.Klass_II = check_db_string(cursor.getString(5));
                ptrVerb.Klass_III = check_db_string(cursor.getString(6));

                // Level values use getInt and are not null-mapped, while the string columns all go
                // through check_db_string.
                ptrVerb.level = cursor.getInt(7);
                ptrVerb.Timestamp = check_db_string(cursor.getString(8));
                ptrVerb.repSimLevel = cursor.getInt(9);
                ptrVerb.repSimTimeStamp = check_db_string(cursor.getString(10));

                ptrVerb.WA_Silben = check_db_string(cursor.getString(11));
                ptrVerb.WA_Stamm = check_db_string(cursor.getString(12));

                ptrVerb.formItem.praesAktInd_Sg1 = check_db_string(cursor.getString(13));
                ptrVerb.formItem.praesAktInd_Sg2 = check_db_string(cursor.getString(14));
                ptrVerb.formItem.praesAktInd_Sg3 = check_db_string(cursor.getString(15));
                ptrVerb.formItem.praesAktInd_Pl1 = check_db_string(cursor.getString(16));
                ptrVerb.formItem.praesAktInd_Pl2 = check_db_string(cursor.getString(17));
                ptrVerb.formItem.praesAktInd_Pl3 = check_db_string(cursor.getString(18));


                ptrVerb.formItem.praesAktKonI_Sg1 = check_db_string(cursor.getString(19));
                ptrVerb.formItem.praesAktKonI_Sg2 = check_db_string(cursor.getString(20));
                ptrVerb.formItem.praesAktKonI_Sg3 = check_db_string(cursor.getString(21));
                ptrVerb.formItem.praesAktKonI_Pl1 = check_db_string(cursor.getString(22));
                ptrVerb.formItem.praesAktKonI_Pl2 = check_db_string(cursor.getString(23));
                ptrVerb.formItem.praesAktKonI_Pl3 = check_db_string(cursor.getString(24));

                ptrVerb.formItem.praetAktInd_Sg1 = check_db_string(cursor.getString(25));
                ptrVerb.formItem.praetAktInd_Sg2 = check_db_string(cursor.getString(26));
                ptrVerb.formItem.praetAktInd_Sg3 = check_db_string(cursor.getString(27));
                ptrVerb.formItem.praetAktInd_Pl1 = check_db_string(cursor.getString(28));
                ptrVerb.formItem.praetAktInd_Pl2 = check_db_string(cursor.getString(29));
                ptrVerb.formItem.praetAktInd_Pl3 = check_db_string(cursor.getString(30));


                ptrVerb.formItem.praetAktKonII_Sg1 = check_db_string(cursor.getString(31));
                ptrVerb.formItem.praetAktKonII_Sg2 = check_db_string(cursor.getString(32));
                ptrVerb.formItem.praetAktKonII_Sg3 = check_db_string(cursor.getString(33));
                ptrVerb.formItem.praetAktKonII_Pl1 = check_db_string(cursor.getString(34));
                ptrVerb.formItem.praetAktKonII_Pl2 = check_db_string(cursor.getString(35));
                ptrVerb.formItem.praetAktKonII_Pl3 = check_db_string(cursor.getString(36));

                ptrVerb.formItem.praesAktImp_Sg2 = check_db_string(cursor.getString(37));
                ptrVerb.formItem.praesAktImp_Pl2 = check_db_string(cursor.getString(38));
                ptrVerb.formItem.praesAktImp_HF = check_db_string(cursor.getString(39));

                ptrVerb.moeglHilfsVerben = check_db_string(cursor.getString(40));
                ptrVerb.formItem.hilfsVerb = check_db_string(cursor.getString(41));

                ptrVerb.formItem.pqpfAktInd_Sg1 = check_db_string(cursor.getString(42));
                ptrVerb.formItem.pqpfAktInd_Sg2 = check_db_string(cursor.getString(43));
                ptrVerb.formItem.pqpfAktInd_Sg3 = check_db_string(cursor.getString(44));
                ptrVerb.formItem.pqpfAktInd_Pl1 = check_db_string(cursor.getString(45));
                ptrVerb.formItem.pqpfAktInd_Pl2 = check_db_string(cursor.getString(46));
                ptrVerb.formItem.pqpfAktInd_Pl3 = check_db_string(cursor.getString(47));

                ptrVerb.formItem.pqpfAktKonII_Sg1 = check_db_string(cursor.getString(48));
                ptrVerb.formItem.pqpfAktKonII_Sg2 = check_db_string(cursor.getString(49));
                ptrVerb.formItem.pqpfAktKonII_Sg3 = check_db_string(cursor.getString(50));
                ptrVerb.formItem.pqpfAktKonII_Pl1 = check_db_string(cursor.getString(51));
                ptrVerb.formItem.pqpfAktKonII_Pl2 = check_db_string(cursor.getString(52));
                ptrVerb.formItem.pqpfAktKonII_Pl3 = check_db_string(cursor.getString(53));

                ptrVerb.formItem.futIAktInd_Sg1 = check_db_string(cursor.getString(54));
                ptrVerb.formItem.futIAktInd_Sg2 = check_db_string(cursor.getString(55));
                ptrVerb.formItem.futIAktInd_Sg3 = check_db_string(cursor.getString(56));
                ptrVerb.formItem.futIAktInd_Pl1 = check_db_string(cursor.getString(57));
                ptrVerb.formItem.futIAktInd_Pl2 = check_db_string(cursor.getString(58));
                ptrVerb.formItem.futIAktInd_Pl3 = check_db_string(cursor.getString(59));

                ptrVerb.formItem.futIAktKonII_Sg1 = check_db_string(cursor.getString(60));
                ptrVerb.formItem.futIAktKonII_Sg2 = check_db_string(cursor.getString(61));
                ptrVerb.formItem.futIAktKonII_Sg3 = check_db_string(cursor.getString(62));
                ptrVerb.formItem.futIAktKonII_Pl1 = check_db_string(cursor.getString(63));
                ptrVerb.formItem.futIAktKonII_Pl2 = check_db_string(cursor.getString(64));
                ptrVerb.formItem.futIAktKonII_Pl3 = check_db_string(cursor.getString(65));

                ptrVerb.formItem.futIIAktInd_Sg1 = check_db_string(cursor.getString(66));
                ptrVerb.formItem.futIIAktInd_Sg2 = check_db_string(cursor.getString(67));
                ptrVerb.formItem.futIIAktInd_Sg3 = check_db_string(cursor.getString(68));
                ptrVerb.formItem.futIIAktInd_Pl1 = check_db_string(cursor.getString(69));
                ptrVerb.formItem.futIIAktInd_Pl2 = check_db_string(cursor.getString(70));
                ptrVerb.formItem.futIIAktInd_Pl3 = check_db_string(cursor.getString(71));

                ptrVerb.formItem.futIIAktKonII_Sg1 = check_db_string(cursor.getString(72));
                ptrVerb.formItem.futIIAktKonII_Sg2 = check_db_string(cursor.getString(73));
                ptrVerb.formItem.futIIAktKonII_Sg3 = check_db_string(cursor.getString(74));
                ptrVerb.formItem.futIIAktKonII_Pl1 = check_db_string(cursor.getString(75));
                ptrVerb.formItem.futIIAktKonII_Pl2 = check_db_string(cursor.getString(76));
                ptrVerb.formItem.futIIAktKonII_Pl3 = check_db_string(cursor.getString(77));

                ptrVerb.formItem.perfAktInd_Sg1 = check_db_string(cursor.getString(78));
                ptrVerb.formItem.perfAktInd_Sg2 = check_db_string(cursor.getString(79));
                ptrVerb.formItem.perfAktInd_Sg3 = check_db_string(cursor.getString(80));
                ptrVerb.formItem.perfAktInd_Pl1 = check_db_string(cursor.getString(81));
                ptrVerb.formItem.perfAktInd_Pl2 = check_db_string(cursor.getString(82));
                ptrVerb.formItem.perfAktInd_Pl3 = check_db_string(cursor.getString(83));

                ptrVerb.formItem.perfAktKonI_Sg1 = check_db_string(cursor.getString(84));
                ptrVerb.formItem.perfAktKonI_Sg2 = check_db_string(cursor.getString(85));
                ptrVerb.formItem.perfAktKonI_Sg3 = check_db_string(cursor.getString(86));
                ptrVerb.formItem.perfAktKonI_Pl1 = check_db_string(cursor.getString(87));
                ptrVerb.formItem.perfAktKonI_Pl2 = check_db_string(cursor.getString(88));
                ptrVerb.formItem.perfAktKonI_Pl3 = check_db_string(cursor.getString(89));


                ptrVerb.formItem.partizipI =  check_db_string(cursor.getString(90));
                ptrVerb.formItem.partizipII = check_db_string(cursor.getString(91));


                ptrVerb.lautSchrift = check_db_string(cursor.getString(92));
                ptrVerb.Wort_SP = check_db_string(cursor.getString(93));
                ptrVerb.Wort_BG = check_db_string(cursor.getString(94));

                // several meanings are stored separated by '|'
                ptrVerb.Wort_EN = ptrVerb.Wort_EN.replaceAll("\\|", ", ");
                // replaceAll takes a regular expression, hence the escaped pipe; a stored value
                // like go|walk becomes go, walk.
                ptrVerb.Wort_RU = ptrVerb.Wort_RU.replaceAll("\\|", ", ");
                ptrVerb.Wort_SP = ptrVerb.Wort_SP.replaceAll("\\|", ", ");
                ptrVerb.Wort_FR = ptrVerb.Wort_FR.replaceAll("\\|", ", ");
                ptrVerb.Wort_BG = ptrVerb.Wort_BG.replaceAll("\\|", ", ");
            } catch (SQLException exception) {
                ptrVerb = null;
                exception.printStackTrace();
            }

            return ptrVerb;
        }
    }

    private static class RussianVerb{
        /**
         * Column list for Russian verbs, read by position 0 to 37 in assignAll.
         */
        private static final String SELECTALL = "SELECT " + wordTableName
                + ".primKey, Wort_RU, Wort_DE, Aspekt, Aspekt_Partner_tempo, Dekl_1_Pers, Dekl_2_Pers, Dekl_3_Pers, Dekl_4_Pers, Dekl_5_Pers, Dekl_6_Pers, Level, Timestamp, Pr\u00e4t_m, Pr\u00e4t_f, Pr\u00e4t_s, Pr\u00e4t_mz, Imp_I, Imp_II, Bem_I, katWordGroup, katRegularity, Erl_I, BspI_ru, BspI_de, katClassification, VT_I, VT_II, aSilben, aStamm, Wort_EN, RepSimLevel, RepSimTimeStamp, Bew_Art, Bew_Partner, Wort_SP, Wort_FR, Wort_BG ";

        /**
         *  Loads all data of the current cursor row into a verb
         * @param cursor    cursor contains all data
         * @param sourceLang    not used
         * @return  verb, null on failure
         */
        private static TRuVerb assignAll(Cursor cursor, CDef.SourceLanguage sourceLang) throws DatabaseException {
            TRuVerb ptrVerb = new TRuVerb();

            try
            {
                ptrVerb.Key = check_db_string(cursor.getString(0));

                ptrVerb.Wort = check_db_string(cursor.getString(1));
                ptrVerb.Wort_DE = check_db_string(cursor.getString(2));
                ptrVerb.Aspekt = check_db_string(cursor.getString(3));
                ptrVerb.Aspekt_Partner = check_db_string(cursor.getString(4));
                // Deklination
                ptrVerb.Dekl_Pers_1 = check_db_string(cursor.getString(5));
                ptrVerb.Dekl_Pers_2 = check_db_string(cursor.getString(6));
                ptrVerb.Dekl_Pers_3 = check_db_string(cursor.getString(7));
                ptrVerb.Dekl_Pers_4 = check_db_string(cursor.getString(8));
                ptrVerb.Dekl_Pers_5 = check_db_string(cursor.getString(9));
                ptrVerb.Dekl_Pers_6 = check_db_string(cursor.getString(10));

                // VerbStatus
                ptrVerb.level = cursor.getInt(11);
                ptrVerb.Timestamp = check_db_string(cursor.getString(12));
                ptrVerb.Praet_M = check_db_string(cursor.getString(13));
                ptrVerb.Praet_W = check_db_string(cursor.getString(14));
                ptrVerb.Praet_S = check_db_string(cursor.getString(15));
                ptrVerb.Praet_MZ = check_db_string(cursor.getString(16));

                // Sonstiges Verb
                ptrVerb.Imp_I = check_db_string(cursor.getString(17));
                ptrVerb.Imp_II = check_db_string(cursor.getString(18));
                ptrVerb.Bem_I = check_db_string(cursor.getString(19));

                // Klassifizierungen
                ptrVerb.Klass_I = check_db_string(cursor.getString(20));
                ptrVerb.Klass_II = check_db_string(cursor.getString(21));
                ptrVerb.Erl_I = check_db_string(cursor.getString(22));
                ptrVerb.BspI_RU = check_db_string(cursor.getString(23));
                ptrVerb.BspI_DE = check_db_string(cursor.getString(24));
                ptrVerb.Klass_III = check_db_string(cursor.getString(25));

                // Zusatzinfos Verb
                ptrVerb.Rektion = check_db_string(cursor.getString(26));
                ptrVerb.Diathese = check_db_string(cursor.getString(27));
                ptrVerb.WA_Silben = check_db_string(cursor.getString(28));
                ptrVerb.WA_Stamm = check_db_string(cursor.getString(29));
                ptrVerb.Wort_EN = check_db_string(cursor.getString(30));
                ptrVerb.repSimLevel = cursor.getInt(31);
                // This timestamp is read without check_db_string, so it stays null when the column
                // is NULL.
                ptrVerb.repSimTimeStamp = cursor.getString(32);
                ptrVerb.Bew_Art = check_db_string(cursor.getString(33));
                ptrVerb.Bew_Partner = check_db_string(cursor.getString(34));
                ptrVerb.Wort_SP = check_db_string(cursor.getString(35));
                ptrVerb.Wort_FR = check_db_string(cursor.getString(36));
                ptrVerb.Wort_BG = check_db_string(cursor.getString(37));

                // several meanings are stored separated by '|'
                ptrVerb.Wort_DE = ptrVerb.Wort_DE.replace("|", ", ");
                // Plain replace treats the pipe literally and gives the same result as the escaped
                // replaceAll in the German mappers.
                ptrVerb.Wort_EN = ptrVerb.Wort_EN.replace("|", ", ");
                ptrVerb.Wort_SP = ptrVerb.Wort_SP.replace("|", ", ");
                ptrVerb.Wort_FR = ptrVerb.Wort_FR.replace("|", ", ");
                ptrVerb.Wort_BG = ptrVerb.Wort_BG.replace("|", ", ");

            } catch (SQLException e) {
                ptrVerb = null;

                e.printStackTrace();
            }

            return ptrVerb;
        }
    }

    private static class GermanNoun{

        /**
         * Column list for German nouns, read by position 0 to 26 in assignAll.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primkey, Wort_DE, Genus, NOM_S, GEN_S, DAT_S, AKK_S, NOM_P, GEN_P, DAT_P, AKK_P, Level, Timestamp, katWordGroup, Wesen, katRegularity, katClassification, aSilben, aStamm, Wort_RU, Wort_EN, RepSimLevel, RepSimTimeStamp, WortSp, WortFr, lautSchrift, WortBg ";

        private static TDeSubstantiv assignAll(Cursor cursor, CDef.SourceLanguage sourceLang){
            TDeSubstantiv ptrNoun = new TDeSubstantiv();

            try
                {
                    ptrNoun.Key = check_db_string(cursor.getString(0));
                    ptrNoun.Wort = check_db_string(cursor.getString(1));
                    // Genus is taken as read and may be null, unlike the Russian noun, which
                    // expands a genus code.
                    ptrNoun.Genus = cursor.getString(2);

                    ptrNoun.formItem.NOM_S = check_db_string(cursor.getString(3));
                    ptrNoun.formItem.GEN_S = check_db_string(cursor.getString(4));
                    ptrNoun.formItem.DAT_S = check_db_string(cursor.getString(5));
                    ptrNoun.formItem.AKK_S = check_db_string(cursor.getString(6));

                    ptrNoun.formItem.NOM_P = check_db_string(cursor.getString(7));
                    ptrNoun.formItem.GEN_P = check_db_string(cursor.getString(8));
                    ptrNoun.formItem.DAT_P = check_db_string(cursor.getString(9));
                    ptrNoun.formItem.AKK_P = check_db_string(cursor.getString(10));

                    // VerbStatus
                    ptrNoun.level = cursor.getInt(11);
                    ptrNoun.Timestamp = check_db_string(cursor.getString(12));

                    ptrNoun.Klass_I = check_db_string(cursor.getString(13));
                    // Wesen is also kept as read, without the expansion get_wesenlong applies for
                    // Russian nouns.
                    ptrNoun.Wesen = cursor.getString(14);
                    ptrNoun.Klass_II = check_db_string(cursor.getString(15));
                    ptrNoun.Klass_III = check_db_string(cursor.getString(16));

                    ptrNoun.WA_Silben = check_db_string(cursor.getString(17));
                    ptrNoun.WA_Stamm = check_db_string(cursor.getString(18));
                    ptrNoun.Wort_RU = check_db_string(cursor.getString(19));
                    ptrNoun.Wort_EN = check_db_string(cursor.getString(20));
                    ptrNoun.repSimLevel = cursor.getInt(21);
                    ptrNoun.repSimTimeStamp = check_db_string(cursor.getString(22));
                    ptrNoun.Wort_SP = check_db_string(cursor.getString(23));
                    ptrNoun.Wort_FR = check_db_string(cursor.getString(24));
                    ptrNoun.lautSchrift = check_db_string(cursor.getString(25));
                    ptrNoun.Wort_BG = check_db_string(cursor.getString(26));


                    // several meanings are stored separated by '|'
                        ptrNoun.Wort_EN = ptrNoun.Wort_EN.replaceAll("\\|", ", ");
                        ptrNoun.Wort_RU = ptrNoun.Wort_RU.replaceAll("\\|", ", ");
                        ptrNoun.Wort_SP = ptrNoun.Wort_SP.replaceAll("\\|", ", ");
                        ptrNoun.Wort_FR = ptrNoun.Wort_FR.replaceAll("\\|", ", ");
                        ptrNoun.Wort_BG = ptrNoun.Wort_BG.replaceAll("\\|", ", ");


                } catch (SQLException e) {
                    ptrNoun = null;

                    e.printStackTrace();
                }
                return ptrNoun;
        }
    }

    private static class RussianNoun{

        /**
         * Column list for Russian nouns, positions 0 to 30; the level column is qualified with
         * RUWords, so this list fits only the Russian main table.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primKey, Wort_DE, Genus, NOM_S, GEN_S, DAT_S, AKK_S, INS_I_S, INS_II_S, PRA_S, NOM_P, GEN_P, DAT_P, AKK_P, INS_P, PRA_P, RUWords.level, Timestamp, katWordGroup, Wesen, katRegularity, katClassification, aSilben, aStamm, Wort_RU, Wort_EN, RepSimLevel, RepSimTimeStamp, Wort_SP, Wort_FR , Wort_BG ";

        private static TRuSubstantiv assignAll(Cursor cursor, CDef.SourceLanguage sourceLang){
            TRuSubstantiv ptrNoun = new TRuSubstantiv();

            try
            {
                ptrNoun.Key = check_db_string(cursor.getString(0));
                ptrNoun.Wort_DE = check_db_string(cursor.getString(1));
                // The genus code is expanded to a localized name through get_genuslong, which
                // needs the static context.
                ptrNoun.Genus = get_genuslong(cursor.getString(2));

                ptrNoun.NOM_S = check_db_string(cursor.getString(3));
                ptrNoun.GEN_S = check_db_string(cursor.getString(4));
                ptrNoun.DAT_S = check_db_string(cursor.getString(5));
                ptrNoun.AKK_S = check_db_string(cursor.getString(6));
                ptrNoun.INS_I_S = check_db_string(cursor.getString(7));
                ptrNoun.INS_II_S = check_db_string(cursor.getString(8));
                ptrNoun.PRA_S = check_db_string(cursor.getString(9));

                ptrNoun.NOM_P = check_db_string(cursor.getString(10));
                ptrNoun.GEN_P = check_db_string(cursor.getString(11));
                ptrNoun.DAT_P = check_db_string(cursor.getString(12));
                ptrNoun.AKK_P = check_db_string(cursor.getString(13));
                ptrNoun.INS_P = check_db_string(cursor.getString(14));
                ptrNoun.PRA_P = check_db_string(cursor.getString(15));

                // VerbStatus
                ptrNoun.level = cursor.getInt(16);
                ptrNoun.Timestamp = check_db_string(cursor.getString(17));

                ptrNoun.Klass_I = check_db_string(cursor.getString(18));
                // The one-letter animacy code is expanded through get_wesenlong.
                ptrNoun.Wesen = get_wesenlong(cursor.getString(19));
                ptrNoun.Klass_II = check_db_string(cursor.getString(20));
                ptrNoun.Klass_III = check_db_string(cursor.getString(21));

                ptrNoun.WA_Silben = check_db_string(cursor.getString(22));
                ptrNoun.WA_Stamm = check_db_string(cursor.getString(23));
                // Wort holds the Russian word from position 24, while position 1 is the German
                // meaning.
                ptrNoun.Wort = check_db_string(cursor.getString(24));

                ptrNoun.Wort_EN = check_db_string(cursor.getString(25));
                ptrNoun.repSimLevel = cursor.getInt(26);
                ptrNoun.repSimTimeStamp = check_db_string(cursor.getString(27));
                ptrNoun.Wort_SP = check_db_string(cursor.getString(28));
                ptrNoun.Wort_FR = check_db_string(cursor.getString(29));
                ptrNoun.Wort_BG = check_db_string(cursor.getString(30));
                // several meanings are stored separated by '|'
                ptrNoun.Wort_DE = ptrNoun.Wort_DE.replace("|", ", ");
                ptrNoun.Wort_EN = ptrNoun.Wort_EN.replace("|", ", ");
                ptrNoun.Wort_SP = ptrNoun.Wort_SP.replace("|", ", ");
                ptrNoun.Wort_FR = ptrNoun.Wort_FR.replace("|", ", ");
                ptrNoun.Wort_BG = ptrNoun.Wort_BG.replace("|", ", ");

                // Combines the two instrumental singular forms: X with an empty second form gives
                // X, and X with Y gives X/Y.
                if("".equals(ptrNoun.INS_II_S)){
                    ptrNoun.INS_S = ptrNoun.INS_I_S;
                }else{
                    ptrNoun.INS_S = ptrNoun.INS_I_S + "/" + ptrNoun.INS_II_S;
                }

            } catch (SQLException e) {
                ptrNoun = null;

                e.printStackTrace();
            }
            return ptrNoun;
        }
    }

    private static class BulgarianNoun{
        /**
         * Column list for Bulgarian nouns, positions 0 to 23; Wort_BG is the headword at position
         * 1 and Wort_DE comes last.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primkey, Wort_BG, Genus, Singular, SingularBest,  Plural , PluralBest, ZaehlForm, Vokativ,  Level, Timestamp, katWordGroup, Wesen, katRegularity, katClassification, aSilben, aStamm, Wort_RU, Wort_EN, RepSimLevel, RepSimTimeStamp, Wort_SP, Wort_FR, Wort_DE ";

        private static TBgSubstantiv assignAll(Cursor cursor, CDef.SourceLanguage sourceLang){
            TBgSubstantiv ptrNoun = new TBgSubstantiv();

            try
                {
                    ptrNoun.Key = check_db_string(cursor.getString(0));
                    ptrNoun.Wort = check_db_string(cursor.getString(1));
                    // Genus and Wesen are stored as read and may be null.
                    ptrNoun.Genus = cursor.getString(2);

                    ptrNoun.formItem.singular = check_db_string(cursor.getString(3));
                    ptrNoun.formItem.singularBest = check_db_string(cursor.getString(4));
                    ptrNoun.formItem.plural = check_db_string(cursor.getString(5));
                    ptrNoun.formItem.pluralBest = check_db_string(cursor.getString(6));

                    ptrNoun.formItem.zaehlForm = check_db_string(cursor.getString(7));
                    ptrNoun.formItem.vokativ = check_db_string(cursor.getString(8));
                    // VerbStatus
                    ptrNoun.level = cursor.getInt(9);
                    ptrNoun.Timestamp = check_db_string(cursor.getString(10));

                    ptrNoun.Klass_I = check_db_string(cursor.getString(11));
                    ptrNoun.Wesen = cursor.getString(12);
                    ptrNoun.Klass_II = check_db_string(cursor.getString(13));
                    ptrNoun.Klass_III = check_db_string(cursor.getString(14));

                    ptrNoun.WA_Silben = check_db_string(cursor.getString(15));
                    ptrNoun.WA_Stamm = check_db_string(cursor.getString(16));
                    ptrNoun.wortRu = check_db_string(cursor.getString(17));

                    ptrNoun.wortEn = check_db_string(cursor.getString(18));
                    ptrNoun.repSimLevel = cursor.getInt(19);
                    ptrNoun.repSimTimeStamp = check_db_string(cursor.getString(20));
                    ptrNoun.wortSp = check_db_string(cursor.getString(21));
                    ptrNoun.wortFr = check_db_string(cursor.getString(22));
                    ptrNoun.wortDe = check_db_string(cursor.getString(23));



                    // several meanings are stored separated by '|'
                    ptrNoun.wortEn = ptrNoun.wortEn.replaceAll("\\|", ", ");
                    ptrNoun.wortRu = ptrNoun.wortRu.replaceAll("\\|", ", ");
                    ptrNoun.wortDe = ptrNoun.wortDe.replaceAll("\\|", ", ");

                    ptrNoun.wortFr = ptrNoun.wortFr.replaceAll("\\|", ", ");
                    ptrNoun.wortSp = ptrNoun.wortSp.replaceAll("\\|", ", ");


                } catch (SQLException e) {
                    ptrNoun = null;

                    e.printStackTrace();
                }
            return ptrNoun;
        }

        /**
         * Same null-to-empty mapping as the outer check_db_string; inside BulgarianNoun this one
         * is the one called.
         */
        private static String check_db_string(String field) {
            return
                    null == field ? "" : field;
        }
    }

    private static class GermanAdjective{

        /**
         * Column list for German adjectives, positions 0 to 29; positions 17 to 28 hold the
         * inflection strings for positive, comparative and superlative.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primkey, Wort_DE, Level, Timestamp, katWordGroup, katRegularity, katClassification, aSilben, aStamm, Wort_RU, Wort_EN, RepSimLevel, RepSimTimeStamp, komparativ, superlativ, Wort_SP, lautSchrift, posStrongFi, posWeakFi, posMixedFi, posPraedFi, kompStrongFi, kompWeakFi, kompMixedFi, kompPraedFi, supStrongFi, supWeakFi, supMixedFi, supPraedFi, Wort_BG ";

        private static TDeAdjektiv assignAll(Cursor cursor, CDef.SourceLanguage sourceLang){
            TDeAdjektiv ptrAdjektiv = new TDeAdjektiv();

            try
            {
                ptrAdjektiv.Key = check_db_string(cursor.getString(0));
                ptrAdjektiv.Wort = check_db_string(cursor.getString(1));

                ptrAdjektiv.level = cursor.getInt(2);
                ptrAdjektiv.Timestamp = check_db_string(cursor.getString(3));

                ptrAdjektiv.Klass_I = check_db_string(cursor.getString(4));
                ptrAdjektiv.Klass_II = check_db_string(cursor.getString(5));
                ptrAdjektiv.Klass_III = check_db_string(cursor.getString(6));

                ptrAdjektiv.WA_Silben = check_db_string(cursor.getString(7));
                ptrAdjektiv.WA_Stamm = check_db_string(cursor.getString(8));
                ptrAdjektiv.Wort_RU = check_db_string(cursor.getString(9));
                ptrAdjektiv.Wort_EN = check_db_string(cursor.getString(10));
                ptrAdjektiv.repSimLevel = cursor.getInt(11);
                ptrAdjektiv.repSimTimeStamp = check_db_string(cursor.getString(12));
                ptrAdjektiv.formItem.komparativ = check_db_string(cursor.getString(13));
                ptrAdjektiv.formItem.superlativ = check_db_string(cursor.getString(14));
                ptrAdjektiv.Wort_SP = check_db_string(cursor.getString(15));
                ptrAdjektiv.lautSchrift = check_db_string(cursor.getString(16));

                // Each of the twelve inflection strings goes through a setter on formItem rather
                // than a plain field.
                ptrAdjektiv.formItem.setPositivStrongSubFormItemString(check_db_string(cursor.getString(17)));
                ptrAdjektiv.formItem.setPositivWeakSubFormItemString(check_db_string(cursor.getString(18)));
                ptrAdjektiv.formItem.setPositivMixedSubFormItemString(check_db_string(cursor.getString(19)));
                ptrAdjektiv.formItem.setPositivPraedikativFormItemString(check_db_string(cursor.getString(20)));
                ptrAdjektiv.formItem.setKomparativStrongSubFormItemString(check_db_string(cursor.getString(21)));
                ptrAdjektiv.formItem.setKomparativWeakSubFormItemString(check_db_string(cursor.getString(22)));
                ptrAdjektiv.formItem.setKomparativMixedSubFormItemString(check_db_string(cursor.getString(23)));
                ptrAdjektiv.formItem.setKomparativPraedikativFormItemString(check_db_string(cursor.getString(24)));
                ptrAdjektiv.formItem.setSuperlativStrongSubFormItemString(check_db_string(cursor.getString(25)));
                ptrAdjektiv.formItem.setSuperlativWeakSubFormItemString(check_db_string(cursor.getString(26)));
                ptrAdjektiv.formItem.setSuperlativMixedSubFormItemString(check_db_string(cursor.getString(27)));
                ptrAdjektiv.formItem.setSuperlativPraedikativFormItemString(check_db_string(cursor.getString(28)));
                ptrAdjektiv.Wort_BG = check_db_string(cursor.getString(29));

                // several meanings are stored separated by '|'
                ptrAdjektiv.Wort_EN = ptrAdjektiv.Wort_EN.replaceAll("\\|", ", ");
                ptrAdjektiv.Wort_RU = ptrAdjektiv.Wort_RU.replaceAll("\\|", ", ");
                ptrAdjektiv.Wort_SP = ptrAdjektiv.Wort_SP.replaceAll("\\|", ", ");
                ptrAdjektiv.Wort_BG = ptrAdjektiv.Wort_BG.replaceAll("\\|", ", ");
                ptrAdjektiv.Wort_FR = ptrAdjektiv.Wort_FR.replaceAll("\\|", ", ");
            } catch (SQLException e) {
                ptrAdjektiv = null;

                e.printStackTrace();
            }
            return ptrAdjektiv;
        }
    }

    private static class RussianAdjective{

        /**
         * Column list for Russian adjectives, positions 0 to 49: eight columns each for masculine,
         * neuter, feminine and plural, then antonym, comparison, status and translations.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primKey, Wort_DE, M_NOM, M_GEN, M_DAT, M_AKK_B, M_AKK_U, M_INS, M_PRA , M_Kurzform, N_NOM, N_GEN, N_DAT, N_AKK_B, N_AKK_U, N_INS, N_PRA, N_Kurzform, F_NOM, F_GEN, F_DAT, F_AKK_B, F_AKK_U, F_INS, F_PRA, F_Kurzform, PL_NOM, PL_GEN, PL_DAT, PL_AKK_B, PL_AKK_U, PL_INS, PL_PRA, PL_Kurzform, Antonym, Steig_I, level, Timestamp, katWordGroup, katRegularity, katClassification, aSilben, aStamm, Wort_RU, Wort_EN, RepSimLevel, RepSimTimeStamp, Wort_SP, Wort_Fr, Wort_BG ";

        private static TRuAdjektiv assignAll(Cursor cursor, CDef.SourceLanguage sourceLang) throws DatabaseException {
            TRuAdjektiv ptrAdjektiv;
            ptrAdjektiv = new TRuAdjektiv();
            try
            {
                ptrAdjektiv.Key = check_db_string(cursor.getString(0));
                ptrAdjektiv.Wort_DE = check_db_string(cursor.getString(1));

                ptrAdjektiv.M_NOM = check_db_string(cursor.getString(2));
                ptrAdjektiv.M_GEN = check_db_string(cursor.getString(3));
                ptrAdjektiv.M_DAT = check_db_string(cursor.getString(4));
                ptrAdjektiv.M_AKK_B = check_db_string(cursor.getString(5) );
                ptrAdjektiv.M_AKK_U = check_db_string(cursor.getString(6) );
                ptrAdjektiv.M_INS   = check_db_string(cursor.getString(7) );
                ptrAdjektiv.M_PRA = check_db_string(cursor.getString(8) );
                ptrAdjektiv.M_KF = check_db_string(cursor.getString(9) );

                ptrAdjektiv.N_NOM = check_db_string(cursor.getString(10));
                ptrAdjektiv.N_GEN = check_db_string(cursor.getString(11));
                ptrAdjektiv.N_DAT = check_db_string(cursor.getString(12));
                ptrAdjektiv.N_AKK_B = check_db_string(cursor.getString(13) );
                ptrAdjektiv.N_AKK_U = check_db_string(cursor.getString(14) );
                ptrAdjektiv.N_INS   = check_db_string(cursor.getString(15) );
                ptrAdjektiv.N_PRA = check_db_string(cursor.getString(16) );
                ptrAdjektiv.N_KF = check_db_string(cursor.getString(17) );


                ptrAdjektiv.F_NOM = check_db_string(cursor.getString(18));
                ptrAdjektiv.F_GEN = check_db_string(cursor.getString(19));
                ptrAdjektiv.F_DAT = check_db_string(cursor.getString(20));
                ptrAdjektiv.F_AKK_B = check_db_string(cursor.getString(21) );
                ptrAdjektiv.F_AKK_U = check_db_string(cursor.getString(22) );
                ptrAdjektiv.F_INS   = check_db_string(cursor.getString(23) );
                ptrAdjektiv.F_PRA = check_db_string(cursor.getString(24) );
                ptrAdjektiv.F_KF = check_db_string(cursor.getString(25) );


                ptrAdjektiv.PL_NOM = check_db_string(cursor.getString(26));
                ptrAdjektiv.PL_GEN = check_db_string(cursor.getString(27));
                ptrAdjektiv.PL_DAT = check_db_string(cursor.getString(28));
                ptrAdjektiv.PL_AKK_B = check_db_string(cursor.getString(29) );
                ptrAdjektiv.PL_AKK_U = check_db_string(cursor.getString(30) );
                ptrAdjektiv.PL_INS   = check_db_string(cursor.getString(31) );
                ptrAdjektiv.PL_PRA = check_db_string(cursor.getString(32) );
                ptrAdjektiv.PL_KF = check_db_string(cursor.getString(33) );

                ptrAdjektiv.Antonym = check_db_string(cursor.getString(34));
                ptrAdjektiv.Steig_I = check_db_string(cursor.getString(35));
                ptrAdjektiv.level = cursor.getInt(36);
                // Timestamp here and repSimTimeStamp below are read without check_db_string and
                // stay null for NULL columns.
                ptrAdjektiv.Timestamp = cursor.getString(37);

                ptrAdjektiv.Klass_I = check_db_string(cursor.getString(38));
                ptrAdjektiv.Klass_II = check_db_string(cursor.getString(39));
                ptrAdjektiv.Klass_III = check_db_string(cursor.getString(40));
                ptrAdjektiv.WA_Silben = check_db_string(cursor.getString(41));
                ptrAdjektiv.WA_Stamm = check_db_string(cursor.getString(42));

                ptrAdjektiv.Wort = check_db_string(cursor.getString(43));
                ptrAdjektiv.Wort_EN = check_db_string(cursor.getString(44));
                ptrAdjektiv.repSimLevel = cursor.getInt(45);
                ptrAdjektiv.repSimTimeStamp = cursor.getString(46);
                ptrAdjektiv.Wort_SP = check_db_string(cursor.getString(47));
                ptrAdjektiv.Wort_FR = check_db_string(cursor.getString(48));
                ptrAdjektiv.Wort_BG = check_db_string(cursor.getString(49));

                // several meanings are stored separated by '|'
                ptrAdjektiv.Wort_DE = ptrAdjektiv.Wort_DE.replace("|", ", ");
                ptrAdjektiv.Wort_EN = ptrAdjektiv.Wort_EN.replace("|", ", ");
                ptrAdjektiv.Wort_SP = ptrAdjektiv.Wort_SP.replace("|", ", ");
                ptrAdjektiv.Wort_FR = ptrAdjektiv.Wort_FR.replace("|", ", ");
                ptrAdjektiv.Wort_BG = ptrAdjektiv.Wort_BG.replace("|", ", ");

            } catch (SQLException e) {
                e.printStackTrace();
                // Read failures become DatabaseException here rather than a null word.
                throw new DatabaseException("Could not assign russian Adjective");
            }
            return ptrAdjektiv;
        }
    }

    private static class RussianAdverb{

        /**
         * Column list for Russian adverbs, with status and category columns before the key;
         * positions count every selected column, including 4, 5 and 21, which assignAll does not
         * copy, so changes here shift the indices there.
         */
        private static final String SELECTALL = "SELECT level, katWordGroup, katRegularity, katClassification, katBetaStatus, katStateClassification, timestamp, "
                + DBAdapter.wordTableName
                + ".primKey, Wort_DE, Wort_RU, Wort_EN,  RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, aVorsilbe, aStamm, Antonym, Antonym_Key, Steig_I, Steig_II, exRu, Wort_SP, Wort_Fr, Wort_BG ";


        private static TRuAdverb assignAll(Cursor cursor, CDef.SourceLanguage sourceLang) throws DatabaseException {
            TRuAdverb ptrAdverb;
            ptrAdverb = new TRuAdverb();
            try
            {
                ptrAdverb.level = cursor.getInt(0);
                ptrAdverb.Klass_I = check_db_string(cursor.getString(1));
                ptrAdverb.Klass_II = check_db_string(cursor.getString(2));
                ptrAdverb.Klass_III = check_db_string(cursor.getString(3));
                ptrAdverb.Timestamp = check_db_string(cursor.getString(6));

                ptrAdverb.Key = check_db_string(cursor.getString(7));
                ptrAdverb.Wort_DE = check_db_string(cursor.getString(8));
                ptrAdverb.Wort = check_db_string(cursor.getString(9));
                ptrAdverb.Wort_EN = check_db_string(cursor.getString(10));
                ptrAdverb.repSimLevel = cursor.getInt(11);
                ptrAdverb.repSimTimeStamp = check_db_string(cursor.getString(12));
                ptrAdverb.repExpLevel = cursor.getInt(13);
                ptrAdverb.repExpTimeStamp = check_db_string(cursor.getString(14));
                // aVorsilbe at position 15 fills WA_Silben.
                ptrAdverb.WA_Silben = check_db_string(cursor.getString(15));
                ptrAdverb.WA_Stamm = check_db_string(cursor.getString(16));
                ptrAdverb.Antonym = check_db_string(cursor.getString(17));
                ptrAdverb.Antonym_Key = check_db_string(cursor.getString(18));
                ptrAdverb.formItem.Steig_I = check_db_string(cursor.getString(19));
                ptrAdverb.formItem.Steig_II = check_db_string(cursor.getString(20));
                ptrAdverb.Wort_SP = check_db_string(cursor.getString(22));
                ptrAdverb.Wort_FR = check_db_string(cursor.getString(23));
                ptrAdverb.Wort_BG = check_db_string(cursor.getString(24));


                // several meanings are stored separated by '|'
                ptrAdverb.Wort_DE = ptrAdverb.Wort_DE.replace("|", ", ");
                ptrAdverb.Wort_EN = ptrAdverb.Wort_EN.replace("|", ", ");
                ptrAdverb.Wort_SP = ptrAdverb.Wort_SP.replace("|", ", ");
                ptrAdverb.Wort_BG = ptrAdverb.Wort_BG.replace("|", ", ");
                ptrAdverb.Wort_FR = ptrAdverb.Wort_FR.replace("|", ", ");


            } catch (SQLException e) {
                e.printStackTrace();
                throw new DatabaseException("Could not assign russian Adverb");
            }
            return ptrAdverb;
        }


    }

    private static class GermanAdverb{

        /**
         * Column list for German adverbs, positions 0 to 18, with translations before forms and
         * status.
         */
        private static final String SELECTALL = "SELECT " + DBAdapter.wordTableName
                + ".primkey, Wort_DE, Wort_RU, Wort_EN, WortSp, WortFr,  WortBg,  lautschrift, komparativ, superlativ, Level, Timestamp, katWordGroup, katRegularity, katClassification, aSilben, aStamm,  RepSimLevel, RepSimTimeStamp ";


        /**
         * Read failures yield null, unlike RussianAdverb, which throws.
         */
        private static TDeAdverb assignAll(Cursor cursor, CDef.SourceLanguage sourceLang){
            TDeAdverb ptrAdverb;
            ptrAdverb = new TDeAdverb();
            try
            {
                ptrAdverb.Key = check_db_string(cursor.getString(0));
                ptrAdverb.Wort = check_db_string(cursor.getString(1));

                ptrAdverb.Wort_RU = check_db_string(cursor.getString(2));
                ptrAdverb.Wort_EN = check_db_string(cursor.getString(3));

                ptrAdverb.Wort_SP = check_db_string(cursor.getString(4));
                ptrAdverb.Wort_FR = check_db_string(cursor.getString(5));
                ptrAdverb.Wort_BG = check_db_string(cursor.getString(6));

                ptrAdverb.lautSchrift = check_db_string(cursor.getString(7));
                ptrAdverb.formItem.komparativ = check_db_string(cursor.getString(8));
                ptrAdverb.formItem.superlativ = check_db_string(cursor.getString(9));

                ptrAdverb.level = cursor.getInt(10);
                ptrAdverb.Timestamp = check_db_string(cursor.getString(11));

                ptrAdverb.Klass_I = check_db_string(cursor.getString(12));
                ptrAdverb.Klass_II = check_db_string(cursor.getString(13));
                ptrAdverb.Klass_III = check_db_string(cursor.getString(14));

                ptrAdverb.WA_Silben = check_db_string(cursor.getString(15));
                ptrAdverb.WA_Stamm = check_db_string(cursor.getString(16));

                ptrAdverb.repSimLevel = cursor.getInt(17);
                ptrAdverb.repSimTimeStamp = check_db_string(cursor.getString(18));

                // several meanings are stored separated by '|'
                ptrAdverb.Wort_EN = ptrAdverb.Wort_EN.replaceAll("\\|", ", ");
                ptrAdverb.Wort_RU = ptrAdverb.Wort_RU.replaceAll("\\|", ", ");
                ptrAdverb.Wort_SP = ptrAdverb.Wort_SP.replaceAll("\\|", ", ");
                ptrAdverb.Wort_FR = ptrAdverb.Wort_FR.replaceAll("\\|", ", ");
                ptrAdverb.Wort_BG = ptrAdverb.Wort_BG.replaceAll("\\|", ", ");

            } catch (SQLException e) {
                ptrAdverb = null;

                e.printStackTrace();
            }
            return ptrAdverb;
        }



    }

    private static class RussianProNoun{

        /**
         * Column list for Russian pronouns, positions 0 to 22, with the same status prefix as
         * RussianAdverb; formItem at position 19 is a single text column.
         */
        private static final String SELECTALL = "SELECT level, katWordGroup, katRegularity, katClassification, katBetaStatus, katStateClassification, timestamp, "
                + DBAdapter.wordTableName
                + ".primKey, Wort_De, Wort_RU, Wort_EN,  Genus, Numerus, RepSimLevel, RepSimTimeStamp, RepExpLevel, RepExpTimeStamp, aVorsilbe, aStamm, formItem, Wort_SP, Wort_FR, Wort_BG ";

        /**
         *  Loads all data of the current cursor row into a pronoun
         * @param cursor    cursor contains all data
         * @param sourceLang    not used
         * @return  Pronomen
         * @throws DatabaseException if the data could not be read
         */
        private static TRuPronomen assignAll(Cursor cursor, CDef.SourceLanguage sourceLang) throws DatabaseException {
            TRuPronomen ptrPronoun;
            ptrPronoun = new TRuPronomen();
            try
            {
                ptrPronoun.level = cursor.getInt(0);
                ptrPronoun.Klass_I = check_db_string(cursor.getString(1));
                ptrPronoun.Klass_II = check_db_string(cursor.getString(2));
                ptrPronoun.Klass_III = check_db_string(cursor.getString(3));
                ptrPronoun.Timestamp = check_db_string(cursor.getString(6));

                ptrPronoun.Key = check_db_string(cursor.getString(7));
                ptrPronoun.Wort_DE = check_db_string(cursor.getString(8));
                ptrPronoun.Wort = check_db_string(cursor.getString(9));
                ptrPronoun.Wort_EN = check_db_string(cursor.getString(10));
                ptrPronoun.Genus = check_db_string(cursor.getString(11));
                ptrPronoun.Numerus = check_db_string(cursor.getString(12));
                ptrPronoun.repSimLevel = cursor.getInt(13);
                ptrPronoun.repSimTimeStamp = check_db_string(cursor.getString(14));
                ptrPronoun.repExpLevel = cursor.getInt(15);
                ptrPronoun.repExpTimeStamp = check_db_string(cursor.getString(16));
                ptrPronoun.WA_Silben = check_db_string(cursor.getString(17));
                ptrPronoun.WA_Stamm = check_db_string(cursor.getString(18));

                // The form string is kept in a local and handed to setFormItem after the
                // translations are read.
                String temp = check_db_string(cursor.getString(19));

                ptrPronoun.Wort_SP = check_db_string(cursor.getString(20));
                ptrPronoun.Wort_FR = check_db_string(cursor.getString(21));
                ptrPronoun.Wort_BG = check_db_string(cursor.getString(22));

                ptrPronoun.formItem.setFormItem(temp);

                // several meanings are stored separated by '|'
                ptrPronoun.Wort_DE = ptrPronoun.Wort_DE.replace("|", ", ");
                ptrPronoun.Wort_EN = ptrPronoun.Wort_EN.replace("|", ", ");
                ptrPronoun.Wort_SP = ptrPronoun.Wort_SP.replace("|", ", ");
                ptrPronoun.Wort_FR = ptrPronoun.Wort_FR.replace("|", ", ");
                ptrPronoun.Wort_BG = ptrPronoun.Wort_BG.replace("|", ", ");

            } catch (SQLException e) {
                e.printStackTrace();
                throw new DatabaseException("Could not assign russian Pronoun");
            }
            return ptrPronoun;
        }
    }

}
