package com.core.app;

import android.os.Environment;

import com.braromex.hungdh.listdoc.DocsActivity;

public class ScanConstants {
    /**
     * The saved signature, a PNG on a transparent ground, kept beside the documents.
     */
    public static String signPath = Environment.getExternalStorageDirectory() + DocsActivity.scanezyFolder + ".signature.png";
}
