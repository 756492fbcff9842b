/*
 * Holds static helpers for a keto diet app. They parse and round numbers half-up, build Chinese
 * display text for ingredient and recipe nutrition, total a recipe's nutrients, and seed LitePal
 * tables at first run. They also search ingredient quantities for a calorie and fat-ratio target.
 * The search keeps its state in public static fields: calculateFoodlist resets them through
 * clearCalData, converts gram limits into step counts and runs recursionCalFood, which fills
 * satisfiedList. It then sorts the matches by distance from the carb target. The search also
 * overwrites the quantities in the list it is given.
 */
package com.tordabex.keto.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordabex.keto.R;
import com.tordabex.keto.db.KaAppInfo;
import com.tordabex.keto.db.KaCategory;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.db.KaUserInfo;
import com.tordabex.keto.service.CalRecipeIngredients;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.RecipeIngredients;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.LitePal;

public class DataUtil {

    private static String TAG = "DataUtil";

    /**
     * Calorie total of the combination being tested, in the scaled 60-calorie frame until a match
     * multiplies it back by the unit size; recursionCalFood zeroes it on every loop pass.
     */
    public static double cal = 0;
    /**
     * Number of complete combinations evaluated so far; divided by maxCalCount to log progress.
     */
    public static int calCount;
    /**
     * Number of combinations that passed both the calorie and the ratio test.
     */
    public static int calCountforPage;
    /**
     * Product of every ingredient's step range, set by calculateFoodlist before the search starts.
     */
    public static long maxCalCount;
    /**
     * Fat divided by protein plus carbs, times 100, for the current combination; rateTop and
     * rateBottom hold its numerator and denominator sums.
     */
    public static double rate = 0;
    public static double rateTop = 0;
    public static double rateBottom = 0;
    /**
     * Accepted combinations; the search only appends, so clearCalData must replace it before each
     * new search.
     */
    public static List<CalRecipeIngredients> satisfiedList = new ArrayList<>();

