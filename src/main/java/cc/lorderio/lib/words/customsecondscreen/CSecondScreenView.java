/*
 * Shows the user's custom word collections as a grid of tiles, each with a learning-progress bar,
 * and reports taps to registered listeners. createView or update runs a grouped SQL query over the
 * customCollections table joined to the target language's words table, turns each row into a
 * CSSV_Item, sorts the items by display name into infoList, and asks the ImageAdapter to redraw. A
 * grid position is the shared key between infoList, selectedList and the adapter's tiles. A long
 * press enters a multi-selection mode. While any tile is selected, plain taps toggle selection
 * too, and every tap or long press sends an event to each listener.
 */
package cc.lorderio.lib.words.customsecondscreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * LinearLayout container.
 * contains the GridView that displays the customlistcollections
 */

public class CSecondScreenView extends LinearLayout {
    private Context context;
    /**
     * Items in grid order; index i is the tile at grid position i and the key i in selectedList,
     * so the list must only change together with a notifyDataSetChanged call.
     */
    protected ArrayList<CSSV_Item> infoList;
    private WordApplication app;
    private LogMe log;
    public List<ArrayList<String>> catGroupsMatrix;
    private GridView gridView;
    private ImageAdapter imageAdapter;
    /**
     * Selected grid positions mapped to true; a position is removed rather than set to false when
     * deselected, so size() > 0 means selection mode is on.
     */
    protected SparseBooleanArray selectedList = new SparseBooleanArray();
    /**
     * Default picture decoded once on demand and reused by getBitmapFromAsset2.
     */
    private Bitmap bmDummy;
    private ArrayList<CSecondViewResultListener> secondViewResultListeners = new ArrayList<>(); //listeners


