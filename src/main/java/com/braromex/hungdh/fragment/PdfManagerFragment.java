/*
 * Lists PDF files and builds new ones from picked images. A shared PdfFileViewModel scans either
 * the chosen storage folder or, when the "show_all_pdf" preference is on, the whole external
 * storage root. Its observer stores the paths as JSON under "pdfFilePaths" in default preferences,
 * and reloadPdfList reads that JSON back; updateEmptyState and showSortDialog then sort the list
 * and bind a fresh FilesAdapter. onResume starts a scan only on the first resume in the process
 * and otherwise shows the cached list. Picking images goes through startImagePicker,
 * onActivityResult and updatePdfFolder to showCreatePdfDialog, which writes the PDF with PdfMaker.
 */
package com.braromex.hungdh.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.braromex.hungdh.camscanner.FilesAdapter;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gun0912.tedpicker.ImagePickerActivity;
import com.project.scanezy.R;
import com.ixletra.files.PdfFileViewModel;
import com.ixletra.util.AppRater;
import com.ixletra.util.PageSize;
import com.ixletra.util.PageSizes;
import com.ixletra.util.PdfMaker;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PdfManagerFragment extends Fragment implements FilesAdapter.OnDeleteListener {

    /**
     * Paths shown in the list; replaced by the observer and by every reload from the JSON cache,
     * and sorted in place by sortPdfs.
     */
    ArrayList<String> pdfPaths = new ArrayList<>();

    FilesAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Folder under external storage named by the "storage_folder" preference; new PDFs are written
     * here, and it is the folder scanned unless show-all is on.
     */
    File storageFolder;

    private static FirebaseAnalytics analytics;

    private String pdfName;
    /**
     * Ends in a slash, so pdfFolderPath + pdfName + ".pdf" forms the output file path.
     */
    private String pdfFolderPath;

    /**
     * Index into pageSizes and pageSizeNames; 4 is the A4 entry. Static, so the last size chosen
     * in the dialog is kept across instances in the process.
     */
    public static int pageSizeIndex = 4;
    /**
     * 0 means fit width or height and 1 fill the page, matching imageScaleNames; PdfMaker receives
     * it as the boolean imageScaleIndex != 0.
     */
    public static int imageScaleIndex = 0;

    private EditText nameInput;
    private Spinner pageSizeSpinner;
    private Spinner imageScaleSpinner;

    /**
     * Filesystem paths of the picked images, taken from each Uri's path in onActivityResult.
     */
    private List<String> selectedImagePaths = new ArrayList<>();

    /**
     * Built by showSortDialog, so it stays null, and the sort menu item does nothing, until a
     * cached list has been loaded.
     */
    BottomSheetDialog sortDialog;
    TextView emptyView;
    /**
     * Same order as pageSizeNames, so a spinner position selects the matching size.
     */
    public static ArrayList<PageSize> pageSizes = new ArrayList<>(Arrays.asList(
            PageSizes.a0Size,
            PageSizes.a1Size,
            PageSizes.a2Size,
            PageSizes.a3Size,
            PageSizes.a4Size,
            PageSizes.a5Size,
            PageSizes.a6Size,
            PageSizes.letterSize,
            PageSizes.legalSize));

    /**
     * Static, so only the first resume of any instance in the process starts a scan; later
     * resumes, even of a new instance, only reread the cached list.
     */
    public static boolean firstResume = true;

    public static boolean menuReady = false;
    public static ArrayList<String> pageSizeNames = new ArrayList<>(Arrays.asList(
            "A0 (84.1cm x 118.9cm)",
            "A1 (59.4cm x 84.1m)",
            "A2 (42.0cm x 59.4cm)",
            "A3 (29.7cm x 42.0cm)",
            "A4 (21.0cm x 29.7cm)",
            "A5 (14.8cm x 21.0cm)",
            "A6 (10.5cm x 14.8cm)",
            "Letter (21.6cm x 27.9cm)",
            "Legal (21,6cm x 35.6cm)"
    ));

    public static ArrayList<String> imageScaleNames = new ArrayList<>(Arrays.asList(
            "Fit width or height",
            "Fill the entire page"));

    private ExtendedFloatingActionButton createPdfButton;

    private PdfFileViewModel viewModel;
    private Observer<ArrayList<String>> pdfListObserver;

    SharedPreferences prefs;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
    }

    /**
     * Builds the dialog and hooks its create button, then finds the spinners and name field in the
     * custom view before showing it, so those fields are set by the time the button can be
     * pressed.
     */
    public void showCreatePdfDialog() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getContext());
        builder.title(getString(R.string.creating_pdf));
        builder.customView(R.layout.layout_custom_dialog_pdf_option, true);
        builder.positiveText(getString(R.string.create));
        builder.negativeText(getString(R.string.cancel));

        MaterialDialog dialog = builder.build();

        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                         @Override
                         public void onShow(DialogInterface dialogInterface) {
                             // The create handler dismisses the dialog only after a PDF is
                             // written; a blank name does nothing, and an existing file sets an
                             // error on the name field.
                             dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                 @Override
                                 public void onClick(View view) {

                                     try {

                                         // The blank check trims, but the stored name does not, so
                                         // "  scan " yields the file "  scan .pdf" in the folder.
                                         if (nameInput.getText().toString().trim().length() > 0) {
                                             pdfName = nameInput.getText().toString();
                                             pageSizeIndex = pageSizeSpinner.getSelectedItemPosition();
                                             imageScaleIndex = imageScaleSpinner.getSelectedItemPosition();

                                             // An existing file with the same name is never
                                             // overwritten; the check uses the full path built
                                             // from pdfFolderPath, which updatePdfFolder sets.
                                             if (!new File(pdfFolderPath + pdfName + ".pdf").exists()) {
                                                 PdfMaker.createPdf(
                                                         selectedImagePaths,
                                                         pdfFolderPath + pdfName + ".pdf",
                                                         true, getContext(),
                                                         pageSizeIndex,
                                                         imageScaleIndex != 0,
                                                         0);
                                                 Bundle analyticsParams = new Bundle();
                                                 analyticsParams.putString("screen", getClass().getSimpleName());
                                                 analytics = FirebaseAnalytics.getInstance(getContext());
                                                 analytics.logEvent("pdf_from_image_complete", analyticsParams);
                                                 // Here adapter is the list's FilesAdapter field,
                                                 // since the spinner's local adapter is declared
                                                 // later in this method.
                                                 adapter.notifyDataSetChanged();
                                                 dialog.dismiss();
                                             } else {
                                                 nameInput.setError("File already exists");
                                             }
                                         }
                                     } catch (Exception e) {
                                         // Any exception while reading the form or writing the PDF
                                         // lands here and is reported with the blank-name message.
                                         Toast.makeText(getContext(), getString(R.string.error_blank_name), Toast.LENGTH_SHORT).show();
                                     }
                                 }
                             });
                         }
                     });


        pageSizeSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.page_size_spinner);
        // From here on this local shadows the FilesAdapter field.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, pageSizeNames);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        pageSizeSpinner.setAdapter(adapter);
        // Position 4 preselects A4 each time the dialog opens, whatever pageSizeIndex held.
        pageSizeSpinner.setSelection(4);


        imageScaleSpinner = (Spinner) dialog.getCustomView().findViewById(R.id.image_scale_spinner);
        ArrayAdapter<String> scaleAdapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, imageScaleNames);
        scaleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        imageScaleSpinner.setAdapter(scaleAdapter);

        nameInput = (EditText) dialog.getCustomView().findViewById(R.id.input_name_pdf);
        dialog.show();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_pdf_manager, menu);
        MenuItem searchItem = menu.findItem(R.id.actions_abs_editable_filter);

        if (searchItem != null) {
            View searchView = searchItem.getActionView();
            if (searchView instanceof SearchView) {
                ((SearchView) searchView).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                    @Override
                    public boolean onQueryTextSubmit(String s) {
                        if (adapter != null) adapter.getFilter().filter(s);
                        return true;
                    }

                    @Override
                    public boolean onQueryTextChange(String s) {
                        if (adapter != null) adapter.getFilter().filter(s);
                        return true;
                    }
                });
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_my_pdf, container, false);
        recyclerView = rootView.findViewById(R.id.list);
        emptyView = (TextView) rootView.findViewById(R.id.empty_pdf_view);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String folderName = sharedPreferences.getString("storage_folder", DocsActivity.scanezyFolder);
        // The folder name comes from preferences with DocsActivity.scanezyFolder as default; mkdir
        // creates only the last level, so its parent must already exist.
        this.storageFolder = new File(Environment.getExternalStorageDirectory() + "/" + folderName + "/");
        if (!storageFolder.exists()) {
            storageFolder.mkdir();
        }
        createPdfButton = rootView.findViewById(R.id.btnCreatingPDF);
        createPdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host must be a DocsActivity; the picker opens only when the activity reports
                // permission, otherwise the activity is asked to request it.
                if (((DocsActivity) getContext()).hasStoragePermission()) {
                    startImagePicker();
                } else {
                    ((DocsActivity) getContext()).requestStoragePermission();
                }

            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            AppRater.requestReviewInfo(getContext());
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.show_all_pdf:
                if (hasStoragePermission()) {
                    boolean checked = !prefs.getBoolean("show_all_pdf", false);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("show_all_pdf", checked);
                    editor.apply();
                    onDeleted(true);
                }
                break;
            case R.id.sort:
                if (hasStoragePermission() && sortDialog != null) sortDialog.show();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.show_all_pdf);
        // On API 30 and above the show-all item is hidden, but its checked state still follows the
        // preference.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            item.setVisible(false);
        }
        item.setChecked(prefs.getBoolean("show_all_pdf", false));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (firstResume) {
            onDeleted(false);
            firstResume = false;
        } else {
            reloadPdfList();
        }
    }

    /**
     * Checks the write-storage permission directly, unlike the create button, which asks the host
     * activity.
     */
    private boolean hasStoragePermission() {
        return ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onDeleted(Boolean loading) {
        if (loading) {
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage(getString(R.string.progress_title));
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else {
            reloadPdfList();
        }
        File folderToSearch = prefs.getBoolean("show_all_pdf", false) ? new File(Environment.getExternalStorageDirectory().getAbsolutePath()) : storageFolder;
        if (viewModel == null) {
            initViewModel();
        } else {
            viewModel.reload(folderToSearch);
        }
    }

    private void initViewModel() {
        // setup ViewModel and callback
        viewModel = new ViewModelProvider(requireActivity()).get(PdfFileViewModel.class);
        pdfListObserver = new Observer<ArrayList<String>>() {
            @Override
            public void onChanged(ArrayList<String> strings) {
                // The scan is saved as JSON and then reloaded from that JSON, so the list shown
                // always passes through the cache; apply updates the in-memory preferences at
                // once, so the read that follows sees the new value.
                pdfPaths = strings;
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                editor.putString("pdfFilePaths", new Gson().toJson(pdfPaths));
                editor.apply();
                reloadPdfList();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        };
        File folderToSearch = prefs.getBoolean("show_all_pdf", false) ? new File(Environment.getExternalStorageDirectory().getAbsolutePath()) : storageFolder;
        // Observed with the fragment as lifecycle owner, so updates arrive only while it is
        // started.
        viewModel.getPdfs(folderToSearch).observe(this, pdfListObserver);
    }

    /**
     * sortId is a radio button id from the sort dialog; an unknown id leaves the order unchanged.
     * Dates compare File.lastModified, which is 0 for a missing file, so missing files sort as
     * oldest.
     */
    private void sortPdfs(int sortId) {
        switch (sortId) {
            case R.id.date_asc:
                Collections.sort(pdfPaths, (file1, file2) -> Long.compare(new File(file1).lastModified(), new File(file2).lastModified()));
                break;
            case R.id.date_desc:
                try {
                    Collections.sort(pdfPaths, (file1, file2) -> Long.compare(new File(file2).lastModified(), new File(file1).lastModified()));
                } catch (Exception e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
                break;
            // Name sorts compare only the last path segment, ignoring case, so "/b/alpha.pdf"
            // comes before "/a/Zeta.pdf".
            case R.id.name_a_z:
                Collections.sort(pdfPaths, new Comparator<String>() {
                    @Override
                    public int compare(String file1, String file2) {
                        return fileNameOf(file1).compareToIgnoreCase(fileNameOf(file2));
                    }
                });
                break;
            case R.id.name_z_a:
                Collections.sort(pdfPaths, new Comparator<String>() {
                    @Override
                    public int compare(String file1, String file2) {
                        return fileNameOf(file2).compareToIgnoreCase(fileNameOf(file1));
                    }
                });
                break;
        }
    }

    /**
     * Logs the start event, then opens the picker without camera under request code 1, which
     * onActivityResult matches.
     */
    private void startImagePicker() {
        Bundle analyticsParams = new Bundle();
        analyticsParams.putString("screen", getClass().getSimpleName());
        analytics = FirebaseAnalytics.getInstance(getContext());
        analytics.logEvent("pdf_from_image_started", analyticsParams);
        Intent intent = new Intent(getContext(), ImagePickerActivity.class);
        intent.putExtra("cameraRequired", false);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 1 &&
                resultCode == Activity.RESULT_OK) {
            ArrayList<Uri> imageUris = data.getParcelableArrayListExtra("image_uris");

            if (imageUris.size() > 0) {
                selectedImagePaths = new ArrayList<>();
                for (int i = 0; i < imageUris.size(); i++) {
                    selectedImagePaths.add(imageUris.get(i).getPath());
                }
                updatePdfFolder();
            } else {
                Toast.makeText(getContext(), getString(R.string.no_image_selected),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Sets the output folder to storageFolder plus a trailing slash, then opens the create dialog
     * when images were picked.
     */
    private void updatePdfFolder() {
        pdfFolderPath = storageFolder.getAbsolutePath() + "/";
        if (selectedImagePaths.size() > 0) {
            showCreatePdfDialog();
        }
    }

    /**
     * Reads the list from the JSON cache rather than scanning the disk.
     */
    public void reloadPdfList() {
        pdfPaths = loadSavedPdfPaths();
        updateEmptyState();
    }

    /**
     * Null means no JSON has been cached yet, which shows the empty view; an empty cached list
     * still shows the list. Each non-null call rebuilds the sort sheet and the adapter.
     */
    public void updateEmptyState() {
        if (pdfPaths == null) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            showSortDialog();
        }
        Log.v("done", "adding");
    }

    /**
     * With no saved string Gson returns null, which updateEmptyState treats as no list. The
     * anonymous TypeToken subclass keeps the ArrayList<String> element type for deserialisation.
     */
    public ArrayList<String> loadSavedPdfPaths() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext());
        String jsonString = sharedPreferences.getString("pdfFilePaths", null);

        Gson gson = new Gson();
        ArrayList<String> myArrayList = gson.fromJson(jsonString, new TypeToken<ArrayList<String>>() {
        }.getType());

        return myArrayList;
    }

    /**
     * The saved sort index defaults to 2 and selects a radio button by its position in
     * dialog_sort, not by id; that button is checked and its id sorts pdfPaths before a new
     * adapter is bound to it.
     */
    private void showSortDialog() {


        sortDialog = new BottomSheetDialog(getContext());
        sortDialog.setContentView(R.layout.dialog_sort);

        RadioGroup radioGroup = sortDialog.findViewById(R.id.radioGroup);
        RadioButton prevCheckedBtn = (RadioButton) radioGroup.getChildAt(prefs.getInt(sortIndexKey, 2));
        prevCheckedBtn.setChecked(true);
        sortPdfs(prevCheckedBtn.getId());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new FilesAdapter(getContext(), pdfPaths, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // Changing the choice stores the button's position, re-sorts pdfPaths in place and
        // notifies the adapter.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                int index = group.indexOfChild(radioButton);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(sortIndexKey, index);
                editor.apply();
                sortPdfs(checkedId);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Preference key for the position of the chosen sort button.
     */
    String sortIndexKey = "pdf_sort_index";

    /**
     * Returns the text after the last slash: "/a/b/Report.pdf" gives "Report.pdf". Because split
     * drops trailing empty strings, "/a/b/" gives "b".
     */
    public String fileNameOf(String path) {
        String[] pathComponents = path.split("/");
        return pathComponents[pathComponents.length - 1];
    }
}
