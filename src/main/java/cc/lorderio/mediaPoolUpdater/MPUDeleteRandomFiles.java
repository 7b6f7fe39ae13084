/*
 * Deletes the ".wrc" and ".wrf" files for the first base names found in the external resource
 * directory, at most 51 of them, and then shows a toast. If the directory path cannot be obtained,
 * targetPath stays null and doInBackground returns FALSE without touching any file. The caller
 * supplies the progress dialog, which is shown before the work and dismissed after it.
 */
package cc.lorderio.mediaPoolUpdater;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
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

	private WordApplication app;
	
	ProgressDialog dialog;
	String targetPath;
	
	private LogMe log = new LogMe("MediaPoolUpdater");
	/**
	 * Created when the class loads and shared by all instances; it shows toasts with the static
	 * context, which the latest constructor call set.
	 */
	private static Handler toastHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			Toast.makeText(ctx, msg.getData().getString("msg"), Toast.LENGTH_SHORT).show();
		}
	};
	
	
	public MPUDeleteRandomFiles(Context context, ProgressDialog dialog) {
		super();
		ctx = context;
		this.dialog = dialog;
		app = (WordApplication) ctx.getApplicationContext();

		try {
			targetPath = app.getPathExtResourceDirectory();
		} catch (NoExternalMemoryException e) {
			log.LogMsg(e.getLocalizedMessage());
			log.LogMsg("skipping update");
			// Leaves targetPath null, which doInBackground checks first.
			return;
		}
	}

	@Override
	protected void onPreExecute() {
        if (dialog != null){
			dialog.setMessage("checking local mediaFiles");
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			
			dialog.show();
			dialog.getButton(Dialog.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				}
			});
        }
        super.onPreExecute();
	}

	@Override
	protected void onPostExecute(AsyncTaskResult<Boolean> input) {
		super.onPostExecute(input);
        if (dialog != null){
            dialog.dismiss();
        }
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
        if (dialog != null){
	    	dialog.setProgress((int) progress[0]);
        }
	}

	@Override
	protected AsyncTaskResult<Boolean> doInBackground(Void... params) {
		
		// collect the base names of the first files found in the directory
        ArrayList<String> tmpPrimKeyList = new ArrayList<String>();

		if (targetPath == null){
			return new AsyncTaskResult<Boolean>(Boolean.FALSE);
		}
		File[] fileList = new File(targetPath).listFiles();
    	File tmpFile;
    	String tmpFileName;
		
		for (int i = 0; i < fileList.length; i++){
    		tmpFile = fileList[i];
    		if (tmpFile.isDirectory() == false){ 
    			// Strips only the last extension: "abc.wrc" and "abc.wrf" both give "abc" and are
    			// stored once, "a.b.wrf" gives "a.b", and a name without a dot stays unchanged.
    			tmpFileName = tmpFile.getName().replaceFirst("[.][^.]+$", "");
    			if (tmpPrimKeyList.contains(tmpFileName) == false){
    				tmpPrimKeyList.add(tmpFileName);
    			}
    		}
    		// Checked after adding, so the scan stops once 51 distinct names are held.
    		if (tmpPrimKeyList.size() > 50){
    			break;
    		}
    	}

		// Both extensions are tried for each name, whichever one was seen; names taken from other
		// extensions match no file.
		for (String primKey: tmpPrimKeyList){
			File wrcFile = new File(targetPath+primKey+".wrc");
			File wrfFile = new File(targetPath+primKey+".wrf");
			
	        if (wrcFile.exists()){
	        	wrcFile.delete();
	        }
	        if (wrfFile.exists()){
	        	wrfFile.delete();
	        }
		}
		
		// Sent through the handler because doInBackground runs off the UI thread.
		sendToastMessage("deleted some files!");
		
		return new AsyncTaskResult<Boolean>(Boolean.TRUE);
	}
	
	private void sendToastMessage(String text){
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", text);
		message.setData(bundle);
		toastHandler.sendMessage(message);
	}

}