    public CSecondScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_csecondscreenview, this);
        this.context = context;
        initializeView();
    }

    public CSecondScreenView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_csecondscreenview, this);
        this.context = context;
        initializeView();
    }

    /**
     * initializes the view and handles its dimension change.
     */
    private void initializeView() {
        log = new LogMe("CustomSecondScreenView");
        log.LogMsg("initializeView(): ");

        ViewTreeObserver vto = this.getViewTreeObserver();
        // The width is not known during construction, so the column count is set on the first
        // layout pass that reports a nonzero width.
        vto.addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int myWidth = getWidth();
                        if (myWidth > 0) {
                            // Wide views get 4 columns, narrower ones 2; for example a width of
                            // 1080 gives 2 and 1440 gives 4.
                            int numColumns = myWidth > 1250 ? 4 : 2;
                            gridView.setNumColumns(numColumns);

                            // The listener removes itself after its first successful run, so later
                            // size changes keep the column count chosen here; the removal method
                            // changed name at API 16.
                            if (Build.VERSION.SDK_INT < 16) {
                                removeLayoutListenerPre16(getViewTreeObserver(), this);
                            } else {
                                removeLayoutListenerPost16(getViewTreeObserver(), this);
                            }
                        }
                    }
                }
        );

        gridView = (GridView) findViewById(R.id.cscdsv_gridview);

        infoList = new ArrayList<>();
        // In the layout editor there is no WordApplication or database, so two sample items are
        // shown instead and app stays null.
        if (this.isInEditMode()) {
            Bitmap pic = getBitmapFromAsset2("pic_koerper.png");
            CSSV_Item sp = new CSSV_Item("eine dummyGruppe", pic, 100, 18, 9);
            infoList.add(sp);
            CSSV_Item sp2 = new CSSV_Item("eine andere Gruppe", pic, 100, 18, 9);
            infoList.add(sp2);
        } else {
            app = (WordApplication) context.getApplicationContext();
        }
        System.out.println(getWidth());

        imageAdapter = new ImageAdapter(context);
        gridView.setAdapter(imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Only while at least one tile is already selected does a plain tap toggle
                // selection; otherwise it just reports the tapped item.
                if (selectedList.size() > 0)//selection mode active
                {//select for list
                    itemSelectedForAction(position);
                }
                // The event source is the anonymous listener object, not this view, and the event
                // carries the live selectedList instance rather than a snapshot.
                notifySecondViewResultListener(new CSecondViewResultEvent(this, CDef.SelectionType.CUSTOMLIST,
                        infoList.get(position).name, infoList.get(position), selectedList));
            }
        });

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                // A long press always toggles selection, which is how selection mode starts from
                // an empty selection.
                itemSelectedForAction(position);
                notifySecondViewResultListener(new CSecondViewResultEvent(this, CDef.SelectionType.CUSTOMLIST,
                        infoList.get(position).name, infoList.get(position), selectedList));
                return true;//true consumes the long click
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void removeLayoutListenerPre16(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeGlobalOnLayoutListener(listener);
    }

    @TargetApi(16)
    private void removeLayoutListenerPost16(final ViewTreeObserver observer, final ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * returns the complete list of selected items
     * @return SparseBooleanArray selectedList
     */
    public SparseBooleanArray getSelectedList(){
        return this.selectedList;
    }

    public ArrayList<CSSV_Item> getItemList(){
        return this.infoList;
    }

    private void itemSelectedForAction(int position) {
        // Deleting the key instead of putting false keeps size() equal to the number of selected
        // tiles.
        if (selectedList.get(position)) {//item already selected
            selectedList.delete(position);
            infoList.get(position).setSelected(false);
        } else {//not yet selected, thus select
            selectedList.put(position, true);
            infoList.get(position).setSelected(true);
        }
        this.imageAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        // getView reads the selection state from selectedList, so clearing it and redrawing shows
        // every tile unselected.
        selectedList.clear();
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * function that creates the view
     */
    public void createView(CDef.SelectionType selection, Filter filter) {

        // Items are added to infoList without clearing it first, unlike update, so this suits the
        // first fill of an empty grid.
        HashMap<String, CSSV_Item> hashMap = getItemInfoForCustomList();

        if (hashMap == null)
            return;

        boolean isDeckEmpty;

        if (hashMap.size() == 0)
            isDeckEmpty = true;
        else
            isDeckEmpty = false;

        TextView hintView = (TextView) findViewById(R.id.cscdsv_hint_createlist);

        // With no collections, a hint is shown whose tap sends an event with a null type, group,
        // item and selection, which listeners can tell apart from a tile tap.
        if (isDeckEmpty) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {

                    notifySecondViewResultListener(new CSecondViewResultEvent(this, null, null, null, null));
                }
            });
        } else hintView.setVisibility(View.GONE);


        //... proceed to fill the list sorted by display name
        List<CSSV_Item> items = new ArrayList<>();
        for (CSSV_Item csi : hashMap.values()) {
            items.add(csi);
        }
        // Sorting uses CSSV_Item.compareTo, i.e. display name, so grid order does not depend on
        // HashMap iteration order.
        Collections.sort(items);
        this.infoList.addAll(items);

        this.imageAdapter.notifyDataSetChanged();
    }


    /**
     * Rebuilds infoList from the database, replacing all earlier items, and redraws; the filter
     * argument is not read.
     */
    public void update(Filter filter) {
        HashMap<String, CSSV_Item> hashMap = getItemInfoForCustomList();
        boolean isDeckEmpty;
        if (hashMap.size() == 0)
            isDeckEmpty = true;
        else
            isDeckEmpty = false;

        TextView hintView = (TextView) findViewById(R.id.cscdsv_hint_createlist);
        if (isDeckEmpty) {
            hintView.setVisibility(View.VISIBLE);
            hintView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    notifySecondViewResultListener(new CSecondViewResultEvent(this, null, null, null, null));
                }
            });
        } else hintView.setVisibility(View.GONE);

        // Selection positions in selectedList are not changed here, so they refer to the new
        // ordering after the rebuild.
        this.infoList.clear();
        List<CSSV_Item> items = new ArrayList<>();
        for (CSSV_Item csi : hashMap.values()) {
            items.add(csi);
        }
        Collections.sort(items);
        this.infoList.addAll(items);
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one item per collection name from a single grouped query; the database is opened and
     * closed on every call.
     */
    private HashMap<String, CSSV_Item> getItemInfoForCustomList() {
        HashMap<String, CSSV_Item> catList = new HashMap<>();

        DBHelper db = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase d = db.getWritableDatabase();

        String wordsTable = app.getTargetLanguage().toString() + "Words";

        Integer lecturesize = app.getLectureSize();
        Integer lectureSizePlusOne = lecturesize + 1;
        // Each word's level is capped at lectureSize + 1 before summing; with lectureSize 5, a
        // level 3 adds 3 and a level 9 adds 6.
        String levelSum = "Sum(CASE WHEN " + wordsTable + ".level<" + lectureSizePlusOne.toString() + " THEN " + wordsTable + ".level WHEN " + wordsTable + ".level>" + lecturesize.toString() + " THEN " + lectureSizePlusOne.toString() + " END) AS result, ";
        // Counts the words at or below lectureSize; with lectureSize 5, levels 3 and 9 give 1.
        String resultCount = "SUM(CASE WHEN level<" + lectureSizePlusOne.toString() + " THEN 1 WHEN level>" + lecturesize.toString() + " THEN 0 END) ";
        // The LEFT JOIN keeps collections whose keys match no word row; for those the level is
        // NULL, so both CASE sums skip that row while Count(*) still counts it as 1.
        String fromThis = "FROM customCollections LEFT JOIN " + wordsTable + " ON ";
        String onThis = "customCollections.primKey = " + wordsTable + ".primKey ";

        // Result columns by index: 0 collName, 1 the capped level sum, 2 Count(*), 3 the count of
        // words at or below lectureSize.
        String select = "SELECT customCollections.collName, " + levelSum + "Count(*) AS count, " + resultCount + fromThis + onThis + "GROUP BY customCollections.collName ";

        Cursor c = d.rawQuery(select, null);
        // The count check guards the do-while, which would otherwise read from an empty cursor.
        c.moveToFirst();
        if (c.getCount() > 0) {
            do {
                String name = c.getString(0);
                Integer count = c.getInt(1);
                Integer resultCountInt = c.getInt(2);
                Integer result = c.getInt(3);
                Integer count2 = count - resultCountInt;

                CSSV_Item sp = new CSSV_Item(name, null, count2, resultCountInt, result);
                sp.dispName = name;
                // Keys are collection names, which GROUP BY already makes unique.
                catList.put(name, sp);
            } while (c.moveToNext());
        }
        c.close();
        d.close();
        return catList;
    }

    /**
     * Null name or an unreadable asset both yield the cached default picture; a successfully
     * decoded asset is returned without caching.
     */
    private Bitmap getBitmapFromAsset2(String strName) {
        if (strName == null) {//choose a default picture within the library
            if (bmDummy == null)
                bmDummy = BitmapFactory.decodeResource(getResources(), R.drawable.pic_baum);
        } else {
            AssetManager assetManager = context.getAssets();
            InputStream istr = null;
            try {
                istr = assetManager.open(strName);
                return BitmapFactory.decodeStream(istr);
            } catch (IOException e) {
                e.printStackTrace();
                if (bmDummy == null)
                    bmDummy = BitmapFactory.decodeResource(getResources(), R.drawable.pic_baum);
            } finally {
                if (istr != null) {
                    try {
                        istr.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }

        return bmDummy;
    }

    /**
     * When no string resource matches the normalized name, a marker text containing the raw name
     * is returned instead of throwing.
     */
    public String getResString(String strResName) {

        int resId = getResId(normalize(strResName));         //resource id
        if (resId == 0) {
            return "rN for " + strResName + " nf!";
        } else
            return getResources().getString(resId);
    }

    public String normalize(String strResName) {
        String normalizedString = strResName;
        normalizedString = normalizedString.replaceAll("\ufffd", "oe").toLowerCase(Locale.GERMANY);
        normalizedString = normalizedString.replaceAll("\ufffd", "ae").toLowerCase(Locale.GERMAN);
        normalizedString = normalizedString.replaceAll("\ufffd", "ss").toLowerCase(Locale.GERMAN);
        normalizedString = normalizedString.replaceAll(" ", "_").toLowerCase(Locale.GERMAN);
        normalizedString = normalizedString.replaceAll("\ufffd", "ue").toLowerCase(Locale.GERMAN);
        return normalizedString;
    }

    /**
     * Looks the name up as a public field of R.string by reflection; any failure, such as no such
     * field, gives 0, which Android never uses as a valid resource id.
     */
    public static int getResId(String resName) {

        try {
            Field idField = R.string.class.getField(resName);
            return idField.getInt(null);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * The returned map is used as a set: each primKey of the named collection is a key and every
     * value is null.
     */
    public HashMap<String, String> getKeysFromCustomCollection(String selectedGroup) {
        HashMap<String, String> primKeyPairs = new HashMap<>();
        String keys = "SELECT primKey FROM customCollections";
        String which = "WHERE collName = ?";
        DBHelper db = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase d = db.getWritableDatabase();

        // The group name is passed as a bound argument, so quotes in a collection name do not
        // break the query.
        Cursor c = d.rawQuery(keys + " " + which, new String[]{String.valueOf(selectedGroup)});
        c.moveToFirst();
        if (c.getCount() > 0) {
            do {
                primKeyPairs.put(c.getString(0), null);
            } while (c.moveToNext());
        }
        c.close();
        d.close();
        return primKeyPairs;
    }

    public class ImageAdapter extends BaseAdapter {
        private Context context;


        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            return infoList.size();
        }

        /**
         * Returns the position itself; callers needing the item read infoList instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }


        /**
         * Reuses a recycled CategoryView when the grid offers one, so every visual property is
         * reset below to avoid showing the previous item's state.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryView cv;
            if (convertView == null) {
                cv = new CategoryView(context);
            } else {
                cv = (CategoryView) convertView;
            }

            CSSV_Item sp = infoList.get(position);
            cv.setStatTextTemporaerVisibility(true);
            Bitmap b;
            // Without a picture the tile shows text instead: the first two characters of the name,
            // e.g. "Animals" gives "An", or the whole name when it is one character or empty.
            if ((b = getBitmap(sp.picName)) == null) {
                if (sp.getName().length() > 1)
                    cv.setTextMode(sp.getName().substring(0, 2), sp.getName());
                else
                    cv.setTextMode(sp.getName(), sp.getName());

            } else
                cv.setImageBitmap(b);

            cv.setGroupText(sp.dispName);

            cv.setStatText(sp.getWordsLeft().toString()+'/'+sp.getWordsCount().toString());
            // The progress maximum is the word count times the number of levels in the base
            // filter; for 18 words and 6 levels that is 108.
            Integer max = sp.wordsCount * app.getBaseFilter().getFilterLevel().getLevelAmount();
            Integer result = sp.getResult();
            // The alternate result/max text is prepared but hidden; visibility was switched on
            // above only while the tile is being set up.
            cv.setStatTextTemporaer(sp.getResult().toString()+'/'+max.toString());
            cv.setStatTextTemporaerVisibility(false);
            cv.setMax(max);
            cv.setProgress(result);
            cv.setIsCrossed(false);
            cv.setIsLocked(false);  //not locked

            // Selection is taken from selectedList by position, not from the item's own flag.
            cv.setSelected(selectedList.get(position));
            cv.updateView();
            return cv;
        }

        /**
         * Returns null for a null name or an asset that cannot be opened, which makes getView fall
         * back to text mode.
         */
        private Bitmap getBitmap(String strName) {
            Bitmap bmb = null;
            if (strName == null) {
                bmb = null;
            } else {
                AssetManager assetManager = context.getAssets();
                InputStream istr;
                try {
                    istr = assetManager.open(strName);
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    bmb = BitmapFactory.decodeStream(istr, null, options);
                } catch (IOException e) {
                    log.LogMsg("getBitMap: unable to find group picture for " + strName);
                    bmb = null;
                    return null;
                }
            }
            return bmb;
        }
    }


    /**
     * One tile's data: collection name, optional picture, display name used for sorting, and the
     * counts shown in the tile's statistics.
     */
    public class CSSV_Item implements Comparable<CSSV_Item> {
        private String name;
        private String picName;
        private String dispName; //display name, not name of pic; Brown instead of brown
        private Bitmap picture;
        private boolean isSelected;
        private Integer wordsCount;
        private Integer wordsLeft;
        private Integer result;

        public CSSV_Item(String name, Bitmap picture, Integer result, Integer wordsCount, Integer wordsLeft) {

            this.name = name;
            this.picture = picture;
            this.result = result;
            this.wordsCount = wordsCount;
            this.wordsLeft = wordsLeft;
            this.isSelected = false;
        }

        public String getName() {
            return this.name;
        }

        public Bitmap getBitmap() {
            return this.picture;
        }

        public Integer getWordsLeft() {
            return this.wordsLeft;
        }

        public Integer getWordsCount() {
            return this.wordsCount;
        }

        public Integer getResult() { return this.result;}

        public boolean isSelected() {
            return this.isSelected;
        }

        public void setSelected(boolean newState) { this.isSelected = newState; }



        /**
         * Orders by display name with null treated as an empty string, so unnamed items sort
         * first; String.compareTo is case-sensitive, so "Brown" sorts before "apple".
         */
        public int compareTo(CSSV_Item other) {
            String a = (this.dispName == null ? "" : this.dispName);
            String b = (other.dispName == null ? "" : other.dispName);
            return a.compareTo(b);
        }
    }

    ///////listener stuff
    public CSecondViewResultListener addSecondViewResultListener(CSecondViewResultListener m) {
        secondViewResultListeners.add(m);
        return m;
    }

    public void removeSecondViewResultListener(CSecondViewResultListener m) {
        secondViewResultListeners.remove(m);
    }

    /**
     * Calls listeners in the order they were added; a listener must not add or remove listeners
     * inside getChoice, since the ArrayList iterator would throw ConcurrentModificationException.
     */
    public void notifySecondViewResultListener(CSecondViewResultEvent newEvent) {
        for (CSecondViewResultListener de : secondViewResultListeners) {
            de.getChoice(newEvent);
        }
    }
}
