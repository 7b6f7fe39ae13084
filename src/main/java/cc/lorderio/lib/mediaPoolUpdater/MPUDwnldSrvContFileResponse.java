/*
 * Callback through which the server content file download hands back its file result.
 */
package cc.lorderio.lib.mediaPoolUpdater;

import java.io.File;

public interface MPUDwnldSrvContFileResponse {
    void mpuDwnldSrvContFileResponse(AsyncTaskResult<File> result);
}
