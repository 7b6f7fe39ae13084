package cc.lorderio.lib.mediaPoolUpdater;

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

/**
 * Compares each DB row's checksum with the local .wrc file and collects the words whose files are
 * missing or differ, keyed by primKey.
 */
public class MPUCheckLocalFiles extends AsyncTask<Void, Integer, AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>>> {
	ProgressDialog dialog;
	private volatile boolean isCanceled = false;
	/**
	 * Static, so it is shared by all tasks and replaced by each constructor call.
	 */
	private static Context ctx;
	private WordApplication app;
	private MPUCHeckLocalFilesResponse delegate = null;
	private LogMe log = new LogMe("MediaPoolUpdater");
	String targetPath;
	/*
	 * saves the information for the update,
	 * when a word is not in the local db
	 * or when a word needs update
	 */
	public class MPUUpdateInfoItem {		
		/*
		 * checkSum of the media file as stored in the db
		 */
		public Long mediaFileCheckSum;
		/*
		 * size of the media file as stored in the db
		 */
		public Long mediaFileSize;
	}
	
	/*
	 * Constructor gets the calling Activity and the later
	 * callback delegate this will be used of the response of the
	 * when onPostExecute was finished
	 * also gets the targetPath from the Mediapool
	 */
	public MPUCheckLocalFiles(Context ctx, String targetPath, MPUCHeckLocalFilesResponse delegate){
		MPUCheckLocalFiles.ctx = ctx;
		this.delegate = delegate;
		this.app = (WordApplication) ctx.getApplicationContext();
		this.targetPath = targetPath;
		dialog = new ProgressDialog(ctx);
	}

	protected void onPreExecute(){
		if (dialog != null){
			this.dialog.setMessage("checking media files on the device");
			this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.dialog.setIndeterminate(false);
			// Back and outside touches do nothing, so the Cancel button is the only way to set
			// isCanceled.
			this.dialog.setCancelable(false);
			this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	isCanceled = true;
	            }
	        });
			this.dialog.show();
		}
		super.onPreExecute();
	}

	
	protected void onPostExecute(AsyncTaskResult<HashMap<String, MPUUpdateInfoItem>> asyncTaskResult){
		super.onPostExecute(asyncTaskResult);
		if (this.dialog != null){
			this.dialog.dismiss();
		}
		/*
		 * return the result (when the Task was canceled it is null) and an error (when error occured when the Task
		 * was not canceled it is null)
		 * it can be checked on the user side
		 * the HashMap result includes all the information about the outdated and missing local media files
		 */
		this.delegate.mpuCheckLocalFilesResponse(asyncTaskResult);		
	}
	
	protected void onProgressUpdate(Integer... progressValues){
		super.onProgressUpdate(progressValues);
		if (this.dialog != null){
			this.dialog.setProgress(progressValues[0]);
		}
	}

	@Override
	protected AsyncTaskResult<HashMap<String, MPUUpdateInfoItem>> doInBackground(Void... params) {
		HashMap<String, MPUUpdateInfoItem> fileInfoPool = new HashMap<String, MPUUpdateInfoItem>();
		HashMap<String, MPUUpdateInfoItem> dbInfoPool = this.getItemInfoFromDb(app.getBaseFilter());
		int itemNr = 0;
		// Max equals the row count, so the last item's publishProgress fills the bar.
		dialog.setMax(dbInfoPool.size());
		// loop through the word information from db and check if mediaFiles are there
		for (String key: dbInfoPool.keySet()){
			itemNr++;
			Long localChCkSum = getCheckSumFromMediaFile(key);
			// when the local checkSum is not equal to the one stored in db
			if(!dbInfoPool.get(key).mediaFileCheckSum.equals(localChCkSum)){
				fileInfoPool.put(key, dbInfoPool.get(key));
			}
			publishProgress(itemNr);
			// Checked after each item. A canceled result carries no map, so entries found so far
			// are dropped.
			if(isCanceled) return new AsyncTaskResult<HashMap<String,MPUUpdateInfoItem>>(true);
		}
		log.LogMsg("doInBackground(): found " + fileInfoPool.size() + " words to be updated");
		return new AsyncTaskResult<HashMap<String,MPUUpdateInfoItem>>(fileInfoPool);
	}

	/**
	 * Returns null when the .wrc file does not exist.
	 */
	private Long getCheckSumFromMediaFile(String word) {
		String filePath = targetPath + word + ".wrc";
		File wrcFile = new File(filePath);
		if (!wrcFile.exists()) return null;
		ResFileBase wrcIfs = new ResFileBase(word, targetPath);
		return wrcIfs.getCheckSum();
	}

	/*
	 * This function gets a query from DB and returns all required information for the
	 * update of the outdated wordfiles
	 * @return update info of the words from the db, keyed by primKey
	 */
	private HashMap<String, MPUUpdateInfoItem> getItemInfoFromDb(Filter filter){
		HashMap<String, MPUUpdateInfoItem> fileInfoPool = new HashMap<String, MPUUpdateInfoItem>();
		SQLiteDatabase db = new DBHelper(ctx, app.getTargetLanguage()).getWritableDatabase();
		filter.getWhereClause();
		filter.debugInfoSetValues(log);
		StringBuilder sbSQL = new StringBuilder();
		sbSQL.append("SELECT ");
		// Column order 0, 1, 2 must match the getString(0), getLong(1) and getLong(2) calls below.
		sbSQL.append("primKey, mediaFileCheckSum, mediaFileSize  ");
		sbSQL.append("FROM "
				+ app.getTargetLanguage().toString() + "Words ");
		// Non-premium users only get rows whose katBetaStatus is 'beta'.
		if (!app.isPremium()) {
			sbSQL.append("Where( katBetaStatus='beta' )");
		}
		log.LogMsg(sbSQL.toString());
		Cursor cWords = db.rawQuery(sbSQL.toString(), null);
		cWords.moveToFirst();
		MPUUpdateInfoItem mpuInfoItem;
		// On an empty result moveToFirst fails, and without this check the do-while would read a
		// nonexistent row.
		if (cWords.getCount() > 0) {
			do {
				mpuInfoItem = new MPUUpdateInfoItem();
				String primKey = cWords.getString(0);
				mpuInfoItem.mediaFileCheckSum = cWords.getLong(1);
				mpuInfoItem.mediaFileSize = cWords.getLong(2);
				// A duplicate primKey overwrites the earlier row.
				fileInfoPool.put(primKey, mpuInfoItem);
			} while (cWords.moveToNext());
		}
		cWords.close();
		db.close();
		return fileInfoPool;
	}
}
