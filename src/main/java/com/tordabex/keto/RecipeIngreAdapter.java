/*
 * Shows KaIngredients as cards, each with the name and a description built by
 * DataUtil.formatIngredients. RecipeIngreActivity replaces the list through setKaIngredientsList
 * and then calls notifyDataSetChanged itself. On a click the adapter casts its context to
 * RecipeIngreActivity, so it works only inside that activity. The click either shows a short
 * message because the recipe already holds that name, or returns the ingredient as the activity
 * result.
 */
package com.tordabex.keto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.util.DataUtil;
import com.google.android.material.card.MaterialCardView;

import java.util.ArrayList;
import java.util.List;

public class RecipeIngreAdapter extends RecyclerView.Adapter<RecipeIngreAdapter.ViewHolder> {
    private List<KaIngredients> kaIngredientsList = new ArrayList<>();
    /**
     * Taken from the first parent passed to onCreateViewHolder and reused afterwards; the click
     * handler needs it to be the activity.
     */
    private Context mContext;

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView ingredientsName;
        TextView ingredientsDesc;
        MaterialCardView cardView;

        public ViewHolder(View view) {
            super(view);
            // Assumes the root view of recipe_ingre_item is a MaterialCardView; any other root
            // throws a ClassCastException.
            cardView = (MaterialCardView) view;
            ingredientsName = view.findViewById(R.id.recipe_ingre_name);
            ingredientsDesc = view.findViewById(R.id.recipe_ingre_desc);
        }
    }

    public RecipeIngreAdapter(){

    }
    public RecipeIngreAdapter(List<KaIngredients> kaIngredientsList) {
        this.kaIngredientsList = kaIngredientsList;
    }

    public List<KaIngredients> getKaIngredientsList() {
        return kaIngredientsList;
    }

    /**
     * Only swaps the reference and does not notify RecyclerView, so the caller must refresh the
     * view.
     */
    public void setKaIngredientsList(List<KaIngredients> kaIngredientsList) {
        this.kaIngredientsList = kaIngredientsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext).inflate(R.layout.recipe_ingre_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);

        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not bind time, so it still points at the
                // right row after the list changes.
                int position = viewHolder.getAbsoluteAdapterPosition();
                KaIngredients kaIngredients = kaIngredientsList.get(position);
                RecipeIngreActivity activity = (RecipeIngreActivity)mContext;
                if(activity.existKaIngredients(kaIngredients)){
                    // The ingredient is already in the recipe, so nothing is returned and the
                    // picker stays open.
                    Toast.makeText(mContext, "食材已添加。", Toast.LENGTH_SHORT).show();
                }else{
                    activity.setClickResultInfo(kaIngredients);
                }

            }
        });
        return viewHolder;
    }


    @Override
    public void onBindViewHolder( RecipeIngreAdapter.ViewHolder holder, int position) {
        KaIngredients kaIngredients = kaIngredientsList.get(position);
        holder.ingredientsName.setText(kaIngredients.getName());
        String ingredientsNameDesc = DataUtil.formatIngredients(kaIngredients);

        holder.ingredientsDesc.setText(ingredientsNameDesc);
    }




    @Override
    public int getItemCount() {
        return kaIngredientsList.size();
    }


}
