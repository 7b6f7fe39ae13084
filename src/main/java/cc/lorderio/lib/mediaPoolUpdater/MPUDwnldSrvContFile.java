package cc.lorderio.lib.mediaPoolUpdater;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import cc.lorderio.lib.LogMe;
import cc.lorderio.lib.WordApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads mpSrvContent.txt from srvPath into targetPath and hands the result to the delegate.
 */
public class MPUDwnldSrvContFile extends AsyncTask<Void, Integer, AsyncTaskResult<File>> {
	ProgressDialog dialog;
	WordApplication app;
	private volatile boolean isCanceled = false;
	/**
	 * Static, so it is shared by all tasks and replaced by each constructor call.
	 */
	private static Context ctx;
	private MPUDwnldSrvContFileResponse delegate = null;
	private LogMe log = new LogMe("MPUDwnldSrvContFile");
	/*
	 * complete download path of the cache dir
	 * gets filled in constructor and used in the getFile()
	 */
	private String targetPath;
	private String srvPath;

	/*
	 * Constructor gets the calling Activity and the later
	 * callback delegate this will be used of the response of the
	 * when onPostExecute was finished
	 * also gets the targetPath from the Mediapool
	 */
	public MPUDwnldSrvContFile(Context ctx, String targetPath, MPUDwnldSrvContFileResponse delegate, String srvPath){
		this.log.LogMsg("downloading srvCont File");
		this.ctx = ctx;
		this.srvPath = srvPath;
		this.delegate = delegate;
		this.app = (WordApplication) ctx.getApplicationContext();
		this.targetPath = targetPath;
		dialog = new ProgressDialog(ctx);
	}

	protected void onPreExecute(){
		if (dialog != null){
			this.dialog.setMessage("downloading cont file");
			this.dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			this.dialog.setIndeterminate(false);
			// Back and outside touches do nothing. Only the Cancel button sets isCanceled.
			this.dialog.setCancelable(false);
			this.dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	isCanceled = true;
	            }
	        });
			// Progress is reported as a percentage, so the maximum is 100.
			this.dialog.setMax(100);
			this.dialog.show();
		}
		super.onPreExecute();
	}

	protected void onPostExecute(AsyncTaskResult<File> asyncTaskResult){
		super.onPostExecute(asyncTaskResult);
		if (this.dialog != null){
			this.dialog.dismiss();
		}
		/*
		 * return the result (when the Task was canceled it is null) and an error (when error occured when the Task
		 * was not canceled it is null)
		 * it can be checked on the user side
		 * the File result is the downloaded server content file
		 */
		this.delegate.mpuDwnldSrvContFileResponse(asyncTaskResult);		
	}

	protected void onProgressUpdate(Integer... progressValues){
		super.onProgressUpdate(progressValues);
		if (this.dialog != null){
			this.dialog.setProgress(progressValues[0]);
		}
	}

	/**
	 * Returns an error result on a non-200 status or IOException. It returns a canceled result
	 * when the flag is set during the transfer, otherwise the downloaded File.
	 */
	private AsyncTaskResult<File> getFile(URL serverFile, String fileName, String resName) {
	    URL url = serverFile;
	    InputStream input = null;
	    OutputStream output = null;
	    HttpURLConnection connection = null;
        
        try {
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // expect HTTP 200 OK, so we don't mistakenly save error report
            // instead of the file
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                // Returns before the output file is opened, so an existing local copy is left
                // untouched.
                return new AsyncTaskResult<File>(new MPUDownloadFileException(
                        "MPUDwnldSrvContFile: getFile(): " + resName + ": Server returned HTTP " + connection.getResponseCode()
                        + " " + connection.getResponseMessage()));
            }

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();

            // downloads file
            input = connection.getInputStream();
            output = new FileOutputStream(fileName);

            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                // allow downloadTask to be canceled
            	total += count;
            	if (fileLength > 0)
            		publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            	// Checked after each 4096-byte chunk is written, so a partial file stays on disk.
            	// The finally block still closes the streams and disconnects.
            	if (this.isCanceled){
            		input.close();
            		return new AsyncTaskResult<File>(this.isCanceled);
            	}
            }
        } catch (IOException e) {
            return new AsyncTaskResult<File>(new MPUDownloadFileException(
                    "MPUDwnldSrvContFile: getFile(): " + resName + ": " + e.getLocalizedMessage()));
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            if (connection != null)
                connection.disconnect();
        }
	    
		// Reached only after the stream was read to its end.
		return new AsyncTaskResult<File>(new File(fileName));
	}	

	@Override
	protected AsyncTaskResult<File> doInBackground(Void... params) {
		log.LogMsg("doInBackground(): downloading mpSrvContent.txt");
        String encodedFileName = null;
		try {
			// Form encoding writes spaces as '+', so they are replaced with %20 for a URL path.
			encodedFileName = URLEncoder.encode("mpSrvContent.txt", "utf-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			return new AsyncTaskResult<File>(new MPUDownloadFileException(
				"MPUDwnldSrvContFile: getFile(): mpSrvContent.txt: " + e.getLocalizedMessage()));
		}
        AsyncTaskResult<File> getFileResult = null;
		try {
			// srvPath and targetPath are plain prefixes and must end with a separator.
			getFileResult = getFile(new URL(this.srvPath + encodedFileName), targetPath + "mpSrvContent.txt", "mpSrvContent.txt");
		} catch (MalformedURLException e) {
			return new AsyncTaskResult<File>(new MPUDownloadFileException(
				"MPUDwnldSrvContFile: getFile(): mpSrvContent.txt: " + e.getLocalizedMessage()));
		}
		return getFileResult;
	}	
}
