/*
 * Builds a grid of category tiles for the first screen. There is one tile per entry of the
 * application's choice list, and each shows a picture, a name and progress figures read from a
 * per-language SQLite words table. initializeView picks the column count from the screen width,
 * fills infoList through getItemInfoFromDb and getItemInfoForCustomList, and binds it to the grid
 * through ImageAdapter. The adapter reads infoList directly, so list position equals grid
 * position. update re-runs the queries with a new Filter, overwrites the counters of the existing
 * items in place and has the adapter redraw. A tap wraps the matching FSV_Item and the tapped view
 * in a FirstViewResultEvent and passes it to every registered FirstViewResultListener in
 * registration order.
 */
package cc.lorderio.lib.words.firstscreen;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.FragmentUpdateable;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FirstScreenView extends LinearLayout {
    /**
     * Tiles in display order; ImageAdapter, the click handler and update all index or iterate this
     * list, so its order must match the grid.
     */
    protected ArrayList<FSV_Item> infoList;

    private Context context;
    private ImageAdapter imageAdapter;
    private GridView gridView;
    private WordApplication app;

    /**
     * Notified in insertion order; a listener added twice is called twice, and
     * removeFirstViewResultListener drops only its first occurrence.
     */
    private ArrayList<FirstViewResultListener> firstViewResultListeners =
        new ArrayList<FirstViewResultListener>();

    public List<ArrayList<String>> catGroupsMatrix;

    private LogMe log;

    /**
     * Inflates the layout into this view before initializeView, which looks up fsv_gridview inside
     * it.
     */
    public FirstScreenView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                                                                  Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_firstscreenview, this);
        this.context = context;
        initializeView();
    }

    /**
     * Constructor used when the view is declared in XML; same inflation and setup as the
     * one-argument form.
     */
    public FirstScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                                                                  Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_firstscreenview, this);
        this.context = context;
        initializeView();
    }

    /**
     * Outside the layout editor the context must be an AppCompatActivity holding a
     * FragmentUpdateable tagged "FrsScrFrag"; that fragment's log, when present, is handed to this
     * view's LogMe.
     */
    private void initializeView() {

        if (!isInEditMode()) {
            FragmentUpdateable frag = (FragmentUpdateable) ((AppCompatActivity) getContext())
                                                  .getSupportFragmentManager().findFragmentByTag("FrsScrFrag");

            if (frag.getLog() == null)
                log = new LogMe("FrsScrView");
            else
                log = new LogMe("FrsScrView", frag.getLog());

            log.LogMsg("initializeView(): begin");
        }


        // get screen width in dp
        Configuration config = getResources().getConfiguration();
        Integer screen_width_dp = config.screenWidthDp;

        if (!isInEditMode()) {
            log.LogMsg("width in dp is " + screen_width_dp.toString());
        }

        Integer columnnum;

        // Example: 600 dp is above 550 but not above 650, so three columns; exactly 650 dp also
        // gets three, and 700 dp gets four.
        if (screen_width_dp > 650)
            columnnum = 4;
        else if (screen_width_dp > 550)
            columnnum = 3;
        else
            columnnum = 2;

        // fill infoList from db

        infoList = new ArrayList<>();

        FSV_Item newItem;

        // The layout editor preview gets two fixed sample tiles built from a drawable resource,
        // with no application object or database access.
        if (isInEditMode()) {
            Bitmap bmp = BitmapFactory.decodeResource(context.getResources(),R.drawable.pic_baum);
            newItem = new FSV_Item("katI", bmp, 100, 18,9, null);
            infoList.add(newItem);
            newItem = new FSV_Item("katII", bmp, 100, 18,9, null);
            infoList.add(newItem);
        }
        else {
            // get info from db
            app = (WordApplication) context.getApplicationContext();

            HashMap<WordApplication.FS_CHOICE, FSV_Item> infos = new HashMap<WordApplication.FS_CHOICE, FSV_Item>();
            // If the database is not ready the map stays empty, and every word-type tile below
            // gets a zeroed item.
            if (app.isDataBaseReady())
                infos = getItemInfoFromDb(app.getBaseFilter());
            
            // One tile per choice, in the order the application returns them; a choice listed
            // twice gives two tiles.
            for (WordApplication.FS_CHOICE item : app.getFS_Choices()) {
                switch (item) {
                    case VERB:
                        Bitmap bmp = getBitmapFromAsset2("pic_main_verben.png");
                        newItem = infos.get(item);
                        // Zero-counter item for a word type the query did not return; its name and
                        // picture are replaced right below, so only the zeros remain visible.
                        if (newItem == null)
                            newItem = new FSV_Item("dummy", bmp, 0,0,0, item);
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_verben);
                        infoList.add(newItem);
                        break;
                    case NOUN:
                        bmp = getBitmapFromAsset2("pic_main_substantive.png");
                        newItem = infos.get(item);
                        if (newItem == null)
                            newItem = new FSV_Item("dummy", bmp, 0,0,0, item);
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_substantive);
                        infoList.add(newItem);
                        break;
                    case ADJECTIVE:
                        bmp = getBitmapFromAsset2("pic_main_adjektive.png");
                        newItem = infos.get(item);
                        if (newItem == null)
                            newItem = new FSV_Item("dummy", bmp, 0,0,0, item);
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_adjektive);
                        infoList.add(newItem);
                        break;
                    case ADVERB:
                        bmp = getBitmapFromAsset2("pic_main_adverben.png");
                        newItem = infos.get(item);
                        if (newItem == null)
                            newItem = new FSV_Item("dummy", bmp, 0,0,0, item);
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_adverbien);
                        infoList.add(newItem);
                        break;
                    case PRONOUN:
                        bmp = getBitmapFromAsset2("pic_main_pronomen.png");
                        newItem = infos.get(item);
                        if (newItem == null)
                            newItem = new FSV_Item("dummy", bmp, 0,0,0, item);
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_pronomen);
                        infoList.add(newItem);
                        break;
                    case CUSTOM:
                        bmp = getBitmapFromAsset2("pic_main_custom.png");
                        // The custom-collection tile takes its counters from a separate join
                        // query; the resource name set below replaces the collection name that
                        // query returns.
                        newItem = getItemInfoForCustomList();
                        newItem.picture = bmp;
                        newItem.name = getResources().getString(R.string.name_customcollections);
                        infoList.add(newItem);
                        break;
                    case DICTIONARY:
                        bmp = getBitmapFromAsset2("pic_main_dictionary.png");
                        // The dictionary tile has no counters, and update leaves it untouched.
                        newItem = new FSV_Item(getResources().getString(R.string.name_woerterbuch),
                            bmp,0,0,0, item);
                        infoList.add(newItem);
                        break;
                    default:
                        // Any other choice gets a generic tile whose choice is null.
                        bmp = BitmapFactory.decodeResource(getResources(),R.drawable.pic_baum);
                        newItem = new FSV_Item("help me!", bmp, 100, 18,9, null);
                        infoList.add(newItem);
                        break;
                }
            }
        }
        // set up adapter ......................................
        imageAdapter = new ImageAdapter(context);
        gridView = (GridView) findViewById(R.id.fsv_gridview);
        gridView.setAdapter(imageAdapter);
        gridView.setNumColumns(columnnum);

        // add onClickListener to gridView
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent,
                                    View v, int position, long id)
            {
                log.LogMsg("onItemClick is here");

                // position indexes infoList directly because the adapter's getCount and getView
                // use the same list.
                FSV_Item newEvent = infoList.get(position);
                // The event source here is this anonymous click listener, not the FirstScreenView.
                notifyFirstViewResultListener(new FirstViewResultEvent(this, newEvent, v));
            }
        });
    }

    /**
     * Recomputes counters for the existing tiles without rebuilding them, so names, pictures and
     * order stay the same; it relies on app and log as set by the non-editor path of
     * initializeView.
     */
    public void update(Filter filter) {
        HashMap<WordApplication.FS_CHOICE, FSV_Item> infos = getItemInfoFromDb(filter);

        for (FSV_Item item : infoList) {

            switch (item.choice) {
                case VERB :
                case NOUN :
                case ADJECTIVE :
                case ADVERB :
                case PRONOUN :
                    // A word type absent from the query result, for example one with no rows under
                    // the filter, is reset to zero rather than keeping its old numbers.
                    FSV_Item newItem = infos.get(item.choice);
                    if (newItem != null) {
                        item.result = newItem.result;
                        item.wordsCount = newItem.wordsCount;
                        item.wordsLeft = newItem.wordsLeft;
                    }
                    else {
                        item.result = 0;
                        item.wordsCount = 0;
                        item.wordsLeft = 0;
                    }
                    break;
                case CUSTOM :
                    newItem = getItemInfoForCustomList();
                    if (newItem != null) {
                        item.result = newItem.result;
                        item.wordsCount = newItem.wordsCount;
                        item.wordsLeft = newItem.wordsLeft;
                    }
                    else {
                        item.result = 0;
                        item.wordsCount = 0;
                        item.wordsLeft = 0;
                    }
                    break;
                case DICTIONARY :
                	break;
                default:
                    // Any choice not listed above stops the update with an exception.
                    throw new IllegalArgumentException(item.choice.toString() + " not yet implemented!");
            }
        }
        // update adapter
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns one FSV_Item per word type found under the filter, keyed by FS_CHOICE and with a
     * null picture; it opens and closes its own database connection on each call.
     */
    private HashMap<WordApplication.FS_CHOICE, FSV_Item> getItemInfoFromDb(Filter filter) {
        HashMap<WordApplication.FS_CHOICE, FSV_Item> infos = new HashMap<WordApplication.FS_CHOICE, FSV_Item>();
        FSV_Item newItem;

        DBHelper dbHelper = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        String whereClause = filter.getWhereClause();

        filter.debugInfoSetValues();

        Integer levelAmount = filter.getFilterLevel().getLevelAmount();
        // Levels above levelAmount are capped at levelFact in the sum and are not counted as left.
        Integer levelFact = levelAmount + 1;

        // construct SQL String
        StringBuilder SQL = new StringBuilder();

        // construct table name from language name
        String langWordsTable = app.getTargetLanguage().toString() + "Words";

        SQL.append("SELECT ");
        // first column is wordType (mapped to FS_CHOICE)
        SQL.append(langWordsTable + ".wordType, ");
        // 'result' sums the word levels, levels above levelAmount count as levelAmount + 1
        SQL.append("Sum(CASE WHEN " + langWordsTable + ".level<"+ levelFact.toString() +
                   " THEN "       + langWordsTable + ".level"+
                   " WHEN " + langWordsTable + ".level>" + levelAmount.toString() +
                   " THEN "       + levelFact.toString() +
                   " END) AS result, ");
        SQL.append("Count(*) AS count, ");
        // The fourth column counts words still below levelFact and is read later as wordsLeft;
        // with levelAmount 5 and word levels 1, 3 and 7, result is 1 + 3 + 6 = 10, count is 3 and
        // this column is 2.
        SQL.append("SUM(CASE WHEN level<" + levelFact.toString() +
                   " THEN 1 WHEN level>" + levelAmount.toString() +
                   " THEN 0 END) ");
        SQL.append("FROM " + langWordsTable);
        // whereClause is appended straight after the table name, so when non-empty it must begin
        // with its own space and keyword.
        SQL.append(whereClause);
        // One row per wordType; that first column must match an FS_CHOICE constant name for the
        // row to be kept.
        SQL.append(" GROUP BY " + langWordsTable + ".wordType ");

        log.LogMsg(SQL.toString());

        Cursor cursor = db.rawQuery(SQL.toString(), null);
        // On an empty result getCount is 0, so the do-while is skipped and an empty map is
        // returned.
        cursor.moveToFirst();

        // error handling, check if there was a row!
        if (cursor.getCount() > 0)
            do {
                // read database line
                String cat = cursor.getString(0);
                Integer maxres = cursor.getInt(1);
                Integer count = cursor.getInt(2);
                Integer left = cursor.getInt(3);
                // Continuing the example, res = 10 - 3 = 7: subtracting count lowers each word's
                // share by one, so a word at level 1 adds nothing.
                Integer res = maxres - count;
                // create new item and put it into infos
                try {
                    // valueOf throws for unknown names; such rows are logged and skipped, so one
                    // unexpected wordType does not abort the rest.
                    WordApplication.FS_CHOICE choice = WordApplication.FS_CHOICE.valueOf(cat);
                    newItem = new FSV_Item(cat, null, res, count, left, choice);
                    infos.put(choice, newItem);
                }
                catch (IllegalArgumentException e) {
                    log.LogMsg("found " + cat + " in db but not in code!");
                }
            } while (cursor.moveToNext());
        cursor.close();
        db.close();
        return infos;
    }

    /**
     * Uses the same scoring as getItemInfoFromDb, but caps levels at the lecture size instead of
     * the filter level. It runs over all words joined to customCollections by primKey, with no
     * filter applied.
     */
    private FSV_Item getItemInfoForCustomList() {

        // Returned unchanged when the query yields no row.
        FSV_Item newItem = new FSV_Item("Custom", null, 0, 0,0, WordApplication.FS_CHOICE.CUSTOM);

        DBHelper dbHelper = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        Integer lectureSize = app.getLectureSize();
        // words with a level above the lecture size count as lectureSize + 1 ('fact')
        Integer fact = lectureSize + 1;

        String langWordsTable = app.getTargetLanguage().toString() + "Words";

        String SQL_select = "SELECT customCollections.collName, ";
        String SQL_maxres = "Sum(CASE WHEN " + langWordsTable + ".level<"+ fact.toString() +
                            " THEN "       + langWordsTable + ".level"+
                            " WHEN " + langWordsTable + ".level>" + lectureSize.toString() +
                            " THEN "       + fact.toString() +
                            " END) AS result, ";
        String SQL_count = "Count(*) AS count, ";
        String SQL_result = "Sum(CASE WHEN " + langWordsTable + ".level<" + fact.toString() +
                            " THEN 1 WHEN " + langWordsTable + ".level>" + lectureSize.toString() +
                            " THEN 0 END) ";
        String SQL_from_join = "FROM customCollections LEFT JOIN " + langWordsTable + " ON ";
        String SQL_joinpred = "customCollections.primKey = " + langWordsTable + ".primKey ";


        // push together
        String SQL = SQL_select + SQL_maxres + SQL_count + SQL_result + SQL_from_join + SQL_joinpred;
        // With no GROUP BY the aggregates cover the whole join, and SQLite returns a single row
        // whose collName is taken from one of the joined rows.
        Cursor cursor = db.rawQuery(SQL, null);

        cursor.moveToFirst();

        // error handling, check if there was a row!
        if (cursor.getCount() > 0)
            do {
                // read database line
                String cat = cursor.getString(0);
                // Each row read replaces newItem, so the last row decides the result.
                Integer maxres = cursor.getInt(1);
                Integer count = cursor.getInt(2);
                Integer left = cursor.getInt(3);
                // Example with lectureSize 4 (fact 5) and levels 2 and 9: result is 2 + 5 = 7,
                // count is 2, left is 1, and res is 7 - 2 = 5.
                Integer res = maxres - count;
                // create new item and replace current catName ('Custom')
                newItem = new FSV_Item(cat,
                    null, res, count, left, WordApplication.FS_CHOICE.CUSTOM);
            } while (cursor.moveToNext());
        
        cursor.close();
        db.close();

        return newItem;
    }

    /**
     * Inner class, so it reads infoList and app of the enclosing view; getCount follows the list
     * size at the time of the call.
     */
    public class ImageAdapter extends BaseAdapter {

        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return infoList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than the FSV_Item.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        // create a CategoryView for each item referenced by the Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            View v;

            CategoryView catView;
            // A recycled view is cast to CategoryView, which holds because this adapter creates no
            // other view type.
            if (convertView == null) {
                // if it's not recycled, create a new view
                catView = new CategoryView(context);
            } else {
                catView = (CategoryView) convertView;
            }


            FSV_Item item = infoList.get(position);

            catView.setImageBitmap(item.getBitmap());
            catView.setGroupText(item.getName());
            // Shows words left over total, e.g. "2/3".
            catView.setStatText(item.getWordsLeft().toString() + "/" +
                                item.getWordsCount().toString());
            Integer result = 0;
            Integer resultMax = 0;

            // set result, resultMax
            if (!isInEditMode()) {
                // Maximum progress is word count times the base filter's level amount; for
                // example, 3 words at 5 levels give 15, against a result such as 7.
                resultMax = item.wordsCount * app.getBaseFilter().getFilterLevel().getLevelAmount();
            } else {
                resultMax = 8;
            }
            result = item.getResult();
            catView.setStatTextTemporaer(item.getResult().toString() + "/" +
                                         resultMax.toString());

            // The result/max text is set but hidden, so only the progress bar conveys those
            // numbers.
            catView.setStatTextTemporaerVisibility(false);
            catView.setMax(resultMax);
            catView.setProgress(result);
            catView.setIsCrossed(false);
            catView.setIsLocked(false);

            // view has to be updated so that changes in catView are visible
            catView.updateView();

            // Names unique per position, such as "catViewfs0", let a shared-element transition
            // find the tapped tile; they are set only above API level 21.
            if (android.os.Build.VERSION.SDK_INT > 21) {
                catView.setTransitionName("catViewfs" + position);     // transition animation
            }

            v = catView;



            return v;
        }

    }

    /**
     * Holds one tile's data; result and the two counts are overwritten in place by update, while
     * name and picture are set once in initializeView.
     */
    public class FSV_Item {
        private String name;
        private Bitmap picture;
        /**
         * Sum of capped levels minus word count, as computed in the query methods.
         */
        private Integer result;
        private Integer wordsCount;
        /**
         * Number of words still below the capped level.
         */
        private Integer wordsLeft;
        private WordApplication.FS_CHOICE choice;


        public String getName() {
            return name;
        }

        public Bitmap getBitmap() {
            return picture;
        }

        public Integer getWordsLeft() {
            return wordsLeft;
        }

        public Integer getWordsCount() {
            return wordsCount;
        }

        public Integer getResult() {
            return result;
        }

        public WordApplication.FS_CHOICE getChoice() {
            return choice;
        }

        public FSV_Item(String name, Bitmap picture, Integer result, Integer wordsCount, Integer wordsLeft, WordApplication.FS_CHOICE choice) {
            this.choice = choice;
            this.name = name;
            this.picture = picture;
            this.result = result;
            this.wordsCount = wordsCount;
            this.wordsLeft = wordsLeft;
        }
    }

    /**
     * Decodes an image from the assets folder; on any IOException, including a missing file, it
     * prints the trace and falls back to the pic_baum drawable.
     */
    private Bitmap getBitmapFromAsset2(String filename) {
        AssetManager assetManager = context.getAssets();

        InputStream istr;
        Bitmap bitmap;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            istr = assetManager.open(filename);
            try {
                bitmap = BitmapFactory.decodeStream(istr, null, options);
            } finally {
                // Closing in finally releases the stream even when decoding throws.
                istr.close();
            }
        } catch (IOException e) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_baum);
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns the same listener so the caller can keep a reference from the call.
     */
    public FirstViewResultListener addFirstViewResultListener(FirstViewResultListener lis) {
        firstViewResultListeners.add(lis);
        return lis;
    }

    public void removeFirstViewResultListener(FirstViewResultListener lis) {
        firstViewResultListeners.remove(lis);
    }

    /**
     * Called from the grid's click handler; listeners run synchronously, one after another, on the
     * caller's thread.
     */
    public void notifyFirstViewResultListener(final FirstViewResultEvent event) {
        for (FirstViewResultListener lis : firstViewResultListeners)
            lis.getChoice(event);
    }

}
