/*
 * Lists the document folders found under FolderCreator's storage folder in a DocsAdapter. It loads
 * them through DocsCallbackAdapter into documents and builds a fresh adapter on every resume and
 * after each delete. The toolbar search view passes each query to the current adapter's filter.
 * Row actions come back through DocActionCallback: open starts DocumentActivity on the folder,
 * share sends the files DocumentFile lists in it, and delete asks first and then reloads the list.
 */
package com.braromex.hungdh.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltevan.queenscanner.document.DocumentActivity;
import com.braromex.hungdh.listdoc.DocActionCallback;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.braromex.hungdh.listdoc.DocsAdapter;
import com.braromex.hungdh.listdoc.DocsCallbackAdapter;
import com.imaging.app.data.folder.FolderCreator;
import com.ixletra.util.FileUtils;
import com.ixletra.util.ShareUtils;
import com.minonor.queenscanner.document.DocumentFile;
import com.project.scanezy.R;

import java.io.File;
import java.util.List;

/**
 * The documents tab: the document folders in the storage folder, searched by name.
 */
public class HomeFragment extends Fragment implements DocActionCallback {
    private RecyclerView recyclerView;
    private DocsCallbackAdapter callback;
    private List<DocumentFile> documents;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout's root is the RecyclerView itself, so it is returned as the fragment's view.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_home, container, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        callback = new DocsCallbackAdapter(getContext(), this);
        // Without this call, the fragment's onCreateOptionsMenu is not invoked.
        setHasOptionsMenu(true);
        return recyclerView;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
        ((SearchView) menu.findItem(R.id.search_docs).getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submitting does the same filtering as typing.
                return onQueryTextChange(s);
            }

            @Override
            public boolean onQueryTextChange(String s) {
                ((DocsAdapter) recyclerView.getAdapter()).getFilter().filter(s);
                return true;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload must come first, because setupDocsView reads documents.
        loadDocuments();
        setupDocsView();
    }

    public void loadDocuments() {
        // storageFolder also creates the folder when it is missing.
        documents = callback.loadDocs(FolderCreator.storageFolder(getContext()).getAbsolutePath());
    }

    /**
     * A new adapter each time, so a reload never keeps rows from the last one.
     */
    public void setupDocsView() {
        DocsAdapter adapter = new DocsAdapter(getContext(), callback);
        adapter.setDocs(documents);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onOpenDoc(File folder) {
        startActivity(new Intent(getContext(), DocumentActivity.class).putExtra("folder", folder.getAbsolutePath()));
    }

    @Override
    public void onShareDoc(File folder, DocsAdapter.ViewHolder holder) {
        // Sends the files DocumentFile lists in the folder, as FileProvider Uris through
        // ShareUtils.
        ShareUtils.shareDocuments(getContext(), new DocumentFile().listFiles(folder.getAbsolutePath()));
        ((DocsActivity) requireActivity()).showInterstitialOnResume = true;
    }

    @Override
    public void onDeleteDoc(File folder) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.delete_folder)
                .setPositiveButton(R.string.action_delete, (dialog, which) -> {
                    // Runs only after the user confirms; the list is then reloaded from storage
                    // rather than edited in place.
                    FileUtils.deletePath(folder);
                    loadDocuments();
                    setupDocsView();
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
