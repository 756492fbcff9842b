/*
 * Shows the ingredients of a recipe being calculated, each as a card with its name, nutrition
 * summary, quantity and a lock icon. Lock state and quantity live on the RecipeIngredients items
 * in the shared list, so a click edits the item and onBindViewHolder reapplies it to recycled
 * cards. Tapping an unlocked quantity opens a number picker, and OK writes the picked value back
 * to the item. Both a quantity change and a long-press delete then ask the hosting
 * CalculateRecipeActivity to refresh its current totals. The picker's target values also come from
 * that activity, so the adapter works only inside it.
 */
package com.tordabex.keto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.RecipeIngredients;
import com.tordabex.keto.util.DataUtil;
import com.google.android.material.card.MaterialCardView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class RecipeDetailAdapter extends RecyclerView.Adapter<RecipeDetailAdapter.ViewHolder> {
    /**
     * Captured from the first parent in onCreateViewHolder. Every cast to CalculateRecipeActivity
     * goes through this field.
     */
    private Context mContext;
    private List<RecipeIngredients> mRecipeIngredientsList;
    private String TAG = "RecipeDetailAdapter";

    static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        CircleImageView lockImage;
        TextView recipeDetailDesc;
        TextView recipeDetailName;
        TextView recipeDetailNum;

        public ViewHolder(View itemView) {
            super(itemView);
            this.cardView = (MaterialCardView) itemView;
            this.recipeDetailName = itemView.findViewById(R.id.recipe_detail_name);
            this.recipeDetailDesc = itemView.findViewById(R.id.recipe_detail_desc);
            this.recipeDetailNum = itemView.findViewById(R.id.recipe_detail_num);
            this.lockImage = itemView.findViewById(R.id.lockIcon);
        }
    }

    public RecipeDetailAdapter(List<RecipeIngredients> recipeIngredientsList) {
        // Keeps the caller's list itself, and getRecipeIngredientsList hands back the same list.
        // Lock, quantity and removal changes made here are therefore visible to the activity.
        this.mRecipeIngredientsList = recipeIngredientsList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (this.mContext == null) {
            this.mContext = parent.getContext();
        }
        final View view = LayoutInflater.from(this.mContext).inflate(R.layout.recipe_detail_item, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        // The quantity view is disabled while its item is locked, so this listener only fires for
        // unlocked rows.
        holder.recipeDetailNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choice(holder, v);
            }
        });
        holder.lockImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int recipePosition = holder.getAbsoluteAdapterPosition();
                if (recipePosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // Toggles the item's lock flag and mirrors it on this card at once: locked shows
                // the lock icon and disables the quantity, unlocked does the reverse. Storing the
                // flag on the item preserves it when the card is recycled.
                if (mRecipeIngredientsList.get(recipePosition).getLock()) {
                    mRecipeIngredientsList.get(recipePosition).setLock(false);
                    holder.lockImage.setImageResource(R.drawable.unlock);
                    holder.recipeDetailNum.setEnabled(true);
                    return;
                }
                mRecipeIngredientsList.get(recipePosition).setLock(true);
                holder.lockImage.setImageResource(R.drawable.lock);
                holder.recipeDetailNum.setEnabled(false);
            }
        });
        holder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                MaterialDialog dialog = new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR());
                dialog.message(null, "确认删除？", null);
                dialog.positiveButton(R.string.agree, null, new Function1<MaterialDialog, Unit>() {
                    public Unit invoke(MaterialDialog materialDialog) {
                        int position = holder.getAbsoluteAdapterPosition();
                        // The row is removed from the shared list and the view notified first.
                        // Only then is the activity asked to refresh its totals.
                        mRecipeIngredientsList.remove(position);
                        notifyItemRemoved(position);
                        notifyItemRangeChanged(position, getItemCount());
                        ((CalculateRecipeActivity) mContext).updateRecipeCurrentInfoFromUpdate();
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

    private void choice(final ViewHolder holder, View v) {
        final TextView numText = (TextView) v;
        // The row position is read once, when the picker opens, and the OK handler later updates
        // the item at that index.
        final int position = holder.getPosition();
        View npView = LayoutInflater.from(this.mContext).inflate(R.layout.number_picker, null, false);
        // The picker receives the current quantity text as its start value, the whole ingredient
        // list together with this row's index, and the activity's target info.
        final NumberPickerWindow numberPickerWindow = new NumberPickerWindow(this.mContext, npView, numText.getText().toString(), this.mRecipeIngredientsList, position, getTargetInfo());
        View parent = (View) npView.getParent();
        numberPickerWindow.setmBottomSheetCallback(parent);
        numberPickerWindow.show();
        TextView cancel = npView.findViewById(R.id.tv_cancel);
        TextView ok = npView.findViewById(R.id.tv_ok);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                numberPickerWindow.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // NumberPickerWindow.num is a static field holding the picker's chosen value. It
                // is copied into the text view and parsed into the item's quantity, with 0.0
                // passed as the default.
                numText.setText(NumberPickerWindow.num);
                mRecipeIngredientsList.get(position).setNum(DataUtil.getDoubleFromString(NumberPickerWindow.num, 0.0d));
                ((CalculateRecipeActivity) mContext).updateRecipeCurrentInfoFromUpdate();
                numberPickerWindow.dismiss();
            }
        });
    }

    private Map<String, String> getTargetInfo() {
        // Delegates to the hosting activity. The cast fails if the adapter is shown anywhere other
        // than a CalculateRecipeActivity.
        return ((CalculateRecipeActivity) this.mContext).getTargetInfo();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KaIngredients ingredients = this.mRecipeIngredientsList.get(position).getKaIngredients();
        double num = this.mRecipeIngredientsList.get(position).getNum();
        holder.recipeDetailName.setText(ingredients.getName());
        // The stored quantity is formatted for display, with "1.0" passed as the default text.
        holder.recipeDetailNum.setText(DataUtil.getStringFrom1Double(num, "1.0"));
        String desc = DataUtil.formatIngredients(ingredients);
        holder.recipeDetailDesc.setText(desc);
        // Both branches set the icon and the enabled state because holders are recycled and may
        // still show the previous row's lock state.
        if (this.mRecipeIngredientsList.get(position).getLock()) {
            holder.lockImage.setImageResource(R.drawable.lock);
            holder.recipeDetailNum.setEnabled(false);
        } else {
            holder.lockImage.setImageResource(R.drawable.unlock);
            holder.recipeDetailNum.setEnabled(true);
        }
    }

    @Override
    public int getItemCount() {
        return this.mRecipeIngredientsList.size();
    }

    public List<RecipeIngredients> getRecipeIngredientsList() {
        return this.mRecipeIngredientsList;
    }

    public void setmRecipeIngredientsList(List<RecipeIngredients> mRecipeIngredientsList) {
        // Swaps the backing list without calling any notify method on the RecyclerView.
        this.mRecipeIngredientsList = mRecipeIngredientsList;
    }
}
