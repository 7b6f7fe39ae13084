/*
 * Callback receiving the downloaded server content file, or an error or cancel result.
 */
package cc.lorderio.mediaPoolUpdater;

import java.io.File;

public interface MPUDwnldSrvContFileResponse{
	void mpuDwnldSrvContFileResponse(AsyncTaskResult<File> output);
}
