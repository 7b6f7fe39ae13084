/*
 * A LinearLayout that shows word groups as a grid of tiles in a RecyclerView, fills the grid with
 * SQLite aggregates of per-word learning levels, and lets the user select tiles to reset their
 * levels. The item list is built once by createView and rebuilt by update, both reading through
 * getItemInfoFromDbTotally and getItemInfoFromDb. Taps and long presses toggle entries in a
 * SparseBooleanArray keyed by adapter position, and each one is sent to the registered
 * SecondViewResultListeners. resetSelected then writes level = 1 back to the words table for the
 * selected groups, or for the whole word type when the total tile is selected.
 */
package cc.lorderio.lib.words.secondscreen;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.RecyclerViewAnimated;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.Helper;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

public class SecondScreenView extends LinearLayout {

     /**
      * Data for one tile. Instances are ordered by dispName, with a null dispName treated as the
      * empty string, so an item without a display name sorts before every named one.
      */
     public class SSV_Item implements Comparable<SSV_Item> {
        private String name;

        /**
         * Set after construction by the database readers; the display name comes from a string
         * resource and the picture name from the category table.
         */
        public String dispName;
        public String picName;
        private Bitmap picture;
        /**
         * Sum of levels minus word count, so 0 means every word is still at the starting level 1.
         */
        private Integer result;
        public Integer wordsCount;
        /**
         * Number of words whose level is at most the app's lecture size.
         */
        private Integer wordsLeft;

        public SSV_Item(String name, Bitmap picture, Integer result, Integer wordsCount, Integer wordsLeft) {
            this.name = name;
            this.picture = picture;
            this.result = result;
            this.wordsCount = wordsCount;
            this.wordsLeft = wordsLeft;
        }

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

        @Override
        public int compareTo(SSV_Item compareItem) {
            String thisName = (dispName == null) ? "" : dispName;
            String compareName = (compareItem.dispName == null) ? "" : compareItem.dispName;
            return thisName.compareTo(compareName);
        }
    }

    private LogMe log;
    private WordApplication app;

    private CDef.SelectionType selectionType;
    /**
     * The adapter holds this same list object, so it is changed in place and then followed by
     * notifyDataSetChanged rather than replaced.
     */
    protected ArrayList<SSV_Item> infoList;
    /**
     * Holds only true entries, because deselecting deletes the key; size() is therefore the number
     * of selected tiles.
     */
    private SparseBooleanArray selectedList;
    private SecondScreenImageAdapter imageAdapter;
    /**
     * First visible adapter position, kept so the grid can scroll back after a rebuild or a screen
     * switch.
     */
    private int lastVisiblePosition = 0;
    private RecyclerViewAnimated recyclerView;
    private GridLayoutManager mLayoutManager;
    private Context context;
    // fallback picture when no asset can be loaded
    private Bitmap bmDummy;

    private ArrayList<SecondViewResultListener> secondViewResultListeners;

