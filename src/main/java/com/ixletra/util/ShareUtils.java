/*
 * Builds chooser intents: a plain-text share of the app's store page, one PDF Uri, or several
 * files at once. Files go out through FileProvider with read permission granted to the receiving
 * app.
 */
package com.ixletra.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.minonor.queenscanner.document.DocumentFile;
import com.project.scanezy.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Share sheets for the app's store link and for files, which go out as FileProvider Uris.
 */
public class ShareUtils {

    public static void shareApp(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
        // The store address is built from this app's package name.
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void shareFile(Uri uri, Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // The caller supplies a Uri the receiving app can read.
        intent.setType("application/pdf");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void shareFiles(List<String> paths, Context context) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            // The authority must match a provider declared as the package name plus ".provider"; a
            // path outside that provider's configured roots makes getUriForFile throw.
            uris.add(FileProvider.getUriForFile(context, context.getPackageName() + ".provider", new File(path)));
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.share)));
    }

    public static void shareDocuments(Context context, List<DocumentFile> documents) {
        List<String> paths = new ArrayList<>();
        for (DocumentFile document : documents) {
            // Only the paths are taken, then shared together as one multi-file send.
            paths.add(document.getPath());
        }
        shareFiles(paths, context);
    }
}
