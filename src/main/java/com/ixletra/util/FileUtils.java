/*
 * Copies and deletes whole file trees by recursion, and turns the entries that
 * DocumentFile.getDocuments returns for a folder into a list of path strings. copyPath and
 * deletePath both walk a directory child by child, handing plain files to copyFile or File.delete.
 */
package com.ixletra.util;

import com.minonor.queenscanner.document.DocumentFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
    /**
     * A directory is recreated at dst and each child is copied under the same name inside it;
     * anything else is copied byte for byte by copyFile.
     */
    public static void copyPath(File src, File dst) throws IOException {
        if (src.isDirectory()) {
            if (!dst.exists()) {
                dst.mkdirs();
            }
            String files[] = src.list();
            for (int i = 0; i < files.length; i++) {
                File src1 = new File(src, files[i]);
                File dst1 = new File(dst, files[i]);
                copyPath(src1, dst1);
            }
        } else {
            copyFile(src, dst);
        }
    }

    /**
     * Both streams are closed even when a read or write fails, and an existing dst is overwritten.
     */
    public static void copyFile(File src, File dst) throws FileNotFoundException, IOException {
        try (InputStream in = new FileInputStream(src); FileOutputStream out = new FileOutputStream(dst)) {
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    /**
     * Children go first because File.delete removes a directory only when it is empty; their
     * results are not checked, so the return value reflects only path itself.
     */
    public static boolean deletePath(File path) {

        if (path.isDirectory()) {

            File[] files = path.listFiles();

            for (int i = 0; i < files.length; i++) {
                if (files[i].isDirectory()) {
                    deletePath(files[i]);
                } else {
                    files[i].delete();
                }
            }
        }
        return (path.delete());
    }


    public static List<String> listImagePaths(String docPath) {
        File documentPath = new File(docPath);
        List<String> imagePaths = new ArrayList<String>();
        DocumentFile documentFile = new DocumentFile();
        List<DocumentFile> images = documentFile.getDocuments(documentPath.getAbsolutePath());
        for (DocumentFile file : images) {
            imagePaths.add(file.getPath());
        }
        return imagePaths;
    }

}
