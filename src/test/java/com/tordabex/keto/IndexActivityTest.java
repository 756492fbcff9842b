/*
 * Robolectric tests of the home screen and the database it prepares on first run. The first test
 * checks the seeded ingredient, category, app-info and user tables through raw SQL. It then
 * launches a second time to show that nothing is seeded twice and only the login time moves. The
 * consent test relaunches three times, clearing Robolectric's dialog record between runs. The
 * drawer tests open each screen from the side menu, check that Up closes the about and privacy
 * screens, and check that the exit item finishes the home screen together with a screen opened
 * from it.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.database.Cursor;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.MyApplication;
import com.tordabex.keto.service.PrivacyStatement;

import org.junit.Test;
import org.litepal.LitePal;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class IndexActivityTest extends AppTest {

    /**
     * Runs a raw query on LitePal's database and returns the first row's columns as strings,
     * failing the test when there is no row. SQLite hands integer results back as decimal text, so
     * a count compares equal to "6".
     */
    private static String[] row(String sql, String... args) {
        try (Cursor c = LitePal.getDatabase().rawQuery(sql, args)) {
            assertTrue(c.moveToFirst());
            String[] out = new String[c.getColumnCount()];
            for (int i = 0; i < out.length; i++) {
                out[i] = c.getString(i);
            }
            return out;
        }
    }

    @Test
    public void startShowsHomeAndSeedsTheFoodTableOnce() throws Exception {
        IndexActivity index = start();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        CollapsingToolbarLayout title = index.findViewById(R.id.collapsingToolbar);
        assertEquals(index.getString(R.string.tips), title.getTitle().toString());
        assertFalse(text(index, R.id.indexContentText).isEmpty());
        assertFalse(text(index, R.id.ketoContentText).isEmpty());

        // sum(unitdesc = ?) adds 1 for each row whose unit is "g" and 0 otherwise, so equal first
        // and third columns mean every seeded ingredient is measured in grams.
        String[] seeded = row("select count(*), count(distinct categoryname), sum(unitdesc = ?) from kaingredients", "g");
        assertEquals(seeded[0], seeded[2]);
        assertEquals("5", seeded[1]);
        // Six categories are stored although the ingredients use only five names; the sixth, id 6,
        // is the user's custom category.
        assertEquals("6", row("select count(*) from kacategory")[0]);
        assertEquals(Constant.USER_CUSTOM_CATEGORY_NAME, row("select categoryname from kacategory where id = 6")[0]);
        assertEquals(index.getString(R.string.app_currentversion), row("select currentversion from kaappinfo")[0]);
        // Robolectric's ANDROID_ID is the value the single user row must hold as its device id.
        String deviceId = Settings.Secure.getString(index.getContentResolver(), Settings.Secure.ANDROID_ID);
        String[] user = row("select count(*), deviceid, createtime, lastlogintime from kauserinfo");
        assertEquals("1", user[0]);
        assertEquals(deviceId, user[1]);
        System.out.println(title.getTitle() + "\n" + text(index, R.id.indexContentText) + "\n"
                + text(index, R.id.ketoContentText) + "\n" + seeded[0] + " ingredients seeded");

        // LitePal.put stores a Date as its millisecond count, so a short pause keeps the second
        // login stamp from equalling the first, which would make the assertNotEquals below fail.
        Thread.sleep(5);
        launch();
        // A second launch must not seed again: counts stay the same, the single user row keeps its
        // createtime, and only lastlogintime changes.
        assertEquals(seeded[0], row("select count(*) from kaingredients")[0]);
        assertEquals("6", row("select count(*) from kacategory")[0]);
        String[] again = row("select count(*), deviceid, createtime, lastlogintime from kauserinfo");
        assertEquals("1", again[0]);
        assertEquals(user[2], again[2]);
        assertNotEquals(user[3], again[3]);
    }

    @Test
    public void privacyConsentIsAskedUntilAgreed() throws Exception {
        IndexActivity index = launch();
        MaterialDialog dialog = latestMaterialDialog();
        TextView message = dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_message);
        assertEquals(PrivacyStatement.privacyContent, message.getText().toString());
        tap(dialog, WhichButton.NEGATIVE);
        assertTrue(index.isFinishing());

        // Declining finished the screen; the reset clears the record of shown dialogs so the next
        // lookup can only find the dialog of the next launch.
        ShadowDialog.reset();
        index = launch();
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        assertFalse(index.isFinishing());

        // Once accepted, consent outlasts the activity: a third launch may show other dialogs but
        // no MaterialDialog.
        ShadowDialog.reset();
        launch();
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof MaterialDialog);
        }
    }

    @Test
    public void drawerOpensEachScreenAndExitClosesThemAll() throws Exception {
        IndexActivity index = start();
        shadowOf(index).clickMenuItem(android.R.id.home);
        DrawerLayout drawer = index.findViewById(R.id.index_drawer_layout);
        // computeScroll, the call a draw pass makes to advance the drawer's settle, is made by
        // hand after each 20 ms step of the main looper; 50 steps give one second for the slide to
        // finish.
        for (int frame = 0; frame < 50; frame++) { // the frames that slide the drawer in
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        drawer(index, R.id.my_recipe, MyRecipeActivity.class);
        drawer(index, R.id.do_recipe, CalculateRecipeActivity.class);
        drawer(index, R.id.about_us, AboutKetoActivity.class);
        drawer(index, R.id.privacy_state, PrivacyStatementActivity.class);
        // The ingredients screen is kept so the exit item can be shown to finish it along with the
        // home screen.
        Activity ingredients = drawer(index, R.id.my_ingre, MyIngredientsActivity.class);

        drawer(index, R.id.exit_keto);
        assertTrue(index.isFinishing());
        assertTrue(ingredients.isFinishing());
    }

    @Test
    public void aboutShowsItsTextAndUpCloses() throws Exception {
        AboutKetoActivity about = drawer(start(), R.id.about_us, AboutKetoActivity.class);
        assertFalse(text(about, R.id.aboutKetoContentText).isEmpty());
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void privacyStatementShowsTheStatementAndUpCloses() throws Exception {
        PrivacyStatementActivity privacy = drawer(start(), R.id.privacy_state, PrivacyStatementActivity.class);
        // The privacy screen must show the same statement text as the consent dialog.
        assertEquals(PrivacyStatement.privacyContent, text(privacy, R.id.privacyContentText));
        shadowOf(privacy).clickMenuItem(android.R.id.home);
        assertTrue(privacy.isFinishing());
    }
}
