package com.imaging.app.data.folder;

import android.content.Context;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.braromex.hungdh.listdoc.DocsActivity;
import com.minonor.queenscanner.process.view.ProcessSelectListener;

import java.io.File;

/**
 * Makes the folders that documents live in, under the "storage_folder" preference.
 */
public class FolderCreator {
    private final Context context;

    public FolderCreator(Context context, ProcessSelectListener listener) {
        this.context = context;
    }

    /**
     * The storage folder under external storage; it is created when missing.
     */
    public static File storageFolder(Context context) {
        String folderName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("storage_folder", DocsActivity.scanezyFolder);
        File folder = new File(Environment.getExternalStorageDirectory() + "/" + folderName + "/");
        folder.mkdirs();
        return folder;
    }

    /**
     * Creates a new folder named name inside parent, or inside the storage folder when parent is
     * null; a taken name gets a number, as in "report_2". Returns its absolute path.
     */
    public String createFolder(String parent, String name) {
        File base = parent == null ? storageFolder(context) : new File(parent);
        File folder = new File(base, name);
        for (int i = 2; folder.exists(); i++) {
            folder = new File(base, name + "_" + i);
        }
        folder.mkdirs();
        return folder.getAbsolutePath();
    }
}
