/*
 * Lets the user add a custom ingredient or edit an existing one, storing it through LitePal.
 * onCreate binds the form. When the launching intent's "from" extra matches the adapter constant,
 * it reads the serialized KaIngredients extra and prefills the form, which puts the screen in edit
 * mode. Otherwise dbKaIngredients stays null and saving inserts a new row. Saving converts each
 * entered nutrient to a per-100 g/ml value and rejects implausible calorie totals. It then either
 * updates the stored row by id or checks the name and inserts a new row, and the activity closes
 * only when saving succeeds.
 */
package com.tordabex.keto;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.BaseActivity;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.util.DataUtil;
import com.tordabex.keto.util.LogUtil;
import com.google.gson.Gson;

import java.util.List;

import org.litepal.LitePal;

public class AddIngredientsActivity extends BaseActivity {


    private String TAG = "AddIngredientsActivity";

    // 食材的基础信息
    private EditText ingreName; // 名称
    private EditText ingreCalorie; // 热量
    private RadioGroup ingreCalType; // 热量类型
    private EditText ingrePreNum; // 克、毫升...
    private RadioGroup ingrePreNumType; // 克、毫升...
    private EditText ingreProtein; // 蛋白质
    private EditText ingreFat; // 脂肪
    private EditText ingreCarbon; // 碳水
    private EditText ingreDietaryFiber; // 膳食纤维

    private Button ingreClear; // 清除按钮
    private Button ingreSave; // 保存按钮

