/*
 * Lists saved recipes as cards, each showing the recipe's name and a formatted nutrition summary.
 * A tap parses the recipe's stored ingredient JSON and opens a detail dialog, whose update button
 * hands the recipe to CalculateRecipeActivity. A long press asks for confirmation and removes the
 * card only when the hosting MyRecipeActivity reports that the deletion succeeded. The context is
 * taken from the first parent view and reused by all later dialogs, toasts and intents.
 */
package com.tordabex.keto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tordabex.keto.db.KaRecipe;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.DataUtil;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecipeAdapter extends RecyclerView.Adapter<RecipeAdapter.ViewHolder> {
    /**
     * Null until the first view holder is created. It is then set from that parent and reused for
     * every dialog, toast and intent this adapter opens.
     */
    private Context mContext;
    private List<KaRecipe> mKaRecipeList;
    private String TAG = "RecipeAdapter";
    public RecipeAdapter() {
        // Starts with an empty list so getItemCount and binding work before any data is supplied.
        this.mKaRecipeList = new ArrayList<>();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView recipeDesc;
        TextView recipeName;

        public ViewHolder(View itemView) {
            super(itemView);
            this.cardView = (MaterialCardView) itemView;
            this.recipeName = itemView.findViewById(R.id.recipe_name);
            this.recipeDesc = itemView.findViewById(R.id.recipe_desc);
        }
    }

    public RecipeAdapter(List<KaRecipe> kaRecipeList) {
        // The given list is kept, not copied, so removals made here also appear in the caller's
        // list.
        this.mKaRecipeList = kaRecipeList;
    }

    public void setmKaRecipeList(List<KaRecipe> mKaRecipeList) {
        // Replaces the backing list without calling any notify method on the RecyclerView.
        this.mKaRecipeList = mKaRecipeList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }
        final View view = LayoutInflater.from(this.mContext).inflate(R.layout.recipe_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at bind, so it stays
                // right after earlier rows have been removed. A card still leaving the list has
                // no position and opens nothing.
                int position = holder.getAbsoluteAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                KaRecipe recipe = mKaRecipeList.get(position);
                showListDialog(recipe);
            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Builds a confirmation dialog asking whether to delete. Nothing is removed unless
                // the positive button runs.
                MaterialDialog dialog = new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.message(null, "确认删除？", null);
                dialog.positiveButton(R.string.agree, null, new Function1<MaterialDialog, Unit>() {
                    public Unit invoke(MaterialDialog materialDialog) {
                        int position = holder.getAbsoluteAdapterPosition();
                        KaRecipe recipe = mKaRecipeList.get(position);
                        // The cast requires this adapter to be hosted in a MyRecipeActivity. The
                        // card leaves the list only when deleteRecipe returns true. Otherwise a
                        // short toast reports the failure and the list stays unchanged.
                        if (((MyRecipeActivity) mContext).deleteRecipe(recipe)) {
                            mKaRecipeList.remove(position);
                            notifyItemRemoved(position);
                            // Rebinds the rows from the removed position onward so the cards after
                            // the gap are redrawn.
                            notifyItemRangeChanged(position, getItemCount());
                        } else {
                            Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    }
                });
                dialog.negativeButton(R.string.cancel, null, new Function1<MaterialDialog, Unit>() {
                    public Unit invoke(MaterialDialog materialDialog) {
                        return null;
                    }
                });
                dialog.show();
                return true;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KaRecipe kaRecipe = this.mKaRecipeList.get(position);
        holder.recipeName.setText(kaRecipe.getName());
        // The description line comes from DataUtil.formatRecipe, the same summary that is passed
        // to the detail dialog.
        String desc = DataUtil.formatRecipe(kaRecipe);
        holder.recipeDesc.setText(desc);
    }

    @Override
    public int getItemCount() {
        return this.mKaRecipeList.size();
    }

    private void showListDialog(final KaRecipe mloadKaRecipe) {
        Gson gson = new Gson();
        // The recipe's ingredient lines are stored as a JSON array in recipedetail. Gson turns
        // them back into RecipeIngredients objects, and the anonymous TypeToken keeps the generic
        // list type.
        List<RecipeIngredients> list = gson.fromJson(mloadKaRecipe.getRecipedetail(), new TypeToken<List<RecipeIngredients>>() {
        }.getType());
        String title = mloadKaRecipe.getName();
        final ListDialogCustom mLDC = new ListDialogCustom(this.mContext, title, DataUtil.formatRecipe(mloadKaRecipe), list);
        mLDC.negativeButton(R.string.cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLDC.dismiss();
            }
        });
        mLDC.positiveButton(R.string.update, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLDC.dismiss();
                Intent mIntent = new Intent(mContext, CalculateRecipeActivity.class);
                // The "from" extra tells CalculateRecipeActivity that it was launched from this
                // adapter. The recipe itself travels under INTENT_EXTRA_KA_RECIPE.
                mIntent.putExtra("from", Constant.KA_RECIPE_ADAPTER_INTENT);
                mIntent.putExtra(Constant.INTENT_EXTRA_KA_RECIPE, mloadKaRecipe);
                mContext.startActivity(mIntent);
            }

        });
        mLDC.show();
    }
}
