/*
 * Finds the words whose local media file is missing or whose checksum differs from the one stored
 * in the database. doInBackground loads primKey, checksum and size for every row into a map. It
 * then compares each stored checksum with the one read from the matching ".wrc" file under
 * targetPath. A progress dialog is shown before the work, advanced once per row and dismissed
 * afterwards, when the collected map is handed to the delegate. The dialog's Cancel button only
 * sets a volatile flag, which the loop checks after each row.
 */
package cc.lorderio.mediaPoolUpdater;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.ResFileBase;
import cc.lorderio.lib.WordApplication;
import cc.lorderio.lib.words.database.DBHelper;
import cc.lorderio.lib.words.database.Filter;

import java.io.File;
import java.util.HashMap;

public class MPUCheckLocalFiles extends AsyncTask<Void, Integer, AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>>> {
	
	/**
	 * Static, so all instances share one context and each constructor replaces it.
	 */
	private static Context ctx;
    private volatile boolean isCanceled = false;
    
	private MPUCHeckLocalFilesResponse delegate = null;
	private WordApplication app;
	
	ProgressDialog dialog;
	private LogMe log = new LogMe("MediaPoolUpdater");
	String targetPath;
	
	/**
	 * Non-static inner class, so instances are made inside this task; both values come straight
	 * from the database row.
	 */
	public class MPUUpdateInfoItem{
		public Long mediaFileCheckSum;
		public Long mediaFileSize;
	}

	public MPUCheckLocalFiles(Context context, String targetPath, MPUCHeckLocalFilesResponse responseInterface) {
		super();
		ctx = context;
		delegate = responseInterface;
		app = (WordApplication) ctx.getApplicationContext();
		this.targetPath = targetPath;
		dialog = new ProgressDialog(ctx);
	}

	@Override
    protected void onPreExecute(){
        if (dialog != null){
            dialog.setMessage("checking media files on the device");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isCanceled = true;
                }
            });
            dialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<HashMap<String, MPUUpdateInfoItem>> input) {
        super.onPostExecute(input);
        if (dialog != null){
            dialog.dismiss();
        }

        // Runs on the UI thread and also forwards canceled and error results, for which getResult
        // is null.
        delegate.mpuCheckLocalFilesResponse(input);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (dialog != null){
            dialog.setProgress((int) progress[0]);
        }
    }
    
	@Override
	protected AsyncTaskResult<HashMap<String, MPUUpdateInfoItem>> doInBackground(
			Void... params) {
		
		HashMap<String, MPUUpdateInfoItem> outputItems = new HashMap<String, MPUUpdateInfoItem>();
		HashMap<String, MPUUpdateInfoItem> itemInfoFromDB;
		int i = 0;
		Long mediaFileCheckSumFromLocalDevice;
		
		itemInfoFromDB = getItemInfoFromDb(app.getBaseFilter());
		// Max equals the row count, so progress runs from 1 up to that count: 200 rows give steps
		// 1 through 200.
		dialog.setMax(itemInfoFromDB.size());
		for (String key: itemInfoFromDB.keySet()){
			// words whose local media file is missing or differs from the DB checksum need an update
			mediaFileCheckSumFromLocalDevice = getCheckSumFromMediaFile(key);
			// A missing ".wrc" file yields null, and Long.equals(null) is false, so absent files
			// are always listed.
			if (!itemInfoFromDB.get(key).mediaFileCheckSum.equals( mediaFileCheckSumFromLocalDevice )){
				outputItems.put(key, itemInfoFromDB.get(key));
			}
            publishProgress(++i);
            if (isCanceled ){
                // Passing the true flag selects the boolean constructor, so the partly built map
                // is dropped.
                return new AsyncTaskResult<HashMap<String, MPUUpdateInfoItem>>( isCanceled );
            }
		}
		
		log.LogMsg("doInBackground(): "
			+"found "+outputItems.size()+" words to be updated");
		
		return new AsyncTaskResult<HashMap<String,MPUUpdateInfoItem>>(outputItems);
	}

	private Long getCheckSumFromMediaFile(String primKey) {
		
		// Plain concatenation, so targetPath must end with a separator.
		File wrcFile = new File(targetPath+primKey+".wrc");
		if (wrcFile.exists() == false) {
			return null;
		}
		ResFileBase resFileBase = new ResFileBase(primKey, targetPath);
		return resFileBase.getCheckSum();
	}

	private HashMap<String, MPUUpdateInfoItem> getItemInfoFromDb(Filter filter) {
		
		HashMap<String, MPUUpdateInfoItem> resultSet = new HashMap<String,MPUUpdateInfoItem>();
		
		SQLiteDatabase db = new DBHelper(ctx, app.getTargetLanguage()).getWritableDatabase();
		
		filter.getWhereClause();
		filter.debugInfoSetValues(log);
		StringBuilder cmdSb = new StringBuilder("SELECT ");
		
		cmdSb.append("primKey, mediaFileCheckSum, mediaFileSize  ");

		cmdSb.append("FROM " + app.getTargetLanguage().toString() + "Words ");

		// Non-premium users only see rows marked 'beta'.
		if ( app.isPremium() == false ) {
			cmdSb.append("Where( katBetaStatus='beta' )");
		}
		log.LogMsg(cmdSb.toString());
		Cursor c = db.rawQuery(cmdSb.toString(), null);
		c.moveToFirst();
		
		// An empty result skips the loop and yields an empty map.
		if(c.getCount() > 0){
			do{
				MPUUpdateInfoItem mpuUpdateInfoItem = new MPUUpdateInfoItem();
				String primKey = c.getString(0);
				mpuUpdateInfoItem.mediaFileCheckSum = c.getLong(1);
				mpuUpdateInfoItem.mediaFileSize = c.getLong(2);
				
				// A repeated primKey overwrites the earlier row's entry.
				resultSet.put(primKey, mpuUpdateInfoItem);
			}while(c.moveToNext());
		}
		c.close();
		db.close();
		return resultSet;
	}
}
