/*
 * Robolectric tests of the saved-recipe list. Each test first saves two recipes from the home
 * screen, breakfast with three ingredients and then lunch with one, and opens the list through the
 * drawer. Lunch therefore starts as row 0 and breakfast as row 1. The tests cover order and
 * search, the detail dialog and its path into the calculator, and deletion.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.WhichButton;
import com.google.android.material.badge.BadgeDrawable;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.util.DataUtil;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowDialog;

public class MyRecipeTest extends AppTest {

    private static MyRecipeActivity myRecipes() throws Exception {
        IndexActivity index = start();
        saveRecipe(index, "早餐", "鸡蛋（白皮）", "黄油", "菠菜（赤根菜）");
        saveRecipe(index, "午餐", "牛肉（肥瘦）");
        return drawer(index, R.id.my_recipe, MyRecipeActivity.class);
    }

    private static int count(MyRecipeActivity screen) {
        return list(screen, R.id.recyclerView).getAdapter().getItemCount();
    }

    private static String name(MyRecipeActivity screen, int position) {
        return rowText(screen, R.id.recyclerView, position, R.id.recipe_name);
    }

    private static void search(MyRecipeActivity screen, String query) {
        search(screen, R.id.toolbar, R.id.action_search_myrecipe, R.id.search_view_myrecipe, query);
    }

    @Test
    public void listShowsNewestFirstSearchesNameAndIngredientsAndPlusOpensAnEmptyCalculator() throws Exception {
        MyRecipeActivity screen = myRecipes();
        assertEquals(2, count(screen));
        assertEquals("午餐", name(screen, 0));
        assertEquals("早餐", name(screen, 1));
        // Search also matches ingredient names: butter finds breakfast, whose own name does not
        // contain it.
        search(screen, "黄油");
        assertEquals(1, count(screen));
        assertEquals("早餐", name(screen, 0));
        search(screen, "午");
        assertEquals("午餐", name(screen, 0));
        search(screen, "zzz");
        assertEquals(0, count(screen));
        search(screen, "");
        assertEquals(2, count(screen));
        search(screen, "午");
        // The first Back only closes the open search and restores both rows; the second Back,
        // after the calculator check, finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(2, count(screen));

        // The add button opens the calculator with no name and no ingredient rows.
        click(screen, R.id.fab);
        CalculateRecipeActivity calculator = next(screen, CalculateRecipeActivity.class);
        assertEquals("", text(calculator, R.id.recipe_name));
        assertEquals(0, list(calculator, R.id.recipe_detail_view).getAdapter().getItemCount());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tapShowsTheDetailDialogAndUpdateOpensTheCalculatorWithTheRecipe() throws Exception {
        MyRecipeActivity screen = myRecipes();
        click(row(screen, R.id.recyclerView, 1));
        ListDialogCustom dialog = (ListDialogCustom) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(R.id.dialog_title);
        assertEquals("早餐", title.getText().toString());
        // The title's tag holds a badge whose number is the recipe's ingredient count, three for
        // breakfast.
        assertEquals(3, ((BadgeDrawable) title.getTag()).getNumber());
        KaRecipe breakfast = LitePal.where("name = ?", "早餐").find(KaRecipe.class).get(0);
        assertEquals(DataUtil.formatRecipe(breakfast), ((TextView) dialog.findViewById(R.id.dialog_msg)).getText().toString());
        View window = dialog.getWindow().getDecorView();
        // Each dialog button must have some height, and its bottom edge must lie inside the
        // window, so that neither button is pushed out of sight. The bottom edge is the top y from
        // getLocationInWindow plus the height.
        for (int id : new int[] {R.id.dialog_btn_cancel, R.id.dialog_btn_ok}) {
            View button = dialog.findViewById(id);
            int[] at = new int[2];
            button.getLocationInWindow(at);
            assertTrue(button.getHeight() > 0 && at[1] + button.getHeight() <= window.getHeight());
        }
        // The list is laid out first because a view holder exists only for a row that has been
        // laid out; without this, findViewHolderForAdapterPosition would give null.
        RecyclerView rows = laidOut(dialog.findViewById(R.id.dialog_list));
        assertEquals(3, rows.getAdapter().getItemCount());
        TextView amount = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.dialog_recipe_detail_num);
        // Row 1 is butter, shown with two decimals and its unit.
        assertEquals("1.00g", amount.getText().toString());
        dialog.findViewById(R.id.dialog_btn_cancel).performClick();
        assertFalse(dialog.isShowing());

        click(row(screen, R.id.recyclerView, 1));
        dialog = (ListDialogCustom) ShadowDialog.getLatestDialog();
        // OK closes the dialog and opens the calculator filled with this recipe: its name, its
        // rows in stored order, and its calorie total in the format DataUtil gives it.
        dialog.findViewById(R.id.dialog_btn_ok).performClick();
        assertFalse(dialog.isShowing());
        CalculateRecipeActivity calculator = next(screen, CalculateRecipeActivity.class);
        assertEquals("早餐", text(calculator, R.id.recipe_name));
        assertEquals("黄油", rowText(calculator, R.id.recipe_detail_view, 1, R.id.recipe_detail_name));
        assertEquals(DataUtil.getStringFromDouble(breakfast.getCalorie(), "0"), text(calculator, R.id.current_kcal_2));
    }

    @Test
    public void longPressDeletesARecipeAfterConfirm() throws Exception {
        MyRecipeActivity screen = myRecipes();
        // Row 0 is lunch; confirming deletes it from the list and from the table and leaves
        // breakfast alone.
        View removed = row(screen, R.id.recyclerView, 0);
        removed.performLongClick();
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        click(removed);
        assertEquals(1, count(screen));
        assertEquals("早餐", name(screen, 0));
        assertTrue(LitePal.where("name = ?", "午餐").find(KaRecipe.class).isEmpty());
    }
}
