/*
 * Downloads a .wrf file and then a .wrc file for each resource name, from a server folder into a
 * local folder, on a worker thread. run builds the URL and local path for each name and calls
 * getFileNew once per file. After both files of a name arrive, it posts a count message to the
 * download-count handler. cancelThread sets a volatile flag that run checks before each name, and
 * the shared latch is counted down when run ends.
 */
package cc.lorderio.lib.mediaPoolUpdater;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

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
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class DownloadRunnable implements Runnable{
	private static Handler toastHandler;
	private Handler dwnLoadCountHandler;
	private ArrayList<String> resNames;
	private CountDownLatch countDownLatch;
	/**
	 * Written by cancelThread from another thread and read in run; volatile makes the change
	 * visible without locking.
	 */
	private volatile boolean isCanceled = false;
	private String srvPath;
	private String locPath;
	
	public DownloadRunnable(Handler toastHandler, Handler dwnLoadCountHandler, ArrayList<String> resNames, CountDownLatch countDownLatch, String srvPath, String locPath){
		this.toastHandler = toastHandler;
		this.dwnLoadCountHandler = dwnLoadCountHandler;
		this.resNames = resNames;
		this.countDownLatch = countDownLatch;
		this.srvPath = srvPath;
		this.locPath = locPath;
	}
	
	/**
	 * Streams the URL to fileName in 4096-byte chunks and returns true only if the server answered
	 * 200 and the copy finished; any exception, including the non-200 one thrown below, is caught
	 * here and yields false.
	 */
	private boolean getFileNew(URL serverFile, String fileName, String resName) throws MPUDownloadFileException {
		URL url = serverFile;
		InputStream input = null;
		OutputStream output = null;
		HttpURLConnection connection = null;
		boolean Ok = true;
		    try {
		        connection = (HttpURLConnection) url.openConnection();
		        connection.connect();

		        // expect HTTP 200 OK, so we don't mistakenly save error report
		        // instead of the file
		        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
		            throw new MPUDownloadFileException(
		                    "getFile(): " + resName + "Server returned HTTP " + connection.getResponseCode()
		                    + " " + connection.getResponseMessage());
		        }

		        // downloaddata
		        input = connection.getInputStream();
		        output = new FileOutputStream(fileName);

		        byte data[] = new byte[4096];
		        int count;
		        while ((count = input.read(data)) != -1) {
		            // writing data to file
		            output.write(data, 0, count);
		        }
		    } catch (Exception e) {
		        e.printStackTrace();
		        Ok = false;
		    } finally {
		        try {
		            if (output != null)
		                output.close();
		            if (input != null)
		                input.close();
		        } catch (IOException ignored) {
		        }
		        // output is non-null only once the local file was created, so a failed transfer
		        // removes the partial file.
		        if (!Ok && output != null)
		            new File(fileName).delete();

		        if (connection != null)
		            connection.disconnect();
		    }

		return Ok;
	}		

	/**
	 * Only names not yet started are skipped; a download already under way runs to its end.
	 */
	public void cancelThread() {
		System.out.println(this.toString() + ": cancel thread");
		this.isCanceled = true;
	}
	
	@Override
	public void run() {
		for(String resName: this.resNames){
			if (!isCanceled){
		        String encodedFileName = null;
				try {
					System.out.println("Downloading: " + resName);
			        // URLEncoder turns spaces into '+', so they are swapped for %20: "ice cream"
			        // becomes "ice%20cream.wrf". Paths are joined by plain concatenation, so
			        // srvPath and locPath need their trailing separator.
			        encodedFileName = URLEncoder.encode(resName + ".wrf", "utf-8").replace("+", "%20");
			        boolean isOK = getFileNew(
			        		new URL(this.srvPath + encodedFileName), 
			        		this.locPath + resName + ".wrf",
			        		resName + ".wrf");
			        // A failed .wrf skips the .wrc and the counter message for this name.
			        if (!isOK) continue;
			        encodedFileName = URLEncoder.encode(resName + ".wrc", "utf-8").replace("+", "%20");
			        isOK = getFileNew(
			        		new URL(this.srvPath + encodedFileName),
			        		this.locPath + resName + ".wrc",
			        		resName + ".wrc");
			        if (!isOK) continue;
					// if the whole files were transferred send a message to the handler
					// that updates the file counter
					// this updates the progressBar only accordingly to the amount of word-files downloaded
		    		Message msg = new Message();
		    		Bundle bndl = new Bundle();
					// The count is 1 per completed name pair, not a byte length.
					bndl.putInt("fileLength", 1);
					msg.setData(bndl);
					dwnLoadCountHandler.sendMessage(msg);
				} catch (MPUDownloadFileException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			} 

		}
		// Reached after the loop whether cancelled or not, so a thread awaiting the latch is
		// released once per run.
		countDownLatch.countDown();
	}
	
	private void sendToastMessage(String msg){
		Message msgToast = new Message();
		Bundle bndl = new Bundle();
		bndl.putString("msg",msg);
		msgToast.setData(bndl);
		this.toastHandler.sendMessage(msgToast);		
	}
}