    /**
     * The layout must be inflated before initializeView, which looks up the RecyclerView inside
     * it.
     */
    public SecondScreenView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_secondscreenview, this);
        this.context = context;
        this.secondViewResultListeners = new ArrayList<>();
        this.selectedList = new SparseBooleanArray();
        this.initializeView();
    }

    public SecondScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.words_secondscreenview, this);
        this.context = context;
        this.secondViewResultListeners = new ArrayList<>();
        this.selectedList = new SparseBooleanArray();
        this.initializeView();
    }

    /**
     * Sets up the grid, the adapter and its click handlers; in the layout editor preview it fills
     * in two sample items and leaves app unset, so the database methods cannot run there.
     */
    private void initializeView() {
        log = new LogMe("SecondScreenView");
        log.LogMsg("initializeView(): ");
        final SecondScreenView scsv = this;
        ViewTreeObserver viewTreeObserver = getViewTreeObserver();
        // Runs on each layout pass until the view has a width, then picks the column count: for
        // example a width of 1000 gives 2 columns, 1500 gives 3 and 2000 gives 4. It then replaces
        // the provisional layout manager and removes itself.
        viewTreeObserver.addOnGlobalLayoutListener(
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // choose the number of grid columns once the width is known
                    int fragmentWidth = getWidth();
                    if (fragmentWidth > 0) {
                        log.LogWarn("fragmentWidth: " + fragmentWidth);
                        int spanCount = 2;
                        if (fragmentWidth >= 1200) spanCount = 3;
                        if (fragmentWidth >= 1900) spanCount = 4;
                        mLayoutManager = new GridLayoutManager(context, spanCount);
                        recyclerView.setLayoutManager(mLayoutManager);
                        // removeGlobalOnLayoutListener is the older name of the call; API 16 and
                        // later use removeOnGlobalLayoutListener.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                            removeLayoutListenerPre16(scsv
                                .getViewTreeObserver(), this);
                        } else {
                            removeLayoutListenerPost16(scsv
                                .getViewTreeObserver(), this);
                        }
                    }
                }
            }
        );

        recyclerView = (RecyclerViewAnimated) findViewById(R.id.scdsv_recyclerview);

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size of the RecyclerView
        recyclerView.setHasFixedSize(true);

        // now: grid
        recyclerView.addItemDecoration(new SpacesItemDecoration(10));
        // jetzt Anzahl Spalten
        mLayoutManager = new GridLayoutManager(context,4 );
        recyclerView.setLayoutManager(mLayoutManager);

        infoList = new ArrayList<>();
        if (isInEditMode()){
            Bitmap bm = getBitmapFromAsset2("pic_koerper.png");
            SSV_Item infoItem = new SSV_Item("eine dummyGruppe", bm, 100, 18, 9);
            infoList.add(infoItem);
            infoItem = new SSV_Item("eine andere Gruppe", bm, 100, 18, 9);
            infoList.add(infoItem);
        } else {
            // Every database method reads the target language, lecture size and app type from this
            // object.
            this.app = (WordApplication) context.getApplicationContext();
        }

        imageAdapter = new SecondScreenImageAdapter(context, infoList,
                new SecondScreenImageAdapter.OnSSVItemClickListener() {
                    @Override
                    public void onItemClick(SSV_Item item, int position,
                                            CategoryView catView) {
                        // A plain tap toggles a tile only while some tile is already selected;
                        // otherwise it just reports the item. Long press below always toggles, so
                        // it is what starts a selection.
                        if (selectedList.size() > 0) { //wenn bereits einer selektiert
                            itemSelectedForAction(position, catView);
                        }
                        lastVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                        // The event source here is the anonymous click listener, not this view;
                        // selectedList is passed by reference.
                        notifySecondViewResultListener(new SecondViewResultEvent(
                                this, selectionType, item.name, item, selectedList));
                    }
                },
                new SecondScreenImageAdapter.OnSSVItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(SSV_Item item, int position,
                                                   CategoryView catView) {
                        lastVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                        itemSelectedForAction(position, catView);
                        notifySecondViewResultListener(new SecondViewResultEvent(
                                this, selectionType, item.name, item, selectedList));
                        // Returning true consumes the long press so it is not also handled as a
                        // tap.
                        return true;
                    }
                }
        );
        recyclerView.setAdapter(imageAdapter);
    }

    private void removeLayoutListenerPre16(ViewTreeObserver observer,
                                           ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeGlobalOnLayoutListener(listener);
    }

    private void removeLayoutListenerPost16(ViewTreeObserver observer,
                                            ViewTreeObserver.OnGlobalLayoutListener listener) {
        observer.removeOnGlobalLayoutListener(listener);
    }

    /**
     * Appends the total tile first and then the sorted group tiles, so the total stays at index 0.
     * The list is not cleared first, so this is meant for the first fill; update rebuilds it. For
     * CUSTOMLIST and other types it throws after the total tile has already been appended.
     */
    public void createView(CDef.SelectionType selType, Filter filter, int lastVisPos) {
        this.selectionType = selType;
        this.lastVisiblePosition = lastVisPos;
        SSV_Item infoItem = getItemInfoFromDbTotally(filter);
        infoList.add(infoItem);
        switch (selectionType) {
            case VERBLIST:
            case NOUNLIST:
            case PRONOUNLIST:
            case ADJECTIVELIST:
            case ADVERBLIST:
                HashMap<String, SSV_Item> hMapGroupInfos = getItemInfoFromDb(filter);
                if (hMapGroupInfos == null) {
                    return;
                }
                ArrayList<SSV_Item> tempInfoList = new ArrayList<>();
                for (SSV_Item item : hMapGroupInfos.values()) {
                    tempInfoList.add(item);
                }
                Collections.sort(tempInfoList);
                infoList.addAll(tempInfoList);
                imageAdapter.notifyDataSetChanged();
                // remember: DataSetChanged takes a moment, so first scroll
                // When recyclerView's view is valid use the before-stored
                // lastVisiblePosition
                log.LogWarn("createView(): setting gridviewPos to: " + lastVisiblePosition);

                // Posted so the scroll runs after the adapter change has been laid out; scrolling
                // right after notifyDataSetChanged would use the old layout.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mLayoutManager.scrollToPosition(lastVisiblePosition);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                });
                return;
            case CUSTOMLIST:
                throw new IllegalArgumentException(selectionType.toString() + " use customSecondScreen!");
            default:
                throw new IllegalArgumentException(selectionType.toString() + " not yet implemented!");
        }
    }

    /**
     * Rebuilds the tiles from fresh query results, for example after the language changes. Unlike
     * createView, the total tile is sorted together with the groups by display name here.
     */
    public void update(Filter filter, int lastVisiblePosition) {
        // fuer changing Language, bring Data LeftView Data and set PositionIndex
        this.lastVisiblePosition = lastVisiblePosition;
        ArrayList<SSV_Item> tempInfoList = new ArrayList<>();
        SSV_Item infoItem = getItemInfoFromDbTotally(filter);
        tempInfoList.add(infoItem);
        HashMap<String, SSV_Item> hMapGroupInfos = getItemInfoFromDb(filter);
        // Cleared rather than replaced, so the adapter keeps the same list object.
        infoList.clear();
        for (SSV_Item item : hMapGroupInfos.values()) {
            tempInfoList.add(item);
        }
        Collections.sort(tempInfoList);
        infoList.addAll(tempInfoList);
        imageAdapter.notifyDataSetChanged();
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                // Scrolls only when the stored position is not -1 and is less than the number of
                // tile views currently attached, which is not the item count.
                int childCount = mLayoutManager.getChildCount();
                // NO_POSITION = -1
                if (SecondScreenView.this.lastVisiblePosition != -1
                        && (SecondScreenView.this.lastVisiblePosition < childCount)) {
                    mLayoutManager.scrollToPosition(SecondScreenView.this.lastVisiblePosition);
                }
                recyclerView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Runs one aggregate query over the filtered words table and builds the total tile named
     * "alle". Worked example with lecture size 3 and levels 1, 2 and 4: the sum is 7 and the count
     * is 3, so result = 7 - 3 = 4; wordsLeft counts level < 4, which is 2 words. Returns null only
     * if the cursor has no row.
     */
    private SSV_Item getItemInfoFromDbTotally(Filter filter) {
        DBHelper dbh = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase sdb = dbh.getWritableDatabase();
        String sql;
        String filterString = filter.getWhereClause();
        filter.debugInfoSetValues(log);
        SSV_Item infoItem = null;
        String nameAllItm;
        Integer result, wordsCount, wordsLeft, resultRaw;
        log.LogTimeStart("getAll");
        Integer lectureSize = app.getLectureSize();
        // "level < n+1" is used as "level <= n"; rows above n count 0, so the CASE covers every
        // row.
        Integer lectureSizePlusOne = lectureSize + 1;
        // ACHTUNG: level startet bei 1 (!)
        sql = "SELECT " +
                "Sum(level) AS result, " +
                "Count(*) AS count, " +
                "SUM(CASE WHEN level<" + lectureSizePlusOne.toString() + " THEN 1 WHEN level>" + lectureSize.toString() + " THEN 0 END) " +
                "FROM " +
                app.getTargetLanguage().toString()+ "Words " +
                filterString;

        Cursor c = sdb.rawQuery(sql, null);
        // An aggregate query without GROUP BY returns a single row, so the loop runs once even
        // when the filter matches no words.
        c.moveToFirst();
        if (c.getCount() > 0) {             // Query Ergebnis vorhanden
            do {
                resultRaw = c.getInt(0);
                wordsCount = c.getInt(1);
                wordsLeft = c.getInt(2);
                // raw results are: +1 per done Word. Showing: +0 per done Word
                result = resultRaw - wordsCount;
                nameAllItm = "alle";
                infoItem = new SSV_Item(nameAllItm,
                        null,
                        result,
                        wordsCount,
                        wordsLeft);
                // The resource name is normalized in getResString; a missing resource gives a
                // placeholder text instead of failing.
                infoItem.dispName = getResString("name_kat_wrdgrp_" + nameAllItm);
                infoItem.picName = "pic_all.png";

            } while (c.moveToNext());
        }
        c.close();
        sdb.close();
        return infoItem;
    }

    /**
     * Only the tile views currently attached are visited, and each is cast to CategoryView, so
     * grid children must be CategoryViews.
     */
    private void updateCatViews() {
        for (int childPos = 0; childPos < mLayoutManager.getChildCount(); childPos++) {
            CategoryView catView = (CategoryView) mLayoutManager.getChildAt(childPos);
            catView.updateView();
        }
    }

    /**
     * Chooses the grouping by app type: PICS groups by the secondary word group and WORDS by
     * katWordGroup; any other type throws.
     */
    private HashMap<String, SSV_Item> getItemInfoFromDb(Filter filter) {
        if (app.getAppType().equals(WordApplication.AppType.PICS))
            return getItemInfoFromDbForPicApp(filter);
        else if (app.getAppType().equals(WordApplication.AppType.WORDS))
            return getItemInfoFromDbForWrdsApp(filter);
        else throw new IllegalArgumentException(app.getAppType().toString() + " not yet implemented!");
    }

    /**
     * One row per secondary word group, each with its level sum, count, words left and one picture
     * name. The picture name comes from a left join on category rows of type 'wg_scdy', so it is
     * NULL when no category matches. The result here is the uncapped sum of levels minus the
     * count. The rows go into a map keyed by group, so the ORDER BY has no effect on the order
     * callers see; they sort by display name.
     */
    private HashMap<String, SSV_Item> getItemInfoFromDbForPicApp(Filter filter) {
        // groups by the secondary word group and takes the picture from the category table
        HashMap<String , SSV_Item> hMapGroupInfo = new HashMap<>();
        DBHelper dbh = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase sdb = dbh.getWritableDatabase();
        String sql;
        // for special filter methods: WHERE clause by object
        String filterString = filter.getWhereClause();
        filter.debugInfoSetValues(log);
        SSV_Item infoItem;
        String group;
        Integer result, wordsCount, wordsLeft;
        String dispName;
        String picName;
        log.LogTimeStart("getItemInfoFromDbForPicApp()");
        Integer lectureSize = app.getLectureSize();
        Integer lectureSizePlusOne = lectureSize + 1;
        // ACHTUNG: level startet bei 1 (!)
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("SELECT ");
        // beim join 'katWordGroupSecondary' zeigen! (genannt wg)
        sqlSb.append("katWordGroupSecondary, " +
                "Sum(level) AS result, ");
        sqlSb.append("Count(*) AS count, ");
        sqlSb.append("SUM(CASE WHEN level<" + lectureSizePlusOne.toString() +
                " THEN 1 WHEN level>" + lectureSize.toString() +
                " THEN 0 END) AS wordsLeft, ");
        sqlSb.append("MAX(x.catPicName) ");
        sqlSb.append("FROM " + app.getTargetLanguage().toString() + "Words y ");
        // Hier: auch die CatPicName selektieren
        sqlSb.append("LEFT JOIN ");
        sqlSb.append("(SELECT catName, catPicName  FROM " +
                app.getTargetLanguage().toString() + "Kategorien WHERE catType='wg_scdy') x ");
        sqlSb.append("ON y.katWordGroupSecondary = x.catName ");
        // beim where natuerlich von y = Words Filterkriterien uebernehmen:
        sqlSb.append(filterString);
        sqlSb.append("GROUP BY katWordGroupSecondary ");
        sqlSb.append("ORDER BY katWordGroup ");
        sql = sqlSb.toString();
        log.LogMsg(sql);
        Cursor c = sdb.rawQuery(sql, null);
        c.moveToFirst();
        if (c.getCount() > 0) {             // Query Ergebnis vorhanden
            do {
                group = c.getString(0);
                result = c.getInt(1);
                wordsCount = c.getInt(2);
                wordsLeft = c.getInt(3);
                picName = c.getString(4);
                dispName = getResString("name_kat_wrdgrp_" + group);
                // raw results are: +1 per done Word. Showing: +0 per done Word
                result = result - wordsCount;
                infoItem = new SSV_Item(group,
                        null,
                        result,
                        wordsCount,
                        wordsLeft);
                infoItem.dispName = dispName;
                infoItem.picName = picName;

                hMapGroupInfo.put(group, infoItem);
            } while (c.moveToNext());
        }
        c.close();
        sdb.close();
        log.LogTimeEnd();
        return hMapGroupInfo;
    }

    /**
     * Like the PICS reader, but groups by katWordGroup and joins the category table on both group
     * and word type. Each level in the sum is capped at lecture size + 1. Example with lecture
     * size 3 and levels 1 and 5: the sum is 1 + 4 = 5 and the count is 2, so result = 3.
     */
    private HashMap<String, SSV_Item> getItemInfoFromDbForWrdsApp(Filter filter) {
        HashMap<String , SSV_Item> hMapGroupInfo = new HashMap<>();
        DBHelper dbh = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase sdb = dbh.getWritableDatabase();
        String sql;
        // for special filter methods: WHERE clause by object
        String filterString = filter.getWhereClause();
        filter.debugInfoSetValues(log);
        SSV_Item infoItem;
        String group;
        Integer result, wordsCount, wordsLeft;
        String dispName;
        String picName;
        log.LogTimeStart("getItemInfoFromDb");
        String sqlKatWordGroup = app.getTargetLanguage().toString() + "Words";
        Integer lectureSize = app.getLectureSize();
        Integer lectureSizePlusOne = lectureSize + 1;
        // ACHTUNG: level startet bei 1 (!)
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("SELECT ");
        sqlSb.append("katWordGroup, ");
        sqlSb.append("Sum(CASE WHEN level<" + lectureSizePlusOne.toString() +
                " THEN level WHEN level>" + lectureSize.toString() +
                " THEN " + lectureSizePlusOne.toString() + " END) AS result, ");
        sqlSb.append("Count(*) AS count, ");
        sqlSb.append("SUM(CASE WHEN level<" + lectureSizePlusOne.toString() +
                " THEN 1 WHEN level>" + lectureSize.toString() +
                " THEN 0 END), ");
        sqlSb.append("MAX(" + app.getTargetLanguage() + "Kategorien.PicName) ");
        sqlSb.append("FROM " + app.getTargetLanguage().toString() + "Words ");
        sqlSb.append("LEFT JOIN " + app.getTargetLanguage() + "Kategorien ON ");
        sqlSb.append("(" + sqlKatWordGroup + ".katWordGroup = " + app.getTargetLanguage() + "Kategorien.Kat_I ");
        sqlSb.append(" AND ");
        sqlSb.append(sqlKatWordGroup + ".wordType = " + app.getTargetLanguage() + "Kategorien.Wort_Typ) ");
        sqlSb.append(filterString);
        sqlSb.append("GROUP BY katWordGroup ");
        sqlSb.append("ORDER BY katWordGroup ");
        sql = sqlSb.toString();
        log.LogMsg(sql);
        Cursor c = sdb.rawQuery(sql, null);
        c.moveToFirst();
        if (c.getCount() > 0) {             // Query Ergebnis vorhanden
            do {
                group = c.getString(0);
                result = c.getInt(1);
                wordsCount = c.getInt(2);
                wordsLeft = c.getInt(3);
                picName = c.getString(4);
                // The group name is combined with a fixed prefix to form the string resource key;
                // groups without a resource show placeholder text.
                dispName = getResString("name_kat_wrdgrp_" + group);
                // raw results are: +1 per done Word. Showing: +0 per done Word
                result = result - wordsCount;
                infoItem = new SSV_Item(group,
                        null,
                        result,
                        wordsCount,
                        wordsLeft);
                infoItem.dispName = dispName;
                infoItem.picName = picName;

                // Keyed by group, so each group yields one tile.
                hMapGroupInfo.put(group, infoItem);

            } while (c.moveToNext());
        }
        c.close();
        sdb.close();
        log.LogTimeEnd();
        return hMapGroupInfo;
    }

    /**
     * Loads a bitmap from the app's assets. A null name or an IOException returns the shared
     * fallback picture, which is decoded once and cached in bmDummy. If the asset exists but
     * cannot be decoded, decodeStream's null is returned as it is.
     */
    private Bitmap getBitmapFromAsset2(String strName) {
        // fall back to the dummy picture, e.g. when the file is not found
        if (strName == null) {
            if (bmDummy == null) {
                bmDummy = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_baum);
            }
            return (bmDummy);
        }
        AssetManager assetManager = context.getAssets();
        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            bitmap = BitmapFactory.decodeStream(istr);
        } catch (IOException e) {
            // handle exception
            e.printStackTrace();
            if (bmDummy == null) {
                bmDummy = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_baum);
            }
            bitmap = bmDummy;
        } finally {
            // Runs on both the success and failure paths, so the stream is never left open.
            Helper.closeQuietly(istr);
        }
        return bitmap;
    }

    /**
     * Looks up a string resource by its normalized name. A missing field gives a message that
     * contains the raw title, and a stale id gives "not found", so the caller always gets a
     * non-null string.
     */
    public String getResString(String title) {
        int id;
        String content;
        id = getResId(normalize(title));
        if (id == 0) {
            content =  ("rN for " + title + " nf!");
        } else {
            try {
                content = this.getResources().getString(id);
            } catch (Resources.NotFoundException e) {
                content =  ("not found");
                log.LogMsg("!!!!!!!!!!! could not find Res.String for id:" + id);
            }
        }
        return content;
    }

    /**
     * Lower-cases the name first so that capital umlauts are caught too, then spells out ö, ä, ß
     * and ü and turns spaces and slashes into underscores. Example: "Körper Teile/Ü" becomes
     * "koerper_teile_ue".
     */
    public static String normalize(String string) {
        string = string.toLowerCase(Locale.GERMANY);
        string = string.replaceAll("ö", "oe");
        string = string.replaceAll("ä", "ae");
        string = string.toLowerCase(Locale.GERMAN);
        string = string.replaceAll("ß", "ss");
        string = string.toLowerCase(Locale.GERMAN);
        string = string.replaceAll(" ", "_");
        string = string.toLowerCase(Locale.GERMAN);
        string = string.replaceAll("/", "_");
        string = string.toLowerCase(Locale.GERMAN);
        string = string.replaceAll("ü", "ue");
        string = string.toLowerCase(Locale.GERMAN);
        return string;
    }

    // Bei fehlerhaftem Namen erzeugt getField Exception
    public static int getResId (String variableName) {
        try {
            Class res = R.string.class;
            Field field = res.getField(variableName);
            return field.getInt(null); }
        catch (Exception e) {
            return 0;
        }
    }

    /**
     * Returns the live list shared with the adapter, not a copy.
     */
    public ArrayList<SSV_Item> getItemList() {
        return infoList;
    }

    public SparseBooleanArray getSelectedList() {
        return selectedList;
    }

    /**
     * Toggles one position: it deletes the key instead of storing false, so size() stays the count
     * of selected tiles, which the tap handler relies on. It then redraws the tile.
     */
    private void itemSelectedForAction(final int selectedPos, final CategoryView catView) {
        if (selectedList.get(selectedPos)) {
            selectedList.delete(selectedPos);
            catView.setSelected(false);
        } else {
            selectedList.put(selectedPos, true);
            catView.setSelected(true);
        }
        catView.updateView();
    }

    /**
     * Clears the selection look only on the tile views currently attached, then empties the
     * position set.
     */
    public void clearSelection() {
        for (int i = 0; i < mLayoutManager.getChildCount(); i++) {
            CategoryView catView = (CategoryView) mLayoutManager.getChildAt(i);
            catView.setSelected(false);
            catView.updateView();
        }
        selectedList.clear();
    }

    /**
     * If the selected positions include the total tile "alle", it resets the whole word type and
     * returns at once. Otherwise it resets each selected group and then clears the selection.
     * Positions index into infoList, so they match only while the list keeps its order.
     */
    public void resetSelected(CDef.WordType wordType) {
        boolean allSel = false;
        for (int posKey = 0; posKey < infoList.size(); posKey++) {
            if (selectedList.get(posKey)) {
                allSel = (infoList.get(posKey).name.equals("alle"));
            }
            if (allSel) {
                resetResults(wordType);
                return;
            }
        }
        String selGroup;
        for (int posKey = 0; posKey < infoList.size(); posKey++) {
            if (selectedList.get(posKey)) {
                selGroup = infoList.get(posKey).name;
                resetResults(wordType, selGroup);
            }
        }
        clearSelection();
    }

    /**
     * Sets level back to 1 for one group of one word type. The group value is bound as a
     * parameter, and the column matches the grouping column the reader uses for the app type.
     */
    private void resetResults (CDef.WordType wordType, String selGroup) {
        DBHelper dbh = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase sdb = dbh.getWritableDatabase();
        String sql;
        log.LogMsg("resetting results for " + wordType.toString() + ", " + selGroup);
        String tableNameQual = app.getTargetLanguage().toString() + "Words";
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("UPDATE " + tableNameQual + " ");
        sqlSb.append("SET level = 1 ");
        sqlSb.append("WHERE (");
        sqlSb.append("wordType = '" + wordType.toString() + "' AND ");
        if (app.getAppType().equals(WordApplication.AppType.WORDS)) {
            sqlSb.append("katWordGroup = ? )");
        } else {
            sqlSb.append("katWordGroupSecondary = ? )");
        }
        sql = sqlSb.toString();
        log.LogMsg(sql);
        sdb.execSQL(sql, new Object[]{selGroup});
        sdb.close();
    }

    /**
     * Resets every word of the type at once, whatever its group.
     */
    private void resetResults (CDef.WordType wordType) {
        // wenn 'alle' selektiert ist
        DBHelper dbh = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase sdb = dbh.getWritableDatabase();
        String sql;
        log.LogMsg("resetting results for " + wordType.toString());
        String tableNameQual = app.getTargetLanguage().toString() + "Words";
        StringBuilder sqlSb = new StringBuilder();
        sqlSb.append("UPDATE " + tableNameQual + " ");
        sqlSb.append("SET level = 1 ");
        sqlSb.append("WHERE (");
        sqlSb.append("wordType = '" + wordType.toString() + "' ) ");
        sql = sqlSb.toString();
        log.LogMsg(sql);
        sdb.execSQL(sql);
        sdb.close();
    }

    // Pos-Index for changing the bottom part of the Screen
    public int getPositionIndex() {
        // MUST use lastVisiblePosition: when switched to another fragment, might be = -1 i.g.
        lastVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
        return lastVisiblePosition;
    }

    public void setPositionIndex(int posIndex) {
        lastVisiblePosition = posIndex;
        // Scrolls at once, with no posting, so it assumes the grid already holds items.
        mLayoutManager.scrollToPosition(lastVisiblePosition);
    }

    // eventlistener
    public SecondViewResultListener addSecondViewResultListener(SecondViewResultListener listener) {
        secondViewResultListeners.add(listener);
        return listener;
    }

    public void removeSecondViewResultListener(SecondViewResultListener listener) {
        secondViewResultListeners.remove(listener);
    }

    public void notifySecondViewResultListener(SecondViewResultEvent rActionEvent) {
        // Listeners run synchronously on the calling thread, in the order they were added.
        for (SecondViewResultListener rActionEventListener : secondViewResultListeners) {
            rActionEventListener.getChoice(rActionEvent);
        }
    }

    /**
     * Adds the given spacing in pixels on the left, right and top of every tile, and none below;
     * this view uses 10.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration{
        private int space;
        public SpacesItemDecoration(int space){
            this.space = space;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state){
            outRect.left = space;
            outRect.right = space;
            outRect.top = space;
        }
    }

}
