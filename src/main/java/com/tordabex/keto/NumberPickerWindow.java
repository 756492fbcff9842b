/*
 * A bottom sheet for setting the amount of one ingredient in a recipe with two wheels, one for the
 * whole part (0–500) and one for a single tenths digit (0–9). The constructor splits the starting
 * value on its dot to preset the wheels. After that, each wheel change rebuilds the number, writes
 * it into the shared RecipeIngredients list at the given position, and recomputes the recipe
 * totals with DataUtil.calCurrentRecipeInfo. The resulting calories, rate and carbon appear beside
 * fixed target texts taken from the map. The caller's list is edited in place, and
 * setmBottomSheetCallback installs a callback that asks the sheet to stay expanded.
 */
package com.tordabex.keto;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.DataUtil;
import com.tordabex.keto.util.LogUtil;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.List;
import java.util.Map;

public class NumberPickerWindow extends BottomSheetDialog {
    private String TAG="NumberPickerWindow";
    /**
     * The last composed amount string, such as "2.5". Being static, it is shared by every
     * instance.
     */
    public static String num="1.0";
    private NumberPicker np_1;
    private NumberPicker np_2;
    /**
     * The current whole-number wheel value, joined with np2 by getNumDesc.
     */
    private int np1=0;
    /**
     * The current tenths wheel value, a single digit 0–9.
     */
    private int np2=0;
    private TextView tvCal;
    private TextView tvRate;
    private TextView tvCarbon;
    private TextView tgtTvCal;
    private TextView tgtTvRate;
    private TextView tgtTvCarbon;
    /**
     * The index of the ingredient in recipeIngredientsList that this sheet edits.
     */
    private int listPosition;
    private BottomSheetBehavior bottomSheetBehavior;
    private List<RecipeIngredients> recipeIngredientsList;
    /**
     * view must contain every id looked up below, and targetInfo supplies the target texts under
     * the keys "cal", "rate" and "carbon".
     */
    public NumberPickerWindow(Context context, View view, String value, List<RecipeIngredients> recipeIngredientsList, int position, Map<String,String> targetInfo){
        super(context);
        this.setContentView(view);

        this.recipeIngredientsList=recipeIngredientsList;
        this.listPosition=position;
        tvCal=this.findViewById(R.id.tv_cal);
        tvRate=this.findViewById(R.id.tv_rate);
        tvCarbon=this.findViewById(R.id.tv_carbon);

        tgtTvCal=this.findViewById(R.id.tgt_tv_cal);
        tgtTvRate=this.findViewById(R.id.tgt_tv_rate);
        tgtTvCarbon=this.findViewById(R.id.tgt_tv_carbon);
        tgtTvCal.setText(targetInfo.get("cal"));
        tgtTvRate.setText(targetInfo.get("rate"));
        tgtTvCarbon.setText(targetInfo.get("carbon"));

        np_1=this.findViewById(R.id.np_1);
        np_2=this.findViewById(R.id.np_2);
        String[] arr = null;
        String value_1="1";
        String value_2="0";
        LogUtil.d(TAG,"initNum : "+value);
        // A null or empty value keeps the defaults, so the wheels start at 1 and 0, that is 1.0.
        if(value==null||value.isEmpty()){

        }else{
            // The dot is escaped because split takes a regex. "2.5" splits into "2" and "5", but a
            // value without a dot, such as "3", yields one part, so the 1.0 defaults stay.
            arr=value.split("\\.");
            if(arr.length>1){
                value_1=arr[0];
                value_2=arr[1];
            }
        }
        // Passes 1 and 0 as the fallback arguments when parsing the two parts.
        np1=DataUtil.getIntFromString(value_1,1);
        np2=DataUtil.getIntFromString(value_2,0);
        initNp1(np_1,np1);
        initNp2(np_2,np2);
        // Runs once at construction so the totals show at once and the preset amount is written
        // into the list.
        getNumDesc();
    }

    private void initNp1(NumberPicker np, int value){
        np.setMaxValue(500);
        np.setMinValue(0);
        np.setValue(value);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // 禁止软键盘
        // With wrapping off, scrolling past 500 or below 0 stops instead of jumping to the other
        // end.
        np.setWrapSelectorWheel(false); // 禁止循环到头
        np_1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { // 注意要滚动后触发效果不要用setOnScrollListener
            @Override
            public void onValueChange(NumberPicker numberPicker, int p, int p1) {
                // p1 is the wheel's new value, and every change recomputes the totals.
                np1=p1;
                getNumDesc();
            }
        });
    }

    private void initNp2(NumberPicker np, int value){
        // A single digit means the combined amount moves in steps of 0.1; for example, 12 and 3
        // give "12.3".
        np.setMaxValue(9);
        np.setMinValue(0);
        np.setValue(value);
        np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS); // 禁止软键盘
        np.setWrapSelectorWheel(false); // 禁止循环到头
        np_2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() { // 注意要滚动后触发效果不要用setOnScrollListener
            @Override
            public void onValueChange(NumberPicker numberPicker, int p, int p1) {
                np2=p1;
                getNumDesc();
            }
        });
    }

    private void getNumDesc(){
        // Builds the amount text from both wheels; 0 and 0 give "0.0".
        num=String.valueOf(np1)+"."+String.valueOf(np2);
        LogUtil.i(TAG,"getNumDesc.num: "+num);

        // The item's current amount is the fallback, so text that fails to parse leaves the stored
        // amount as it was.
        recipeIngredientsList.get(listPosition).setNum(DataUtil.getDoubleFromString(num,recipeIngredientsList.get(listPosition).getNum()));
        // The totals are recomputed over every ingredient in the list, not just the edited one.
        KaRecipe kaRecipe=DataUtil.calCurrentRecipeInfo(recipeIngredientsList);
        tvCal.setText(DataUtil.getStringFromDouble(kaRecipe.getCalorie(),"0.0"));
        // Passes "1" as the rate's fallback text, while calories and carbon use "0.0".
        tvRate.setText(DataUtil.getStringFromDouble(kaRecipe.getRate(),"1"));
        tvCarbon.setText(DataUtil.getStringFromDouble(kaRecipe.getCarbon(),"0.0"));
    }

    /**
     * The behaviour is fetched only on the first call and reused afterwards, even if a different
     * view is passed later. BottomSheetBehavior.from throws if the view's layout params carry no
     * bottom-sheet behaviour.
     */
    public void setmBottomSheetCallback(final View viewDialog) {
        if (bottomSheetBehavior == null) {
            bottomSheetBehavior = BottomSheetBehavior.from(viewDialog);

        }
        bottomSheetBehavior.setBottomSheetCallback(mBottomSheetCallback);
    }

    /**
     * Each handled state (dragging, settling, expanded, collapsed, hidden) asks the behaviour to
     * go back to expanded, so the sheet resists being dragged down or collapsed.
     */
    private BottomSheetBehavior.BottomSheetCallback mBottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View view, int newState) {
            if (newState==BottomSheetBehavior.STATE_DRAGGING){
                //当BottomSheet处于拖拽的状态的时候
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState==BottomSheetBehavior.STATE_SETTLING){
                //当BottomSheet松开手，处于自动滑动的缓冲状态
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState==BottomSheetBehavior.STATE_EXPANDED){
                //当BottomSheet处于展开状态
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState==BottomSheetBehavior.STATE_COLLAPSED){
                //当BottomSheet处于收起状态
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
            if (newState==BottomSheetBehavior.STATE_HIDDEN){
                //当BottomSheet完全隐藏状态则会进入此段
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View view, float v) {

        }
    };
}
