/*
 * Shows the saved KaIngredients records as a one-column list with the most recently updated first,
 * and narrows that list by name as the user types in the toolbar search. onResume reloads the full
 * list from LitePal every time the screen returns, so an item added through AddIngredientsActivity
 * (opened by the floating button) appears when the user comes back. Search text goes from the
 * query listener to filter, which either reloads everything or runs a LIKE query; both paths
 * replace the adapter's list and refresh it. setClickResultInfo and deleteKaIngredients are public
 * hooks for code that holds this activity.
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

import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.util.LogUtil;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.List;

import org.litepal.LitePal;

public class MyIngredientsActivity extends BaseActivity {
    public static String TAG = "MyIngredientsActivity";

    /**
     * Created in onCreate and filled by both loaders; onResume relies on it already existing,
     * which the activity lifecycle ensures.
     */
    private IngredientsAdapter kaIngredientsAdapter;
    /**
     * Bound in onCreate and then used by onCreateOptionsMenu and onBackPressed.
     */
    private MaterialSearchView searchView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ingredients);

        Toolbar toolbar = findViewById(R.id.ingre_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();

        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        RecyclerView recyclerView=findViewById(R.id.ingre_view);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // A span count of 1 lays the items out as a single vertical column.
        GridLayoutManager layoutManager=new GridLayoutManager(this,1);
        recyclerView.setLayoutManager(layoutManager);
        kaIngredientsAdapter=new IngredientsAdapter();
        recyclerView.setAdapter(kaIngredientsAdapter);

        FloatingActionButton fab = findViewById(R.id.ingre_fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(MyIngredientsActivity.this,AddIngredientsActivity.class);
                // The "from" extra tells AddIngredientsActivity which screen launched it.
                intent.putExtra("from",Constant.INGREDIENTS_ACTIVITY_INTENT);
                startActivity(intent);
            }
        });

        searchView = findViewById(R.id.search_view_myingre);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String newText) {
                // Every change in the search text runs a database query, so the list follows each
                // keystroke.
                filter(newText);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit to the search view's default handling; results are
                // already current from onQueryTextChange.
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
    }

    protected void onResume() {
        super.onResume();
        initKaIngredients();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow enabled in onCreate arrives under this id, and finishing returns to the
            // previous screen.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.myingre_search, menu);

        MenuItem item = menu.findItem(R.id.action_search_myingre);
        // Linking the menu item lets the toolbar icon open the search view.
        searchView.setMenuItem(item);

        return true;
    }

    @Override
    public void onBackPressed() {
        // A first back press closes an open search, and only a second one leaves the screen.
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Hands the chosen ingredient back to an activity that started this one for a result, under
     * Constant.INTENT_DATA_RETURN, and then closes the screen.
     */
    public void setClickResultInfo(KaIngredients kaIngredients){
        Intent intent = new Intent();
        intent.putExtra(Constant.INTENT_DATA_RETURN, kaIngredients);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void initKaIngredients(){
        LogUtil.i(TAG,"initKaIngredients");
        // Sorting by the updatetime column in descending order puts the most recently changed
        // record first.
        List<KaIngredients> ingredients=LitePal.order("updatetime desc").find(KaIngredients.class);
        LogUtil.i(TAG,"ingredients.size :"+ingredients.size());
        if(ingredients!=null){
            kaIngredientsAdapter.setKaIngredientsList(ingredients);
            kaIngredientsAdapter.notifyDataSetChanged();
        }
    }

    private void queryKaIngredients(String query){
        LogUtil.i(TAG,"queryKaIngredients");
        // Wrapping the text in % gives a substring match, so "egg" matches "boiled eggs". The ?
        // placeholder binds the text as a parameter, and any % or _ the user types still acts as a
        // wildcard.
        List<KaIngredients> ingredients= LitePal.where("name like ? ","%"+query+"%")
                                               .order("updatetime desc").find(KaIngredients.class);
        LogUtil.i(TAG,"ingredients.size :"+ingredients.size());
        if(ingredients!=null){
            kaIngredientsAdapter.setKaIngredientsList(ingredients);
            kaIngredientsAdapter.notifyDataSetChanged();
        }
    }

    public boolean deleteKaIngredients(KaIngredients ki){
        // delete returns the number of rows removed, so the result is true only when at least one
        // row went. The adapter is not refreshed here.
        return ki.delete()>0;
    }

    private void filter(String query) {
        try {
            LogUtil.i(TAG,"query :"+query);
            // isEmpty is true for null or "", so clearing the search box brings back the full
            // list.
            if(TextUtils.isEmpty(query)){
                initKaIngredients();
            }else{
                queryKaIngredients(query);
            }
        } catch (Exception e) {
            LogUtil.e(TAG,e.getMessage());
        }
    }
}
