/*
 * Shows the words of one custom list in a grid and lets the user select and delete them; the list
 * is named by the "collectionName" intent extra. onCreate loads that list's rows from
 * customCollections into infoList, which ImageAdapter renders. Tapping a cell toggles its position
 * in selectedList, and the first selection starts an action mode with a delete item. Deleting
 * turns the selected positions into keys, removes each row from the database, reloads infoList and
 * refreshes the grid; closing the action mode clears the selection. Selection is tracked by grid
 * position rather than key, and infoList, selectedList and mActionMode are shared by the click
 * listener, the action-mode callback and the adapter.
 */
package cc.lorderio.lib.words.customsecondscreen;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.R;
import cc.lorderio.lib.TextViewAutoResize;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;

import java.util.ArrayList;

/* ********************************************************************
/* Activity to edit a list of a custom list
/* items of the list can be deleted
/* ********************************************************************
 */
@SuppressLint("UnknownNullness")
public class CEditList extends AppCompatActivity
{
    /**
     * A new callback is created each time an action mode starts.
     */
    private ActionModeCallback actionModeCallBack;
    private GridView gridView;
    /**
     * Rows of the current list in primkey order. update() replaces it wholesale after every
     * delete, and ImageAdapter reads it by position.
     */
    protected ArrayList<CEl_Item> infoList;
    private ImageAdapter imageAdapter;
    private String collectionName;

    // ====================================================================
    // actionBar action on selection
    // ====================================================================
    private class ActionModeCallback implements ActionMode.Callback
    {
        /**
         * Kept from onCreateActionMode, but onActionItemClicked matches on the id 10 rather than
         * on this reference.
         */
        private MenuItem delete;

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu)
        {
            boolean isActionBarLight = WordApplication.isAppActionBarLight();

            // Item id 10 is the value onActionItemClicked switches on. The icon variant follows
            // whether the action bar is light or dark.
            delete = menu.add(Menu.NONE, 10, 10, "delete");
            delete.setIcon(isActionBarLight ? R.drawable.ic_act_delete_lth : R.drawable.ic_act_delete_dth);
            MenuItemCompat.setShowAsAction(delete, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);

            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu)
        {
            // Returns false because nothing in the menu changes after it is created.
            return false;
        }

