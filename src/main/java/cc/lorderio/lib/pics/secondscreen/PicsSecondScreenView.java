/*
 * Shows the secondary word groups of one main word group as a grid of picture tiles with learning
 * progress, lock state and a multi-selection. createView queries the per-language SQLite tables
 * through getItemInfoFromDbNew, attaches asset pictures and appends the items to infoList, which
 * ImageAdapter renders. update runs the same query again, copies the new counts into the existing
 * items and sets their lock and not-defined flags from the store basket. Clicks and long clicks
 * toggle selection and forward an event to registered listeners, and resetSelected writes level 1
 * back for the selected groups.
 */
package cc.lorderio.lib.pics.secondscreen;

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

import cc.lorderio.lib.CDef;
import cc.lorderio.lib.CategoryView;
import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.MainActivityInterface;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.billing.store.Store;
import cc.lorderio.lib.billing.store.StoreItem;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

public class PicsSecondScreenView extends LinearLayout {
    private Context context;
    private WordApplication app;

    /**
     * Grid rows in display order; a row's index is both the adapter position and the key used in
     * selectedList, so the two stay aligned only while this list is not reordered.
     */
    protected ArrayList<Pics_SSV_Item> infoList;
    private ArrayList<PicsSecondScreenViewResultListener> picsSecondViewResultListeners = new ArrayList<PicsSecondScreenViewResultListener>();
    /**
     * Holds only selected positions: deselecting deletes the key instead of storing false, so
     * size() is the number of selected tiles and doubles as the "selection mode active" test in
     * the click handler.
     */
    private SparseBooleanArray selectedList = new SparseBooleanArray();
    private ImageAdapter imageAdapter;
    private GridView gridView;

    private LogMe log;

    /**
     * Both constructors inflate the layout into this view before initializeView, because
     * initializeView looks up the grid view by id and would get null otherwise.
     */
    public PicsSecondScreenView(Context context) {
        super(context);
        this.context=context;
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linflater.inflate(R.layout.pics_secondscreenview, this);
        initializeView();
    }

