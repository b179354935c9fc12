/*
 * Shows document folders in a RecyclerView, followed by one extra share-app row, and supports
 * filtering by folder name and multi-select through a contextual action mode. setDocs fills both
 * the full list and the shown list, and getFilter narrows the shown list. onBindViewHolder gets
 * each row's name, date, thumbnail and page count through the DocItemCallback and forwards taps to
 * it. A long press starts the action mode through the hosting DocsActivity. While that mode is
 * active, taps toggle positions in selectedItems, and the menu deletes or shares the selected
 * folders. Ending the mode always clears the selection.
 */
package com.braromex.hungdh.listdoc;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ixletra.util.ShareUtils;
import com.minonor.queenscanner.document.DocumentFile;
import com.project.scanezy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DocsAdapter extends RecyclerView.Adapter<DocsAdapter.ViewHolder> implements Filterable {

    /**
     * Every document passed to setDocs; each filter run starts from this list.
     */
    private List<DocumentFile> allDocs;
    /**
     * The documents currently shown; row positions, binding and selection all index into this
     * list.
     */
    private List<DocumentFile> filteredDocs;
    private Context context;
    private DocItemCallback listener;

    /**
     * Non-null only while the contextual mode is active; the row click handler uses it to choose
     * between opening a folder and toggling its selection.
     */
    private ActionMode actionMode;
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    /**
     * Keys are positions in filteredDocs, not documents, so a new filter result ends the action
     * mode and its selection.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();

    public DocsAdapter(Context context, DocItemCallback listener) {
        this.context = context;
        this.listener = listener;
        allDocs = new ArrayList<>();
        filteredDocs = new ArrayList<>();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String filtered = charSequence.toString();
                // Runs off the main thread, so the result is only handed to publishResults.
                List<DocumentFile> shown;
                // An empty query yields allDocs itself rather than a copy, so afterwards
                // filteredDocs and allDocs are the same list object.
                if (filtered.isEmpty()) {
                    shown = allDocs;
                } else {
                    List<DocumentFile> filteredList = new ArrayList<>();
                    for (DocumentFile row : allDocs) {
                        // Only the last path segment is compared, without regard to case: for the
                        // path /scans/Receipts and the query REC, the segment receipts contains
                        // rec, so the row is kept.
                        String[] arr = row.getPath().split("/");
                        if (arr[arr.length - 1].toLowerCase().contains(filtered.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }
                    shown = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // finish runs onDestroyActionMode, which clears selectedItems and sets actionMode
                // to null before the shown list is replaced.
                if (actionMode != null) actionMode.finish();
                // The cast holds because performFiltering returns either allDocs, created as an
                // ArrayList in the constructor, or a new ArrayList.
                filteredDocs = (ArrayList<DocumentFile>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    // The extra last row holds the share-app button.
    @Override
    public int getItemCount() {
        // With no documents the count is 1, so only the share-app row is shown.
        return (filteredDocs.size() + 1);
    }

    @Override
    public int getItemViewType(int position) {
        // The position just past the last document is type 1, the share-app row; every other
        // position gets RecyclerView's default type 0, which onBindViewHolder and
        // onCreateViewHolder switch on.
        if(position == filteredDocs.size())
            return 1;
        return super.getItemViewType(position);
    }

    /**
     * The positions are copied before clearing so that each formerly selected row can be rebound
     * without its highlight.
     */
    public void clearSelection() {
        List<Integer> selection = getSelectedPositions();
        selectedItems.clear();

        for (Integer i : selection) {
            notifyItemChanged(i);
        }
    }

    public int getSelectedCount() {
        return selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        List<Integer> items = new ArrayList<>(selectedItems.size());
        // Keys come out in ascending order because SparseBooleanArray keeps its keys sorted.
        for (int i = 0; i < selectedItems.size(); i++) {
            items.add(selectedItems.keyAt(i));
        }

        return items;
    }

    public boolean isSelected(int position) {
        // Only true values are ever stored, so being present in the key list means selected.
        return getSelectedPositions().contains(position);
    }

    public void setDocs(List<DocumentFile> docs) {
        // A null argument leaves both lists and the display unchanged.
        if (docs != null) {
            allDocs.clear();
            allDocs.addAll(docs);
            // If the last filter query was empty, filteredDocs is the same list as allDocs. This
            // clear then also empties allDocs, and the next addAll refills it, so the list still
            // ends up holding each document exactly once.
            filteredDocs.clear();
            filteredDocs.addAll(docs);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case 0:
                // Only type 0 rows carry a document; the file is that row's folder.
                final File file = new File(filteredDocs.get(position).getPath());
                // Selection state is reapplied on every bind because a recycled holder keeps the
                // previous row's visibility and background colour.
                if (isSelected(position)) {
                    holder.selected.setVisibility(View.VISIBLE);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_select));
                } else {
                    holder.selected.setVisibility(View.GONE);
                    holder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
                }

                holder.tvName.setText(file.getName());
                holder.tvDate.setText(listener.formatDate(file.lastModified()));

                // Both the disk cache and the memory cache are skipped, so a thumbnail changed
                // under the same path is loaded again.
                Glide.with(context)
                        .load(new File(listener.getThumbnailPath(file)))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(holder.imgThumb);

                // Prefixing the empty string turns the count into text; setText with a bare int
                // would be read as a string resource id.
                holder.tvPage.setText("" + (listener.countPages(file)));

                holder.itemView.setLongClickable(true);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // While the action mode is active, a tap selects or deselects the row
                        // instead of opening the folder.
                        if (actionMode != null) {
                            toggleSelection(position);
                        } else {
                            listener.onItemClick(file);
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (actionMode == null) {
                            // This cast requires the adapter's context to be a DocsActivity.
                            // Starting the mode calls onCreateActionMode, which inflates the menu.
                            actionMode = ((DocsActivity) (context)).startActionMode(actionModeCallback);
                        }
                        // The long-pressed row is toggled even when the mode already exists, so
                        // long-pressing the only selected row deselects it and ends the mode.
                        toggleSelection(position);
                        return true;
                    }
                });

                holder.imgShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onShareClick(file,holder);
                    }
                });

                holder.imgDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listener.onDeleteClick(file);
                    }
                });
                break;
            case 1:
                // This row has no document, only the app-sharing button.
                holder.shareAppBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShareUtils.shareApp(context);
                    }
                });
                break;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        int layout;
        // Type 1 is the trailing share-app row from getItemViewType.
        if (viewType == 1) {
            layout = R.layout.share_app;
        } else {
            layout = R.layout.item_folder;
        }
        return new ViewHolder(LayoutInflater.from(context).inflate(layout, viewGroup, false));
    }

    /**
     * actionMode must be non-null when this runs, because the method finishes or retitles the
     * mode; both callers in onBindViewHolder make sure of that first.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }

        notifyItemChanged(pos);

        int size = getSelectedCount();
        // Deselecting the last row ends the mode, which clears the selection through
        // onDestroyActionMode.
        if (size == 0) {
            actionMode.finish();
        } else {
            // The title is the selection count: three selected rows give the title 3.
            actionMode.setTitle(String.valueOf(size));
            actionMode.invalidate();
        }
    }

    /**
     * Inflates the delete and share menu, runs the chosen action on the selected positions, and
     * clears the selection whenever the mode ends.
     */
    private class ActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menuDelete:
                    // getSelectedPositions returns a new list, so the confirmation dialog still
                    // holds the positions after finish clears selectedItems on the next line.
                    confirmDelete(getSelectedPositions());
                    actionMode.finish();
                    return true;
                case R.id.menuShare:
                    // The positions are read before finish, because finish empties selectedItems.
                    shareDocs(getSelectedPositions());
                    actionMode.finish();
                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Runs whenever the mode ends, whether through a menu action, the last deselection, a
            // new filter result, or the system closing it.
            clearSelection();
            actionMode = null;
        }
    }

    /**
     * After the user confirms, removes each selected folder's direct children and then the folder
     * itself.
     */
    private void confirmDelete(final List<Integer> positions) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(R.string.delete_folder)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        for (int pos : positions) {
                            File file = new File(filteredDocs.get(pos).getPath());
                            File[] sub = file.listFiles();
                            for (File s : sub) {
                                s.delete();
                            }
                            // File.delete returns false rather than throwing, and a directory is
                            // removed only once it is empty.
                            file.delete();
                        }
                        // The adapter's lists are not changed here; the activity is asked to
                        // refresh instead.
                        Toast.makeText(context, R.string.deleted, Toast.LENGTH_LONG).show();
                        ((DocsActivity) context).refreshHomeFragment();
                    }
                })
                .setNegativeButton(R.string.cancel,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Collects the files of every selected folder, as listed by DocumentFile.listFiles, into one
     * list so they are shared together.
     */
    private void shareDocs(List<Integer> positions) {
        List<DocumentFile> shareDocs = new ArrayList<>();
        for (int pos : positions) {
            shareDocs.addAll(new DocumentFile().listFiles(filteredDocs.get(pos).getPath()));
        }
        ShareUtils.shareDocuments(context, shareDocs);
    }

    /**
     * One holder type serves both the document row and the share-app row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imgThumb)
        ImageView imgThumb;
        @BindView(R.id.tvPage)
        TextView tvPage;
        @BindView(R.id.tvDate)
        TextView tvDate;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.imgShare)
        public ImageView imgShare;
        @BindView(R.id.imgDelete)
        ImageView imgDelete;
        @BindView(R.id.share_app_btn)
        Button shareAppBtn;
        @BindView(R.id.selected)
        ImageView selected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // Binds the annotated fields to views inside itemView.
            ButterKnife.bind(this, itemView);
        }
    }
}
