/*
 * For each resource name, downloads the ".wrf" file and then the ".wrc" file from the server path
 * into the local path. It posts a message carrying "fileLength" 1 to the count handler once both
 * have arrived. A failed download is printed and that name is skipped. cancelThread sets a
 * volatile flag that makes run skip the names not yet started. run counts the shared latch down
 * once after its loop, so a thread waiting on the latch learns that this runnable is done.
 */
package cc.lorderio.mediaPoolUpdater;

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
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class DownloadRunnable implements Runnable{
	
	/**
	 * Static, so every instance shares it and each constructor call replaces it for all of them.
	 */
	private static Handler toastHandler;
	private Handler dwnLoadCountHandler;
	private ArrayList<String> resNames;
	private CountDownLatch countDownLatch;
	private String srvPath;
	private String locPath;
	
	public DownloadRunnable(Handler toastHandler, Handler dwnLoadCountHandler,
			ArrayList<String> resNames, CountDownLatch countDownLatch, String srvPath, String locPath) {
		DownloadRunnable.toastHandler = toastHandler;
		this.dwnLoadCountHandler = dwnLoadCountHandler;
		this.resNames = resNames;
		this.countDownLatch = countDownLatch;
		this.srvPath = srvPath;
		this.locPath = locPath;
	}
	
	/**
	 * Returns true only when the whole body was copied; any exception, including the non-200 one
	 * thrown below, lands in the catch and yields false.
	 */
	private boolean getFileNew(URL url, String localFile, String fileName) throws MPUDownloadFileException {
		URLConnection connection = null;
		InputStream input = null;
		OutputStream output = null;
		byte[] data = new byte[4096];
		int count;
				
		try {
			connection = url.openConnection();
			((HttpURLConnection) connection).connect();
			
			if (((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new MPUDownloadFileException("getFile(): "+fileName+ "Server returned HTTP "
			       + ((HttpURLConnection) connection).getResponseCode()
			       + " "+ ((HttpURLConnection) connection).getResponseMessage());
			}
			
			input = connection.getInputStream();
			output = new FileOutputStream(localFile);
			
			while ((count = input.read(data)) != -1) {
				output.write(data, 0, count);
			}
			return true;
		}
		catch (Exception e) { 
			e.printStackTrace();
			// Output is only non-null once the local file was opened, so a file that was never
			// created is not touched.
			if (output != null) {
				try { output.close(); } catch (IOException ignored) { }
				// A transfer cut short leaves no partial file behind.
				new File(localFile).delete();
			}
			return false;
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
	}
	
	/**
	 * Written by cancelThread on another thread and read by run; volatile makes the write visible
	 * to the loop.
	 */
	private volatile boolean isCanceled = false;
	
	public void cancelThread(){
		System.out.println(this.toString()+": cancel thread");
		isCanceled = true;
	}
	
	@Override
	public void run() {
		String fileName;
		String fileNameURL;
		
		for (String resName: resNames){
			// Checked once per name, so a pair already downloading is finished before cancellation
			// takes effect.
			if (!isCanceled){
				try {
					fileName = resName+".wrf";
					fileNameURL = URLEncoder.encode(fileName, "utf-8");
					// URLEncoder turns spaces into "+", which a URL path keeps literally, so they
					// become "%20": "my word.wrf" becomes "my%20word.wrf".
					fileNameURL = fileNameURL.replace("+", "%20");
					if(getFileNew(new URL(srvPath + fileNameURL), locPath + fileName, fileName)) {

						// The ".wrc" file is only fetched after the ".wrf" file succeeded.
						fileName = resName+".wrc";
						fileNameURL = URLEncoder.encode(fileName, "utf-8");
						fileNameURL = fileNameURL.replace("+", "%20");
						if (getFileNew(new URL(srvPath + fileNameURL), locPath + fileName, fileName)) {

							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putInt("fileLength", 1);
							message.setData(bundle);
							dwnLoadCountHandler.sendMessage(message);
						}
					}
				} catch (MPUDownloadFileException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}
		// Reached even after cancellation, so the waiting thread is released either way.
		countDownLatch.countDown();
	}

	private void sendToastMessage(String text){
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putString("msg", text);
		message.setData(bundle);
		toastHandler.sendMessage(message);
	}
}
