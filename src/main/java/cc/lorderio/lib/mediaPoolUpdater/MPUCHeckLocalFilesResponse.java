package cc.lorderio.lib.mediaPoolUpdater;

import java.util.HashMap;

/**
 * Implemented by the caller. It is invoked from onPostExecute on the UI thread.
 */
public interface MPUCHeckLocalFilesResponse {
	
	/*
	 * Declares the callback function, that will be called, when the check
	 * task has finished.
	 */
	void mpuCheckLocalFilesResponse(AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>> asyncTaskResult);
}
