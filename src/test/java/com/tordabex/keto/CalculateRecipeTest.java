/*
 * Drives the recipe calculator end to end through AppTest's helpers. Targets become gram goals,
 * picked ingredients join at amount 1, and the bottom sheet and lock change amounts. Auto-recipe
 * searches for amounts, and save and share write the result out. The expected numbers come from
 * the seeded ingredient rows, so changing their nutrients changes the asserts.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.afollestad.materialdialogs.WhichButton;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.db.KaRecipe;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class CalculateRecipeTest extends AppTest {

    /**
     * The calculator's ingredient list, in pick order.
     */
    private static final int LIST = R.id.recipe_detail_view;

    private static CalculateRecipeActivity calculator() throws Exception {
        return drawer(start(), R.id.do_recipe, CalculateRecipeActivity.class);
    }

    private static void targets(CalculateRecipeActivity calculator, String kcal, String rate) {
        type(calculator, R.id.target_kcal, kcal);
        type(calculator, R.id.target_rate, rate);
    }

    private static String amount(CalculateRecipeActivity calculator, int position) {
        return rowText(calculator, LIST, position, R.id.recipe_detail_num);
    }

    private static int rows(CalculateRecipeActivity calculator) {
        return list(calculator, LIST).getAdapter().getItemCount();
    }

    /**
     * Waits for the calculator's dialog to close, then returns the newest toast, or null when none
     * was shown since the test began or the last ShadowToast.reset(); the tests read null as
     * success.
     */
    private static String autoRecipe(CalculateRecipeActivity calculator) throws Exception {
        click(calculator, R.id.auto_recipe);
        waitFor(() -> !calculator.dialog.isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    private static double number(CalculateRecipeActivity calculator, int id) {
        return Double.parseDouble(text(calculator, id));
    }

    /** Taps a row's amount and returns the bottom sheet it opens. */
    private static BottomSheetDialog amountPicker(CalculateRecipeActivity calculator, int position) {
        // The amount text, not the row, opens the sheet; the cast assumes it is the latest dialog
        // shown.
        row(calculator, LIST, position).findViewById(R.id.recipe_detail_num).performClick();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * NumberPicker.setValue does not notify the listener, so it is called by hand with old and new
     * values, as a user scroll would.
     */
    private static void pickAmount(NumberPicker picker, int value) {
        int old = picker.getValue();
        picker.setValue(value);
        shadowOf(picker).getOnValueChangeListener().onValueChange(picker, old, value);
    }

    /**
     * Reads straight from LitePal by exact name to check what save wrote.
     */
    private static List<KaRecipe> stored(String name) {
        return LitePal.where("name = ?", name).find(KaRecipe.class);
    }

    @Test
    public void targetsGiveTheMacrosAndAreKeptForNextTime() throws Exception {
        IndexActivity index = start();
        CalculateRecipeActivity calculator = drawer(index, R.id.do_recipe, CalculateRecipeActivity.class);
        targets(calculator, "1800", "2");
        // Rate 2 means fat weighs twice protein plus carbs: 163.64 = 2 × 81.81, with protein and
        // carbs split 75:25, and 163.64 × 9 + 81.81 × 4 ≈ 1800 kcal.
        assertEquals("1800.00", text(calculator, R.id.target_kcal_1));
        assertEquals("61.36", text(calculator, R.id.target_protein_1));
        assertEquals("20.45", text(calculator, R.id.target_carbon_1));
        assertEquals("163.64", text(calculator, R.id.target_fat_1));
        leave(calculator);

        // A fresh calculator shows the typed strings and the derived fat again, so the targets
        // outlive leave().
        calculator = drawer(index, R.id.do_recipe, CalculateRecipeActivity.class);
        assertEquals("1800", text(calculator, R.id.target_kcal));
        assertEquals("2", text(calculator, R.id.target_rate));
        assertEquals("163.64", text(calculator, R.id.target_fat_1));
    }

    @Test
    public void pickedIngredientComesAtOneWithTotalsAndBadgeAndOnlyOnce() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        pick(calculator, "鸡蛋（白皮）");
        // Amount 1 against per-100 figures gives a hundredth of each, so 138 kcal becomes 1.38;
        // the badge on the add button counts the rows.
        assertEquals(1, rows(calculator));
        assertEquals("1.0", amount(calculator, 0));
        assertEquals("1.38", text(calculator, R.id.current_kcal_2));
        assertEquals("0.63", text(calculator, R.id.current_rate_2));
        assertEquals("0.13", text(calculator, R.id.current_protein_2));
        assertEquals("0.09", text(calculator, R.id.current_fat_2));
        assertEquals(1, ((BadgeDrawable) calculator.findViewById(R.id.add_recipe).getTag()).getNumber());

        // Picking the same name again only toasts and keeps the picker open, and no second row
        // appears.
        RecipeIngreActivity picker = pick(calculator, "鸡蛋（白皮）");
        assertEquals("食材已添加。", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        assertEquals(1, rows(calculator));

        // An unmatched query empties the list, and an empty query brings back every stored
        // ingredient.
        search(picker, R.id.recipe_ingre_toolbar, R.id.action_search_recipeingre, R.id.search_view_recipeingre, "zzz");
        assertEquals(0, list(picker, R.id.recipe_ingre_view).getAdapter().getItemCount());
        search(picker, R.id.recipe_ingre_toolbar, R.id.action_search_recipeingre, R.id.search_view_recipeingre, "");
        int all = LitePal.order("id").find(KaIngredients.class).size();
        assertEquals(all, list(picker, R.id.recipe_ingre_view).getAdapter().getItemCount());
        // The first back press closes the open search view, and only the second finishes the
        // picker.
        picker.onBackPressed();
        assertFalse(picker.isFinishing());
        picker.onBackPressed();
        assertTrue(picker.isFinishing());
    }

    @Test
    public void amountPickerShowsLiveTotalsAndOkWritesTheAmount() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        targets(calculator, "1500", "2");
        pick(calculator, "鸡蛋（白皮）");
        BottomSheetDialog sheet = amountPicker(calculator, 0);
        assertEquals("1500.00", ((TextView) sheet.findViewById(R.id.tgt_tv_cal)).getText().toString());
        // np_1 holds whole units and np_2 tenths, so 150 and 5 give 150.5, and the live total is
        // 1.38 × 150.5 = 207.69 kcal.
        pickAmount(sheet.findViewById(R.id.np_1), 150);
        pickAmount(sheet.findViewById(R.id.np_2), 5);
        assertEquals("207.69", ((TextView) sheet.findViewById(R.id.tv_cal)).getText().toString());
        // OK closes the sheet and writes 150.5 back to both the row and the totals, while Cancel
        // below only closes it.
        click(sheet.findViewById(R.id.tv_ok));
        assertFalse(sheet.isShowing());
        assertEquals("150.5", amount(calculator, 0));
        assertEquals("207.69", text(calculator, R.id.current_kcal_2));

        sheet = amountPicker(calculator, 0);
        click(sheet.findViewById(R.id.tv_cancel));
        assertFalse(sheet.isShowing());
    }

    @Test
    public void lockedAmountCannotBeTappedAndAutoRecipeKeepsIt() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        targets(calculator, "1500", "2");
        pick(calculator, "鸡蛋（白皮）");
        pick(calculator, "黄油");
        pick(calculator, "生菜");
        BottomSheetDialog sheet = amountPicker(calculator, 0);
        pickAmount(sheet.findViewById(R.id.np_1), 200);
        click(sheet.findViewById(R.id.tv_ok));

        // The lock disables the amount and swaps the icon; auto-recipe then keeps row 0 at 200 but
        // moves the others off 1.0.
        ImageView lock = row(calculator, LIST, 0).findViewById(R.id.lockIcon);
        lock.performClick();
        assertFalse(row(calculator, LIST, 0).findViewById(R.id.recipe_detail_num).isEnabled());
        assertEquals(R.drawable.lock, shadowOf(lock.getDrawable()).getCreatedFromResId());
        assertEquals(null, autoRecipe(calculator));
        assertEquals("200.0", amount(calculator, 0));
        assertNotEquals("1.0", amount(calculator, 1));

        // A second tap unlocks and restores the icon.
        lock = row(calculator, LIST, 0).findViewById(R.id.lockIcon);
        lock.performClick();
        assertTrue(row(calculator, LIST, 0).findViewById(R.id.recipe_detail_num).isEnabled());
        assertEquals(R.drawable.unlock, shadowOf(lock.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void longPressRemovesAnIngredientAfterConfirm() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        pick(calculator, "鸡蛋（白皮）");
        pick(calculator, "黄油");
        // A long press asks first; after confirming, butter alone remains at amount 1, so the
        // total falls to 892 / 100 = 8.92 kcal.
        row(calculator, LIST, 0).performLongClick();
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        assertEquals(1, rows(calculator));
        assertEquals("黄油", rowText(calculator, LIST, 0, R.id.recipe_detail_name));
        assertEquals("8.92", text(calculator, R.id.current_kcal_2));
    }

    @Test
    public void autoRecipeReachesTheTargetsOrSaysWhyNot() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        // The checks run in order: no ingredients, then missing targets, then no solution found
        // for egg and lettuce at 1500 kcal and rate 2.
        assertEquals("请添加食材", autoRecipe(calculator));
        pick(calculator, "鸡蛋（白皮）");
        pick(calculator, "生菜");
        assertEquals("请填写目标值", autoRecipe(calculator));
        targets(calculator, "1500", "2");
        assertEquals("配餐失败，无法计算出接近您需求的菜单", autoRecipe(calculator));

        // With butter added, the search succeeds: no toast after the reset, totals within 250 kcal
        // and 0.1 rate of the targets, and every amount moved off 1.0.
        pick(calculator, "黄油");
        ShadowToast.reset();
        assertEquals(null, autoRecipe(calculator));
        assertEquals(1500, number(calculator, R.id.current_kcal_2), 250);
        assertEquals(2, number(calculator, R.id.current_rate_2), 0.1);
        for (int i = 0; i < 3; i++) {
            assertNotEquals("1.0", amount(calculator, i));
        }
    }

    @Test
    public void saveNeedsANameAndAnIngredientAndOverwritesTheSameName() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        // Save checks the name first and the list second, and stores nothing until both pass.
        click(calculator, R.id.save_recipe);
        assertEquals("请输入配餐名称", ShadowToast.getTextOfLatestToast());
        type(calculator, R.id.recipe_name, "早餐");
        click(calculator, R.id.save_recipe);
        assertEquals("请添加食材", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("早餐").isEmpty());

        pick(calculator, "鸡蛋（白皮）");
        click(calculator, R.id.save_recipe);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1.38, stored("早餐").get(0).getCalorie(), 1e-9);

        // Saving under the same name replaces the row: there is still one record, now 1.38 + 8.92
        // = 10.3 kcal, with butter in its detail JSON.
        pick(calculator, "黄油");
        click(calculator, R.id.save_recipe);
        List<KaRecipe> saved = stored("早餐");
        assertEquals(1, saved.size());
        assertEquals(10.3, saved.get(0).getCalorie(), 1e-9);
        assertTrue(saved.get(0).getRecipedetail().contains("黄油"));
    }

    @Test
    public void shareCopiesTheRecipeTextAfterConfirm() throws Exception {
        CalculateRecipeActivity calculator = calculator();
        type(calculator, R.id.recipe_name, "早餐");
        pick(calculator, "鸡蛋（白皮）");
        // Share asks first, then copies one line: the app and recipe name in 【】, calories, rate as
        // x:1 and carbs, then each ingredient as name：amount unit.
        click(calculator, R.id.share_recipe);
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        ClipboardManager clipboard = (ClipboardManager) calculator.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("【" + calculator.getString(R.string.app_name) + "：早餐】〖营养成分〗热卡：1.38千卡，比例：0.63:1，糖类：0.01克。"
                        + "〖食材列表〗鸡蛋（白皮）：1.0g。",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
