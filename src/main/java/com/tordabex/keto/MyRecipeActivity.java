/*
 * Lists the saved KaRecipe records, most recently updated first, in a single column, and filters
 * them live from the toolbar search by matching either the recipe name or its detail text.
 * onResume reloads every recipe from LitePal, so a recipe saved in CalculateRecipeActivity (opened
 * by the floating button) shows up on return. Typed text goes to filter, which reloads all records
 * for empty input and runs the two-column LIKE query otherwise; each path replaces the adapter
 * list and notifies it. deleteRecipe is public so code holding this activity can remove one
 * record.
 */
package com.tordabex.keto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.util.LogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

import org.litepal.LitePal;

public class MyRecipeActivity extends BaseActivity {
    private RecipeAdapter kaRecipeAdapter;
    /**
     * Assigned in onCreate and needed later by onCreateOptionsMenu and onBackPressed.
     */
    private MaterialSearchView searchView;
    private String TAG = "MyRecipeActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_recipe);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        searchView = findViewById(R.id.search_view_myrecipe);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke re-runs the query; returning true marks the change as handled.
                filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // False leaves submit to the search view itself, since the list already follows
                // every change.
                return false;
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

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyRecipeActivity.this,CalculateRecipeActivity.class);
                // Marks the launch origin for CalculateRecipeActivity with this constant.
                intent.putExtra("from",Constant.MAIN_ACTIVITY_INTENT);
                startActivity(intent);
            }
        });
        RecyclerView recyclerView=findViewById(R.id.recyclerView);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A span count of one makes the grid behave as a plain vertical list.
        GridLayoutManager layoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);
        // Both loaders replace this adapter's list, so it has to exist before onResume runs.
        kaRecipeAdapter=new RecipeAdapter();
        recyclerView.setAdapter(kaRecipeAdapter);
    }

    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up recipes added or changed on other screens.
        initRecipe();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myrecipe_search, menu);

        MenuItem item = menu.findItem(R.id.action_search_myrecipe);
        // Attaching the menu item lets the toolbar search icon open the search view.
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search; only when it is closed does back leave the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // Handles the up arrow enabled in onCreate by closing this screen.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void initRecipe(){
        LogUtil.i(TAG,"initRecipe");
        // Orders by updatetime descending, so the newest edits come first.
        List<KaRecipe> recipes=LitePal.order("updatetime desc").find(KaRecipe.class);
        LogUtil.i(TAG,"recipes.size :"+recipes.size());
        if(recipes!=null){
            kaRecipeAdapter.setmKaRecipeList(recipes);
            kaRecipeAdapter.notifyDataSetChanged();
        }
    }

    private void queryRecipe(String query){
        LogUtil.i(TAG,"queryRecipe name :"+query);
        // Both placeholders get the same pattern, so a row matches when either column contains the
        // text; searching "bacon" finds a recipe whose detail mentions bacon even if its name does
        // not.
        List<KaRecipe> recipes= LitePal.where("name like ? or recipedetail like ?","%"+query+"%","%"+query+"%")
                                       .order("updatetime desc").find(KaRecipe.class);
        LogUtil.i(TAG,"queryRecipe recipes.size :"+recipes.size());
        if(recipes!=null){
            kaRecipeAdapter.setmKaRecipeList(recipes);
            kaRecipeAdapter.notifyDataSetChanged();
        }
    }

    public boolean deleteRecipe(KaRecipe kr){
        // True only when delete removed at least one row; the list is not refreshed here.
        return kr.delete()>0;
    }

    private void filter(String query) {
        try {
            LogUtil.i(TAG,"query :"+query);
            // Null or "" reloads the whole list, as when the search box is cleared.
            if(TextUtils.isEmpty(query)){
                initRecipe();
            }else{
                queryRecipe(query);
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }
}
