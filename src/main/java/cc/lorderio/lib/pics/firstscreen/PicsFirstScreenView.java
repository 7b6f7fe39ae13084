/*
 * Shows one picture tile per primary word group in a grid and reports taps to registered
 * listeners. createView queries per-group statistics for a filter, attaches an asset bitmap to
 * each group and appends the items to infoList, which ImageAdapter renders as CategoryView tiles.
 * update reruns the query and copies fresh figures onto the existing items without reloading
 * pictures. A one-time layout listener picks the column count once the width is known. Tile clicks
 * become PicsFirstScreenViewResultEvent objects passed to each listener in the order added.
 */
package cc.lorderio.lib.pics.firstscreen;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

public class PicsFirstScreenView extends LinearLayout {

	private WordApplication app;
	private LogMe log;
	private ArrayList<PicsFirstScreenViewResultListener> picsFirstViewResultListeners = new ArrayList<PicsFirstScreenViewResultListener>();
	private GridView gridView;
	private ImageAdapter imageAdapter;
	private Context context;
	public List<ArrayList<String>> catGroupsMatrix;
	/**
	 * Backing list of the grid, shared by createView, update, the adapter and the click handlers;
	 * a grid position indexes directly into it.
	 */
	protected ArrayList<PFscr_Item> infoList;

