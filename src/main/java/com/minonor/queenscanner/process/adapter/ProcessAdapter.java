/*
 * Shows process items as rows of titles, with one selected row coloured with the accent colour and
 * the rest white. setItems replaces the list and rebuilds a parallel list of selection flags, one
 * per item. A row click first reports the item to the listener, then moves the single selected
 * flag to that row and redraws every row.
 */
package com.minonor.queenscanner.process.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.core.app.process.listener.ProcessItemListener;
import com.core.app.process.model.ProcessItem;
import com.project.scanezy.R;

import java.util.ArrayList;
import java.util.List;

public class ProcessAdapter extends RecyclerView.Adapter<ProcessAdapter.ViewHolder>{

    private List<ProcessItem> items;
    /**
     * Always the same length as items, since both are rebuilt together in setItems; 1 marks the
     * selected row and 0 every other row.
     */
    private List<Integer> selectionFlags;

    private ProcessItemListener listener;
    private Context context;

    private static int unselectedFlag = 0;
    private static int selectedFlag = 1;
    private int selectedPosition;

    public ProcessAdapter(Context context, ProcessItemListener listener){
        this.context=context;
        this.listener = listener;

        items = new ArrayList<>();
        selectionFlags=new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setItems(List<ProcessItem> items, int selectedPos){
        // A null or empty list is ignored, so the previous items and selection stay shown. A
        // selectedPos outside 0..size-1 leaves every flag unselected; e.g. size 3 and pos 5 gives
        // 0,0,0.
        if(items == null || items.size()<=0) return;

        this.items.clear();
        selectionFlags.clear();

        this.items.addAll(items);
        this.selectedPosition=selectedPos;
        for (int i = 0; i<items.size();i++) {
            if(i == this.selectedPosition)
                selectionFlags.add(selectedFlag);
            else selectionFlags.add(unselectedFlag);
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        final ProcessItem item = items.get(position);
        viewHolder.tvTitle.setText(item.getTitle());

        if(selectionFlags.get(position) == selectedFlag)
            viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.colorAccent));
        else viewHolder.tvTitle.setTextColor(context.getResources().getColor(R.color.white));

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(item);
                // The old position is range-checked because setItems stores whatever it was given,
                // such as -1. The click then makes its own row the only selected one.
                if (selectedPosition >= 0 && selectedPosition < selectionFlags.size())
                    selectionFlags.set(selectedPosition,unselectedFlag);
                selectionFlags.set(position,selectedFlag);
                selectedPosition=position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color,parent,false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        @BindView(R.id.tvTitle)
        TextView tvTitle;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
