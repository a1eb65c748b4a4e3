/*
 * Holds one app's settings: primary URL, backup URL and a blocked-page text, all empty until set,
 * plus an app name copied from the static default in Functions when the object is built.
 * DownloadConfig fills it from the matching remote entry.
 */
package com.teldaren.ridervapes;

public class Config {

    private String url = "";
    private String backupURL = "";
    private String blockedText = "";
    private String appName = Functions.appName;

    public String getAppName(){
        return appName;
    }

    public void setAppName(String appName){
        this.appName = appName;
    }

    public String getUrl(){
        return url;
    }

    public String getBackupURL(){
        return backupURL;
    }

    public void setUrl(String url){
        this.url = url;
    }

    public void setBackupURL(String backupURL){
        this.backupURL = backupURL;
    }

    public String getBlockedText() {
        return blockedText;
    }

    public void setBlockedText(String blockedText) {
        this.blockedText = blockedText;
    }

}
