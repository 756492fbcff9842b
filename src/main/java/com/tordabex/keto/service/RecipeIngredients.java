package com.tordabex.keto.service;

import com.tordabex.keto.db.KaIngredients;

import java.io.Serializable;

/**
 * Serializable pairing of an ingredient with a double amount, num, and a lock flag that starts
 * false. RecipeIngreActivity rebuilds lists of these from a recipe's recipedetail JSON with Gson.
 * It treats two entries as the same ingredient when their KaIngredients names are equal.
 */
public class RecipeIngredients  implements Serializable {
    private KaIngredients kaIngredients;
    private double num;

    private boolean lock = false;
    public RecipeIngredients(KaIngredients kaIngredients, double num) {
        this.kaIngredients = kaIngredients;
        this.num = num;
    }

    public KaIngredients getKaIngredients() {
        return kaIngredients;
    }

    public void setKaIngredients(KaIngredients kaIngredients) {
        this.kaIngredients = kaIngredients;
    }

    public double getNum() {
        return num;
    }

    public void setNum(double num) {
        this.num = num;
    }

    public boolean getLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
