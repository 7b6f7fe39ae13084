/*
 * Shows the user's existing custom lists and adds a handed-in set of words to whichever list is
 * tapped, or hands the words to AddNewListDialog to start a new list. onCreateDialog locks
 * orientation, opens one writable database kept in the db field, and binds a cursor over
 * customCollectionsAdmin to MyCursorAdapter, which draws each list with a two-letter badge tinted
 * from its name. Tapping a row passes db, the row's list name and the words to addWordsToList.
 * addWordsToList skips words already in the list and enforces the non-premium word limit.
 * onDestroy closes the adapter's cursor and db, so both stay open for as long as the fragment
 * lives.
 */
package cc.lorderio.lib.words.customsecondscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cursoradapter.widget.SimpleCursorAdapter;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.lib.Helper;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

public class AddWordToListDialog extends DialogFragment {
    /**
     * Words to add, set through setWord before the dialog is shown. They are also forwarded
     * unchanged to AddNewListDialog.
     */
    private ArrayList<TWord> words = null;

    // gibt an wie viele words eine liste insgesamt haben darf
    // die liste wird beendet wenn die anzahl erreicht wurde
    private static final int maxWordsInList = 10;

    /**
     * Holds the cursor over customCollectionsAdmin. onDestroy closes that cursor through this
     * adapter.
     */
    private MyCursorAdapter adapter;
    /**
     * Opened once in onCreateDialog and reused by every row tap. It is closed only in onDestroy.
     */
    private SQLiteDatabase db;


    // ====================================================================
    // words that are added to the selected list
    public void setWord(ArrayList<TWord> words) {
        this.words = words;
    }


