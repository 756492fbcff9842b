/*
 * LitePal row for one ingredient category tied to a phone number; the four-argument constructor
 * fills every column, including the id.
 */
package com.tordabex.keto.db;

import org.litepal.crud.LitePalSupport;

public class KaCategory extends LitePalSupport {
    private long id;
    private String phonenum;
    private String categoryname;
    private String categorydesc;

    public KaCategory() {
    }

    public KaCategory(long id, String phonenum, String categoryname, String categorydesc) {
        this.id = id;
        this.phonenum = phonenum;
        this.categoryname = categoryname;
        this.categorydesc = categorydesc;
    }
}
