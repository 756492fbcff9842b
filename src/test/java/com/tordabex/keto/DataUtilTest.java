/*
 * Unit tests for DataUtil's helpers: string parsing with fallbacks and rounding, recipe totals
 * from per-100 amounts, the bounded amount search and the recipe detail formatter. food() builds a
 * RecipeIngredients straight from numbers, so these cases need no seeded rows.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.DataUtil;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataUtilTest extends AppTest {

    private static RecipeIngredients food(String name, double calorie, double protein, double fat, double carbon, double num) {
        KaIngredients ki = new KaIngredients();
        ki.setName(name);
        ki.setCalorie(calorie);
        ki.setProtein(protein);
        ki.setFat(fat);
        ki.setCarbon(carbon);
        ki.setUnitdesc("g");
        return new RecipeIngredients(ki, num);
    }

    @Test
    public void numbersParseWithFallbacksAndRoundHalfUpOnTheBinaryValue() {
        // Int parsing falls back on empty, null and decimal text instead of truncating "7.5".
        assertEquals(7, DataUtil.getIntFromString("", 7));
        assertEquals(7, DataUtil.getIntFromString("7.5", 7));
        assertEquals(7, DataUtil.getIntFromString(null, 7));
        assertEquals(12, DataUtil.getIntFromString("12", 7));
        // Rounding is half-up on the double's binary value: 2.25 is exact and becomes 2.3, but
        // 2.675 is stored just below, so it becomes 2.67.
        assertEquals(2.3, DataUtil.get1DoubleFromString("2.25", 0), 0);
        assertEquals(1.5, DataUtil.get1DoubleFromString("abc", 1.5), 0);
        assertEquals(2.67, DataUtil.getDoubleFromString("2.675", 0), 0);
        // NaN and infinity count as bad input: parsing falls back, formatting returns the default
        // string and formatDouble returns 0.
        assertEquals(3.0, DataUtil.getDoubleFromString("NaN", 3.0), 0);
        assertEquals("1.3", DataUtil.getStringFrom1Double(1.25, "-"));
        assertEquals("0.10", DataUtil.getStringFromDouble(0.1, "-"));
        assertEquals("-", DataUtil.getStringFromDouble(Double.POSITIVE_INFINITY, "-"));
        assertEquals(0.0, DataUtil.formatDouble(Double.NaN, 2), 0);
    }

    @Test
    public void currentRecipeInfoScalesPer100AndRatesFatAgainstProteinAndCarbs() {
        // Each food adds value × num/100: egg 138 × 1.5 = 207 plus butter 892 × 0.2 = 178.4 gives
        // 385.4 kcal, and the rate is 33.26 / (19.33 + 2.25) = 1.54.
        KaRecipe totals = DataUtil.calCurrentRecipeInfo(Arrays.asList(
                food("鸡蛋", 138, 12.7, 9, 1.5, 150), food("黄油", 892, 1.4, 98.8, 0, 20)));
        assertEquals(385.4, totals.getCalorie(), 1e-9);
        assertEquals(19.33, totals.getProtein(), 1e-9);
        assertEquals(33.26, totals.getFat(), 1e-9);
        assertEquals(2.25, totals.getCarbon(), 1e-9);
        assertEquals(1.54, totals.getRate(), 1e-9);

        // An empty list totals 0, and a food with no protein or carbs gets rate 0 rather than
        // dividing by zero.
        assertEquals(0, DataUtil.calCurrentRecipeInfo(new ArrayList<>()).getCalorie(), 0);
        assertEquals(0, DataUtil.calCurrentRecipeInfo(Arrays.asList(food("油", 900, 0, 100, 0, 10))).getRate(), 0);
    }

    @Test
    public void foodlistIsTheFirstAmountInsideTheWindowOrNullWhenNothingFitsAndLargeSearchesAreCapped() {
        // This food's own rate is 10 / (5 + 0) = 2, so target rate 2 is met, and amount 510 (510
        // kcal) is the first one the search accepts against the 600 target.
        List<RecipeIngredients> result = DataUtil.calculateFoodlist(1, new int[]{1000},
                new ArrayList<>(Arrays.asList(food("肉", 100, 5, 10, 0, 1))), 600, 2, 10);
        assertEquals(1, result.size());
        assertEquals(510, result.get(0).getNum(), 1e-9);

        // A food whose rate is fixed at 2 can never reach target rate 3, so the search returns
        // null.
        assertNull(DataUtil.calculateFoodlist(1, new int[]{1000},
                new ArrayList<>(Arrays.asList(food("肉", 100, 5, 10, 0, 1))), 600, 3, 10));

        // The ranges array is rewritten in place, here from 1300 to 20 per food for a 60 kcal
        // target, which is the cap on large searches.
        int[] ranges = {1300, 1300, 1300};
        DataUtil.calculateFoodlist(3, ranges, new ArrayList<>(Arrays.asList(food("肉", 100, 5, 10, 0, 1),
                food("蛋", 100, 5, 10, 0, 1), food("油", 100, 5, 10, 0, 1))), 60, 2, 10);
        assertArrayEquals(new int[]{20, 20, 20}, ranges);
    }

    @Test
    public void recipeDetailListsNameAmountAndUnitSeparatedByCommas() {
        KaRecipe recipe = new KaRecipe();
        // Detail is the Gson JSON of the list; formatting gives name：amount and unit joined by
        // "，", and a null recipe gives an empty string.
        recipe.setRecipedetail(new Gson().toJson(Arrays.asList(food("鸡蛋", 138, 12.7, 9, 1.5, 50), food("黄油", 892, 1.4, 98.8, 0, 12.5))));
        assertEquals("鸡蛋：50.0g，黄油：12.5g", DataUtil.formatRecipeDetail(recipe));
        assertEquals("", DataUtil.formatRecipeDetail(null));
    }
}
