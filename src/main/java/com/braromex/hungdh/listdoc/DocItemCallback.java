/*
 * Callbacks the document list adapter uses to report row taps and to fetch per-folder data such as
 * documents, page counts, dates and thumbnail paths.
 */
package com.braromex.hungdh.listdoc;

import com.minonor.queenscanner.document.DocumentFile;

import java.io.File;
import java.util.List;

public interface DocItemCallback {
    void onShareClick(File folder, DocsAdapter.ViewHolder holder);
    void onItemClick(File folder);
    void onDeleteClick(File folder);
    List<DocumentFile> loadDocs(String path);
    int countPages(File folder);
    String formatDate(long date);
    String getThumbnailPath(File folder);
}
