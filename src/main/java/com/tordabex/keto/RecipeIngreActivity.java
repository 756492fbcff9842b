/*
 * Lets the user pick one ingredient from the local LitePal database and hand it back to the
 * calling activity. Each resume reloads every KaIngredients row, most recently updated first.
 * Typing in the search view swaps the list for a name match. A card click in RecipeIngreAdapter
 * calls existKaIngredients, then setClickResultInfo, which returns the ingredient under
 * INTENT_DATA_RETURN with RESULT_OK. curKaRecipe is set only when the "from" extra equals
 * RECIPE_ACTIVITY_INTENT, and it drives the duplicate check.
 */
package com.tordabex.keto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

import org.litepal.LitePal;

public class RecipeIngreActivity extends BaseActivity {
    public static String TAG = "RecipeIngreActivity";
    private MaterialSearchView searchView;
    private RecipeIngreAdapter recipeIngreAdapter;
    /**
     * Recipe currently being edited, used only by existKaIngredients; it stays null unless the
     * launching intent came from the recipe screen, and then every ingredient counts as not yet
     * added.
     */
    private KaRecipe curKaRecipe;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recipe_ingre);

        Toolbar toolbar = findViewById(R.id.recipe_ingre_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        Intent intent = getIntent();
        // Calling equals on the constant keeps a missing "from" extra, which is null, from
        // throwing.
        if(Constant.RECIPE_ACTIVITY_INTENT.equals(intent.getStringExtra("from"))){

            curKaRecipe = (KaRecipe) intent.getSerializableExtra(Constant.INTENT_EXTRA_RECIPE_CURRENT_INFO);
        }

        RecyclerView recyclerView = findViewById(R.id.recipe_ingre_view);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecoration);

        // A grid with span count 1 lays the items out as a single vertical column.
        GridLayoutManager layoutManager = new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter starts empty; rows arrive in onResume, which always runs after onCreate.
        recipeIngreAdapter = new RecipeIngreAdapter();
        recyclerView.setAdapter(recipeIngreAdapter);


        searchView = findViewById(R.id.search_view_recipeingre);
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false on submit leaves the submit to the search view's default
                // handling; the list is already filtered as the text changes.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                filter(newText);
                return  true;
            }
        });

        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {

            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume so rows changed elsewhere appear; it always loads the full list,
        // even if search text is still showing.
        initKaIngredients();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing here sets no result, so the caller receives RESULT_CANCELED and no
                // data.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.recipeingre_search, menu);

        MenuItem item = menu.findItem(R.id.action_search_recipeingre);
        // The search view needs its menu item before it can open. searchView is already assigned
        // because onCreate runs before the options menu is built.
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    public void onBackPressed() {
         // Back first closes an open search and only leaves the screen when no search is showing.
         if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Called by the adapter on a card click; finishing right after setResult delivers the chosen
     * ingredient to the activity that started this one.
     */
    public void setClickResultInfo(KaIngredients kaIngredients){
        Intent iRet = new Intent();
        iRet.putExtra(Constant.INTENT_DATA_RETURN, kaIngredients);
        setResult(RESULT_OK,iRet);
        finish();
    }

    private void initKaIngredients() {
        LogUtil.i(TAG,"initKaIngredients");
        // Sorting on updatetime descending puts the most recently updated ingredient at the top.
        List<KaIngredients> ingredients = LitePal.order("updatetime desc").find(KaIngredients.class);
        LogUtil.i(TAG, "ingredients.size :" + ingredients.size());
        if (ingredients != null) {
            recipeIngreAdapter.setKaIngredientsList(ingredients);
            recipeIngreAdapter.notifyDataSetChanged();
        }
    }

    private void queryKaIngredients(String query){
        LogUtil.i(TAG,"queryKaIngredients");
        // The query is bound as a parameter and wrapped in %, so it matches anywhere in the name.
        // A typed % or _ also acts as a LIKE wildcard, so "eg" matches "Egg" and "Vegetable".
        List<KaIngredients> ingredients = LitePal.where("name like ? ", "%"+query+"%").order("updatetime desc").find(KaIngredients.class);
        LogUtil.i(TAG, "ingredients.size :" + ingredients.size());
        if (ingredients != null) {
            recipeIngreAdapter.setKaIngredientsList(ingredients);
            recipeIngreAdapter.notifyDataSetChanged();
        }
    }

    public boolean deleteKaIngredients(KaIngredients kaIngredients){
        // delete returns the number of rows removed, so any count above zero is success.
        if(kaIngredients.delete() > 0){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Parses the recipe's recipedetail JSON on every call and compares names by exact,
     * case-sensitive equality. For example, a recipe that holds "Egg" does not match a clicked
     * "egg". Null entries, null ingredients and null names are skipped.
     */
    public boolean existKaIngredients(KaIngredients kaIngredients){
        if(curKaRecipe != null){
            Gson gson = new Gson();

            List<RecipeIngredients> recipeIngredientsList = gson.fromJson(curKaRecipe.getRecipedetail(),
                    new TypeToken<List<com.tordabex.keto.service.RecipeIngredients>>() {
                    }.getType());
            if( recipeIngredientsList != null && recipeIngredientsList.size() > 0){
                for(int i= 0; i< recipeIngredientsList.size(); i++){
                    RecipeIngredients ri = recipeIngredientsList.get(i);
                    if(ri != null
                            && ri.getKaIngredients() != null
                            && ri.getKaIngredients().getName() != null
                            && ri.getKaIngredients().getName().equals(kaIngredients.getName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private void filter(String query) {
        try {
            LogUtil.i(TAG,"query :" + query);
            // isEmpty is true for both null and "", so clearing the search restores the full list.
            if (TextUtils.isEmpty(query)){
                initKaIngredients();
            }else {
                queryKaIngredients(query);
            }

        }catch (Exception e){
            // Any failure is only logged, and the adapter keeps showing its previous list.
            LogUtil.e(TAG,e.getMessage());
        }
    }
}
