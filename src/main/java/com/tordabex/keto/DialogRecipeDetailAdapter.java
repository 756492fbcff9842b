/*
 * Shows a list of recipe ingredients, each pairing an ingredient record with an amount, as card
 * rows inside a dialog's RecyclerView. onCreateViewHolder inflates one card per row.
 * onBindViewHolder fills in the ingredient name, the amount followed by its unit, and a
 * description built by DataUtil.formatIngredients. The adapter reads the caller's list directly,
 * so the item count always follows that list's current size.
 */
package com.tordabex.keto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.DataUtil;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class DialogRecipeDetailAdapter  extends RecyclerView.Adapter<DialogRecipeDetailAdapter.ViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list; the list is kept, not
     * copied, so later changes to it are seen here.
     */
    private List<RecipeIngredients> mRecipeIngredientsList = new ArrayList<>();

    private Context mContext;

    public DialogRecipeDetailAdapter(List<RecipeIngredients> recipeIngredientsList) {
        super();
        mRecipeIngredientsList = recipeIngredientsList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the first parent and is reused for every later inflation.
        if(mContext == null) {
            mContext = parent.getContext();
        }
        // attachToRoot is false because RecyclerView adds the row view to its parent itself.
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dialog_recipe_detail_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        RecipeIngredients recipeIngredients = mRecipeIngredientsList.get(position);
        KaIngredients currentKaIngredients = recipeIngredients.getKaIngredients();
        double recipeIngredientNum = recipeIngredients.getNum();

        holder.recipeDetailName.setText(currentKaIngredients.getName());
        // The amount is turned into text by DataUtil.getStringFromDouble with the format argument
        // "1.0", and the unit description is appended directly with no separator.
        holder.recipeDetailNum.setText(DataUtil.getStringFromDouble(recipeIngredientNum, "1.0")+currentKaIngredients.getUnitdesc());
        String detailIngredientDesc = DataUtil.formatIngredients(currentKaIngredients);
        holder.recipeDetailDesc.setText(detailIngredientDesc);
    }

    @Override
    public int getItemCount() {
        return mRecipeIngredientsList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView recipeDetailName;
        TextView recipeDetailDesc;
        TextView recipeDetailNum;

        public ViewHolder(View view) {
            super(view);
            // The cast requires the root of dialog_recipe_detail_item to be a MaterialCardView;
            // any other root throws ClassCastException here.
            cardView = (MaterialCardView)view;
            recipeDetailName = view.findViewById(R.id.dialog_recipe_detail_name);
            recipeDetailDesc = view.findViewById(R.id.dialog_recipe_detail_desc);
            recipeDetailNum = view.findViewById(R.id.dialog_recipe_detail_num);
        }
    }
}