    @SuppressLint("RestrictedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Helper.lockCurrentOrientation(getActivity());

        //
        // Create the Dialog Object
        //
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.addwordsdialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(view);

        ListView myList = (ListView) view.findViewById(R.id.addWrd_listview);
        // ---------------------------------------------
        // dialog customizing
        // ---------------------------------------------
        //
        // title with "new list" icon
        //
        LayoutInflater inflaterTitle = getActivity().getLayoutInflater();
        View titleview = inflaterTitle.inflate(R.layout.addwordsdialog_title, null);
        // Tapping the new-list icon opens AddNewListDialog with the same words and then closes
        // this dialog.
        ImageView selimg = (ImageView) titleview.findViewById(R.id.addwordsdlg_title_newlisticon);
        selimg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //
                // Alle Begriffe zu neuer Liste hinzufügen!
                //
                AddNewListDialog newListDialog;
                newListDialog = new AddNewListDialog();
                // die Begriffe an den neuen Dialog weiterreichen:
                newListDialog.setWords(words);
                newListDialog.show(getFragmentManager(), "ff");
                // A dismiss does not reach onCancel, so orientation stays locked. AddNewListDialog
                // locks it again itself and releases it through its own handlers.
                AddWordToListDialog.this.dismiss();
            }
        });
        builder.setCustomTitle(titleview);

        // ---------------------------------------------
        // listener function code:
        // ---------------------------------------------
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Helper.unlockOrientation(getActivity());
            }
        });



        WordApplication currentApp = (WordApplication) getActivity().getApplicationContext();
        DBHelper mDbHelper = new DBHelper(getActivity(), currentApp.getTargetLanguage());




        this.db = mDbHelper.getWritableDatabase();

        // The cursor is handed to the adapter and not closed here; the adapter keeps it until
        // onDestroy.
        Cursor cursor = getDirectoryList(db);

        // The from/to mapping does not fill the rows, because bindView below is overridden and
        // sets the text views itself.
        this.adapter = new MyCursorAdapter(getActivity(),
                R.layout.addwordsdialog_lvitemnew,
                cursor,
                new String[]{"_id", "description"},
                new int[]{R.id.awd_li_text1, R.id.awd_li_text2});

        myList.setAdapter(adapter);

        // klick on item
        myList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {

                // klick fuer vorhandene liste erfasst:

                // --- get name of selected list ---
                Cursor cursor1 = (Cursor) adapter.getItem(position);
                // Column 0 is the _id alias of collName, so this is the tapped list's name.
                String collname = cursor1.getString(0);

                // Writes through the dialog's shared db. addWordsToList dismisses this dialog when
                // it finishes.
                addWordsToList(db, collname, words);

                // Runs after addWordsToList returns. In the limit case the info dialog's Ok also
                // unlocks orientation.
                Helper.unlockOrientation(getActivity());
            }

        });

        // show textview if no list is available
        TextView tv = (TextView) view.findViewById(R.id.addwrd_hint_createnewlist);
        // With no lists stored, the hint text is shown and behaves like the new-list icon.
        // Otherwise the hint is hidden.
        if (adapter.getCount() == 0) {
            tv.setVisibility(View.VISIBLE);
            tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    AddNewListDialog newListDialog;
                    newListDialog = new AddNewListDialog();
                    // die Begriffe an den neuen Dialog weiterreichen:
                    newListDialog.setWords(AddWordToListDialog.this.words);
                    newListDialog.show(getFragmentManager(), "ff");
                    AddWordToListDialog.this.dismiss();
                }
            });
        } else {
            tv.setVisibility(View.GONE);
        }

        return builder.create();
    }

    /**
     * collName is aliased to _id because CursorAdapter requires a column named _id. The resulting
     * columns are 0 _id, 1 collName, 2 description and 3 picName; bindView and the item click read
     * them by index.
     */
    private Cursor getDirectoryList(SQLiteDatabase db) {
        // ### Query erstellen ###
        String query = "SELECT "
                + "collName AS _id, collName, description, picName "
                + " FROM " + "customCollectionsAdmin";

        // ### Query ausführen ###
        Cursor cursor = db.rawQuery(query, null);
        return cursor;
    }


    /**
     * Same steps as in AddNewListDialog. It confirms the list exists and counts its rows. It then
     * inserts each word whose key is not yet in the list while the non-premium limit allows,
     * reports by toast or info dialog, and dismisses.
     */
    public void addWordsToList(SQLiteDatabase db, String collname, ArrayList<TWord> words) {

        WordApplication currentApp = (WordApplication) getActivity().getApplicationContext();

        // --------------------------------------------------
        // select+count
        // --------------------------------------------------
        String fullQuery = " WHERE collName = ?";

        String query = "SELECT " + "collName" + " " +
                "  FROM " + "customCollectionsAdmin" + fullQuery;

        Cursor cursor = db.rawQuery(query, new String[]{collname});
        int cnt = cursor.getCount();
        cursor.close();

        if (cnt == 0) {
            Toast.makeText(getActivity(), "list not existing!", Toast.LENGTH_SHORT).show();
            return;
        }

        //
        int howmanylines = 0;
        fullQuery = " WHERE collName = ?";
        query = "SELECT collName " +
                "  FROM " + "customCollections" + fullQuery;
        cursor = db.rawQuery(query, new String[]{collname});
        // howmanylines is the running row total that the limit check compares with maxWordsInList
        // - 1, which is 9.
        howmanylines = cursor.getCount();
        cursor.close();

        // --------------------------------------------------
        // select+count
        // --------------------------------------------------

        int rowdoublets = 0;
        int limitReached = 0;

        for (TWord word : words) {

            fullQuery = " WHERE collName = ?" +
                    " AND primKey = ?";

            query = "SELECT collName, primKey " +
                    " FROM " + "customCollections" + fullQuery;

            cursor = db.rawQuery(query, new String[]{collname, String.valueOf(word.Key)});

            cnt = 0;
            if (cursor != null && cursor.moveToFirst())
                cnt = 1;
            else
                cnt = 0;
            cursor.close();

            // Example: for a non-premium list already holding 10 rows, every new key fails 10 > 9.
            // limitReached is set and rowdoublets stays 0, so the message is just a newline
            // followed by the limit text.
            if (cnt == 0) {
                // ->line does not exist yet

                if (howmanylines > maxWordsInList - 1 && currentApp.isPremium() == false) {
                    limitReached = 1;
                } else {

                    String query2 = "INSERT INTO " + "customCollections" + " " +
                            "(" + "collName" + ", "
                            + "primKey" + ", "
                            + "wordType" + ", "
                            + "wordSpelling" + ") " +
                            " VALUES ( " +
                            "?, " +
                            "?, " +
                            "?, " +
                            "?)";

                    db.execSQL(query2, new Object[]{collname, String.valueOf(word.Key),
                            word.getWordType().toString(), String.valueOf(word.Wort)});
                    ++howmanylines;
                    // rowdoublets counts inserts only; keys found already in the list above are
                    // not counted.
                    ++rowdoublets;
                }
            }
        }


        {
            String msgsave = "";

            if (rowdoublets > 0) {
                msgsave = String.valueOf(rowdoublets);

                if (rowdoublets == 1)
                    msgsave = msgsave + " " + getActivity().getResources().getString(R.string.toast_msg_word_added);
                else
                    msgsave = msgsave + " " + getActivity().getResources().getString(R.string.toast_msg_words_added);
            }

            if (limitReached == 1) {

                // Captured before the dismiss() at the end of this method detaches the fragment,
                // so the Ok handler still has an activity for unlocking orientation.
                final Activity fin = getActivity();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle("Info");
                builder.setMessage(msgsave + "\n" + getActivity().getResources().getString(R.string.cl_dlg_addwords_limited));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                                Helper.unlockOrientation(fin);
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                if (rowdoublets > 0) {

                    if (rowdoublets == 1) {
                        Toast toast = Toast.makeText(getActivity(), msgsave, Toast.LENGTH_SHORT);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(getActivity(), msgsave, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            }
        }

        cursor.close();
        // Dismisses without going through onCancel. Orientation is released by the item-click
        // handler and, in the limit case, also by the info dialog's Ok.
        dismiss();
    }


    /**
     * Draws each list row itself: a badge with up to two leading characters, the name and the
     * description.
     */
    private class MyCursorAdapter extends SimpleCursorAdapter {

        private LayoutInflater mInflater;

        public MyCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to) {
            // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter register a content observer on the
            // cursor.
            super(context, layout, c, from, to, FLAG_REGISTER_CONTENT_OBSERVER);

            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {

            String text1 = cursor.getString(0);
            String text2 = cursor.getString(2);

            TextView title = view.findViewById(R.id.awd_li_text1);
            TextView descr = view.findViewById(R.id.awd_li_text2);
            TextView shape = view.findViewById(R.id.awd_li_shapetext);

            // The badge shows the first two characters of the name. Names of one character, or
            // empty names, are shown whole.
            if (text1.length() > 1) {
                shape.setText(text1.substring(0, 2));
            } else {
                shape.setText(text1);
            }
            title.setText(text1);
            descr.setText(text2);


            GradientDrawable gDraw = (GradientDrawable) shape.getBackground();

            // Generate color
            int hash = text1.hashCode();

            // Splits the name's hash into three 8-bit channels from bits 16-23, 8-15 and 0-7; the
            // top byte is ignored. The same name therefore always gets the same color.
            Integer rcolor = (hash & 0x00ff0000) >> 16;
            Integer gcolor = (hash & 0x0000ff00) >> 8;
            Integer bcolor = (hash & 0x000000ff) >> 0;

            int colorIS = Color.rgb(rcolor, gcolor, bcolor);
            gDraw.setColor(generateRandomColor(colorIS));

        }

        /**
         * The result depends only on baseColor. Each channel is averaged with 255, which lifts it
         * into 127..255 for a pale tint. Example: rgb(0, 128, 255) becomes (127, 191, 255).
         */
        private int generateRandomColor(int baseColor) {

            int rcol = Color.red(baseColor);
            int gcol = Color.green(baseColor);
            int bcol = Color.blue(baseColor);

            int mix = 255;
            int red = (rcol + mix) / 2;
            int green = (gcol + mix) / 2;
            int blue = (bcol + mix) / 2;

            return Color.rgb(red, green, blue);
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {

            // Inflated with attachToRoot false, so the list view attaches the row itself while
            // parent still provides the layout params.
            View view = mInflater.inflate(R.layout.addwordsdialog_lvitemnew, parent, false);

            return view;
        }

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Back or outside-touch cancel bypasses the negative button, so orientation is unlocked
        // here.
        Helper.unlockOrientation(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the list cursor and the shared database opened in onCreateDialog. Each is
        // null-checked in case onCreateDialog never ran.
        if (this.adapter != null && this.adapter.getCursor() != null)
            this.adapter.getCursor().close();
        if (this.db != null)
            this.db.close();
    }
}
