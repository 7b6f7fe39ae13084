/*
 * Callback receiving the entries that need an update, or an error or cancel result.
 */
package cc.lorderio.mediaPoolUpdater;

import java.util.HashMap;

public interface MPUCHeckLocalFilesResponse{
	void mpuCheckLocalFilesResponse(AsyncTaskResult<HashMap<String, MPUCheckLocalFiles.MPUUpdateInfoItem>> output);
}
