/*
 * Implements the adapter's item callbacks by forwarding the three click events to a
 * DocActionCallback and by reading folder contents from the file system. loadDocs starts from the
 * folders DocumentFile lists under a path. Page counts and thumbnails come from a folder's files
 * whose names end in .jpg, and getThumbnailPath returns "0" when no such file exists.
 */
package com.braromex.hungdh.listdoc;

import android.content.Context;
import android.text.TextUtils;

import com.minonor.queenscanner.document.DocumentFile;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DocsCallbackAdapter implements DocItemCallback {

    private DocActionCallback listener;

    public DocsCallbackAdapter(Context context, DocActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public void onShareClick(File folder, DocsAdapter.ViewHolder holder) {
        listener.onShareDoc(folder, holder);
    }

    @Override
    public void onItemClick(File folder) {
        listener.onOpenDoc(folder);
    }

    @Override
    public void onDeleteClick(File folder) {
        listener.onDeleteDoc(folder);
    }

    @Override
    public List<DocumentFile> loadDocs(String path) {
        // Each folder is kept when hasPdf's result is a non-empty string.
        List<DocumentFile> documentFiles = new DocumentFile().listFolders(path);
        List<DocumentFile> documentList = new ArrayList<>();
        for (int i = 0; i < documentFiles.size(); i++) {
            if (!TextUtils.isEmpty(hasPdf(new File(documentFiles.get(i).getPath())))) {
                documentList.add(documentFiles.get(i));
            }
        }
        return documentList;
    }

    @Override
    public int countPages(File folder) {
        int count = 0;
        // A missing folder counts as zero pages. The suffix test is case-sensitive: a folder
        // holding a.jpg, b.JPG and doc.pdf counts 1.
        if (folder.exists()) {
            File[] files = folder.listFiles();
            for (File f : files) {
                if (f.getAbsolutePath().endsWith(".jpg")) {
                    count++;
                }
            }
        }
        return count;
    }

    @Override
    public String formatDate(long date) {
        // A new formatter is built on each call and uses the default locale and time zone, with
        // the year first and minutes last.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(new Date(date));
    }

    @Override
    public String getThumbnailPath(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            // The first .jpg in listFiles order is returned, and that order is not guaranteed to
            // be sorted.
            for (File f : files) {
                if (f.getAbsolutePath().endsWith(".jpg")) {
                    return f.getAbsolutePath();
                }
            }
        }
        return "0";
    }

    /**
     * Returns "1" as soon as a file ending in .pdf is found; otherwise returns "0", including for
     * a missing folder.
     */
    public String hasPdf(File folder) {
        if (folder.exists()) {
            File[] files = folder.listFiles();
            for (File f : files) {
                if (f.getAbsolutePath().endsWith(".pdf")) {
                    return "1";
                }
            }
        }
        return "0";
    }
}