    public PicsSecondScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        LayoutInflater linflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        linflater.inflate(R.layout.pics_secondscreenview, this);
        initializeView();
    }

    private void initializeView() {
        log = new LogMe("SecondScreenView");
        infoList = new ArrayList<Pics_SSV_Item>();

        // set the number of grid columns once the view width is known
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Width is in pixels and is 0 before the first layout pass; the listener then does
                // nothing and waits for a later pass. Example: width 1440 gives 4 columns, width
                // 1080 gives 2.
                int geo = getWidth();
                int no;
                if (geo>0) {
                    if (geo>1250) {
                        no = 4;
                    } else {
                        no = 2;
                    }
                    gridView.setNumColumns(no);
                    // The listener removes itself after the first positive width, so the column
                    // count is set once; the removal method was renamed at API 16, hence the
                    // version branch.
                    if(Build.VERSION.SDK_INT < 16) {
                        removeLayoutListenerPre16(getViewTreeObserver(), this);
                    } else {
                        removeLayoutListenerPost16(getViewTreeObserver(), this);
                    }
                }
            }
        });

        // sample items for the visual designer
        if (this.isInEditMode()) {
            // In the layout editor there is no application object or database, so two fixed sample
            // tiles are shown instead.
            Bitmap pic = getBitmapFromAsset2("pic_koerper.png");
            Pics_SSV_Item pssvi = new Pics_SSV_Item("dummy", "dummy", "name", "eine dummyGruppe", pic, 100, 18, 9);
            infoList.add(pssvi);
            pssvi = new Pics_SSV_Item("dummy", "dummy", "name", "eine andere Gruppe", pic, 100, 18, 9);
            infoList.add(pssvi);
        } else {
            // normal code
            app = (WordApplication) context.getApplicationContext();
        }

        imageAdapter = new ImageAdapter(context);
        gridView = (GridView) findViewById(R.id.pics_secscrvw_gridview);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Pics_SSV_Item pssvi = infoList.get(position);

                // try to add or remove from selectedList
                if (selectedList.size() > 0 && !pssvi.isLocked()) {
                    itemSelectedForAction(position);
                }
                // after adding or removing from selectedList the click event is forwarded; the event
                // does not tell you if you have just selected or deselected an item
                notifyPicsSecondViewResultListener(new PicsSecondScreenViewResultEvent(this, infoList.get(position),
                        infoList.get(position).name, selectedList));
            }
        });

        gridView.setOnItemLongClickListener( new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
                if (!infoList.get(position).isLocked()) {
                    itemSelectedForAction(position);
                }
                notifyPicsSecondViewResultListener(new PicsSecondScreenViewResultEvent(this, infoList.get(position),
                        infoList.get(position).getDisplayName(), selectedList));
                // Returning true consumes the long press, so the grid does not also deliver a
                // plain click for it.
                return true;
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void removeLayoutListenerPre16(ViewTreeObserver ob, ViewTreeObserver.OnGlobalLayoutListener l){
        ob.removeGlobalOnLayoutListener(l);
    }

    @TargetApi(16)
    private void removeLayoutListenerPost16(ViewTreeObserver ob, ViewTreeObserver.OnGlobalLayoutListener l){
        ob.removeOnGlobalLayoutListener(l);
    }

    public SparseBooleanArray getSelectedList() {
        return selectedList;
    }

    public ArrayList<Pics_SSV_Item> getItemList() {
        return infoList;
    }

    private void itemSelectedForAction(int position) {
        // Toggles the tile: a selected position is removed, an unselected one is added with true.
        if (selectedList.get(position)) { // already selected
            selectedList.delete(position);
        } else {
            selectedList.put(position, true);
        }
        // Redraws the grid so getView can show the new selected state.
        imageAdapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedList.clear();
        imageAdapter.notifyDataSetChanged();
    }

    public void resetSelected() {
        // Walks every position and resets only those marked selected; each one opens and closes
        // its own database connection in resetResults.
        for (int i = 0; i < infoList.size(); i++ ) {
            if (selectedList.get(i)) {
                log.LogMsg("selected: " + infoList.get(i).name);
                resetResults(CDef.WordType.NOUN, infoList.get(i).name);
            }
        }
    }

    /**
     * Sets level back to 1 for all noun rows whose secondary word group equals name, in the words
     * table of the current target language.
     */
    private void resetResults(CDef.WordType wordType, String name) {
        DBHelper dbHelper = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        log.LogMsg("resetting results for " + wordType.toString() + ", " + name);

        String tableWords = app.getTargetLanguage().toString() + "Words";

        // reset results for group
        StringBuilder sb = new StringBuilder("UPDATE " + tableWords + " ");
        sb.append("SET level = 1 ");
        // The word type is written into the SQL text, while the group name is bound through the ?
        // placeholder.
        sb.append("WHERE (wordType = '" + wordType.toString() + "' AND ");
        sb.append("katWordGroupSecondary = ? )");
        log.LogMsg(sb.toString());
        db.execSQL(sb.toString(), new Object[] { name });
        db.close();
    }

    public void createView(Filter filter) {
        // Appends the query results to infoList without clearing it first, loading each item's
        // picture from assets by its picName.
        LinkedHashMap<String, Pics_SSV_Item> mainCodes = getItemInfoFromDbNew(filter);
        if (mainCodes == null) return;
        for (Pics_SSV_Item pssvi : mainCodes.values()) {
            pssvi.picture = getBitmapFromAsset2(pssvi.picName);
            infoList.add(pssvi);
        }
        imageAdapter.notifyDataSetChanged();
    }

    public void update(Filter filter) {
        // context must implement MainActivityInterface or this cast fails; a null store leaves
        // every item not defined and locked.
        Store store = ((MainActivityInterface) context).getStore();

        LinkedHashMap<String, Pics_SSV_Item> updatedCodes = getItemInfoFromDbNew(filter);
        for (Pics_SSV_Item pssvi : infoList) {
            // Items are matched by their secondary group name, which is the key
            // getItemInfoFromDbNew uses for its map.
            Pics_SSV_Item upi = updatedCodes.get(pssvi.getName());
            pssvi.result = upi.result;
            pssvi.wordsCount = upi.wordsCount;
            pssvi.wordsLeft = upi.wordsLeft;

            log.LogMsg(pssvi.getItemCode());
            StoreItem storeItem = null ;
            if (store != null ) {
                // The basket is looked up by getItemCode, the normalized "group.secondaryGroup"
                // string.
                storeItem = store.getBasket().getStoreItem(pssvi.getItemCode());
            }      
            // an item without a store entry is marked as not defined and locked;
            // otherwise it is unlocked when free, bought or implicitly free
            if (storeItem == null) {
                log.LogWarn(pssvi.getItemCode() + " not defined");
                pssvi.setIsNotDefined(true);
                pssvi.setIsLocked(true);
            } else {
                pssvi.setIsNotDefined(false);
                log.LogWarn(pssvi.getItemCode() + " is defined: " + storeItem.isFree() + ": " + storeItem.isBought() + ": " + storeItem.isImplicitFree());
                if (storeItem.isFree() || storeItem.isBought() || storeItem.isImplicitFree()) {
                    pssvi.setIsLocked(false);
                } else {
                    pssvi.setIsLocked(true);
                }
            }
        }
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Builds one item per secondary word group of the filter's main word group: the level sum, the
     * row count, the number of words at or below the lecture size, and a picture name from the
     * category table.
     */
    private LinkedHashMap<String, Pics_SSV_Item> getItemInfoFromDbNew(Filter filter) {
        LinkedHashMap<String, Pics_SSV_Item> mainCodes = new LinkedHashMap<String, Pics_SSV_Item>();

        DBHelper dbHelper = new DBHelper(context, app.getTargetLanguage());
        SQLiteDatabase db = dbHelper.getWritableDatabase();

        filter.debugInfoSetValues(log);

        log.LogTimeStart("getItemInfoFromDbNew");

        // Only the first value of the word-group filter is used.
        String katWordGroup = filter.getFilterWordGroup().getValues().get(0);
        log.LogTimeStart("getItemInfoFromDbNew: katWordGroup " + katWordGroup);
        
        Integer lectureSize = app.getLectureSize();

        // Counts the words whose level is at or below the lecture size. Example: lecture size 10
        // and levels 3, 10 and 11 give 1 + 1 + 0 = 2.
        String sqlSelectLevelAsWordLeft = "SUM(CASE WHEN level<" + Integer.valueOf(lectureSize + 1).toString() + " THEN 1 " +
                "WHEN level>" + lectureSize.toString() + " THEN 0 END) AS wordsLeft, ";
        String sqlFrom = "FROM " + app.getTargetLanguage().toString() + "Words" + " y ";
        String sqlLeftOuterJoin = "(SELECT catName, catPicName  " +
                "FROM " + app.getTargetLanguage().toString() + "Kategorien " + "WHERE catType='wg_scdy') x ";
        String sqlWhereCondition = "WHERE katWordGroup = ? ";

        String sql = "SELECT katWordGroupSecondary, Sum(level) AS result, Count(*) AS count, " +
                sqlSelectLevelAsWordLeft +
                "MAX(x.catPicName) " +
                sqlFrom +
                "LEFT JOIN " + sqlLeftOuterJoin +
                "ON y.katWordGroupSecondary = x.catName " +
                sqlWhereCondition +
                "GROUP BY katWordGroupSecondary " +
                "";

        String katWordGroupSecondary; Integer sumLevel; Integer wordCount; String catPicName; String tempKey;
        Pics_SSV_Item pssvi; Integer wordsLeft; Integer wordsLevelOne;
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(katWordGroup) });
        cursor.moveToFirst();
        // An empty result leaves the map empty, so createView adds nothing and update changes
        // nothing.
        if (cursor.getCount() > 0) {
            do{
                katWordGroupSecondary = cursor.getString(0);
                sumLevel = cursor.getInt(1);
                wordCount = cursor.getInt(2);
                wordsLevelOne = cursor.getInt(3);
                catPicName = cursor.getString(4);

                // Level sum minus row count. Example: 18 words with a level sum of 100 give 82.
                wordsLeft = sumLevel - wordCount;

                log.LogWarn("new: " + katWordGroupSecondary + ": " + wordsLeft + ": " + wordCount + ": " + wordsLevelOne + ": ");

                // The display text comes from a string resource named after the group. When that
                // resource is missing, getResString returns a placeholder text instead.
                String displayString = "name_kat_wrdgrp_" + katWordGroupSecondary;
                displayString = getResString(displayString);
                pssvi = new Pics_SSV_Item(katWordGroup, katWordGroupSecondary, katWordGroupSecondary, displayString, null,
                                                     wordsLeft, wordCount, wordsLevelOne);
                pssvi.picName = catPicName;
                tempKey = katWordGroupSecondary;
                // GROUP BY yields one row per secondary group, and LinkedHashMap keeps the query's
                // row order for the grid.
                mainCodes.put(tempKey, pssvi);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        log.LogTimeEnd();
        return mainCodes;
    }

    //-----------------------------------------------------
    // helpers for string resources

    private String getResString(String resName) {
        log.LogMsg(resName);
        // getResId returns 0 for a missing resource, so that value marks "not found".
        int resId = getResId(normalize(resName));
        if (resId == 0) {return "rN for " + resName + " nf!";
        } else {
            return getResources().getString(resId);
        }
    }

    public static int getResId(String resName) {
        try {
            // Looks the name up by reflection as a static field of the generated R.string class;
            // any failure, such as an unknown name, yields 0.
            Class<?> res = R.string.class;
            Field field = res.getField(resName);
            int resId = field.getInt(null);
            return resId;
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Resource names cannot contain umlauts, ß, spaces or slashes, so these are replaced after
     * lowercasing.
     */
    private String normalize(String rawString) {
        // Example: "Obst/Gemüse" becomes "obst/gemüse", then "obst_gemuese". Lowercasing first
        // means capital umlauts are replaced too.
        return rawString.toLowerCase(Locale.GERMAN)
                .replaceAll("\u00f6", "oe") .toLowerCase(Locale.GERMANY)
                .replaceAll("\u00e4", "ae").toLowerCase(Locale.GERMAN)
                .replaceAll("\u00df", "ss").toLowerCase(Locale.GERMAN)
                .replaceAll(" ", "_").toLowerCase(Locale.GERMAN)
                .replaceAll("/", "_").toLowerCase(Locale.GERMAN)
                .replaceAll("\u00fc", "ue").toLowerCase(Locale.GERMAN)
                ;
    }


    //-----------------------------------------------------
    // Class ImageAdapter

    public class ImageAdapter extends BaseAdapter {
        private Context context;

        public ImageAdapter(Context c) {
            context = c;
        }

        public int getCount() {
            // Tile count follows infoList directly, so notifyDataSetChanged after every list
            // change is enough to refresh the grid.
            return infoList.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the item; callers read items from infoList instead.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            CategoryView categView;
            // Recycled views are reused as tiles, which is why every visual property, including
            // the selection state, is set on each call.
            if (convertView == null) {
                categView = new CategoryView(context);
            } else {
                categView = (CategoryView) convertView;
            }

            Pics_SSV_Item pssvi = infoList.get(position);

            categView.setStatTextTemporaerVisibility(true);
            categView.setImageBitmap(pssvi.getBitmap());
            categView.setGroupText(pssvi.getDisplayName());
            categView.setStatText(pssvi.getWordsLeft().toString() + "/" + pssvi.getWordsCount().toString());
            // The progress bar's maximum is eight times the word count. Example: 18 words give a
            // maximum of 144, against which result is drawn.
            Integer max = pssvi.wordsCount*8;
            Integer progress = pssvi.getResult();
            categView.setStatTextTemporaer(pssvi.getResult().toString());
            categView.setMax(max);
            categView.setProgress(progress);
            categView.setIsLocked(pssvi.isLocked());
            categView.setIsCrossed(pssvi.isNotDefined());
            if (selectedList.get(position)) {
                categView.setSelected(true);
            } else {
                categView.setSelected(false);
            }
            categView.updateView();
            return categView;
        }
    }

    //---------------------------------------------------
    // grid item, built by getItemInfoFromDbNew()

    public class Pics_SSV_Item {
        /**
         * Internal name of the group; update uses it as the key for matching items.
         */
        private String name;
        private String displayName;
        private Bitmap picture;
        private String picName;
        private Integer wordsLeft;
        private Integer wordsCount;
        private Integer result;
        private boolean isLocked;
        private boolean isNotDefined = false;
        private String wordGroup;
        private String wordGroupSec;

        /**
         * The last three arguments go to result, wordsCount and wordsLeft in that order.
         */
        public Pics_SSV_Item(String wordGroup, String wordGroupSec, String name, String displayName, Bitmap picture, Integer result, Integer wordsCount, Integer wordsLeft) {
            this.wordGroup = wordGroup;
            this.wordGroupSec = wordGroupSec;
            this.displayName = displayName;
            this.picture = picture;
            this.result = result;
            this.wordsCount = wordsCount;
            this.wordsLeft = wordsLeft;
            // Every item starts locked and stays locked until update finds a store entry that is
            // free, bought or implicitly free.
            this.isLocked = true;
            this.name = name;
        }

        public String getName() {
            return name;
        }

        public String getDisplayName() {
            return displayName;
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

        public void setIsLocked(boolean isLocked) {
            this.isLocked = isLocked;
        }

        public boolean isLocked() {
            return isLocked;
        }

        public boolean isNotDefined() {
            return isNotDefined;
        }

        public void setIsNotDefined(boolean isNotDefined) {
            this.isNotDefined = isNotDefined;
        }

        /**
         * Normalizes the group followed by ".*", giving the group-wide code.
         */
        public String getMainCode() {
            // a star sign is appended to the end of the group
            return normalize(this.wordGroup + ".*");
        }

        /**
         * The key used to find this item's entry in the store basket during update.
         */
        public String getItemCode() {
            return normalize(this.wordGroup) + "." + normalize(this.wordGroupSec);
        }
        
        private String normalize(String rawString) {
            // Whatever the replacements match, the result is lowercased, with spaces and slashes
            // turned into underscores. Example: "Wild Tiere/Zoo" gives "wild_tiere_zoo".
            return rawString
                    .replaceAll("\ufffd", "oe") .toLowerCase(Locale.GERMANY)
                    .replaceAll("\ufffd", "ae").toLowerCase(Locale.GERMAN)
                    .replaceAll("\ufffd", "ss").toLowerCase(Locale.GERMAN)
                    .replaceAll(" ", "_").toLowerCase(Locale.GERMAN)
                    .replaceAll("/", "_").toLowerCase(Locale.GERMAN)
                    .replaceAll("\ufffd", "ue").toLowerCase(Locale.GERMAN)
                    ;
        }
    }

    //-----------------------------------------------------

    private Bitmap getBitmapFromAsset2(String strName) {
        // Items without a picture name from the database get the default drawable.
        if (strName == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_baum);
            return bitmap;
        }

        AssetManager assetManager = context.getAssets();
        InputStream istr;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(strName);
            try {
                // BitmapFactory returns null for data it cannot decode, and that null is passed on
                // to the tile. The stream is closed in every case.
                bitmap = BitmapFactory.decodeStream(istr);
            } finally {
                istr.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset falls back to the same default drawable, with a
            // warning logged.
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pic_baum);
            log.LogWarn("getBitmapFromAsset2(): could not load " + strName);
            log.LogWarn(e.getMessage());
        }
        return bitmap;
    }

    //-----------------------------------------------------
    // Event listener stuff

    public PicsSecondScreenViewResultListener addPicsSecondViewResultListener(PicsSecondScreenViewResultListener l){
        // Duplicates are allowed, and a listener added twice is notified twice; the listener is
        // returned for convenient removal later.
        picsSecondViewResultListeners.add(l);
        return l;
    }

    public void removePicsSecondViewResultListener(PicsSecondScreenViewResultListener l){
        picsSecondViewResultListeners.remove(l);
    }

    public void notifyPicsSecondViewResultListener(PicsSecondScreenViewResultEvent ev){
        Iterator<PicsSecondScreenViewResultListener> i = picsSecondViewResultListeners.iterator();
        // Listeners are called in the order they were added, on the thread that handled the click.
        while(i.hasNext()){
            i.next().getChoice(ev);
        }
    }
}