    /**
     * Holds the ingredient passed in for editing, and null means add mode. ingreSave branches on
     * it, and initIngre assumes it is set.
     */
    private KaIngredients dbKaIngredients = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_ingredients);
        Toolbar toolbar = findViewById(R.id.ingre_add_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ingreName = findViewById(R.id.ingre_name);
        ingreCalorie = findViewById(R.id.ingre_calorie);
        ingreCalType = findViewById(R.id.ingre_cal_type);
        ingrePreNum = findViewById(R.id.ingre_pre_num);
        ingrePreNumType = findViewById(R.id.ingre_pre_num_type);
        ingreProtein = findViewById(R.id.ingre_protein);
        ingreFat = findViewById(R.id.ingre_fat);
        ingreCarbon = findViewById(R.id.ingre_carbon);
        ingreDietaryFiber = findViewById(R.id.ingre_dietary_fiber);

        ingreClear = findViewById(R.id.ingre_clear);
        ingreSave = findViewById(R.id.ingre_save);


        Intent intent = getIntent();
        String from = intent.getStringExtra("from"); // 12 编辑
        // Only this source value switches the screen to edit mode. Any other or missing "from"
        // value leaves the form empty for adding.
        if(Constant.KA_INGREDIENTS_ADAPTER_INTENT.equals(from)){
            // 编辑
            this.dbKaIngredients = (KaIngredients) intent.getSerializableExtra(Constant.INTENT_EXTRA_KA_INGREDIENTS);
            LogUtil.i(TAG, "kaIngredients:"+new Gson().toJson(this.dbKaIngredients));
            initIngre();
        }

        // 事件
        ingreClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ingreClear();
            }
        });
        ingreSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ingreSave returns false on each rejected or failed save, so the screen stays
                // open with the user's input for correction.
                if(ingreSave()){
                    AddIngredientsActivity.this.finish();
                }
            }
        });
    }

    // 若是编辑,则初始化原来的值
    private void initIngre(){
        LogUtil.i(TAG, "initIngre.kaIngredients:"+new Gson().toJson(this.dbKaIngredients));
        String name = this.dbKaIngredients.getName();
        // For example, a ten-character name is shown as its first seven characters plus "...". The
        // field is then disabled, and ingreSave restores the full stored name so the shortened
        // text is never saved.
        if(name.length() > 7){
            name = TextUtils.substring(name, 0,  7) + "..."; // 只显示7个,后面用...
        }
        ingreName.setText(name);
        ingreCalorie.setText(DataUtil.getStringFromDouble(this.dbKaIngredients.getCalorie(),"0"));
        ingreCalType.check(R.id.ingre_cal_type_kcal); // 默认平台的单位是 kcal
        // Stored values are already per 100 units, so presetting 100 makes the save-time scaling
        // (x / 100 * 100) leave them unchanged when the user edits without touching the amount.
        ingrePreNum.setText("100"); // 默认都是 100 g 或者 100ml
        if("ml".equals(this.dbKaIngredients.getUnitdesc())){
            ingrePreNumType.check(R.id.ingre_pre_num_type_ml);
        }else{
            ingrePreNumType.check(R.id.ingre_pre_num_type_g);
        }
        ingreProtein.setText(DataUtil.getStringFromDouble(this.dbKaIngredients.getProtein(),"0"));
        ingreFat.setText(DataUtil.getStringFromDouble(this.dbKaIngredients.getFat(),"0"));
        ingreCarbon.setText(DataUtil.getStringFromDouble(this.dbKaIngredients.getCarbon(),"0"));
        ingreDietaryFiber.setText(DataUtil.getStringFromDouble(this.dbKaIngredients.getDietaryfiber(),"0"));

        // 编辑状态下
        ingreName.setEnabled(false);
    }


    // 清空
    private void ingreClear(){
        // The name is left untouched, because in edit mode it is disabled and must keep its stored
        // value.
        ingreCalorie.setText(""); // 热量
        ingreCalType.check(R.id.ingre_cal_type_kcal); // 默认平台的单位是 kcal
        // An emptied amount field is parsed at save time with 100 passed as the default.
        ingrePreNum.setText(""); // 默认是 100 g
        ingrePreNumType.check(R.id.ingre_pre_num_type_g);
        ingreProtein.setText("");
        ingreFat.setText("");
        ingreCarbon.setText("");
        ingreDietaryFiber.setText("");
    }

    // 保存
    private boolean ingreSave(){

        // Builds a fresh entity from the form rather than modifying dbKaIngredients. In edit mode
        // it takes over the stored id and name before the update.
        KaIngredients kaIngredients = new KaIngredients();

        // 基础属性
        String ingreStrName = ingreName.getText().toString(); // 名称
        String ingreStrCalorie = ingreCalorie.getText().toString(); // 热量
        int calTypeId = ingreCalType.getCheckedRadioButtonId(); // 热量类型

        String ingreStrProtein = ingreProtein.getText().toString(); // 蛋白质
        String ingreStrFat = ingreFat.getText().toString(); // 脂肪
        String ingreStrDietaryFiber = ingreDietaryFiber.getText().toString(); // 膳食纤维
        String ingreStrCarbon = ingreCarbon.getText().toString(); // 碳水

        // The entered nutrient figures refer to this amount, and each one is divided by it and
        // multiplied by 100 below. Example: 6 g of protein entered for 50 g gives 6 / 50 * 100 =
        // 12 per 100 g.
        int preNum = DataUtil.getIntFromString(ingrePreNum.getText().toString(),100); // 默认都是 100 g 或者 100ml
        LogUtil.i(TAG, ingreStrName + "," + ingreStrCalorie + "," + ingreStrProtein + ","
                + ingreStrFat + ","
                + ingreStrDietaryFiber + ","
                + ingreStrCarbon);
        // 封装 , 固定值为100 ('g', 'ml')
        // 名称
        kaIngredients.setName(ingreStrName);
        // 蛋白质
        double protein_result = DataUtil.getDoubleFromString(ingreStrProtein, 0);
        kaIngredients.setProtein(DataUtil.formatDoubleDefault( protein_result/preNum * 100));
        // 脂肪
        double fat_result = DataUtil.getDoubleFromString(ingreStrFat, 0);
        kaIngredients.setFat(DataUtil.formatDoubleDefault( fat_result/preNum * 100));
        // 膳食纤维
        double dietaryFiber_result = DataUtil.getDoubleFromString(ingreStrDietaryFiber, 0);
        kaIngredients.setDietaryfiber(DataUtil.formatDoubleDefault( dietaryFiber_result/preNum * 100));
        // 碳水
        double carbon_result = DataUtil.getDoubleFromString(ingreStrCarbon, 0);
        kaIngredients.setCarbon(DataUtil.formatDoubleDefault( carbon_result/preNum * 100));

        // 热量类型处理
        double calorie_result = DataUtil.getDoubleFromString(ingreStrCalorie, 0);
        if(R.id.ingre_cal_type_kcal == calTypeId){  // kcal
            kaIngredients.setCalorie(DataUtil.formatDoubleDefault(calorie_result / preNum * 100));
        }else if(R.id.ingre_cal_type_kj == calTypeId){ // kj
            // Kilojoules are converted with the factor 0.239 before scaling. Example: 200 kJ for
            // 50 g gives 200 * 0.239 / 50 * 100 = 95.6 kcal per 100 g.
            kaIngredients.setCalorie(DataUtil.formatDoubleDefault(calorie_result * 0.239 / preNum * 100));
        }
        // 热量大于950时视为单位选择有误,不保存
        if(kaIngredients.getCalorie() > 950){
            Toast.makeText(this, "热量过高，请确认单位选择是否正确!", Toast.LENGTH_SHORT).show();
            return false;
        }

        // 数量,单位 固定值为100 'g', 'ml'
        int preNumTypeId = ingrePreNumType.getCheckedRadioButtonId();
        if(R.id.ingre_pre_num_type_g == preNumTypeId){
            kaIngredients.setUnitdesc("g");
        }else if(R.id.ingre_pre_num_type_ml == preNumTypeId){
            kaIngredients.setUnitdesc("ml");
        }

        // 分类
        kaIngredients.setCategoryname(Constant.USER_CUSTOM_CATEGORY_NAME);

        // 验证信息
        LogUtil.i(TAG, new Gson().toJson(kaIngredients));

        // 保存
        if(null != this.dbKaIngredients){
            // 视为编辑
            kaIngredients.setId(this.dbKaIngredients.getId()); // id不变
            kaIngredients.setName(this.dbKaIngredients.getName()); // 名称不变,输入框里可能是缩短的显示
            // 数值为0时需调用默认值设置,否则更新时不会写入该字段
            if(kaIngredients.getCalorie() == 0) kaIngredients.setToDefault("calorie"); // calorie
            if(kaIngredients.getProtein() == 0) kaIngredients.setToDefault("protein"); // protein
            if(kaIngredients.getFat() == 0) kaIngredients.setToDefault("fat"); // fat
            if(kaIngredients.getDietaryfiber() == 0) kaIngredients.setToDefault("dietaryfiber"); // dietaryfiber
            if(kaIngredients.getCarbon() == 0) kaIngredients.setToDefault("carbon"); // carbon
            // Marks updatetime as well, so the update writes its default value along with any
            // zeroed nutrients.
            kaIngredients.setToDefault("updatetime");
            // LitePal's update returns the number of rows changed. Zero means no row with that id
            // was written, and the method returns false so the screen stays open.
            if(kaIngredients.update(this.dbKaIngredients.getId()) > 0){
                return true;
            }
            return false;
        }else{
            // 视为添加
            // 在添加之前需要对一些字段是否重复进行验证
            if(validateIngre()){
                if(kaIngredients.save()){
                    return true;
                }else{
                    Toast.makeText( AddIngredientsActivity.this, "食材保存失败！", Toast.LENGTH_SHORT).show();
                }
            }
        }
        return false;
    }

    // 保存时,关于字段的验证
    private boolean validateIngre(){
        // The raw field text is used without trimming, so names that differ only in surrounding
        // spaces pass the duplicate check as distinct.
        String nameStr = ingreName.getText().toString();
        if(nameStr.isEmpty()){
            Toast.makeText( AddIngredientsActivity.this, "请输入名称！", Toast.LENGTH_SHORT).show();
            return false;
        }
        // The match is exact on the name column across all stored ingredients, built-in ones
        // included. Any hit blocks the insert.
        List<KaIngredients> ingredients = LitePal.where("name = ? ", nameStr).find(KaIngredients.class);
        LogUtil.i(TAG, "ingredients.size :" + ingredients.size());
        if(null != ingredients && ingredients.size() > 0){
            Toast.makeText( AddIngredientsActivity.this, "已存在该名称的食材！", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                finish(); // 回到上一个界面
                return true;
            default:
        }
        return super.onOptionsItemSelected(item);
    }
}
