/*
 * LitePal-backed row holding the installed and newest version strings plus the upgrade flag; of
 * the three, only currentversion can be written through this class, while the others are read.
 */
package com.tordabex.keto.db;

import org.litepal.crud.LitePalSupport;

/**
 * The app's version row. mustflag "1" with a newversion forces an upgrade.
 */
public class KaAppInfo extends LitePalSupport {
    private long id;
    private String currentversion;
    private String newversion;
    private String mustflag;

    public String getCurrentversion() {
        return currentversion;
    }

    public void setCurrentversion(String currentversion) {
        this.currentversion = currentversion;
    }

    public String getNewversion() {
        return newversion;
    }

    public String getMustflag() {
        return mustflag;
    }
}
