/*
 * Holds one offered app as a row from Database, filled through setters. DatabaseTest expects
 * amount to read back as text such as "25" and installed as "n" for a newly inserted row.
 */
package com.dralavio.pojo;

/**
 * One offered app as Database stores it.
 */
public class PackagePojo {

    private int appId;
    private String appName;
    private String packageName;
    private String amount;
    private String installed;

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getInstalled() {
        return installed;
    }

    public void setInstalled(String installed) {
        this.installed = installed;
    }
}
