/*
 * Lets the user build a keto meal from ingredients and compare its totals against targets derived
 * from a calorie goal and a fat ratio. The two EditTexts feed getRecipeTargetInfo, which fills the
 * target TextViews. The ingredient list, shared with RecipeDetailAdapter, feeds
 * DataUtil.calCurrentRecipeInfo, which fills the current TextViews. Ingredients arrive one at a
 * time from RecipeIngreActivity through onActivityResult, and the auto button runs goBalance on a
 * worker thread, handing the result back through the handler on the main thread. Saving and
 * sharing read back the displayed current values rather than recomputing them, and the target
 * inputs are kept in SharedPreferences across pause and resume.
 */
package com.tordabex.keto;

import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.BadgeUtil;
import com.tordabex.keto.util.DataUtil;
import com.tordabex.keto.util.LogUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePal;

public class CalculateRecipeActivity extends BaseActivity {

    public static String TAG="CalculateRecipeActivity";


    /**
     * User inputs for target calories and fat ratio; every text change recomputes the target row
     * through getRecipeTargetInfo.
     */
    private EditText targetKcal, targetRate;

    /**
     * Target row, written only by getRecipeTargetInfo; goBalance and getTargetInfo read these
     * texts back as their numeric inputs, so they must be current before the auto button is used.
     */
    private TextView targetKcal_1, targetRate_1, targetProtein_1, targetCarbon_1, targetFat_1;

    /**
     * Current row showing the totals of the ingredient list; getRecipeCurrentInfo parses these
     * texts when saving or sharing, so what is stored matches what is displayed.
     */
    private TextView currentKcal_2, currentRate_2, currentProtein_2, currentCarbon_2, currentFat_2;

    /**
     * addRecipe also carries the ingredient-count badge set by setRecipeIngredientsNum.
     */
    private TextView addRecipe, autoRecipe, saveRecipe, shareRecipe, recipeName;

    private SharedPreferences preferences;

    /**
     * 菜单
     */
    private RecipeDetailAdapter recipeDetailAdapter;

    /**
     * Ingredient list shown by recipeDetailAdapter. goBalance can replace this reference with a
     * new list, and updateRecipeCurrentInfoFromUpdate repoints it to the adapter's list, so
     * whoever replaces either must keep the field and the adapter's list in step.
     */
    List<RecipeIngredients> recipeIngredientsList = new ArrayList<>();
    /**
     * Message codes from the auto-balance worker: success means recipeIngredientsList now holds a
     * new list, while the flag code means the search failed and autoRecipeMsg holds the reason.
     */
    public static final int UPDATE_RECIPE = 1;
    public static final int UPDATE_RECIPE_FLAG = 2;

    /**
     * Progress dialog created for each auto-balance run in the click handler and dismissed by the
     * handler for either outcome.
     */
    ProgressDialog dialog;

