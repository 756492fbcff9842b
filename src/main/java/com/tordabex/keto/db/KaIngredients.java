/*
 * LitePal row for one ingredient, and Serializable, so a whole instance can travel as a Bundle or
 * Intent extra. The nutrient fields are plain per-100 figures; recipe code wraps an instance with
 * an amount and scales each figure by amount/100.
 */
package com.tordabex.keto.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.Date;

/**
 * One ingredient; nutrients are per 100 of unitdesc (g or ml). updatetime defaults to the moment
 * the object is made, which the lists order by.
 */
public class KaIngredients extends LitePalSupport implements Serializable {
    /**
     * Left at zero until LitePal assigns it on save.
     */
    private long id;
    private String phonenum;
    private String name;
    private String categoryname;
    /**
     * Energy per 100 of unitdesc; DataUtil multiplies by amount/100, so 138 at amount 150 adds
     * 207.
     */
    private double calorie;
    private double protein;
    private double fat;
    private double dietaryfiber;
    /**
     * Carbohydrate per 100; added to protein, it forms the denominator of a recipe's fat rate.
     */
    private double carbon;
    /**
     * Printed straight after the amount in recipe text, as in "50.0g".
     */
    private String unitdesc;
    private Date updatetime = new Date();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setPhonenum(String phonenum) {
        this.phonenum = phonenum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public double getDietaryfiber() {
        return dietaryfiber;
    }

    public void setDietaryfiber(double dietaryfiber) {
        this.dietaryfiber = dietaryfiber;
    }

    public double getCarbon() {
        return carbon;
    }

    public void setCarbon(double carbon) {
        this.carbon = carbon;
    }

    public String getUnitdesc() {
        return unitdesc;
    }

    public void setUnitdesc(String unitdesc) {
        this.unitdesc = unitdesc;
    }
}
