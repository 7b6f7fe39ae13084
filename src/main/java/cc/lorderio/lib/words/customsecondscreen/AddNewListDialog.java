/*
 * Asks the user for a name and a description, then creates a custom list in customCollectionsAdmin
 * and fills it with the words handed in through setWords. onCreateDialog locks screen orientation
 * and builds the form. The Ok button reads both fields and calls addCollection. addCollection
 * checks the non-premium list limit, inserts the list row unless that name already exists, and
 * passes the same open database on to addWordsToList, which writes the words into
 * customCollections. The Ok and Cancel buttons and onCancel each unlock orientation again.
 */
package cc.lorderio.lib.words.customsecondscreen;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import cc.lorderio.lib.Helper;
import cc.lorderio.lib.R;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.words.TWord;

import java.util.ArrayList;

/* ********************************************************************
/* DialogFragment to add new collection.
/* ********************************************************************
*/
@SuppressLint("UnknownNullness")
public class AddNewListDialog extends DialogFragment {

    /**
     * Words to insert into the new list. It stays null until setWords is called and is passed
     * as-is to addWordsToList when Ok is pressed.
     */
    private ArrayList<TWord> word = null;
    /**
     * Non-premium users can insert words only while the list holds fewer than this many rows. With
     * 10, inserting stops once a list reaches 10 words.
     */
    private static final int maxWordsInList = 10;
    /**
     * Non-premium users cannot create another list once customCollectionsAdmin already holds this
     * many rows, that is 10 or more.
     */
    private static final int maxLists = 10;

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Cancelling by back or by touching outside does not go through either button handler, so
        // orientation is unlocked here as well.
        Helper.unlockOrientation(getActivity());
    }



    // ====================================================================
    // words that are added to the newly created list
    public void setWords(ArrayList<TWord> word) {
        // Only the reference is stored, so changes the caller makes to the same list before Ok is
        // pressed affect what gets inserted.
        this.word = word;
    }


    @SuppressLint("RestrictedApi")
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Locks the current orientation for as long as the dialog is open. The Ok and Cancel
        // handlers and onCancel release it.
        Helper.lockCurrentOrientation(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Passing null as root means no parent layout params are applied at inflation; the
        // AlertDialog supplies the container through setView.
        final View viw = inflater.inflate(R.layout.addnewlistdialog, null);

        final EditText mCollectionName = viw.findViewById(R.id.addlst_et_collname);
        final EditText mCollectionDescription = viw.findViewById(R.id.addlst_et_colldescription);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle);
        builder.setView(viw)
                .setTitle("Create new List");
        //
        // add listener to create the list and add the words
        //
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                // add rows
                Editable collname = mCollectionName.getText();
                Editable colldesc = mCollectionDescription.getText();
                // The field texts are passed untrimmed and unchecked, so an empty name is accepted
                // and surrounding spaces become part of the list name.
                addCollection(collname.toString(), colldesc.toString(), word);
                Helper.unlockOrientation(getActivity());
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {
                Helper.unlockOrientation(getActivity());
            }
        });


        //
        // show
        //
        return builder.create();
    }

    // ====================================================================
    // add row to customCollectionsAdmin table
    // ====================================================================
    private void addCollection(String collname, String description, ArrayList<TWord> words) {

        // Opens the database for the current target language. The same db handle is passed to
        // addWordsToList rather than opened again.
        WordApplication currentApp = (WordApplication) getActivity().getApplicationContext();
        DBHelper mDbHelper = new DBHelper(getActivity(), currentApp.getTargetLanguage());
        SQLiteDatabase db = mDbHelper.getWritableDatabase();

        String query = "SELECT " +
                " COUNT(*)  " +
                " FROM " + "customCollectionsAdmin";
        // Counts every list regardless of name, so the limit applies to the total number of custom
        // lists.
        Cursor cursor = db.rawQuery(query, null);
        Integer cntHowManyLists = null;
        if (cursor != null)
        {
            cursor.moveToFirst();
            // COUNT(*) always yields exactly one row, so after moveToFirst column 0 holds the
            // total.
            cntHowManyLists = cursor.getInt(0);
            cursor.close();
        }
        else
            cntHowManyLists = 0;

        // Example: with 10 lists stored and no premium, 10 >= 10 shows the info dialog and nothing
        // is written. With 9 lists the new one is allowed, giving 10.
        if (cntHowManyLists >= maxLists && currentApp.isPremium() == false) {
            // -----------------------------------------------------------------
            // limited because only premium can store that much
            // -----------------------------------------------------------------

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle("Info");
            builder.setMessage(getActivity().getResources().getString(R.string.cl_dlg_addwords_limited));
            builder.setPositiveButton("Ok",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

            // Returns without inserting the list row or any of the words.
            return;
        }


        // --------------------------------------------------
        // same List already exists?
        // --------------------------------------------------
        String fullQuery = " WHERE collName = ?";

        query = "SELECT collName " +
                "  FROM " + "customCollectionsAdmin" + fullQuery;

        // The name is bound as a parameter, so quotes inside the name need no escaping.
        cursor = db.rawQuery(query, new String[]{collname});
        Integer cnt = cursor.getCount();
        cursor.close();

        // When the name already exists, no new list row is written and the words below go into
        // that existing list.
        if (cnt == 0) {

            // picName receives SQL NULL because Java string concatenation turns the null into the
            // text "null".
            query = "INSERT INTO " + "customCollectionsAdmin" + " " +
                    "(" + "collName" + ", "
                    + "description" + ", "
                    + "picName" + ") " +
                    " VALUES ( " +
                    "?, " +
                    "?, " +
                    null + " )";

            db.execSQL(query, new Object[]{collname, description});
        }

        // Runs for both new and existing names. addWordsToList checks again that the list row
        // exists and applies the word limit.
        addWordsToList(db, collname, words);

        this.dismiss();

    }

    // ====================================================================
    // add row(s) to customCollections
    public void addWordsToList(SQLiteDatabase db, String collname, ArrayList<TWord> words) {


        // Uses the caller's open db and does not close it. The WordApplication is needed only for
        // the premium check.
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

        // If no list row has this name, a toast is shown and nothing is inserted.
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
        // howmanylines starts as the number of words already in the list and grows with each
        // insert, so the limit check below sees the running total.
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

            // Looks up this word's key in this list. A pair that already exists is skipped
            // silently and not counted.
            cursor = db.rawQuery(query, new String[]{collname, String.valueOf(word.Key)});

            cnt = 0;
            if (cursor != null && cursor.moveToFirst())
                cnt = 1;
            else
                cnt = 0;
            if (cursor != null)
                cursor.close();

            // Example: a non-premium list with 8 words and 4 new keys inserts two (howmanylines
            // goes 8→9→10). The other two fail howmanylines > 9 and set limitReached. Premium
            // users skip the check.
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

                    // Key and spelling are stored as strings and the word type via toString().
                    // rowdoublets counts only rows actually inserted.
                    db.execSQL(query2, new Object[]{collname, String.valueOf(word.Key),
                            word.getWordType().toString(), String.valueOf(word.Wort)});
                    ++howmanylines;
                    ++rowdoublets;
                }
            }
        }

        {
            String msgsave = "";

            // Builds the count plus a space plus the word-added text, using the singular resource
            // only when exactly one row was inserted. It stays empty when nothing was inserted.
            if (rowdoublets > 0) {
                msgsave = String.valueOf(rowdoublets);

                if (rowdoublets == 1)
                    msgsave = msgsave + " " + getActivity().getResources().getString(R.string.toast_msg_word_added);
                else
                    msgsave = msgsave + " " + getActivity().getResources().getString(R.string.toast_msg_words_added);
            }

            // When the limit stopped any word, an info dialog replaces the toast and shows the
            // inserted count, if any, above the limit text.
            if (limitReached == 1) {

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle("Info");
                builder.setMessage(msgsave + "\n" + getActivity().getResources().getString(R.string.cl_dlg_addwords_limited));
                builder.setPositiveButton("Ok",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.show();
            } else {
                // No message is shown when every word was already in the list or the word list was
                // empty.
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
        // Closes this dialog once the words are written. The Ok handler in onCreateDialog then
        // unlocks orientation.
        dismiss();
    }

}
