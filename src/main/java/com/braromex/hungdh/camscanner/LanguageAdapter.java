/*
 * Lists selectable languages in a RecyclerView, each row showing a native and an English name
 * beside a radio button. The checked row is recomputed on every bind from the language
 * LocaleHelper reports for the context. selectedPosition is shared between binding and the click
 * handlers on rows and radio buttons. A tap first passes the item to the listener, which must be
 * set before any tap, then asks RecyclerView to rebind rows so the radio states are redrawn.
 */
package com.braromex.hungdh.camscanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.localization.core.helper.LocaleHelper;
import com.project.scanezy.R;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {
    private Context context;
    private List<LanguageActivity.LanguageItem> items;
    private OnLanguageSelectedListener listener;
    /**
     * Holds -1 until the first bind sets it from the current locale.
     */
    private int selectedPosition = -1;

    public LanguageAdapter(Context context, List<LanguageActivity.LanguageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setListener(OnLanguageSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public LanguageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LanguageAdapter.ViewHolder(LayoutInflater.from(context).inflate(R.layout.language_item, parent, false));
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String language = LocaleHelper.getLanguage(context);
        // Stays 0 when no item code matches, so the first row is checked; with several matches the
        // last one wins. Example: codes en, vi, fr and language vi give 1.
        int current = 0;
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getCode().equals(language)) {
                current = i;
            }
        }
        // Overwritten on each bind, so a row stays checked after a rebind only if the stored
        // locale now matches it.
        selectedPosition = current;
        final LanguageActivity.LanguageItem item = items.get(position);
        holder.tvName.setText(item.getName());
        holder.tvEnName.setText(item.getEnglishName());
        holder.radioButton.setChecked(position == selectedPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onLanguageSelected(item);
                selectedPosition = position;
                holder.radioButton.setChecked(true);
                notifyItemChanged(selectedPosition);
                // Rebinds every row so the others redraw unchecked; each rebind recomputes the
                // checked row from the locale.
                notifyItemRangeChanged(0, items.size());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(LanguageActivity.LanguageItem item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.radioButton)
        RadioButton radioButton;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvEnName)
        TextView tvEnName;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Keep a single selected RadioButton across the list items.
                    int copyOfLastCheckedPosition = selectedPosition;
                    selectedPosition = getAdapterPosition();
                    listener.onLanguageSelected(items.get(selectedPosition));
                    // Refreshes only the previously and newly selected rows rather than the whole
                    // list.
                    notifyItemChanged(copyOfLastCheckedPosition);
                    notifyItemChanged(selectedPosition);
                }
            });
        }


        @Override
        public void onClick(View view) {
            listener.onLanguageSelected(items.get(getAdapterPosition()));
        }
    }
}
