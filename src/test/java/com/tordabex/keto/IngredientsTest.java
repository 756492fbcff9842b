/*
 * Robolectric tests of the ingredient list and its add/edit form, both reached from the home
 * screen's drawer. The helpers bind this screen's view ids to the shared AppTest steps, and stored
 * reads rows straight from LitePal, so each test can check what the form wrote. The tests cover
 * newest-first order and name search, per-100 conversion and refused input, editing a row, and
 * deletion after a confirm dialog.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.RadioGroup;

import com.afollestad.materialdialogs.WhichButton;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.Constant;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class IngredientsTest extends AppTest {

    private static MyIngredientsActivity myIngredients() throws Exception {
        return drawer(start(), R.id.my_ingre, MyIngredientsActivity.class);
    }

    private static void search(MyIngredientsActivity screen, String query) {
        search(screen, R.id.ingre_toolbar, R.id.action_search_myingre, R.id.search_view_myingre, query);
    }

    private static int count(MyIngredientsActivity screen) {
        return list(screen, R.id.ingre_view).getAdapter().getItemCount();
    }

    private static String name(MyIngredientsActivity screen, int position) {
        return rowText(screen, R.id.ingre_view, position, R.id.ingre_name);
    }

    private static AddIngredientsActivity addForm(MyIngredientsActivity screen) {
        click(screen, R.id.ingre_fab);
        return next(screen, AddIngredientsActivity.class);
    }

    /**
     * Matches the whole stored name exactly, unlike the screen's search, which matches part of a
     * name.
     */
    private static List<KaIngredients> stored(String name) {
        return LitePal.where("name = ?", name).find(KaIngredients.class);
    }

    @Test
    public void listShowsNewestFirstAndSearchFiltersByName() throws Exception {
        MyIngredientsActivity screen = myIngredients();
        int all = count(screen);
        AddIngredientsActivity form = addForm(screen);
        type(form, R.id.ingre_name, "自制黄油");
        type(form, R.id.ingre_calorie, "100");
        click(form, R.id.ingre_save);
        assertTrue(form.isFinishing());
        // After the form finishes, the list must hold the new row on return, at position 0 because
        // the newest entry comes first.
        returnTo(screen);
        assertEquals(all + 1, count(screen));
        assertEquals("自制黄油", name(screen, 0));

        search(screen, "萝卜");
        int found = count(screen);
        // Search matches part of a name: "萝卜" must match several seeded rows but not all of them,
        // and every match must contain it.
        assertTrue(found > 1 && found < all);
        for (int i = 0; i < found; i++) {
            assertTrue(name(screen, i).contains("萝卜"));
        }
        search(screen, "zzz");
        assertEquals(0, count(screen));
        // An empty query brings back the full list, including the new row.
        search(screen, "");
        assertEquals(all + 1, count(screen));

        search(screen, "萝卜");
        // With the search open, the first Back only closes it and restores the full list; the
        // second Back finishes the screen.
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        assertEquals(all + 1, count(screen));
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addStoresPer100AndRefusesBadInput() throws Exception {
        MyIngredientsActivity screen = myIngredients();
        AddIngredientsActivity form = addForm(screen);
        type(form, R.id.ingre_name, "自制奶酪");
        // Values are entered for 200 ml, and each is stored per 100 ml, so every figure is halved:
        // protein 20 to 10, fat 30 to 15, carbs 5 to 2.5, fiber 1 to 0.5. The 840 kJ become 420
        // kJ, and 420 / 4.184 ≈ 100.382 matches the 100.38 kcal stored.
        type(form, R.id.ingre_pre_num, "200");
        ((RadioGroup) form.findViewById(R.id.ingre_pre_num_type)).check(R.id.ingre_pre_num_type_ml);
        type(form, R.id.ingre_calorie, "840");
        ((RadioGroup) form.findViewById(R.id.ingre_cal_type)).check(R.id.ingre_cal_type_kj);
        type(form, R.id.ingre_protein, "20");
        type(form, R.id.ingre_fat, "30");
        type(form, R.id.ingre_carbon, "5");
        type(form, R.id.ingre_dietary_fiber, "1");
        click(form, R.id.ingre_save);
        assertTrue(form.isFinishing());
        KaIngredients cheese = stored("自制奶酪").get(0);
        assertEquals(100.38, cheese.getCalorie(), 1e-9);
        assertEquals(10, cheese.getProtein(), 1e-9);
        assertEquals(15, cheese.getFat(), 1e-9);
        assertEquals(2.5, cheese.getCarbon(), 1e-9);
        assertEquals(0.5, cheese.getDietaryfiber(), 1e-9);
        assertEquals("ml", cheese.getUnitdesc());
        // An ingredient the user adds is filed under the custom category.
        assertEquals(1, LitePal.where("name = ? and categoryname = ?", "自制奶酪", Constant.USER_CUSTOM_CATEGORY_NAME)
                .find(KaIngredients.class).size());

        form = addForm(screen);
        // Each bad save shows a toast and leaves the form open: first no name, then a name already
        // stored, then a calorie value of 951, above what the form accepts.
        type(form, R.id.ingre_calorie, "100");
        click(form, R.id.ingre_save);
        assertEquals("请输入名称！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ingre_name, "自制奶酪");
        click(form, R.id.ingre_save);
        assertEquals("已存在该名称的食材！", ShadowToast.getTextOfLatestToast());
        type(form, R.id.ingre_name, "纯油脂");
        type(form, R.id.ingre_calorie, "951");
        click(form, R.id.ingre_save);
        assertEquals("热量过高，请确认单位选择是否正确!", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // A refused save writes nothing.
        assertTrue(stored("纯油脂").isEmpty());

        type(form, R.id.ingre_fat, "9");
        // Clear empties every number field, including the fat just typed, but keeps the name.
        click(form, R.id.ingre_clear);
        assertEquals("纯油脂", text(form, R.id.ingre_name));
        for (int id : new int[]{R.id.ingre_calorie, R.id.ingre_pre_num, R.id.ingre_protein, R.id.ingre_fat,
                R.id.ingre_carbon, R.id.ingre_dietary_fiber}) {
            assertEquals("", text(form, id));
        }
    }

    @Test
    public void editKeepsTheFullNameStoresZeroAndMovesTheRowToTheTop() throws Exception {
        MyIngredientsActivity screen = myIngredients();
        String fullName = "萝卜（算盘子红皮萝卜）";
        search(screen, fullName);
        row(screen, R.id.ingre_view, 0).performClick();
        AddIngredientsActivity form = next(screen, AddIngredientsActivity.class);
        // The disabled name field shows only the first seven characters and an ellipsis, and
        // calorie is shown with two decimals.
        assertEquals("萝卜（算盘子红...", text(form, R.id.ingre_name));
        assertFalse(form.findViewById(R.id.ingre_name).isEnabled());
        assertEquals("19.00", text(form, R.id.ingre_calorie));
        type(form, R.id.ingre_protein, "5");
        // Zero is also what a fresh model holds, and LitePalSupport.update skips fields equal to
        // that unless setToDefault names them, so this checks that the zero fat really reaches the
        // row.
        type(form, R.id.ingre_fat, "0");
        click(form, R.id.ingre_save);
        assertTrue(form.isFinishing());

        // Finding the row by its full name shows the shortened display text was not saved as the
        // name; calorie, left alone, stays at 19.
        KaIngredients edited = stored(fullName).get(0);
        assertEquals(5, edited.getProtein(), 1e-9);
        assertEquals(0, edited.getFat(), 1e-9);
        assertEquals(19, edited.getCalorie(), 1e-9);
        // Back closes the open search so the whole list shows again, with the edited row moved to
        // the top.
        screen.onBackPressed();
        returnTo(screen);
        assertEquals(fullName, name(screen, 0));
    }

    @Test
    public void longPressDeletesAfterConfirm() throws Exception {
        MyIngredientsActivity screen = myIngredients();
        // The search leaves exactly one row, stored as 萝卜（红心萝卜）; cancelling the confirm keeps it
        // both on screen and in the table.
        search(screen, "红心萝卜");
        row(screen, R.id.ingre_view, 0).performLongClick();
        tap(latestMaterialDialog(), WhichButton.NEGATIVE);
        assertEquals(1, count(screen));
        assertEquals(1, stored("萝卜（红心萝卜）").size());

        row(screen, R.id.ingre_view, 0).performLongClick();
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        assertEquals(0, count(screen));
        assertTrue(stored("萝卜（红心萝卜）").isEmpty());
    }
}
