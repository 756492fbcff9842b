package com.tordabex.keto.service;

import java.util.List;

/**
 * Plain holder that pairs a list of RecipeIngredients with four doubles: calCalorie, calRate,
 * currentCarb and sortCarb. It has only getters and setters, with no arithmetic or checks. Nothing
 * keeps the numbers consistent with the list. Until set, the doubles are 0.0 and the list is null.
 */
public class CalRecipeIngredients {
    private List<RecipeIngredients> recipeIngredientsList;
    private double calCalorie;
    private double calRate;

    private double currentCarb;
    private double sortCarb;

    public List<com.tordabex.keto.service.RecipeIngredients> getRecipeIngredientsList() {
        return recipeIngredientsList;
    }

    public void setRecipeIngredientsList(List<com.tordabex.keto.service.RecipeIngredients> recipeIngredientsList) {
        this.recipeIngredientsList = recipeIngredientsList;
    }

    public double getCalCalorie() {
        return calCalorie;
    }

    public void setCalCalorie(double calCalorie) {
        this.calCalorie = calCalorie;
    }

    public double getCalRate() {
        return calRate;
    }

    public void setCalRate(double calRate) {
        this.calRate = calRate;
    }

    public double getCurrentCarb() {
        return currentCarb;
    }

    public void setCurrentCarb(double currentCarb) {
        this.currentCarb = currentCarb;
    }

    public double getSortCarb() {
        return sortCarb;
    }

    public void setSortCarb(double sortCarb) {
        this.sortCarb = sortCarb;
    }
}
