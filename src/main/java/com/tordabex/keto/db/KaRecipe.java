/*
 * LitePal row for a saved recipe. The calculator fills it from DataUtil's totals, and the saved
 * list reads it back, including the JSON ingredient list.
 */
package com.tordabex.keto.db;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;
import java.util.Date;

/**
 * A saved recipe: its totals and, in recipedetail, its ingredient list as JSON. updatetime
 * defaults to the moment the object is made, which the list orders by.
 */
public class KaRecipe extends LitePalSupport implements Serializable {
    private long id;
    /**
     * The calculator's save overwrites the row with the same name rather than adding a second one,
     * so names act as keys.
     */
    private String name;
    private double calorie;
    /**
     * Fat divided by protein plus carbohydrate, in grams, rounded to two places: 33.26 / (19.33 +
     * 2.25) gives 1.54, and the rate is 0 when both are zero.
     */
    private double rate;
    private double protein;
    private double carbon;
    private double fat;
    /**
     * Gson JSON of the RecipeIngredients list; DataUtil.formatRecipeDetail turns it into
     * "name：amountunit" pairs.
     */
    private String recipedetail;
    private Date updatetime = new Date();

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getCalorie() {
        return calorie;
    }

    public void setCalorie(double calorie) {
        this.calorie = calorie;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public double getProtein() {
        return protein;
    }

    public void setProtein(double protein) {
        this.protein = protein;
    }

    public double getCarbon() {
        return carbon;
    }

    public void setCarbon(double carbon) {
        this.carbon = carbon;
    }

    public double getFat() {
        return fat;
    }

    public void setFat(double fat) {
        this.fat = fat;
    }

    public String getRecipedetail() {
        return recipedetail;
    }

    public void setRecipedetail(String recipedetail) {
        this.recipedetail = recipedetail;
    }
}
