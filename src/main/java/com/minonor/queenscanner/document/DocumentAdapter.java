package com.minonor.queenscanner.document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevan.queenscanner.document.ItemTouchAdapter;
import com.beltevan.queenscanner.document.ItemTouchViewHolder;
import com.minonor.queenscanner.handle.HandleActivity;
import com.project.scanezy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A document's pages. A drag from a row's handle moves the page; when it is dropped after a move,
 * onOrderChanged runs.
 */
public class DocumentAdapter extends RecyclerView.Adapter<DocumentAdapter.ViewHolder> implements ItemTouchAdapter {
    private final Context context;
    private List<DocumentFile> documentFiles = new ArrayList<>();
    private ItemTouchHelper touchHelper;
    private Runnable onOrderChanged;
    private boolean moved;

    public DocumentAdapter(Context context) {
        this.context = context;
    }

    public List<DocumentFile> getDocumentFiles() {
        return documentFiles;
    }

    public void setDocumentFiles(List<DocumentFile> documentFiles) {
        this.documentFiles = new ArrayList<>(documentFiles);
    }

    public void setTouchHelper(ItemTouchHelper touchHelper, Runnable onOrderChanged) {
        this.touchHelper = touchHelper;
        this.onOrderChanged = onOrderChanged;
    }

    @Override
    public boolean onItemMoved(int fromPosition, int toPosition) {
        Collections.swap(documentFiles, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        moved = true;
        return true;
    }

    @Override
    public void onItemSwiped(int position) {
        new File(documentFiles.remove(position).getPath()).delete();
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_document, parent, false));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String path = documentFiles.get(position).getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 4;
        holder.thumb.setImageBitmap(BitmapFactory.decodeFile(path, options));
        holder.page.setText(String.valueOf(position + 1));
        holder.itemView.setOnClickListener(v -> context.startActivity(
                new Intent(context, HandleActivity.class).putExtra("imagePath", path)));
        holder.handle.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && touchHelper != null) {
                touchHelper.startDrag(holder);
            }
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return documentFiles.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements ItemTouchViewHolder {
        final ImageView thumb;
        final TextView page;
        final ImageView handle;

        ViewHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.imgThumb);
            page = itemView.findViewById(R.id.tvPage);
            handle = itemView.findViewById(R.id.handle);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_select));
        }

        @Override
        public void onItemCleared() {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
            if (moved && onOrderChanged != null) {
                moved = false;
                onOrderChanged.run();
            }
        }
    }
}