    /**
     * Returns defaultInt for an empty string or text that Integer cannot parse, after logging the
     * error. A null input passes the empty check, makes the Integer constructor throw, and so also
     * yields the default.
     */
    public static int getIntFromString(String strIn, int defaultInt) {
        int out = defaultInt;
        try {
            if (!"".equals(strIn)) {
                out = new Integer(strIn);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    public static String getStringFromInt(int i, String des) {
        String out = des;
        try {
            out = (new Integer(i)).toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Parses the text, then rounds half-up to one decimal through BigDecimal's exact binary value,
     * so "2.25" gives 2.3 but "0.15" (stored as 0.1499…) gives 0.1. Empty, unparseable or "NaN"
     * input returns the default.
     */
    public static double get1DoubleFromString(String strIn, double defaultDouble) {
        double out = defaultDouble;
        try {
            if (!"".equals(strIn)) {
                double dIn = new Double(strIn).doubleValue();
                BigDecimal b = new BigDecimal(dIn);
                out = b.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Same as get1DoubleFromString but keeps two decimals; "1.005" is stored as 1.00499… and so
     * becomes 1.0.
     */
    public static double getDoubleFromString(String strIn, double defaultDouble) {
        double out = defaultDouble;
        try {
            if (!"".equals(strIn)) {
                double dIn = new Double(strIn).doubleValue();
                BigDecimal b = new BigDecimal(dIn);
                out = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Keeps trailing zeros in the text, so 2 becomes "2.0". NaN or infinite input makes BigDecimal
     * throw, and defaultStr is returned.
     */
    public static String getStringFrom1Double(double dIn, String defaultStr) {
        String out = defaultStr;
        try {
            out = new BigDecimal(dIn).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Two-decimal form of getStringFrom1Double; 2 becomes "2.00".
     */
    public static String getStringFromDouble(double dIn, String defaultStr) {
        String out = defaultStr;
        try {
            out = new BigDecimal(dIn).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Joins calorie, fat, protein and carb values with " | " as labelled text; a null ingredient
     * gives an empty string.
     */
    public static String formatIngredients(KaIngredients ki) {
        String out = "";
        if (ki != null) {
            out = "热量：" + ki.getCalorie() + "千卡 | 脂肪：" + ki.getFat() + "克 | 蛋白质：" + ki.getProtein() + "克 | 糖分：" + ki.getCarbon() + "克";
        }
        return out;
    }

    /**
     * Shows the rate as "rate:1"; formatRecipeDot builds the same text with full-width commas
     * instead of " | ".
     */
    public static String formatRecipe(KaRecipe r) {
        String out = "";
        if (r != null) {
            out = "热卡：" + r.getCalorie() + "千卡 | 比例：" + r.getRate() + ":1 | 糖类：" + r.getCarbon() + "克";
        }
        return out;
    }

    public static String formatRecipeDot(KaRecipe r) {
        String out = "";
        if (r != null) {
            out = "热卡：" + r.getCalorie() + "千卡，比例：" + r.getRate() + ":1，糖类：" + r.getCarbon() + "克";
        }
        return out;
    }

    /**
     * Reads the recipe's ingredient list from its recipedetail JSON and joins "name：quantity+unit"
     * pairs with full-width commas, adding none after the last pair; for example
     * "A：100.0g，B：50.0g".
     */
    public static String formatRecipeDetail(KaRecipe r) {
        String out = "";
        if (r != null) {
            List<RecipeIngredients> recipeIngredientsList = new Gson().fromJson(r.getRecipedetail(), new TypeToken<List<RecipeIngredients>>() {
            }.getType());
            for (int i = 0; i < recipeIngredientsList.size(); i++) {

                out += recipeIngredientsList.get(i).getKaIngredients().getName() + "：" + recipeIngredientsList.get(i).getNum()
                        + recipeIngredientsList.get(i).getKaIngredients().getUnitdesc();
                if (i < recipeIngredientsList.size() - 1) {
                    out += "，";
                }
            }
        }
        return out;
    }

    /**
     * Rounds half-up at the given scale; NaN or infinite input makes BigDecimal throw, and the
     * method then returns 0.0.
     */
    public static double formatDouble(double dIn, int scale) {
        double out = 0.00;
        try {
            BigDecimal b = new BigDecimal(dIn);
            out = b.setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    public static double format1DoubleDefault(double dIn) {
        double out = 0;
        try {
            out = formatDouble(dIn, 1);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    public static double formatDoubleDefault(double dIn) {
        double out = 0;
        try {
            out = formatDouble(dIn, 2);
        } catch (Exception e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        return out;
    }

    /**
     * Nutrient values are per 100 g, so each is scaled by num × 0.01: 200 g at fat 10 adds 20 g.
     * The rate is fat ÷ (protein + carbs). For example, fat 30, protein 10 and carbs 5 give 2.0.
     * The rate stays 0 for an empty or null list, or when protein and carbs sum to zero. This
     * local rate is separate from the static field.
     */
    public static KaRecipe calCurrentRecipeInfo(List<RecipeIngredients> recipeIngredientsList) {
        KaRecipe kaRecipe = new KaRecipe();
        double fat = 0;
        double protein = 0;
        double carbon = 0;
        double calorie = 0;
        double rate = 0;
        if (recipeIngredientsList != null && recipeIngredientsList.size() > 0) {
            for (RecipeIngredients recipeIngredients : recipeIngredientsList) {
                KaIngredients ki = recipeIngredients.getKaIngredients();
                double num = recipeIngredients.getNum();
                fat += ki.getFat() * num * 0.01;
                protein += ki.getProtein() * num * 0.01;
                carbon += ki.getCarbon() * num * 0.01;
                calorie += ki.getCalorie() * num * 0.01;
            }
            double blankfat = protein + carbon;
            if (blankfat != 0) {
                rate = fat / blankfat;
            }
        }
        kaRecipe.setFat(formatDoubleDefault(fat));
        kaRecipe.setProtein(formatDoubleDefault(protein));
        kaRecipe.setCarbon(formatDoubleDefault(carbon));
        kaRecipe.setCalorie(formatDoubleDefault(calorie));
        kaRecipe.setRate(formatDoubleDefault(rate));

        return kaRecipe;
    }

    /**
     * Must run before each search, because the counters accumulate and satisfiedList only grows
     * during recursion.
     */
    public static void clearCalData() {
        cal = 0;
        rate = 0;
        rateTop = 0;
        rateBottom = 0;
        calCount = 0;
        maxCalCount = 0;
        calCountforPage = 0;
        satisfiedList = new ArrayList<>();
    }

    // Tries every quantity combination of the ingredients recursively and collects those
    // whose calories and fat ratio fall within the target range into satisfiedList.
    public static void recursionCalFood(double tempcal, int recipeListSize, int[] maxCal, List<RecipeIngredients> recipeIngredientsList,
                                        double targetCal, double targetRate, double targetCarb, int recipeIngredientsListSize) {

        LogUtil.i(TAG, "recursionCalFood range.length=" + maxCal.length + ", count = " + recipeListSize);

        // Each recursion level loops over one ingredient, from the last index down to index 0, so
        // the nesting works like nested loops with the last ingredient outermost. A range of 0
        // means this loop never runs, and no combination below it is tried.
        for (int i = 1; i <= maxCal[recipeListSize - 1]; i++) {
            // The accumulators are static and shared across levels, so each pass starts them from
            // zero.
            cal = 0;
            rate = 0;
            rateTop = 0;
            rateBottom = 0;
            // Locked ingredients get range 1 from calculateFoodlist; the loop runs once and keeps
            // their preset quantity instead of overwriting it with 1.
            if (maxCal[recipeListSize - 1] != 1) {
                recipeIngredientsList.get(recipeListSize - 1).setNum(i);
            }

            // At index 0 every ingredient has a quantity, so the full combination is scored here.
            if (recipeListSize == 1) {
                // Logs only when the percentage is an exact nonzero multiple of 10.
                double percent = ((double) ++calCount / maxCalCount) * 100;
                if (percent % 10 == 0 && percent != 0) {
                    LogUtil.i(TAG, "calCount=" + calCount + "percent=" + percent);
                }
                for (int m = 0; m <= recipeIngredientsListSize - 1; m++) {
                    cal += recipeIngredientsList.get(m).getNum() * recipeIngredientsList.get(m).getKaIngredients().getCalorie() * 0.01;
                }

                // The window of 50 to 70 in the 60-calorie frame means ±1/6 of the real target;
                // for a target of 600 that is 500 to 700 kcal.
                if (cal > (targetCal - 10) && cal < (targetCal + 10)) {
                    for (int m = 0; m <= recipeIngredientsListSize - 1; m++) {
                        rateTop += recipeIngredientsList.get(m).getNum() * recipeIngredientsList.get(m).getKaIngredients().getFat();
                        rateBottom += recipeIngredientsList.get(m).getNum() * (recipeIngredientsList.get(m).getKaIngredients().getCarbon()
                                + recipeIngredientsList.get(m).getKaIngredients().getProtein());
                    }
                    // The 0.01 factors are left out because they cancel in the ratio. Multiplying
                    // by 100 lets the result be compared with the truncated integer bounds; a
                    // target of 2.0 gives bounds near 190 and 210. Zero protein and carbs make the
                    // rate infinite or NaN, which never passes.
                    rate = rateTop / rateBottom * 100;
                    int topRateInt = (new Double((targetRate + 0.1) * 100)).intValue();
                    int bottomRateInt = (new Double((targetRate - 0.1) * 100)).intValue();
                    if (rate >= bottomRateInt && rate <= topRateInt) {
                        calCountforPage++;
                        CalRecipeIngredients calRecipeIngredients = new CalRecipeIngredients();
                        // Converts the frame calories back to real calories.
                        cal *= tempcal;
                        calRecipeIngredients.setCalCalorie(cal);
                        calRecipeIngredients.setCalRate(rate);
                        List<RecipeIngredients> newRecipeIngredientsList = new ArrayList<>();
                        double calCarb = 0;
                        // New objects are built because the recursion keeps calling setNum on the
                        // shared list; a stored reference would change later. Only name,
                        // nutrients, fibre, unit and lock are copied, and quantities go back to
                        // grams (steps × unit size).
                        for (int m = 0; m <= recipeIngredientsListSize - 1; m++) {
                            calCarb += recipeIngredientsList.get(m).getNum() * recipeIngredientsList.get(m).getKaIngredients().getCarbon();
                            double tempNum = recipeIngredientsList.get(m).getNum() * tempcal;

                            KaIngredients newKaIngredients = new KaIngredients();
                            newKaIngredients.setName(recipeIngredientsList.get(m).getKaIngredients().getName());
                            newKaIngredients.setCalorie(recipeIngredientsList.get(m).getKaIngredients().getCalorie());
                            newKaIngredients.setFat(recipeIngredientsList.get(m).getKaIngredients().getFat());
                            newKaIngredients.setCarbon(recipeIngredientsList.get(m).getKaIngredients().getCarbon());
                            newKaIngredients.setDietaryfiber(recipeIngredientsList.get(m).getKaIngredients().getDietaryfiber());
                            newKaIngredients.setProtein(recipeIngredientsList.get(m).getKaIngredients().getProtein());
                            newKaIngredients.setUnitdesc(recipeIngredientsList.get(m).getKaIngredients().getUnitdesc());
                            RecipeIngredients newRecipeIngredients = new RecipeIngredients(newKaIngredients, tempNum);
                            newRecipeIngredients.setLock(recipeIngredientsList.get(m).getLock());
                            newRecipeIngredientsList.add(newRecipeIngredients);
                        }
                        calRecipeIngredients.setRecipeIngredientsList(newRecipeIngredientsList);
                        // Steps × unit size gives grams, and grams × carbs per 100 g gives 100
                        // times the carb grams. For example, 150 g at 4 gives 600; against a
                        // target of 5 (×100 = 500) the sort key is 100.
                        calCarb *= tempcal;
                        calRecipeIngredients.setCurrentCarb(calCarb);
                        calCarb -= (targetCarb * 100);
                        calCarb = Math.abs(calCarb);
                        calRecipeIngredients.setSortCarb(calCarb);
                        satisfiedList.add(calRecipeIngredients);
                    }

                }

            } else if (recipeListSize > 1) {
                // Recurses to the next lower ingredient, so every value at this level
                // re-enumerates all combinations below it.
                recursionCalFood(tempcal, recipeListSize - 1, maxCal, recipeIngredientsList, targetCal, targetRate, targetCarb, recipeIngredientsListSize);
            }
        }
    }

    /**
     * maxCal enters as per-ingredient gram limits and is overwritten in place with step counts;
     * locked quantities in the list are also rewritten into steps.
     */
    public static List<RecipeIngredients> calculateFoodlist(int recipeListSize, int[] maxCal, List<RecipeIngredients> recipeIngredientsList,
                                                            double targetCal, double targetRate, double targetCarb) {
        // The search runs in a fixed 60-calorie frame. A target of 600 gives a unit of 10, so a
        // 200 g limit becomes 20 steps and a locked 150 g becomes 15.
        double unitCal = targetCal / 60;
        clearCalData();

        for (int i = 0; i < recipeListSize; i++) {
            if (recipeIngredientsList.get(i).getLock()) {
                maxCal[i] = 1;
                recipeIngredientsList.get(i).setNum((recipeIngredientsList.get(i).getNum()) / unitCal);
            } else {
                // Truncates toward zero: a 205 g limit with a unit of 10 gives 20 steps.
                maxCal[i] = (new Double(maxCal[i] / unitCal)).intValue();
            }
            LogUtil.i(TAG, "Range" + i + "=" + maxCal[i] + " number:" + recipeIngredientsList.get(i).getNum());
        }

        // maxCalCount is long, so the product widens as it grows; it is used only for progress
        // logging.
        maxCalCount = maxCal[0];
        for (int i = 1; i < recipeListSize; i++) {
            maxCalCount *= maxCal[i];
        }
        LogUtil.i(TAG, "maxCount=" + maxCalCount);

        // Above five million combinations, each range is capped at 20 steps. maxCalCount keeps the
        // uncapped product, so progress percentages are measured against it.
        if (maxCalCount > 5000000) {
            for (int i = 0; i < recipeListSize; i++) {
                if (maxCal[i] > 20) {
                    maxCal[i] = 20;
                }
                LogUtil.i(TAG, "Range" + i + "=" + maxCal[i] + " number:" + recipeIngredientsList.get(i).getNum());
            }
        }

        // Must match the 60-calorie frame that unitCal was derived from.
        double baseCal = 60;
        recursionCalFood(unitCal, recipeListSize, maxCal, recipeIngredientsList, baseCal, targetRate, targetCarb, recipeListSize);
        LogUtil.i(TAG, "calCount=" + calCount);
        if (satisfiedList.size() > 0) {
            try {
                // Sorts ascending by carb distance so index 0 is closest to targetCarb; a sorting
                // failure returns null.
                Collections.sort(satisfiedList, new Comparator<CalRecipeIngredients>() {
                    @Override
                    public int compare(CalRecipeIngredients calRecipeIngredients, CalRecipeIngredients t1) {
                        if (calRecipeIngredients.getSortCarb() > t1.getSortCarb()) {
                            return 1;
                        } else if (calRecipeIngredients.getSortCarb() == t1.getSortCarb()) {
                            return 0;
                        } else {
                            return -1;
                        }
                    }
                });
            } catch (Exception e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
                return null;
            }
        }
        // Returns gram quantities of the closest match, or null when nothing passed. The input
        // list keeps whatever step values the enumeration last set.
        if (satisfiedList.size() > 0) {
            return satisfiedList.get(0).getRecipeIngredientsList();
        } else {
            return null;
        }
    }

    /**
     * Runs only when the stored flag differs from INITED_INGREDIENTS_DATA, and a missing flag
     * reads as "1". The bundled JSON is an array of categories, each with id, name and a sublist
     * of ingredients. Nutrient text is rounded to two decimals, and unparseable values become 0.
     * The flag is written only after every save, so if any step throws, rows already saved stay
     * and the next call starts the import over from the first category.
     */
    public static void initIngredients(Context context, String phonenum) {
        SharedPreferences spf = PreferenceManager.getDefaultSharedPreferences(context);
        String flag = spf.getString(Constant.INIT_INGREDIENTS_DATA_FLAG, "1");
        if (!Constant.INITED_INGREDIENTS_DATA.equals(flag)) {
            try {
                JSONArray foodlist = new JSONArray(InitFoodsUtil.foodlist);
                LogUtil.i(TAG, "InitFoodsUtil.foodlist.size():" + foodlist.length());
                for (int i = 0; i < foodlist.length(); i++) {
                    JSONObject category = foodlist.getJSONObject(i);
                    String categoryname = category.getString("name");
                    KaCategory kaCategory = new KaCategory(category.getInt("id"), phonenum, categoryname, "");
                    kaCategory.save();

                    JSONArray sublist = category.getJSONArray("sublist");
                    LogUtil.i(TAG, "categoryName:" + categoryname + ".sublist.size():" + sublist.length());
                    for (int j = 0; j < sublist.length(); j++) {
                        JSONObject ingredients = sublist.getJSONObject(j);
                        KaIngredients ki = new KaIngredients();
                        ki.setPhonenum(phonenum);
                        ki.setName(ingredients.getString("name"));
                        ki.setCategoryname(categoryname);
                        ki.setCalorie(DataUtil.getDoubleFromString(ingredients.getString("calorie"), 0));
                        ki.setProtein(DataUtil.getDoubleFromString(ingredients.getString("protein"), 0));
                        ki.setFat(DataUtil.getDoubleFromString(ingredients.getString("fat"), 0));
                        ki.setDietaryfiber(DataUtil.getDoubleFromString(ingredients.getString("dietaryfiber"), 0));
                        ki.setCarbon(DataUtil.getDoubleFromString(ingredients.getString("carbon"), 0));
                        ki.setUnitdesc("g");
                        ki.save();
                    }
                }
                // Adds the user's custom category with fixed id 6 after the imported ones.
                KaCategory kaCategory = new KaCategory(6, phonenum, Constant.USER_CUSTOM_CATEGORY_NAME, "");
                kaCategory.save();
                SharedPreferences.Editor editor = spf.edit();
                editor.putString(Constant.INIT_INGREDIENTS_DATA_FLAG, Constant.INITED_INGREDIENTS_DATA);
                // apply writes asynchronously; the flag becomes visible in memory at once.
                editor.apply();
            } catch (Exception e) {
                LogUtil.e(TAG, "初始化数据失败:" + e.getMessage());
            }
        }
    }

    /**
     * Looks up row id 1. If it exists, only the last login time is updated and phonenum is
     * ignored; otherwise a new row is saved with creation time, device id and phone number.
     */
    public static void initUserInfo(Context context, String phonenum) {
        try {
            KaUserInfo kaUserInfo = LitePal.find(KaUserInfo.class, 1L);
            if (kaUserInfo != null) {
                kaUserInfo.setLastLogintime(new Date());
                kaUserInfo.save();
            } else {
                kaUserInfo = new KaUserInfo();
                kaUserInfo.setCreatetime(new Date());
                kaUserInfo.setDeviceid(DeviceIdUtil.getDeviceId(context));
                kaUserInfo.setPhonenum(phonenum);
                kaUserInfo.save();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "初始化用户信息失败:" + e.getMessage());
        }
    }


    /**
     * Stores the current version string resource in row id 1, updating the row if present or
     * creating it if not; both branches save the same value.
     */
    public static void initAppInfo(Context context) {
        try{
            KaAppInfo kaAppInfo = LitePal.find(KaAppInfo.class, 1L);
            if (kaAppInfo != null) {
                kaAppInfo.setCurrentversion(context.getResources().getString(R.string.app_currentversion));
                kaAppInfo.save();
            } else {
                kaAppInfo = new KaAppInfo();
                kaAppInfo.setCurrentversion(context.getString(R.string.app_currentversion));
                kaAppInfo.save();
            }
        }catch (Exception e) {
            LogUtil.e(TAG, "初始化app信息失败:" + e.getMessage());
        }
    }
}
