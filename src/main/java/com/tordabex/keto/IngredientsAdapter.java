/*
 * Shows ingredient records as cards, each with a name and a description built by
 * DataUtil.formatIngredients. Tapping a card opens AddIngredientsActivity with that record as an
 * extra. A long press asks for confirmation. On agree, it calls deleteKaIngredients on the hosting
 * MyIngredientsActivity and removes the row only when that call returns true. The list can be
 * supplied through the constructor or swapped in later through the setter.
 */
package com.tordabex.keto;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.tordabex.keto.db.KaIngredients;
import com.tordabex.keto.service.Constant;
import com.tordabex.keto.util.DataUtil;
import com.tordabex.keto.util.LogUtil;
import com.google.android.material.card.MaterialCardView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class IngredientsAdapter extends RecyclerView.Adapter<IngredientsAdapter.ViewHolder> {

    private String TAG = "IngredientsAdapter";

    /**
     * The no-argument constructor leaves this empty list in place until setKaIngredientsList is
     * called. The setter does not notify RecyclerView, so the caller has to do that after swapping
     * lists.
     */
    private List<KaIngredients> kaIngredientsList = new ArrayList<>();

    private Context mContext;

    public IngredientsAdapter() {
    }

    public IngredientsAdapter(List<KaIngredients> kaIngredientsList) {
        super();
        this.kaIngredientsList = kaIngredientsList;
    }

    public List<KaIngredients> getKaIngredientsList() {
        return kaIngredientsList;
    }

    public void setKaIngredientsList(List<KaIngredients> kaIngredientsList) {
        this.kaIngredientsList = kaIngredientsList;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        MaterialCardView cardView;
        TextView ingredientsName;
        TextView ingredientsDesc;

        public ViewHolder(View view) {
            super(view);
            cardView = (MaterialCardView)view;
            ingredientsName = view.findViewById(R.id.ingre_name);
            ingredientsDesc = view.findViewById(R.id.ingre_desc);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The context comes from the first parent and is reused. The long-press handler casts it
        // to MyIngredientsActivity, so this adapter has to be hosted by that activity.
        if(mContext == null) {
            mContext = parent.getContext();
        }
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.ingredients_item, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        // Listeners are attached once per holder at creation, not on every bind. They read the
        // holder's position when they fire, so a recycled holder always acts on the item it
        // currently shows.
        viewHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = viewHolder.getAbsoluteAdapterPosition();
                // NO_POSITION means the holder is no longer tied to an item, for example while it
                // is being removed, so the tap is ignored.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                KaIngredients kaIngredients = kaIngredientsList.get(position);

                LogUtil.i(TAG, "kaIngredients:"+new Gson().toJson(kaIngredients));

                Intent intent= new Intent(mContext, AddIngredientsActivity.class);
                intent.putExtra("from",Constant.KA_INGREDIENTS_ADAPTER_INTENT);
                // The record goes into the intent as an extra, so KaIngredients has to be
                // Serializable or Parcelable for this putExtra overload to compile.
                intent.putExtra(Constant.INTENT_EXTRA_KA_INGREDIENTS, kaIngredients);
                mContext.startActivity(intent);
            }
        });

        viewHolder.cardView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                MaterialDialog md = new MaterialDialog(mContext, MaterialDialog.getDEFAULT_BEHAVIOR());
                md.message(null, "\u786e\u8ba4\u5220\u9664\uff1f", null);
                md.positiveButton(R.string.agree, null, new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog dialog) {
                        // The position is read again when agree is pressed, because rows may have
                        // moved while the dialog was open.
                        int position = viewHolder.getAbsoluteAdapterPosition();
                        KaIngredients kaIngredients = kaIngredientsList.get(position);
                        boolean flag = ((MyIngredientsActivity) mContext).deleteKaIngredients(kaIngredients);

                        // The row leaves the list and the screen only after the delete succeeds.
                        // Otherwise a toast appears and the list stays as it was.
                        if (flag) {
                            kaIngredientsList.remove(position);
                            notifyItemRemoved(position);
                            // The rows after the removed one are rebound so that they pick up
                            // their new positions.
                            notifyItemRangeChanged(position, getItemCount());
                        }else {
                            Toast.makeText(mContext, "\u5220\u9664\u5931\u8d25", Toast.LENGTH_SHORT).show();
                        }
                        return null;
                    }
                });

                md.negativeButton(R.string.cancel, null, new Function1<MaterialDialog, Unit>() {
                    @Override
                    public Unit invoke(MaterialDialog materialDialog) {
                        // Cancel only closes the dialog and leaves the list unchanged.
                        return null;
                    }
                });
                md.show();
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        KaIngredients ingredient = kaIngredientsList.get(position);
        holder.ingredientsName.setText(ingredient.getName());
        String ingredientDesc = DataUtil.formatIngredients(ingredient);
        holder.ingredientsDesc.setText(ingredientDesc);
    }

    @Override
    public int getItemCount() {
        return kaIngredientsList.size();
    }
}
