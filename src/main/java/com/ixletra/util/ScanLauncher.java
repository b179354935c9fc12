/*
 * Logs a scan_started analytics event tagged with the caller's class name and makes sure the
 * configured scan folder exists under the app's external Pictures directory. It then opens the
 * image picker for a result with request code 13, passing a temporary camera file path inside that
 * folder.
 */
package com.ixletra.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.braromex.hungdh.listdoc.DocsActivity;
import com.gun0912.tedpicker.ImagePickerActivity;

import java.io.File;

public class ScanLauncher {
    /**
     * context must be an Activity, because it is cast to start the picker for a result.
     */
    public static void startScan(Context context){
        Bundle bundle = new Bundle();
        bundle.putString("screen", context.getClass().getSimpleName());
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        mFirebaseAnalytics.logEvent("scan_started", bundle);

        Intent intent = new Intent(context, ImagePickerActivity.class);

        String folderName = PreferenceManager.getDefaultSharedPreferences(context)
                .getString("storage_folder", DocsActivity.scanezyFolder);

        File folder = new File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) + "/" + folderName);
        if (!folder.exists()) {
            folder.mkdirs();
        }

        intent.putExtra("folderPath", folder.getAbsolutePath() + "/.TEMP_CAMERA.xxx");
        ((Activity) context).startActivityForResult(intent, 13);

    }
}
