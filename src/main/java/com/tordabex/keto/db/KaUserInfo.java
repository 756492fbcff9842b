/*
 * LitePal row linking a phone number to a device id, with creation and last-login times; the class
 * offers setters only, so it is written through here and never read.
 */
package com.tordabex.keto.db;

import org.litepal.crud.LitePalSupport;

import java.util.Date;

public class KaUserInfo extends LitePalSupport {
    private long id;
    private String phonenum;
    private String deviceid;
    private Date createtime;
    private Date lastLogintime;

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setLastLogintime(Date lastLogintime) {
        this.lastLogintime = lastLogintime;
    }
}
