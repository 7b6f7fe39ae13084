/*
 * Downloads the fixed file "mpSrvContent.txt" from srvPath into targetPath and hands the outcome
 * to the delegate once the task ends. doInBackground builds the encoded URL and calls getFile.
 * getFile streams the body in 4096-byte chunks and publishes percentage progress to the dialog.
 * The result holds the saved File, an MPUDownloadFileException for a non-200 status or an IO,
 * encoding or URL failure, or a canceled flag set when the dialog's Cancel button was pressed.
 */
package cc.lorderio.mediaPoolUpdater;

import android.app.Dialog;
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
import java.net.URLConnection;
import java.net.URLEncoder;

public class MPUDwnldSrvContFile
		extends AsyncTask<Void, Integer, AsyncTaskResult<File>> {
	
	/**
	 * Static, so every instance shares the context the latest constructor received.
	 */
	private static Context ctx;
    private volatile boolean isCanceled = false;

	private MPUDwnldSrvContFileResponse delegate = null;

	WordApplication app;
	ProgressDialog dialog;
	private LogMe log = new LogMe("MPUDwnldSrvContFile");
	private String targetPath;
	private String srvPath;
	
	public MPUDwnldSrvContFile(Context context, String targetPath,
			MPUDwnldSrvContFileResponse responseInterface, String srvPath) {
		super();
		log.LogMsg("downloading srvCont File");
		ctx = context;
		this.srvPath = srvPath; 
		delegate = responseInterface;
		app = (WordApplication) ctx.getApplicationContext();
		this.targetPath = targetPath;
		dialog = new ProgressDialog(ctx);
	}

	@Override
    protected void onPreExecute(){
        if (dialog != null){
            dialog.setMessage("downloading cont file");
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setIndeterminate(false);
            dialog.setCancelable(false);
            dialog.setButton(Dialog.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    isCanceled = true;
                }
            });
		   // A max of 100 matches the percentages computed in getFile.
		   dialog.setMax(100);
            dialog.show();
        }
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(AsyncTaskResult<File> resultHmp) {
        super.onPostExecute(resultHmp);
        if (dialog != null){
            dialog.dismiss();
        }
		// Called on the UI thread for every outcome, including errors and cancellation.
		delegate.mpuDwnldSrvContFileResponse(resultHmp);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        if (dialog != null){
        	dialog.setProgress((int) progress[0]);
        }
    }

    @SuppressWarnings("finally")
	private AsyncTaskResult<File> getFile(URL url, String localFile, String fileName){
		URLConnection connection = null;
		InputStream input = null;
		OutputStream output = null;
		byte[] data = new byte[4096];
		long total = 0;
		int count;
		AsyncTaskResult<File> rHMP;
		
		try {
			connection = url.openConnection();
			((HttpURLConnection) connection).connect();
			// A non-200 status is returned as an error result rather than thrown; the finally
			// block still disconnects.
			if (((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
				rHMP = new AsyncTaskResult<File>( 
						new MPUDownloadFileException("MPUDwnldSrvContFile: getFile(): "+fileName+ ": Server returned HTTP "
							       + ((HttpURLConnection) connection).getResponseCode()
							       + " "+ ((HttpURLConnection) connection).getResponseMessage()));
				return rHMP;
			}

			// Content length is -1 when the server sends none; then no progress is published and
			// the bar stays where it is.
			int fileLength = connection.getContentLength();
			
			input = connection.getInputStream();
			output = new FileOutputStream(localFile);
			
			while ((count = input.read(data)) != -1){
				total += count;
				if (fileLength > 0){
	            	// total is a long, so total * 100 cannot overflow for large files: 2048 of
	            	// 8192 bytes gives 25.
	            	int progress = (int) (total * 100 / fileLength);
	            	publishProgress(progress);
				}
				output.write(data, 0, count);
				// Checked after each chunk is written; returning here still runs the finally
				// block, which closes the streams and disconnects.
				if (isCanceled){
					input.close();
					rHMP = new AsyncTaskResult<File>( isCanceled );
					return rHMP;
				}
			}
			rHMP = new AsyncTaskResult<File>(new File(localFile));
		}
		catch (IOException e) { 
			// Only IOException is turned into an error result here.
			rHMP = new AsyncTaskResult<File>(
					new MPUDownloadFileException("MPUDwnldSrvContFile: getFile(): "+fileName+ ": "+e.getLocalizedMessage()));
		} finally {
			try {
				if (output != null)
					output.close();
				if (input != null)
					input.close();
			}
			catch (IOException ignored) { }
		
			if (connection != null)
				((HttpURLConnection) connection).disconnect(); 
		}
		
		return rHMP;
	}
	
	@Override
	protected AsyncTaskResult<File> doInBackground(Void... params) {
		
		String fileNameUTF8;
		String primKey;
		AsyncTaskResult<File> rHMP;
		
		// DOWNLOAD SRV CONT FILE 
		primKey = "mpSrvContent.txt";
		log.LogMsg("doInBackground(): downloading "+primKey);
		
		try {
			// The name holds no spaces or reserved characters, so encoding leaves it unchanged.
			fileNameUTF8 = URLEncoder.encode(primKey, "utf-8");
			fileNameUTF8 = fileNameUTF8.replace("+", "%20");
			// Saved under targetPath with the same name, replacing any earlier copy.
			rHMP = getFile(new URL(srvPath + fileNameUTF8), targetPath+primKey, primKey);
		} catch (UnsupportedEncodingException e) {
			rHMP = new AsyncTaskResult<File>(new MPUDownloadFileException("MPUDwnldSrvContFile: getFile(): "+primKey+ ": "+e.getLocalizedMessage()));
		} catch (MalformedURLException e) {
			rHMP = new AsyncTaskResult<File>(new MPUDownloadFileException("MPUDwnldSrvContFile: getFile(): "+primKey+ ": "+e.getLocalizedMessage()));
		}
		
		return rHMP;
	}
}
