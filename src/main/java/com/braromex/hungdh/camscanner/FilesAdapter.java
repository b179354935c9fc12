/*
 * Shows a list of PDF file paths with each file's name and last-modified date; a tap opens a file,
 * and a long press starts a contextual action mode where rows can be selected and then deleted,
 * merged or shared. The adapter keeps two lists: originalPaths, the full list given to the
 * constructor, and displayedPaths, the list the filter last published. Every position used by
 * binding, selection and the three actions is an index into displayedPaths. Selection is held in
 * selectedItems; the action mode callback reads it when a menu item is clicked, and ending the
 * mode clears it. After a delete, the owner is told through OnDeleteListener.
 */
package com.braromex.hungdh.camscanner;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.SparseBooleanArray;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.balysv.materialripple.MaterialRippleLayout;
import com.ixletra.files.PdfFileViewModel;
import com.ixletra.util.PdfMaker;
import com.ixletra.util.PdfTools;
import com.ixletra.util.ShareUtils;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.ironsource.mediationsdk.IronSource;
import com.project.scanezy.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FilesAdapter extends RecyclerView.Adapter<FilesAdapter.ViewHolder> implements Filterable {
    /**
     * One callback instance, reused every time a long press starts the action mode.
     */
    private ActionModeCallback actionModeCallback = new ActionModeCallback();
    private Context context;
    /**
     * Non-null only while the action mode is active, since onDestroyActionMode sets it back to
     * null; the row click handlers use it to choose between opening a file and toggling its
     * selection.
     */
    private ActionMode actionMode;
    /**
     * Starts as the same list object as originalPaths; publishResults later replaces it with
     * either originalPaths itself or a new filtered list.
     */
    private ArrayList<String> displayedPaths;
    private ArrayList<String> originalPaths;
    /**
     * Keys are positions in displayedPaths. Only true is stored, so a missing key means
     * unselected. A new filter result ends the action mode and its selection.
     */
    private SparseBooleanArray selectedItems = new SparseBooleanArray();
    /**
     * Name field of the merge dialog, assigned each time mergeSelected builds a dialog and read by
     * that dialog's create-button handler.
     */
    private EditText searchInput;
    OnDeleteListener deleteListener;

    public FilesAdapter(Context context, ArrayList<String> paths, OnDeleteListener deleteListener) {
        this.context = context;
        this.originalPaths = paths;
        this.displayedPaths = paths;
        // The cast requires context to be a DocsActivity; the click handlers cast it the same way
        // for startActionMode and bannerLayout.
        PdfFileViewModel model = (new ViewModelProvider((DocsActivity) this.context)).get(PdfFileViewModel.class);
        this.deleteListener = deleteListener;
    }

    /**
     * File.lastModified returns 0 for a missing or unreadable file, so such a row shows the epoch
     * date. The format is month/day/year in the US locale and the default time zone, and a new
     * formatter is built for every bind.
     */
    private String formatFileDate(int pos) {
        File file = new File(this.displayedPaths.get(pos));
        long modified = file.lastModified();
        String dateFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat, Locale.US);
        String strDate = sdf.format(new Date(modified));
        return strDate;
    }

    /**
     * Positions are resolved against displayedPaths when Delete is pressed, not when the dialog
     * opens. Missing files are skipped, a failed delete shows its own toast and the loop goes on,
     * and the deleted toast and onDeleted(true) follow the loop whatever each file's result was.
     */
    private void showDeleteDialog(final List<Integer> positionList) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setMessage(R.string.delete_pdf)
                .setPositiveButton(R.string.action_delete, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                for (int pos : positionList) {
                    File file = new File(displayedPaths.get(pos));
                    if (file.exists()) {
                        if (!file.delete()) {
                            Toast.makeText(context, R.string.file_not_deleted, Toast.LENGTH_LONG).show();
                        }
                    }
                }
                Toast.makeText(context, R.string.deleted, Toast.LENGTH_LONG).show();
                deleteListener.onDeleted(true);

            }
        })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        AlertDialog alert = dialogBuilder.create();
        alert.show();

    }

    /**
     * Exactly one selected position only shows a toast; any other count opens a dialog that asks
     * for a name and merges the files into the storage folder, in the order of positionList.
     */
    private void mergeSelected(final List<Integer> positionList) {
        final List<Integer> selectedItemPositions = positionList;
        if (selectedItemPositions.size() == 1) {
            Toast.makeText(context, R.string.select_more_than_one_file, Toast.LENGTH_LONG).show();

        } else {

            final List<String> paths = new ArrayList<>();
            for (int pos : selectedItemPositions) {
                paths.add(displayedPaths.get(pos));
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
            // The folder name comes from the "storage_folder" preference, falling back to
            // DocsActivity.scanezyFolder, and sits under the external storage root; mkdir creates
            // only the last level and its result is not checked.
            String storage_folder = sp.getString("storage_folder", DocsActivity.scanezyFolder);
            File file = new File(Environment.getExternalStorageDirectory() + "/" + storage_folder + "/");
            final String folderPath = file.getAbsolutePath() + "/";
            if (!file.exists()) {
                file.mkdir();
            }
            MaterialDialog.Builder inputBuilder = new MaterialDialog.Builder(context);
            inputBuilder.title(context.getString(R.string.creating_pdf));
            inputBuilder.customView( R.layout.merge_pdf_name,true);
            inputBuilder.positiveText(context.getString(R.string.create));
            inputBuilder.negativeText(context.getString(R.string.cancel));

            final MaterialDialog dialog = inputBuilder.build();
            // The create button's listener is installed once the dialog is showing. It calls
            // dismiss only after mergePdfs has been called, so a blank or already-used name never
            // reaches dismiss.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {

                    dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A name made only of whitespace does nothing, but the untrimmed
                                // text becomes the file name: input "scan " gives folderPath +
                                // "scan .pdf".
                                if (searchInput.getText().toString().trim().length() > 0) {
                                    String fileNameInput = searchInput.getText().toString();
                                    File newPdfFile = new File(folderPath + fileNameInput + ".pdf");
                                    if (!newPdfFile.exists()) {
                                        PdfTools.mergePdfs(context, folderPath + fileNameInput + ".pdf", paths);
                                        dialog.dismiss();
                                     } else {
                                        searchInput.setError("File already exists");
                                    }
                                }
                            } catch (Exception e) {
                                // Every exception caught here, whatever its cause, produces the
                                // same blank-name toast.
                                Toast.makeText(context, context.getString(R.string.error_blank_name), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });

                }
            });
           // searchInput is assigned before show, so it is set by the time the create button can
           // be clicked.
           searchInput = (EditText) dialog.getCustomView().findViewById(R.id.input_name_pdf);
            dialog.show();
        }
    }

    private void shareSelected(final List<Integer> positionList) {
        final List<Integer> selectedItemPositions = positionList;
        final List<String> paths = new ArrayList<>();
        for (int pos : selectedItemPositions) {
            paths.add(displayedPaths.get(pos));
        }


        // All selected paths go to ShareUtils in a single call, in ascending position order.
        ShareUtils.shareFiles(paths, context);
    }

    @Override
    public Filter getFilter() {
        // performFiltering keeps a path when its last "/"-separated segment contains the query,
        // ignoring case. For example, with query "voice", "/docs/Invoice.pdf" is kept because
        // "invoice.pdf" contains it, while a query matching only a folder name keeps nothing. An
        // empty query returns originalPaths itself, not a copy.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                String charString = charSequence.toString();
                // Runs off the main thread, so the result is only handed to publishResults.
                ArrayList<String> shown;
                if (charString.isEmpty()) {
                    shown = originalPaths;
                } else {
                    ArrayList<String> filteredList = new ArrayList<>();
                    //loop through the pdf paths and match with search input text
                    for (String path : originalPaths) {
                        // A path with no "/" yields one part, so the whole string is matched.
                        String parts[] = path.split("/");
                        if (parts[parts.length - 1].toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(path);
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
                // Finishing first clears the old selection, because its keys are positions in the
                // old list and would point at other files in the new one.
                if (actionMode != null) actionMode.finish();
                // The unchecked cast holds because performFiltering only ever stores an
                // ArrayList<String>.
                displayedPaths = (ArrayList<String>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    @Override
    public int getItemCount() {
        return displayedPaths.size();
    }


    ///For  Action mode start
    public void clearSelection() {
        // The positions are copied before clearing, because getSelectedPositions reads
        // selectedItems and would return nothing afterwards.
        List<Integer> selection = getSelectedPositions();
        selectedItems.clear();
         for (Integer pos : selection) {
            notifyItemChanged(pos);

        }
    }

    public int getSelectedCount() {
        // This equals the number of selected rows, because toggleSelection deletes keys instead of
        // storing false.
        return selectedItems.size();
    }

    public List<Integer> getSelectedPositions() {
        // A SparseBooleanArray keeps its keys sorted, so positions come back in ascending order.
        // If row 3 is selected and then row 1, the result is [1, 3], and merge and share list row
        // 1's file first.
        List<Integer> selectedPositions = new ArrayList<Integer>(selectedItems.size());
        for (int i = 0; i < selectedItems.size(); i++) {
            selectedPositions.add(selectedItems.keyAt(i));
        }
        return selectedPositions;
    }

    public boolean isSelected(int pos) {
        // Builds the full position list on every call and then searches it.
        return getSelectedPositions().contains(pos);
    }

    ///For  Action mode End


    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The click listeners below capture this position, so they act on the row's position as of
        // its last bind; notifyItemChanged rebinds a row and refreshes them.
        String parts[] = displayedPaths.get((position)).split("/");
        // Both branches set the icon, the check image and the background, so a recycled view keeps
        // nothing from the row it showed before.
        if (isSelected(position)) {
            viewHolder.pdf_icon.setVisibility(View.GONE);
            viewHolder.selected.setVisibility(View.VISIBLE);
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.grey_select));
        } else {
            viewHolder.pdf_icon.setVisibility(View.VISIBLE);
            viewHolder.selected.setVisibility(View.GONE);
            viewHolder.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }

        viewHolder.textView.setText(parts[parts.length - 1]);

        String date = formatFileDate(position);
        viewHolder.tvDate.setText(date);


        // Returning true consumes the long press, so no ordinary click follows it.
        viewHolder.mRipple.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (actionMode == null) {
                    // actionMode is assigned before toggleSelection runs, because toggleSelection
                    // calls finish or setTitle on it.
                    actionMode = ((DocsActivity) context).startActionMode(actionModeCallback);
                }
                toggleSelection(position);
                return true;
            }


        });

        viewHolder.mRipple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionMode != null) {
                    toggleSelection(position);

                }
                else {
                    // Outside the action mode, the activity's banner is destroyed before the PDF
                    // is opened.
                    IronSource.destroyBanner(((DocsActivity) context).bannerLayout);
                    PdfMaker.openPdf(displayedPaths.get(position), context);

                }
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View v = LayoutInflater.from(context).inflate(R.layout.file_list_item,viewGroup,false);
                return new ViewHolder(v);
            }


    @Override
    public long getItemId(int position) {
        // Ids equal positions, so a row's id changes whenever filtering reorders the list.
        return position;
    }





    /**
     * Each menu action takes a fresh copy of the selected positions before finishing the mode;
     * finishing triggers onDestroyActionMode, which clears the selection. The copy stays intact,
     * so the delete dialog and merge dialog still hold their positions after the selection is
     * gone.
     */
    private class ActionModeCallback implements ActionMode.Callback {
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.action_mode_menu, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false reports that the menu was not changed; nothing is updated when
            // invalidate is called.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            switch (item.getItemId()) {
                case R.id.menuDelete:
                    showDeleteDialog(getSelectedPositions());
                    actionMode.finish();

                    return true;
                case R.id.menuMerge:
                    mergeSelected(getSelectedPositions());
                    actionMode.finish();

                    return true;
                case R.id.menuShare:
                    shareSelected(getSelectedPositions());
                    actionMode.finish();

                    return true;
                default:
                    return false;
            }
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // clearSelection redraws each previously selected row as unselected, and nulling the
            // field lets the next long press start a new mode.
            clearSelection();
            actionMode = null;
        }
    }

    /**
     * Flips one row between selected and unselected and keeps the mode's title equal to the count.
     * With rows 2 and 5 selected the title is "2"; tapping 5 makes it "1"; tapping 2 brings the
     * count to 0 and ends the mode. The caller must make sure actionMode is non-null, as both
     * click handlers do.
     */
    public void toggleSelection(int pos) {
        if (selectedItems.get(pos, false)) {
            selectedItems.delete(pos);
        } else {
            selectedItems.put(pos, true);
        }
        notifyItemChanged(pos);
        int count = getSelectedCount();
        if (count == 0) {
            actionMode.finish();
        } else {
            actionMode.setTitle(String.valueOf(count));
            actionMode.invalidate();
        }
    }
    /**
     * ButterKnife.bind in the constructor fills these package-visible fields through
     * FilesAdapter$ViewHolder_ViewBinding.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        TextView textView;
        @BindView(R.id.date)
        TextView tvDate;
        @BindView(R.id.parent)
        LinearLayout linearLayout;
        @BindView(R.id.ripple)
        MaterialRippleLayout mRipple;
        @BindView(R.id.selected)
        ImageView selected, pdf_icon;

        public ViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this,itemView);

        }

    }
    public interface OnDeleteListener{
        /**
         * Called with true after the delete loop finishes.
         */
        void onDeleted(Boolean cho);
    }
}