        // during "delete" mode the selected entries where iterated through
        // here the actual deletion from DB takes places
        @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item)
            {
                switch (item.getItemId())
                {
                    case 10:
                    {
                        // no elements selected
                        if (selectedList.size() == 0)
                            return false;


                        // - lese primKeys und speichere in arraylist
                        // - iterier dann über liste und führe löschung aus
                        ArrayList<String> liste = new ArrayList<>();
                        // Keys are collected before any delete because each delete calls update(),
                        // which replaces infoList. Resolving positions afterwards would read the
                        // reloaded list, where the same positions hold other words.
                        for (int cnt = 0; cnt < selectedList.size(); cnt++)
                        {
                            // keyAt walks the selected positions in ascending order. Only selected
                            // positions are present, since deselecting removes the entry.
                            int pos = selectedList.keyAt(cnt);
                            CEl_Item itemObj = infoList.get(pos);

                            String key = itemObj.getName();

                            log.LogMsg("deleting collection: " + key);

                            liste.add(key);
                        }

                        // iterate and call deletion code
                        for (String key : liste)
                        {
                            // Each key costs one delete plus one full reload of the list, so
                            // deleting n words opens the database 2n times.
                            deleteWordFromList(key);
                        }

                        //
                        mode.finish();
                        // Reached after mode.finish(), which runs onDestroyActionMode to clear
                        // selectedList and redraw the grid.
                        break;
                    }

                    default:
                        return false;
                }

                return true;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode)
            {
                // Clearing the selection and setting mActionMode to null lets the next tap start a
                // fresh action mode.
                selectedList.clear();
                mActionMode = null;
                imageAdapter.notifyDataSetChanged();

            }
        }


    // ====================================================================
    // item of the list: primary key and spelling of a word
    // ====================================================================
    public class CEl_Item implements Comparable<CEl_Item>
    {
        /**
         * Holds a row's primKey, which getName returns, and its spelling.
         */
        public CEl_Item(String key, String spelling)
        {
            this.key = key;
            this.spelling = spelling;
        }

        public String getName()
        {
            return key;
        }

        public String getSpelling()
        {
            return spelling;
        }

        private String key;
        private String spelling;

        @Override
        public int compareTo(CEl_Item o)
        {
            // Orders by spelling, treating null as an empty string, so items without a spelling
            // sort before any non-empty one.
            String mThisName = this.spelling;
            if (mThisName == null)
                mThisName = "";
            String mOtherName = o.spelling;
            if (mOtherName == null)
                mOtherName = "";

            return mThisName.compareTo(mOtherName);
        }
    }


    private LogMe log;
    private WordApplication app;




    @Override
    public void onDestroy()
    {
        super.onDestroy();

    }


    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }


    // ====================================================================
    // init
    // extract collectionName from passed bundle
    // creates layout
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.words_ceditcustomlist);

        // Find the toolbar view inside the activity layout
        //
        Toolbar mActionBarToolbar = (Toolbar) findViewById(R.id.cedcustomlist_toolbar);
        // Sets the Toolbar to act as the ActionBar for this Activity window.
        // Make sure the toolbar exists in the activity and is not null
        //
        setSupportActionBar(mActionBarToolbar);


        this.app = (WordApplication) getApplication();
        // The log tag is a fixed string used for this screen's messages, such as each deleted key.
        this.log = new LogMe("CEditCustomList", this.app.getLogger());


        mActionBarToolbar.setTitle("edit List");





        // --------------------------------------------------
        // extract collectionName from bundle
        //
        Bundle extras = getIntent().getExtras();
        // Requires the extra; without it the activity throws during onCreate instead of showing an
        // empty grid.
        if (extras.getString("collectionName") == null)
        {
            throw new IllegalArgumentException("Did you forget to pass the collectionName via Bundle?");
        }

        this.collectionName = extras.getString("collectionName");

        // --------------------------------------------------
        // view aufbauen
        // --------------------------------------------------

        this.gridView = (GridView) this.findViewById(R.id.cedcustomlist_gridview);


        // Must run before the adapter is created, because ImageAdapter.getCount reads infoList.
        this.infoList = this.getItemInfoForCustomList();

        this.imageAdapter = new ImageAdapter(this);
        gridView.setAdapter(this.imageAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id)
            {
                // Toggles first so the size check below sees the updated selection.
                itemSelectedForAction(pos);

                // ----------------------------
                // check if any be selected
                // iff TRUE -> make actionbar visible
                // ----------------------------
                if (selectedList.size() > 0 && mActionMode == null)
                {
                    // Only the first selection starts the action mode; later taps just update its
                    // title. Deselecting everything leaves the mode open showing "0 selected", and
                    // delete then does nothing.
                    actionModeCallBack = new ActionModeCallback();
                    mActionMode = startSupportActionMode(actionModeCallBack);

                }
                if (mActionMode != null)
                {
                    mActionMode.setTitle(String.valueOf(selectedList.size()) + " selected");
                }
            }
        });

    }


    /**
     * Selected grid positions mapped to true. A position counts as selected only when it is
     * present.
     */
    private SparseBooleanArray selectedList = new SparseBooleanArray();
    private ActionMode mActionMode;

    // ====================================================================
    // some item was selected by clicking on
    // toggle selection in selectedList
    // ====================================================================
    private void itemSelectedForAction(int pos)
    {
        // get returns false for absent positions, so an unselected cell is added and a selected
        // one is removed rather than stored as false.
        if (this.selectedList.get(pos))
            this.selectedList.delete(pos);
        else
            this.selectedList.put(pos, true);

        // --------------------------------------------------
        // gridview background update
        // --------------------------------------------------
        this.imageAdapter.notifyDataSetChanged();
    }

    // ====================================================================
    // clear the selection (selected elements are saved in bool arr)
    // ====================================================================
    public void clearSelection()
    {
        // Redraws so every cell's shading is hidden again.
        this.selectedList.clear();
        this.imageAdapter.notifyDataSetChanged();
    }


    // ====================================================================
    // update function called on button "delete"
    // ====================================================================
    private void update()
    {
        // refetch words from db
        this.infoList = this.getItemInfoForCustomList();

        imageAdapter.notifyDataSetChanged();
    }


    // ====================================================================
    // delete one specified word +primkey from list
    //
    private void deleteWordFromList(String primkey)
    {
        // Opens a connection for this single delete and closes it before update() opens another
        // one for the reload.
        DBHelper mDbHelper = new DBHelper(this, this.app.getTargetLanguage());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String query = "DELETE FROM " + "customCollections" + " " +
                " WHERE collName = ? AND " +
                " primKey = ? ";

        // Deletes by list name plus key, so the same word in other lists is left untouched.
        db.execSQL(query, new Object[]{this.collectionName, primkey});

        db.close();

        // collection-liste neu auslesen
        update();
    }



    // ====================================================================
    // init info list for each item in custom list
    // it contains key and spelling of each item
    // ====================================================================
    private ArrayList<CEl_Item> getItemInfoForCustomList()
    {
        final ArrayList<CEl_Item> list = new ArrayList<>();

        DBHelper mDbHelper = new DBHelper(this, this.app.getTargetLanguage());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        // Both variables name the same column. SQLite column names are case-insensitive, so
        // "primkey" matches primKey.
        String primKey = "primkey";
        String primKey2 = "primkey";
        String wordSpelling = "wordSpelling";

        String orderBy = "WHERE " + "collName" + "=" +
                "? " +
                "ORDER BY " + primKey2;

        // Result columns are 0 _id, 1 primKey and 2 wort, the spelling. The loop below reads
        // columns 1 and 2 by index.
        String query = "SELECT " + primKey + " AS _id, "
                + primKey + " AS primKey, "
                + wordSpelling + " as wort "
                + "FROM " + "customCollections" + " "
                + orderBy;

        Cursor cursor = db.rawQuery(query, new String[]{this.collectionName});

        // The do-while reads the current row before advancing, so the count check is what keeps an
        // empty result from being read.
        cursor.moveToFirst();

        if (cursor.getCount() > 0)
        {

            do
            {

                String key = cursor.getString(1);
                String spelling = cursor.getString(2);
                list.add(new CEl_Item(key, spelling));

            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();

        return list;
    }


    // ====================================================================
    // ImageAdapter
    // ====================================================================
    public class ImageAdapter extends BaseAdapter
    {
        private Context context;

        public ImageAdapter(Context context)
        {
            this.context = context;
        }

        @Override
        public int getCount()
        {
            // Reads the activity's current infoList, so after update() the count follows the
            // reloaded list once notifyDataSetChanged runs.
            return infoList.size();
        }

        @Override
        public Object getItem(int position)
        {
            // getItem and getItemId both return the position. Callers work with positions and look
            // items up in infoList themselves.
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            // if it's not recycled, initialize some attributes
            if (convertView == null)
            {

                // Inflates only when no recycled view is offered; a recycled cell is refilled
                // below with new text and shading.
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                convertView = inflater.inflate(R.layout.words_cedit_fcpreview, parent, false);
            }

            CEl_Item item = infoList.get(position);


            TextViewAutoResize text = (TextViewAutoResize) convertView.findViewById(R.id.cedit_fcprev_word);
            text.setText(item.getSpelling());

            // View shading shown if item selected
            LinearLayout shadingView = (LinearLayout) convertView.findViewById(R.id.cedit_shadedView);

            // Shading is set both ways because a recycled cell keeps the visibility of the item it
            // showed before.
            if (selectedList.get(position))
            {
                shadingView.setVisibility(View.VISIBLE);
            }else
            {
                shadingView.setVisibility(View.GONE);
            }
            return convertView;
        }

    }


}
