/*
 * Deletes the .wrc and .wrf files of up to 51 resource names found in the external media
 * directory, on a background thread while a caller-supplied dialog is shown. The constructor takes
 * the directory from the application and leaves it null when no external memory is available.
 * After deleting, the task posts a toast request to a static handler, and onPostExecute only
 * dismisses the dialog.
 */
package cc.lorderio.lib.mediaPoolUpdater;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.NoExternalMemoryException;
import cc.lorderio.lib.WordApplication;

import java.io.File;
import java.util.ArrayList;

public class MPUDeleteRandomFiles extends AsyncTask<Void, Integer, AsyncTaskResult<Boolean>> {
	private static Context ctx;
	private LogMe log = new LogMe("MediaPoolUpdater");
	/*
	 * path of the local media directory
	 * gets filled in constructor
	 */
	String targetPath;
    ProgressDialog dialog;
    /**
     * Created at class load on that thread's looper; it reads the static ctx, so toasts use the
     * context of the most recently constructed instance.
     */
    private static Handler toastHandler = new Handler(){
    	@Override
    	public void handleMessage(Message msg){
    		Bundle b = msg.getData();
    		Toast.makeText(ctx, b.getString("msg"), Toast.LENGTH_SHORT).show();
    	}
    };
	private WordApplication app;

	@Override
	protected void onPreExecute(){
		if (this.dialog != null){
			this.dialog.setMessage("checking local mediaFiles");
			this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.dialog.setIndeterminate(false);
			this.dialog.setCancelable(true);
			this.dialog.show();
			// The empty listener replaces the negative button's own handling, so a tap there no
			// longer closes the dialog; the supplied dialog needs that button before this runs.
			this.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
		}
		super.onPreExecute();
	}
	
	protected void onPostExecute(AsyncTaskResult<Boolean> asyncTaskResult){
		super.onPostExecute(asyncTaskResult);
		if (this.dialog != null){
			this.dialog.dismiss();
		}
	}

    public MPUDeleteRandomFiles(Context ctx, ProgressDialog dialog){
        this.ctx = ctx;
        this.dialog = dialog;
        this.app= (WordApplication)ctx.getApplicationContext();
        try {
			this.targetPath = app.getPathExtResourceDirectory();
		} catch (NoExternalMemoryException e) {
			log.LogMsg(e.getLocalizedMessage());
			log.LogMsg("skipping update");
		}
    }
    
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (this.dialog != null){
			this.dialog.setProgress(values[0]);
		}
	}

	@Override
	protected AsyncTaskResult<Boolean> doInBackground(Void... arg0) {
		ArrayList<String> resNames = new ArrayList<String>();
		// targetPath stays null after NoExternalMemoryException, so nothing is listed or deleted.
		if (targetPath == null) return new AsyncTaskResult<Boolean>(false);
		File mediaPool = new File(targetPath);
		File[] children = mediaPool.listFiles();
		for (int i = 0; i < children.length; i++){
			File child = children[i];
			if (child.isDirectory()) continue;
			// Strips only the last extension: "apple.wrc" gives "apple", and "a.b.wrf" gives
			// "a.b".
			String mediaFileName = child.getName().replaceFirst("[.][^.]+$", "");
			if (!resNames.contains(mediaFileName)) resNames.add(mediaFileName);
			// The check follows the add, so listing stops once a 51st distinct name is collected.
			if (resNames.size() > 50) break;
		}
		// Files are rebuilt from name and extension, so both files of a name go even if only one
		// was listed, while other extensions stay.
		for (String resName: resNames){
			File wrcFile = new File(targetPath + resName + ".wrc");
			File wrfFile = new File(targetPath + resName + ".wrf");
			if (wrcFile.exists()){
				wrcFile.delete();
			}
			if (wrfFile.exists()){
				wrfFile.delete();
			}
		}
		sendToastMessage("deleted some files!");
		return new AsyncTaskResult<Boolean>(true);
	}
	
	private void sendToastMessage(String msg){
		Message msgToast = new Message();
		Bundle bndl = new Bundle();
		bndl.putString("msg",msg);
		msgToast.setData(bndl);
		this.toastHandler.sendMessage(msgToast);		
	}
}
