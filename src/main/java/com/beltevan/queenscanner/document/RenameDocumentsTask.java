/*
 * Renames every file the adapter currently lists to a new timestamp-based .jpg name in the same
 * folder, doing the file work on a background thread while a progress dialog is shown.
 * onPreExecute shows the dialog, doInBackground builds each new path and hands it to renameFile,
 * and onPostExecute dismisses the dialog and reloads the adapter from the repository for
 * folderPath.
 */
package com.beltevan.queenscanner.document;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.minonor.queenscanner.document.DocumentAdapter;
import com.minonor.queenscanner.document.DocumentFile;
import com.minonor.queenscanner.document.DocumentRepository;

import java.io.File;
import java.util.List;

public class RenameDocumentsTask extends AsyncTask<Void, Void, Void> {
    private Context context;
    private DocumentAdapter adapter;
    private DocumentRepository repository;
    private String folderPath;
    private ProgressDialog progressDialog;

    public RenameDocumentsTask(Context context, DocumentAdapter adapter, DocumentRepository repository, String folderPath) {
        this.context = context;
        this.adapter = adapter;
        this.repository = repository;
        this.folderPath = folderPath;

    }


    @Override
    protected Void doInBackground(Void... voids) {
        List<DocumentFile> selectedFiles = adapter.getDocumentFiles();
        int countFile = 0;
        for (int i = 0; i < selectedFiles.size(); i++) {
            DocumentFile documentFile = selectedFiles.get(i);
            String path = documentFile.getPath();

            // Keeps the directory part and appends "A", the current milliseconds and a running
            // counter, so files renamed in the same millisecond still differ; with millis 1000,
            // counts 0 and 1 give A10000.jpg and A10001.jpg. The path must contain a separator,
            // since lastIndexOf returning -1 makes substring throw.
            String newpath = path.substring(0, path.lastIndexOf(File.separator)) + File.separator + "A"+(System.currentTimeMillis())+countFile + ".jpg";
            Log.e("bvh", "check path new : " + newpath);
            Log.e("bvh", "check path old : " + path);
            countFile++;
            renameFile(documentFile.getPath(), newpath);
        }
        return null;
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onPostExecute(Void unused) {
        super.onPostExecute(unused);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The list is reloaded from the repository because the old DocumentFile entries still hold
        // the paths from before the rename.
        adapter.setDocumentFiles(repository.getDocumentFiles(folderPath));
        adapter.notifyDataSetChanged();
    }

    public boolean renameFile(String from, String to) {
        File oldName = new File(from);
        File newName = new File(to);
        // An existing target is never overwritten; the source stays in place and false is
        // returned.
        if (newName.exists()) {
            Log.e("bvh", "rename: false");
            return false;
        }

        if (oldName.renameTo(newName)){
            Log.e("bvh", "rename: true");
            return true;
        }

        Log.e("bvh", "rename: false");
        return false;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before doInBackground starts; onPostExecute checks that it is
        // showing before dismissing it.
        progressDialog = new ProgressDialog(context );
        progressDialog.setMessage("Save file");
        progressDialog.show();
    }
}
