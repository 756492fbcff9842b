/*
 * Robolectric harness shared by the app's tests. launch() resolves the launcher from the manifest
 * and waits for its loading dialog, and start() also accepts the privacy prompt.
 * drawer/next/returnTo/leave drive screens through ActivityController lifecycles, and pick()
 * chains them into the calculator's start-for-result round trip by hand. Every tap helper idles
 * the main looper afterwards, so posted work, listeners and dialogs have settled before a test
 * asserts.
 */
package com.tordabex.keto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.android.material.navigation.NavigationView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as a user does, from the launcher, and offers the taps the tests need.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Filled only by next(); returnTo and leave look screens up here, so passing them a screen
     * that next() did not build throws NullPointerException.
     */
    private static final Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();

    /**
     * Runs the tasks queued on the main looper, so posted work such as BadgeUtil's view.post and
     * dialog shows actually happen.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls every 10 ms and idles the looper between checks so that results posted to the main
        // thread are delivered; it fails with an AssertionError after 120 000 ms.
        long end = System.currentTimeMillis() + 120_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            idle();
        }
    }

    /** The launcher activity, found through the manifest, started until its data is seeded. */
    static IndexActivity launch() throws Exception {
        // Builds the same MAIN/LAUNCHER intent the home screen sends, limited to this package, so
        // tests start whichever activity the manifest marks as launcher.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(main, 0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        // The cast holds only while that launcher is IndexActivity; otherwise it throws
        // ClassCastException.
        IndexActivity index = (IndexActivity) Robolectric.buildActivity(launcher, main).setup().get();
        // setup() returns while the loading dialog is still up, so waiting for it to close keeps
        // tests from reading half-filled data.
        waitFor(() -> !index.waitingDialog.isShowing());
        return index;
    }

    /** Launches the app and agrees to the privacy statement. */
    static IndexActivity start() throws Exception {
        IndexActivity index = launch();
        // Right after launch, the newest showing MaterialDialog is the privacy prompt, and its
        // positive button is the agreement.
        tap(latestMaterialDialog(), WhichButton.POSITIVE);
        return index;
    }

    static MaterialDialog latestMaterialDialog() {
        // Walks from newest to oldest, skipping closed dialogs and non-MaterialDialogs such as
        // bottom sheets, so an earlier dismissed prompt is never returned.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog dialog = ShadowDialog.getShownDialogs().get(i);
            if (dialog instanceof MaterialDialog && dialog.isShowing()) {
                return (MaterialDialog) dialog;
            }
        }
        throw new AssertionError("no dialog shown");
    }

    static void tap(MaterialDialog dialog, WhichButton button) {
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        idle();
    }

    /** Taps a drawer item of the home screen and returns the screen it opened. */
    static <T extends Activity> T drawer(IndexActivity index, int itemId, Class<T> screen) {
        drawer(index, itemId);
        return next(index, screen);
    }

    static void drawer(IndexActivity index, int itemId) {
        NavigationView nav = index.findViewById(R.id.index_nav_view);
        // Acts as if the item were tapped, which runs the navigation listener; under Robolectric
        // the started screen is only recorded until next() builds it.
        nav.getMenu().performIdentifierAction(itemId, 0);
        idle();
    }

    /** The screen that the given one started last, brought to the front. */
    static <T extends Activity> T next(Activity from, Class<T> screen) {
        // Takes the newest started intent off the record; checking its class name catches a drawer
        // item wired to the wrong screen before anything is built.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() carries the screen to resumed and visible; the controller is kept so that
        // returnTo and leave can drive its lifecycle later.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    /** Comes back to a screen that next() opened, once the one above it has closed. */
    static void returnTo(Activity screen) {
        // Pause then resume replays what the screen gets on coming back to the front, so its
        // onResume refresh runs.
        controllers.get(screen).pause().resume();
        idle();
    }

    /** Taps the toolbar's search item and types the query. */
    static void search(Activity screen, int toolbarId, int itemId, int searchViewId, String query) {
        Toolbar toolbar = screen.findViewById(toolbarId);
        toolbar.getMenu().performIdentifierAction(itemId, 0);
        MaterialSearchView searchView = screen.findViewById(searchViewId);
        // The search item must open the view; the query then goes into its first child, the text
        // field, so the screen's text listeners see typed input.
        assertTrue(searchView.isSearchOpen());
        ((EditText) searchView.getChildAt(0)).setText(query);
        idle();
    }

    /** Leaves a screen that next() opened. */
    static void leave(Activity screen) {
        // Runs pause, stop and destroy, so whatever the screen writes on the way out is stored
        // before the next visit opens a fresh one.
        controllers.get(screen).pause().stop().destroy();
        idle();
    }

    /**
     * Taps the calculator's add button, searches the picker for the ingredient and taps its row.
     * A picked ingredient comes back to the calculator as the picker's result.
     */
    static RecipeIngreActivity pick(CalculateRecipeActivity calculator, String name) {
        click(calculator, R.id.add_recipe);
        // Peeking leaves the entry for next() to consume, and the request intent is kept to match
        // the result delivered below.
        Intent request = shadowOf(calculator).peekNextStartedActivityForResult().intent;
        RecipeIngreActivity picker = next(calculator, RecipeIngreActivity.class);
        search(picker, R.id.recipe_ingre_toolbar, R.id.action_search_recipeingre, R.id.search_view_recipeingre, name);
        RecipeIngreAdapter adapter = (RecipeIngreAdapter) list(picker, R.id.recipe_ingre_view).getAdapter();
        int position = 0;
        // Needs an exact name match in the filtered list; if the name is absent, the index runs
        // past the end and throws.
        while (!adapter.getKaIngredientsList().get(position).getName().equals(name)) {
            position++;
        }
        row(picker, R.id.recipe_ingre_view, position).performClick();
        // The picker finishes only when it hands back an ingredient; a repeated pick leaves it
        // open, so the result is delivered and the calculator resumed only in that case.
        if (picker.isFinishing()) {
            shadowOf(calculator).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            returnTo(calculator);
        }
        return picker;
    }

    /** Makes a recipe in the calculator and saves it. */
    static void saveRecipe(IndexActivity index, String name, String... ingredients) {
        CalculateRecipeActivity calculator = drawer(index, R.id.do_recipe, CalculateRecipeActivity.class);
        type(calculator, R.id.recipe_name, name);
        for (String ingredient : ingredients) {
            pick(calculator, ingredient);
        }
        click(calculator, R.id.save_recipe);
        leave(calculator);
    }

    static void type(Activity screen, int id, String value) {
        ((EditText) screen.findViewById(id)).setText(value);
        idle();
    }

    static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    static RecyclerView list(Activity activity, int listId) {
        return laidOut(activity.findViewById(listId));
    }

    /** Lays the list out tall enough to bind its first rows. */
    static RecyclerView laidOut(RecyclerView list) {
        // An exact 1000 × 20000 px pass makes the RecyclerView bind enough rows; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    static View row(Activity activity, int listId, int position) {
        // Lays the list out again on each call, so rows reflect recent adapter changes; a position
        // that is not bound gives null and a NullPointerException here.
        return list(activity, listId).findViewHolderForAdapterPosition(position).itemView;
    }

    static String rowText(Activity activity, int listId, int position, int textId) {
        return ((TextView) row(activity, listId, position).findViewById(textId)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
