/*
 * Holds one update description used by UpdateCheckTask. versionCode is compared with the installed
 * code, autoDownload gates prompts during silent checks, forceUpdate chooses the non-cancelable
 * dialog, downloadUrl feeds DownloadApkTask, and message fills the dialog text.
 */
package com.dalmelia.api;

public class UpdateInfo {
    private int versionCode;
    private String versionName;
    /**
     * Boxed Boolean, so it may be null; callers test Boolean.TRUE.equals, which treats null as
     * false.
     */
    private Boolean autoDownload;
    private Boolean forceUpdate;
    private String downloadUrl;
    private String message;


    public Boolean getAutoDownload() {
        return autoDownload;
    }

    public void setVersionCode(int v) {
        versionCode = v;
    }

    public void setAutoDownload(Boolean autoDownload) {
        this.autoDownload = autoDownload;
    }

    public void setVersionName(String n) {
        versionName = n;
    }

    public Boolean getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setDownloadUrl(String s) {
        downloadUrl = s;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setMessage(String s) {
        message = s;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMessage() {
        return message;
    }
}