	public PicsFirstScreenView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.pics_firstscreenview, this);
		this.context = context;
		initializeView();
	}

	public PicsFirstScreenView(Context context) {
		super(context);
		LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		li.inflate(R.layout.pics_firstscreenview, this);
		this.context = context;
		initializeView();
	}

	private void initializeView() {

		log = new LogMe("PicsFirstScreenView");
		ViewTreeObserver vto = getViewTreeObserver();
		// Width is zero before the first layout pass, so the listener waits until it is positive,
		// then sets the columns and removes itself; a width of 1300 gives 4 columns, exactly 1250
		// gives 2.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			public void onGlobalLayout() {
				// determine width of this view, only layout once it is known
				int screenWidth = getWidth();
				if (screenWidth > 0) {
					int numColumn = 2;	// default...
					if (screenWidth > 1250)
						numColumn = 4;
					gridView.setNumColumns(numColumn);

					// removeOnGlobalLayoutListener exists only from API 16 on, so older versions
					// use the deprecated call.
					if (Build.VERSION.SDK_INT < 16) {
						removeLayoutListenerPre16(getViewTreeObserver(), this);
					} else {
						removeLayoutListenerPost16(getViewTreeObserver(), this);
					}
				}
			}

		});

		infoList = new ArrayList<PFscr_Item>();
		// In the layout editor two sample items sharing one asset picture are shown; app is only
		// set outside edit mode.
		if (this.isInEditMode()) {
			/*
			 * when in design mode, this is executed. 2 dummy texts are created!!!
			 */

			Bitmap bm = getBitmapFromAsset2("pic_koerper.png");
			PFscr_Item item = new PFscr_Item("dummyCode", "eine dummyGruppe", bm, 100, 18, 9);
			infoList.add(item);
			item = new PFscr_Item("dummyCode", "eine andere Gruppe", bm, 100, 18, 9);
			infoList.add(item);
		} else
			app = ((WordApplication) context.getApplicationContext());

		gridView = (GridView) findViewById(R.id.pics_frstscrvw_gridview);
		imageAdapter = new ImageAdapter(context);
		gridView.setAdapter(imageAdapter);

		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A click reports the item's word group as the selected group, whereas a long
				// click reports its display name.
				notifyPicsFirstViewResultListener(new PicsFirstScreenViewResultEvent(this, infoList.get(position), infoList.get(position).getName(),
						PicsFirstScreenViewResultEvent.PicsFirstScreenViewEvent.CLICK));
			}
		});

		// clicking for selection
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				notifyPicsFirstViewResultListener(new PicsFirstScreenViewResultEvent(this, infoList.get(position), infoList.get(position).getDisplayName(),
						PicsFirstScreenViewResultEvent.PicsFirstScreenViewEvent.LONGCLICK));
				return true;
			}

		});

	}
	/*
	 * handle difference after update of layout.
	 */

	@SuppressWarnings("deprecation")
	private void removeLayoutListenerPre16(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
		obs.removeGlobalOnLayoutListener(listener);
	}

	@TargetApi(16)
	private void removeLayoutListenerPost16(ViewTreeObserver obs, ViewTreeObserver.OnGlobalLayoutListener listener) {
		obs.removeOnGlobalLayoutListener(listener);
	}

	/**
	 * Items are appended to infoList, and each bitmap is loaded here so the adapter only reads it
	 * later.
	 */
	public void createView(Filter filter) {
		LinkedHashMap<String, PFscr_Item> dbList;

		dbList = getItemInfoFromDbNew(filter);
		if (dbList == null) {
			return;
		}

		for (PFscr_Item item : dbList.values()) {
			Bitmap bm = getBitmapFromAsset2(item.picName);
			item.bitmap = bm;
			infoList.add(item);
		}
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Existing items are matched to the new rows by word group; order, bitmaps and display names
	 * stay, while result and counts are overwritten so the tiles show new progress without
	 * reloading pictures.
	 */
	public void update(Filter filter) {
		ArrayList<PFscr_Item> worList = infoList;
		HashMap<String, PFscr_Item> dbInfoList = getItemInfoFromDbNew(filter);

		/* merge worList and dbInfoList! */
		for (PFscr_Item item : worList) {
			PFscr_Item dbItem = dbInfoList.get(item.getName());
			item.result = dbItem.result;
			item.wordsCount = dbItem.wordsCount;
			item.wordsLeft = dbItem.wordsLeft;
			item.setIsLocked(false);
		}
		imageAdapter.notifyDataSetChanged();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////
	//
	// getItemInfoFromDbNew
	// ///////////////////////////////////////////////////////////////////////////////////////
	private LinkedHashMap<String, PFscr_Item> getItemInfoFromDbNew(Filter catFilter) {
		// Keyed by word group; the linked map keeps the query's row order, which becomes the grid
		// order.
		LinkedHashMap<String, PFscr_Item> pFscrItemList = new LinkedHashMap<String, PFscr_Item>();

		DBHelper dbHelper = new DBHelper(context, app.getTargetLanguage());
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		catFilter.debugInfoSetValues(log);

		log.LogTimeStart("getItemInfoFromDbNew");
		// The filter's clause text is placed unchanged between the join and GROUP BY, so it
		// decides which words are counted.
		String filterString = catFilter.getWhereClause();
		String fromString = "FROM " + app.getTargetLanguage().toString() + "Words y ";
		String subSelString = "(SELECT catName, catPicName  FROM " + app.getTargetLanguage().toString() + "Kategorien WHERE catType='wg_prim') x ";
		// Example: three words at levels 1, 5 and 9 give result 15, count 3 and wordsLeft 2,
		// because only levels below 9 count as left.
		String queryString = "SELECT katWordGroup, Sum(level) AS result, Count(*) AS count, " + "SUM(CASE WHEN level<9 THEN 1 "
				+ "WHEN level>8 THEN 0 " + "END) AS wordsLeft, " + "MAX(x.catPicName) " + fromString + "LEFT JOIN " + subSelString + "ON y.katWordGroup = x.catName " + filterString + "GROUP BY katWordGroup ";

		Cursor cursor = db.rawQuery(queryString, null);
		cursor.moveToFirst();
		if (cursor.getCount() > 0) {
			do {
				String wordGroup = cursor.getString(0);
				Integer result = cursor.getInt(1);
				Integer wordCount = cursor.getInt(2);
				Integer wordsLeft = cursor.getInt(3);
				String picName = cursor.getString(4);
				// Subtracting the count gives the sum of (level - 1); in the example 15 - 3 = 12,
				// which the adapter shows against a maximum of 3 * 8 = 24.
				Integer resultMod = result - wordCount;
				// Display names come from string resources named after the group; an unmatched
				// name yields a placeholder text instead of failing.
				String dispName = getResString("name_kat_wrdgrp_" + wordGroup);

				PFscr_Item item = new PFscr_Item(wordGroup, dispName, null, resultMod, wordCount, wordsLeft);
				// Without a picture name picName stays null, and getBitmapFromAsset2 then falls
				// back to the default drawable.
				if (picName != null)
					item.picName = picName;
				item.setIsLocked(false);
				pFscrItemList.put(wordGroup, item);
			} while (cursor.moveToNext());
		}
		cursor.close();
		db.close();
		log.LogTimeEnd();
		return pFscrItemList;
	}

	private String getResString(String tag) {
		int rID = getResId(normalize(tag));
		if (rID == 0)
			return "rN for " + tag + " nf!";
		else
			return getResources().getString(rID);
	}

	public static int getResId(String resName) {

		try {
			// Finds the generated R.string constant by field name through reflection; a missing
			// field or any other exception returns 0, which getResString treats as not found.
			Field idField = R.string.class.getField(resName);
			return idField.getInt(null);
		} catch (Exception e) {
			return 0;
		}
	}

	private String normalize(String fileName) {
		// Lowercases, replaces the four escaped characters with the two-letter spellings shown and
		// turns spaces and slashes into underscores, so "Body Parts" becomes "body_parts".
		return fileName.toLowerCase(Locale.GERMAN).replaceAll("\u00f6", "oe").toLowerCase(Locale.GERMANY).replaceAll("\u00e4", "ae").toLowerCase(Locale.GERMAN).replaceAll("\u00df", "ss").toLowerCase(Locale.GERMAN)
				.replaceAll(" ", "_").toLowerCase(Locale.GERMAN).replaceAll("/", "_").toLowerCase(Locale.GERMAN).replaceAll("\u00fc", "ue").toLowerCase(Locale.GERMAN);
	}

	// ///////////////////////////////////////////////////////////////////////
	// getBitmapFromAsset2
	// //////////////////////////////////////////////////////////////////////
	private Bitmap getBitmapFromAsset2(String uri) {

		Bitmap bitmap;

		// A null name gets the default drawable; an asset that cannot be opened also gets it with
		// a logged warning, and an opened stream is closed in finally.
		if (uri == null)
			return BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_baum);

		AssetManager assetManager = context.getAssets();
		InputStream istr = null;

		try {
			istr = assetManager.open(uri);
			bitmap = BitmapFactory.decodeStream(istr);

		} catch (IOException e) {
			bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.pic_baum);
			log.LogWarn("getBitmapFromAsset2(): could not load " + uri);
			log.LogWarn(e.getMessage());
		} finally {
			if (istr != null) {
				try {
					istr.close();
				} catch (IOException ignored) {
				}
			}
		}
		return bitmap;
	}

	public class ImageAdapter extends BaseAdapter {

		private Context context;

		public ImageAdapter(Context context) {
			this.context = context;
		}

		@Override
		public int getCount() {

			return infoList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the item; callers read infoList directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CategoryView itemView;

			// Recycled tiles keep old values, so every field below is set on each call for the
			// current position.
			if (convertView == null) { // if it's not recycled, initialize some attributes
				itemView = new CategoryView(context);

			} else {
				itemView = (CategoryView) convertView;
			}
			PFscr_Item info = infoList.get(position);
			itemView.setStatTextTemporaerVisibility(false);
			itemView.setImageBitmap(info.getBitmap());
			itemView.setGroupText(info.getDisplayName());
			// Shows words left over total, such as 2/3, while the bar compares result with eight
			// times the word count.
			itemView.setStatText(info.getWordsLeft().toString() + "/" + info.getWordsCount().toString());
			Integer max = info.wordsCount*8;
			Integer progress = info.getResult();
			itemView.setStatTextTemporaer(info.getResult().toString());
			itemView.setMax(max);
			itemView.setProgress(progress);
			itemView.setIsLocked(info.isLocked());
			itemView.updateView();

			return itemView;
		}
	}

	/**
	 * Data for one grid tile; it starts locked, and both query building and update unlock it,
	 * while bitmap and picName are filled in afterwards by the outer view.
	 */
	public class PFscr_Item {
		private Bitmap bitmap;
		private String dispName;
		private Integer wordsCount;
		private Integer wordsLeft;
		private Integer result;
		private String wordGroup;
		private String picName;
		private boolean isLocked;

		public PFscr_Item(String wordGroup, String dispName, Bitmap bitmap, Integer result, Integer wordsCount, Integer wordsLeft) {
			this.wordGroup = wordGroup;
			this.dispName = dispName;
			this.bitmap = bitmap;
			this.result = result;
			this.wordsCount = wordsCount;
			this.wordsLeft = wordsLeft;
			this.isLocked = true;
		}

		public String getDisplayName() {
			return this.dispName;
		}

		public String getName() {
			return this.wordGroup;
		}

		public Bitmap getBitmap() {
			return this.bitmap;
		}

		public Integer getWordsLeft() {
			return this.wordsLeft;
		}

		public Integer getWordsCount() {
			return this.wordsCount;
		}

		public Integer getResult() {
			return this.result;
		}

		public void setIsLocked(boolean isLocked) {
			this.isLocked = isLocked;
		}

		public boolean  isLocked() {
			return this.isLocked;
		}

		public String getMainCode() {
			// Appends ".*" to the word group and normalizes it, so "Body Parts" becomes
			// "body_parts.*".
			return normalize(this.wordGroup + ".*");
		}

		private String normalize(String fileName) {
			return fileName.replaceAll("\ufffd", "oe").toLowerCase(Locale.GERMANY).replaceAll("\ufffd", "ae").toLowerCase(Locale.GERMAN).replaceAll("\ufffd", "ss").toLowerCase(Locale.GERMAN)
					.replaceAll(" ", "_").toLowerCase(Locale.GERMAN).replaceAll("\ufffd", "ue").toLowerCase(Locale.GERMAN);
		}
	}

	/*********************************************************************************************/
	public PicsFirstScreenViewResultListener addPicsFirstViewResultListener(PicsFirstScreenViewResultListener listener) {
		// Returns the listener it was given; adding the same listener twice makes it get each
		// event twice.
		picsFirstViewResultListeners.add(listener);
		return listener;
	}

	public void removePicsFirstViewResultListener(PicsFirstScreenViewResultListener listener) {
		picsFirstViewResultListeners.remove(listener);
	}

	public void notifyPicsFirstViewResultListener(PicsFirstScreenViewResultEvent event) {
		// Listeners are called one after another on the caller's thread, in the order they were
		// added.
		Iterator<PicsFirstScreenViewResultListener> listeners = picsFirstViewResultListeners.iterator();
		while (listeners.hasNext()) {
			listeners.next().getChoice(event);
		}
	}
}