    /**
     * Created on the main thread with the no-argument constructor, so it is bound to the main
     * looper and handleMessage can touch views that the worker thread does not.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case UPDATE_RECIPE:
                    // goBalance swapped in a new list object, so the adapter must be given it
                    // before notifying; otherwise it would keep showing the old list.
                    recipeDetailAdapter.setmRecipeIngredientsList( recipeIngredientsList );
                    recipeDetailAdapter.notifyDataSetChanged();
                    updateRecipeCurrentInfo();
                    dialog.dismiss();
                    break;
                case UPDATE_RECIPE_FLAG:
                    // A failed search may still have changed amounts and locks in the list.
                    recipeDetailAdapter.notifyDataSetChanged();
                    updateRecipeCurrentInfo();
                    dialog.dismiss();
                    Toast.makeText(CalculateRecipeActivity.this, autoRecipeMsg, Toast.LENGTH_SHORT).show();
                    break;

            }

        }
    };

    /**
     * Binds views, then builds the list one of two ways. When opened from a saved recipe (the from
     * extra equals KA_RECIPE_ADAPTER_INTENT), it parses the stored JSON detail into
     * RecipeIngredients and clears every lock so a later auto-balance may change any amount. It
     * then shows the stored totals. Otherwise it starts with the empty list. Listeners are
     * attached after the adapter exists because they read or change the list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_calculate_recipe );
        Toolbar toolbar = findViewById( R.id.recipe_toolbar );
        setSupportActionBar( toolbar );
        ActionBar actionBar = getSupportActionBar();//获得ActionBar实例
        // 开启Toolbar返回功能
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled( true );
        }
        preferences = PreferenceManager.getDefaultSharedPreferences( this );
        targetKcal = findViewById( R.id.target_kcal );
        targetRate = findViewById( R.id.target_rate );
        addRecipe = findViewById( R.id.add_recipe );
        autoRecipe = findViewById( R.id.auto_recipe );
        saveRecipe = findViewById( R.id.save_recipe );
        shareRecipe = findViewById( R.id.share_recipe );
        recipeName = findViewById( R.id.recipe_name );
        targetKcal_1 = findViewById( R.id.target_kcal_1 );
        targetRate_1 = findViewById( R.id.target_rate_1 );
        targetProtein_1 = findViewById( R.id.target_protein_1 );
        targetCarbon_1 = findViewById( R.id.target_carbon_1 );
        targetFat_1 = findViewById( R.id.target_fat_1 );
        currentKcal_2 = findViewById( R.id.current_kcal_2 );
        currentRate_2 = findViewById( R.id.current_rate_2 );
        currentProtein_2 = findViewById( R.id.current_protein_2 );
        currentCarbon_2 = findViewById( R.id.current_carbon_2 );
        currentFat_2 = findViewById( R.id.current_fat_2 );

        Intent intent = getIntent();
        String fromActivity = intent.getStringExtra( "from" );
        if (Constant.KA_RECIPE_ADAPTER_INTENT.equals( fromActivity )) {
            KaRecipe karecipe = (KaRecipe) intent.getSerializableExtra( Constant.INTENT_EXTRA_KA_RECIPE );
            LogUtil.d(TAG,  karecipe.getRecipedetail() );

            RecyclerView recipeDetailRecyclerView = findViewById( R.id.recipe_detail_view );
            recipeDetailRecyclerView.addItemDecoration( new DividerItemDecoration( this,
                    DividerItemDecoration.VERTICAL ) );
            recipeDetailRecyclerView.setLayoutManager( new GridLayoutManager( this, 1 ) );

            // The TypeToken keeps the generic element type, so Gson builds RecipeIngredients
            // objects rather than maps.
            recipeIngredientsList = new Gson().fromJson( karecipe.getRecipedetail(), new TypeToken<List<RecipeIngredients>>() {
            }.getType() );

            if (recipeIngredientsList != null && recipeIngredientsList.size() > 0) {
                for (int i = 0; i < recipeIngredientsList.size(); i++) {
                    recipeIngredientsList.get( i ).setLock( false );
                }
            }

            recipeDetailAdapter = new RecipeDetailAdapter( recipeIngredientsList );

            recipeDetailRecyclerView.setAdapter( recipeDetailAdapter );
            recipeName.setText( karecipe.getName() );

            // Shows the totals stored with the recipe rather than recomputing them from the list.
            currentKcal_2.setText( DataUtil.getStringFromDouble( karecipe.getCalorie(),"0" ) );
            currentRate_2.setText( DataUtil.getStringFromDouble( karecipe.getRate(),"0" ) );
            currentCarbon_2.setText( DataUtil.getStringFromDouble( karecipe.getCarbon(),"0" ) );
            currentProtein_2.setText( DataUtil.getStringFromDouble( karecipe.getProtein(),"0" ) );
            currentFat_2.setText( DataUtil.getStringFromDouble( karecipe.getFat(),"0" ) );

        } else {
            RecyclerView recipeDetailRecyclerView = findViewById( R.id.recipe_detail_view );
            recipeDetailRecyclerView.addItemDecoration( new DividerItemDecoration( this,
                    DividerItemDecoration.VERTICAL ) );
            recipeDetailRecyclerView.setLayoutManager( new GridLayoutManager( this, 1 ) );
            if (recipeIngredientsList != null && recipeIngredientsList.size() > 0) {
                for (int i = 0; i < recipeIngredientsList.size(); i++) {
                    recipeIngredientsList.get( i ).setLock( false );
                }
            }
            recipeDetailAdapter = new RecipeDetailAdapter( recipeIngredientsList );
            recipeDetailRecyclerView.setAdapter( recipeDetailAdapter );
        }




        addRecipe.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent( CalculateRecipeActivity.this, RecipeIngreActivity.class );
                intent.putExtra( "from", Constant.RECIPE_ACTIVITY_INTENT );
                intent.putExtra( Constant.INTENT_EXTRA_RECIPE_CURRENT_INFO, getRecipeCurrentInfo() );
                // The current recipe is passed along to the picker; the chosen ingredient comes
                // back in onActivityResult under this request code.
                startActivityForResult( intent, Constant.INTENT_REQUEST_CODE_RECIPE_TO_INGREDIENTS_ACTIVITY );
            }
        } );


        saveRecipe.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveRecipe();
            }
        } );

        shareRecipe.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Sharing needs a name and at least one ingredient, the same rule as saving.
                if (validateRecipe()) {
                    shareText();
                }
            }
        } );

        targetKcal.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                // Recomputed on every keystroke, so the target row follows the field even for
                // partial input such as an empty string.
                getRecipeTargetInfo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        } );
        targetRate.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                getRecipeTargetInfo();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        } );


        autoRecipe.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                dialog = new ProgressDialog( CalculateRecipeActivity.this );
                dialog.setTitle( "开始自动配餐" );
                dialog.setMessage( "计算中..." );
                dialog.setIndeterminate( true );
                // Not cancelable, so the user cannot act on the list while the worker is changing
                // it; the handler is the only place that dismisses it.
                dialog.setCancelable( false );
                dialog.show();

                // goBalance reads the target TextViews and writes recipeIngredientsList off the
                // main thread; all view updates wait for the handler messages below.
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        /**
                         * 从这里开始计算配餐
                         */

