/*
 * An AlertDialog with its own layout: a title with a count badge, a message, a one-column list of
 * recipe ingredients shown through DialogRecipeDetailAdapter, and two buttons. Callers set the
 * button texts and listeners through positiveButton and negativeButton before the dialog is shown.
 * onCreate reads those stored values only once, when it builds the views.
 */
package com.tordabex.keto;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.BadgeUtil;
import com.tordabex.keto.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ListDialogCustom extends AlertDialog{
    String TAG = "ListDialogCustom";

    Context mContext;
    String mTitle;
    String mMsg;

    Button dialogBtnCancel;
    Button dialogBtnOk;
    TextView dialogTitle;
    TextView dialogMsg;

    RecyclerView dialogList;

    /**
     * These are string resource ids applied in onCreate. If a setter is never called, the id stays
     * 0 and setText(0) throws Resources.NotFoundException.
     */
    int cancelText;
    int okText;

    View.OnClickListener btnCancelClick;
    View.OnClickListener btnOkClick;

    private List<RecipeIngredients> mItems = new ArrayList<>();

    /**
     * The constructor is protected, so only classes in this package or subclasses can create the
     * dialog.
     */
    protected ListDialogCustom(@NonNull Context context, String title, String msg, List<RecipeIngredients> recipeIngredientsList) {
        super(context);
        LogUtil.i(TAG, "ListDialogCustom");
        this.mContext = context;
        this.mTitle = title;
        this.mMsg = msg;
        this.mItems = recipeIngredientsList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i(TAG, "onCreate");
        setContentView(R.layout.dialog_list_layout);

        dialogTitle = findViewById(R.id.dialog_title);
        dialogTitle.setText(mTitle);
        // Badge on the title shows the number of listed ingredients
        BadgeUtil.Badge(mContext, dialogTitle, mItems.size());

        dialogMsg = findViewById(R.id.dialog_msg);
        dialogMsg.setText(mMsg);

        dialogList = findViewById(R.id.dialog_list);
        // A GridLayoutManager with a span count of 1 lays the rows out in a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        dialogList.setLayoutManager(layoutManager);
        DialogRecipeDetailAdapter adapter = new DialogRecipeDetailAdapter(mItems);
        dialogList.setAdapter(adapter);

        dialogBtnCancel = findViewById(R.id.dialog_btn_cancel);
        dialogBtnCancel.setText(cancelText);
        // These plain Buttons do not close the dialog on their own. The listener has to call
        // dismiss(), and a null listener leaves the button without any click action.
        dialogBtnCancel.setOnClickListener(btnCancelClick);
        dialogBtnOk = findViewById(R.id.dialog_btn_ok);
        dialogBtnOk.setText(okText);
        dialogBtnOk.setOnClickListener(btnOkClick);
    }

    /**
     * Both setters only store their values. A call made after onCreate has run does not reach the
     * buttons already on screen.
     */
    public void negativeButton(int cancelText,  View.OnClickListener onclick) {
        LogUtil.i(TAG, "negativeButton");
        this.cancelText = cancelText;
        this.btnCancelClick = onclick;
    }

    public void positiveButton(int okText, View.OnClickListener onclick) {
        LogUtil.i(TAG, "positiveButton");
        this.okText = okText;
        this.btnOkClick = onclick;
    }
}
