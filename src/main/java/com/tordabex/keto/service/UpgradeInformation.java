package com.tordabex.keto.service;

import java.io.Serializable;

/**
 * Serializable holder for device identifiers, the current and new version strings, a description
 * of the new version and mustflag. The class has only getters and setters and does not validate or
 * compare anything. Every field except mustflag starts null. mustflag starts as the string "0"
 * unless set.
 */
public class UpgradeInformation  implements Serializable {
    private String devicenum;
    private String deviceid;
    private String currentversion;
    private String newversion;
    private String newversiondesc;
    /**
     * Kept as a String, not a boolean, so any comparison must use string equality, for example
     * "0".equals(getMustflag()).
     */
    private String mustflag = "0";

    public String getDevicenum() {
        return devicenum;
    }

    public void setDevicenum(String devicenum) {
        this.devicenum = devicenum;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCurrentversion() {
        return currentversion;
    }

    public void setCurrentversion(String currentversion) {
        this.currentversion = currentversion;
    }

    public String getNewversion() {
        return newversion;
    }

    public void setNewversion(String newversion) {
        this.newversion = newversion;
    }

    public String getNewversiondesc() {
        return newversiondesc;
    }

    public void setNewversiondesc(String newversiondesc) {
        this.newversiondesc = newversiondesc;
    }

    public String getMustflag() {
        return mustflag;
    }

    public void setMustflag(String mustflag) {
        this.mustflag = mustflag;
    }
}