                        if (goBalance()) {
                            Message message = new Message();
                            message.what = UPDATE_RECIPE;
                            handler.sendMessage( message );
                        } else {
                            Message message = new Message();
                            message.what = UPDATE_RECIPE_FLAG;
                            handler.sendMessage( message );
                        }

                    }
                } ).start();

            }
        } );

    }

    /**
     * Only a successful return from the ingredient picker adds anything, and the ingredient is
     * added with an amount of 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult( requestCode, resultCode, data );
        if (requestCode == Constant.INTENT_REQUEST_CODE_RECIPE_TO_INGREDIENTS_ACTIVITY && resultCode == RESULT_OK) {
            KaIngredients kaIngredients = (KaIngredients) data.getSerializableExtra( Constant.INTENT_DATA_RETURN );
            addData( kaIngredients, 1 );

        }
    }

    /**
     * Saves the raw field text rather than parsed numbers, so onResume restores exactly what the
     * user typed.
     */
    @Override
    protected void onPause() {
        super.onPause();
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString( Constant.TARGET_KCAL_DATA, targetKcal.getText().toString() );
        editor.putString( Constant.TARGET_RATE_DATA, targetRate.getText().toString() );
        editor.apply();
    }

    /**
     * Restores the saved targets, using an empty calorie field and a ratio of 2 when nothing is
     * stored. It then calls getRecipeTargetInfo directly to refresh the target row from the
     * restored values and redraws the badge from the list size.
     */
    @Override
    protected void onResume() {
        super.onResume();
        targetKcal.setText( preferences.getString( Constant.TARGET_KCAL_DATA, "" ) );
        String rate = preferences.getString( Constant.TARGET_RATE_DATA, "2" );
        targetRate.setText( rate );
        getRecipeTargetInfo();
        setRecipeIngredientsNum();
    }

    /**
     * Upserts by name. It validates, snapshots the displayed totals and JSON detail, then updates
     * the first stored recipe with the same name, or inserts a new row if none exists. Returns
     * true only when the insert succeeded or the update touched at least one row, and a toast
     * reports the outcome. When validation fails, only the validation toast appears.
     */
    private boolean saveRecipe() {
        boolean saveFlag = false;
        boolean validateRecipe = validateRecipe();
        LogUtil.d(TAG,  "validateRecipe: " + validateRecipe);
        if (validateRecipe) {
            KaRecipe karecipe = getRecipeCurrentInfo();
            List<KaRecipe> resultList = LitePal.where( "name = ?", karecipe.getName() ).find( KaRecipe.class );
            LogUtil.d(TAG, "resultList.size: " + resultList.size());
            if (resultList != null && resultList.size() > 0) {
                KaRecipe savedRecipe = resultList.get( 0 );
                savedRecipe.setName(karecipe.getName());

                // update 不能对缺失的字段进行更新处理，否则变成零值,非空的我不能更新成0
                if (karecipe.getCalorie() == 0){
                    savedRecipe.setToDefault( "calorie" );
                } else {
                    savedRecipe.setCalorie(karecipe.getCalorie());
                }
                if (karecipe.getRate() == 0){
                    savedRecipe.setToDefault( "rate" );
                } else {
                    savedRecipe.setRate(karecipe.getRate());
                }

                if (karecipe.getProtein() == 0){
                    savedRecipe.setToDefault( "protein" );
                } else {
                    savedRecipe.setProtein(karecipe.getProtein());
                }

                if (karecipe.getCarbon() == 0){
                    savedRecipe.setToDefault( "carbon" );
                } else {
                    savedRecipe.setCarbon(karecipe.getCarbon());
                }

                if (karecipe.getFat() == 0){
                    savedRecipe.setToDefault( "fat" );
                } else {
                    savedRecipe.setFat(karecipe.getFat());
                }

                savedRecipe.setRecipedetail(karecipe.getRecipedetail());

                // updatetime is written back to its default in the same update rather than left
                // unchanged.
                savedRecipe.setToDefault("updatetime");
                // update returns the number of affected rows, so zero means the row with this id
                // was not written.
                saveFlag = savedRecipe.update( savedRecipe.getId() ) > 0;

            } else {
                LogUtil.d(TAG,  "karecipe.save");
                saveFlag = karecipe.save();
            }

            if (saveFlag) {
                Toast.makeText( this, "保存成功", Toast.LENGTH_SHORT ).show();
            } else {
                Toast.makeText( this, "保存失败", Toast.LENGTH_SHORT ).show();
            }
        }
        return saveFlag;
    }

    /**
     * Works like saveRecipe, except that an existing recipe with the same name is never
     * overwritten: the user is asked for a new name and false is returned without saving.
     */
    private boolean saveAsRecipe() {
        boolean saveFlag = false;
        boolean validateRecipe = validateRecipe();
        if (validateRecipe) {
            KaRecipe karecipe = getRecipeCurrentInfo();
            List<KaRecipe> resultList = LitePal.where( "name = ?", karecipe.getName() ).find( KaRecipe.class );
            if (resultList != null && resultList.size() > 0) {
                Toast.makeText( this, "请输入新的配餐名称", Toast.LENGTH_SHORT ).show();
                return false;
            } else {
                saveFlag = karecipe.save();
            }

            if (saveFlag) {
                Toast.makeText( this, "保存成功", Toast.LENGTH_SHORT ).show();
            } else {
                Toast.makeText( this, "保存失败", Toast.LENGTH_SHORT ).show();
            }
        }
        return saveFlag;
    }

    /**
     * Returns false after one toast for the first failing rule; a blank name is checked before an
     * empty ingredient list.
     */
    private boolean validateRecipe() {
        String recipeNameStr = recipeName.getText().toString();
        if (recipeNameStr == null || recipeNameStr.isEmpty()) {
            Toast.makeText( this, "请输入配餐名称", Toast.LENGTH_SHORT ).show();
            return false;
        }

        int ingredientNum = recipeIngredientsList.size();
        if (ingredientNum < 1) {
            Toast.makeText( this, "请添加食材", Toast.LENGTH_SHORT ).show();
            return false;
        }
        return true;
    }

    /**
     * Wraps the ingredient with the given amount and appends it at the end, so a single-item
     * insert notification is enough. It then recomputes the totals and the badge.
     */
    private void addData(KaIngredients kaIngredients, int ingredientNum) {

        RecipeIngredients recipeIngredients = new RecipeIngredients( kaIngredients, ingredientNum );

        recipeIngredientsList.add( recipeIngredients );

        recipeDetailAdapter.notifyItemInserted( recipeIngredientsList.size() - 1 );

        updateRecipeCurrentInfo();
    }

    /**
     * Recomputes the totals from the whole list via DataUtil, writes them to the current row, then
     * updates the badge. Every change to the list's contents should end here so the display and
     * later saves agree.
     */
    private void updateRecipeCurrentInfo() {
        KaRecipe currentKaRecipe = DataUtil.calCurrentRecipeInfo( recipeIngredientsList );

        currentKcal_2.setText( DataUtil.getStringFromDouble( currentKaRecipe.getCalorie(),"0" ) );
        currentRate_2.setText( DataUtil.getStringFromDouble( currentKaRecipe.getRate(),"0" ) );
        currentProtein_2.setText(DataUtil.getStringFromDouble( currentKaRecipe.getProtein(),"0" ) );
        currentCarbon_2.setText(DataUtil.getStringFromDouble( currentKaRecipe.getCarbon(),"0" ) );
        currentFat_2.setText(DataUtil.getStringFromDouble( currentKaRecipe.getFat(),"0" ) );

        setRecipeIngredientsNum();
    }

    /**
     * Public entry point for when the adapter has changed amounts. The activity adopts the
     * adapter's list before recalculating, so saving and auto-balance see the edited list.
     */
    public void updateRecipeCurrentInfoFromUpdate() {
        recipeIngredientsList = recipeDetailAdapter.getRecipeIngredientsList();
        updateRecipeCurrentInfo();
    }

    /**
     * Builds an unsaved KaRecipe from what is on screen: the name field, the five current-row
     * texts parsed back to numbers, and the list serialized to JSON. A "-" maps to 0, as does the
     * fallback 0 passed to getDoubleFromString. Values therefore carry only the precision shown in
     * the current row.
     */
    private KaRecipe getRecipeCurrentInfo() {
        KaRecipe karecipe = new KaRecipe();
        String recipeNameString = recipeName.getText().toString();
        String currentKcal_String = currentKcal_2.getText().toString();
        String currentRate_String = currentRate_2.getText().toString();
        String currentProtein_String = currentProtein_2.getText().toString();
        String currentCarbon_String = currentCarbon_2.getText().toString();
        String currentFat_String = currentFat_2.getText().toString();
        karecipe.setName( recipeNameString );
        karecipe.setCalorie( "-".equals( currentKcal_String ) ? 0 : DataUtil.getDoubleFromString( currentKcal_String, 0 ) );
        karecipe.setRate( "-".equals( currentRate_String ) ? 0 : DataUtil.getDoubleFromString( currentRate_String, 0 ) );
        karecipe.setProtein( "-".equals( currentProtein_String ) ? 0 : DataUtil.getDoubleFromString( currentProtein_String, 0 ) );
        karecipe.setCarbon( "-".equals( currentCarbon_String ) ? 0 : DataUtil.getDoubleFromString( currentCarbon_String, 0 ) );
        karecipe.setFat( "-".equals( currentFat_String ) ? 0 : DataUtil.getDoubleFromString( currentFat_String, 0 ) );
        karecipe.setRecipedetail( new Gson().toJson( recipeIngredientsList ) );
        return karecipe;
    }

    /**
     * Splits the calorie target into grams. Let P+C be the combined protein and carbohydrate grams
     * at 4 kcal each; with fat at 9 kcal, fat equals rate times P+C, so P+C = kcal / (4 + 9 ×
     * rate). That sum is split one part carbohydrate to three parts protein. Example: 1800 kcal at
     * rate 2 gives P+C = 1800 / 22 ≈ 81.82, carbohydrate ≈ 20.45, protein ≈ 61.36 and fat = (1800
     * − 327.27) / 9 ≈ 163.64, which is 2 × 81.82.
     */
    private void getRecipeTargetInfo() {
        String targetKcalStr = targetKcal.getText().toString();
        String targetRateStr = targetRate.getText().toString();
        double targetKcal = DataUtil.getDoubleFromString( targetKcalStr, 0 );
        // The fallbacks here are 0 for calories, which makes every target 0, and 1 for the ratio.
        double targetRate = DataUtil.getDoubleFromString( targetRateStr, 1 );

        double totalCarbon = targetKcal / (4 + 9 * targetRate);
        double partCarbon = totalCarbon / 4;
        double carbon = partCarbon;
        double protein = partCarbon * 3;
        double fat = ((targetKcal - totalCarbon * 4) / 9);

        targetKcal_1.setText(DataUtil.getStringFromDouble( targetKcal,"0" ) );
        targetRate_1.setText(DataUtil.getStringFromDouble( targetRate,"0" ) );
        targetProtein_1.setText(DataUtil.getStringFromDouble( protein,"0" ) );
        targetCarbon_1.setText(DataUtil.getStringFromDouble( carbon,"0" ) );
        targetFat_1.setText(DataUtil.getStringFromDouble( fat,"0" ) );
    }

    /**
     * Exposes the target row as display text under the keys cal, rate and carbon; protein and fat
     * are not included.
     */
    public Map<String, String> getTargetInfo() {
        Map<String, String> targetInfoMap = new HashMap<>();
        targetInfoMap.put( "cal", targetKcal_1.getText().toString() );
        targetInfoMap.put( "rate", targetRate_1.getText().toString() );
        targetInfoMap.put( "carbon", targetCarbon_1.getText().toString() );
        return targetInfoMap;
    }

    /**
     * Failure reason set by goBalance on the worker thread and shown by the handler's
     * UPDATE_RECIPE_FLAG case; it is only meaningful after a false return.
     */
    String autoRecipeMsg;
    /**
     * 从这里配餐
     */
    private boolean goBalance() {

        // Reads its targets from the target row texts, not the EditTexts, so it uses the displayed
        // values. f_canSelect is the same list object, so locks and amounts set below reach
        // calculateFoodlist. On success the field is replaced by the returned list; on failure the
        // original list keeps any locks and amounts set by the range loop.
        int ingredientNum = this.recipeIngredientsList.size();
        int[] range = new int[ingredientNum];

        List<RecipeIngredients> f_canSelect = this.recipeIngredientsList;
        double cal = DataUtil.getDoubleFromString( targetKcal_1.getText().toString(), 0 );
        double rate = DataUtil.getDoubleFromString( targetRate_1.getText().toString(), 0 );
        double carbonTarget = DataUtil.getDoubleFromString( targetCarbon_1.getText().toString(), 0 );
        double top = DataUtil.getDoubleFromString( targetCarbon_1.getText().toString(), 0 );

        // An empty list is reported before missing targets, so when both problems exist the user
        // is first told to add ingredients.
        if (cal == 0 || rate == 0 || top == 0 || ingredientNum == 0) {
            if (ingredientNum == 0) {
                autoRecipeMsg = "请添加食材";
                return false;
            }
            autoRecipeMsg = "请填写目标值";
            return false;
        }

        /**
         * 循环计算每种食材用量的上限，存入 range 中。
         */
        for (int i = 0; i < ingredientNum; i++) {
            // Ingredients with a carbon value of at least 1 are bounded by how much of that
            // ingredient alone would use up the carbohydrate target.
            if (this.recipeIngredientsList.get( i ).getKaIngredients().getCarbon() >= 1) {
                if (top <= carbonTarget) {
                    // Example: a carbohydrate target of 20.45 and an ingredient carbon value of 5
                    // give 20.45 / 5 × 100 = 409, truncated toward zero by intValue.
                    range[i] = new Double( (top / this.recipeIngredientsList.get( i ).getKaIngredients().getCarbon()) * 100 ).intValue();
                } else {
                    range[i] = new Double( (carbonTarget / this.recipeIngredientsList.get( i ).getKaIngredients().getCarbon()) * 100 ).intValue();
                }
            } else {
                /**
                 * 如果大于等于17，说明是正常的热量食物，可以进行配置计算
                 * 如果低于17，认为是低卡食材，锁定用量为20
                 */
                if (this.recipeIngredientsList.get( i ).getKaIngredients().getCalorie() < 17) {
                    // Locked at 20 with a range of 1; these changes stay on the list items even if
                    // the search then fails.
                    this.recipeIngredientsList.get( i ).setLock( true);
                    this.recipeIngredientsList.get( i ).setNum( 20);
                    range[i] = 1;
                } else {

                    // Example: 1800 kcal and an ingredient calorie value of 250 give 1800 / 250 ×
                    // 100 = 720, a bound set by the calorie target alone.
                    range[i] = new Double( (cal / this.recipeIngredientsList.get( i ).getKaIngredients().getCalorie()) * 100 ).intValue();
                }
            }
            LogUtil.i(TAG, "Range" + i + "=" + range[i]+ " calorie="+this.recipeIngredientsList.get( i ).getKaIngredients().getCalorie());
        }
        LogUtil.i(TAG, "range.length:" + range.length);
        // calculateFoodlist receives the per-ingredient upper bounds in range together with the
        // list and the targets; only a null or empty result is treated as failure.
        List<RecipeIngredients> foodlist = DataUtil.calculateFoodlist( ingredientNum, range, f_canSelect, cal, rate, top );


        if (foodlist != null && foodlist.size() > 0) {
            for (int i = 0; i < foodlist.size(); i++) {
                // Each amount is passed through DataUtil.format1DoubleDefault before the list
                // becomes visible.
                foodlist.get( i ).setNum( DataUtil.format1DoubleDefault( foodlist.get( i ).getNum() ) );
            }
            this.recipeIngredientsList = foodlist;
            return true;
        } else {
            LogUtil.i( TAG,"配餐失败，无法计算出接近您需求的菜单" );
            autoRecipeMsg = "配餐失败，无法计算出接近您需求的菜单";
            return false;
        }

    }

    /**
     * The badge on the add button shows the ingredient count; it is refreshed after list changes
     * through updateRecipeCurrentInfo and on resume.
     */
    private void setRecipeIngredientsNum() {
        BadgeUtil.Badge( CalculateRecipeActivity.this, addRecipe, recipeIngredientsList.size() );
    }

    /**
     * Builds the clipboard text from the displayed totals and list via getRecipeCurrentInfo. The
     * app and recipe names are framed in 【】 and the nutrition and ingredient sections in 〖〗.
     */
    private String getCopyContent() {
        String appLabel = getString( R.string.app_name );
        KaRecipe currentRecipeInfo = getRecipeCurrentInfo();
        String mealInfo = DataUtil.formatRecipeDot( currentRecipeInfo );
        String recipeDetail = DataUtil.formatRecipeDetail( currentRecipeInfo );
        String copyContent = "【"+appLabel+"："+ currentRecipeInfo.getName() +"】〖营养成分〗" + mealInfo + "。〖食材列表〗" + recipeDetail + "。";
        return copyContent;
    }



    private void shareText() {
        // Each button callback must return a value, so both return null; the negative button does
        // nothing beyond closing the dialog.
        MaterialDialog mDialog = new MaterialDialog(this, MaterialDialog.getDEFAULT_BEHAVIOR());

        mDialog.message(null, "复制配餐数据到剪贴板？", null);
        mDialog.positiveButton(R.string.agree, null, materialDialog -> {
            // The content is built when the user confirms, so it reflects the screen at that
            // moment.
            if (copyStr(getCopyContent())) {
                Toast.makeText(this, "配餐已复制到剪贴板", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "配餐复制失败", Toast.LENGTH_SHORT).show();
            }

            return null;
        });

        mDialog.negativeButton(R.string.cancel, null, materialDialog -> {

            return null;
        });

        mDialog.show();
    }



    /**
     * Puts the text on the system clipboard. Any exception, including one from a missing clipboard
     * service, yields false so the caller shows the failure toast.
     */
    private boolean copyStr(String copyStr) {

        try {

            //获取剪贴板管理器

            ClipboardManager cm = (ClipboardManager) getSystemService( Context.CLIPBOARD_SERVICE);

            cm.setPrimaryClip( ClipData.newPlainText("Label", copyStr));

            return true;

        } catch (Exception e) {

            return false;

        }

    }

    /**
     * The toolbar's up arrow, enabled in onCreate, closes the activity; other items fall through
     * to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
        }
        return super.onOptionsItemSelected( item );
    }

}
