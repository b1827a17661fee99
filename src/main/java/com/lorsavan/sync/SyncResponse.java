/*
 * Carries the three values decoded from the sync server's reply, the shouldSync integer and the
 * archive's path and API strings, as filled in by SyncManager.requestSync.
 */
package com.lorsavan.sync;

public class SyncResponse {
    private int shouldSync;
    private  String zipFilePath;
    private String zipFileApi;

    public int getShouldSync() {
        return shouldSync;
    }

    public void setShouldSync(int shouldSync) {
        this.shouldSync = shouldSync;
    }

    public void setZipFilePath(String zipFilePath) {
        this.zipFilePath = zipFilePath;
    }

    public String getZipFileApi() {
        return zipFileApi;
    }

    public void setZipFileApi(String zipFileApi) {
        this.zipFileApi = zipFileApi;
    }
}
