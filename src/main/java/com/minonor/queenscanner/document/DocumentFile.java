package com.minonor.queenscanner.document;

import com.ixletra.util.FileNameComparator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A document folder or one of its files, by path.
 */
public class DocumentFile {
    private String path;

    public DocumentFile() {
    }

    public DocumentFile(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    /** The folders directly inside path. */
    public List<DocumentFile> listFolders(String path) {
        return list(path, true, null);
    }

    /** The files directly inside path. */
    public List<DocumentFile> listFiles(String path) {
        return list(path, false, null);
    }

    /** The pages of the document at path: its .jpg files. */
    public List<DocumentFile> getDocuments(String path) {
        return list(path, false, ".jpg");
    }

    /** In FileNameComparator order; a missing folder gives an empty list. */
    @SuppressWarnings("unchecked")
    private List<DocumentFile> list(String path, boolean folders, String suffix) {
        List<DocumentFile> result = new ArrayList<>();
        File[] files = new File(path).listFiles();
        if (files == null) {
            return result;
        }
        Arrays.sort(files, new FileNameComparator());
        for (File file : files) {
            if (file.isDirectory() == folders && (suffix == null || file.getName().endsWith(suffix))) {
                result.add(new DocumentFile(file.getAbsolutePath()));
            }
        }
        return result;
    }
}
