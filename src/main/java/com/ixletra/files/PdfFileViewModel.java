package com.ixletra.files;

import android.util.Log;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

import reactive.async.core.android.schedulers.MainThreadSchedulers;
import reactive.async.core.observers.StreamObserver;
import reactive.async.core.schedulers.BackgroundSchedulers;
import reactive.async.core.stream.Stream;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PdfFileViewModel extends w {

    private ArrayList<String> pdfPaths = new ArrayList<>();


    private p<ArrayList<String>> pdfLiveData;

    /**
     * Recursively appends every non-directory whose name ends in ".pdf" to pdfPaths. The match is
     * case-sensitive, so "A.PDF" is skipped.
     */
    private void collectPdfs(File[] files) {
        // listFiles() returns null for missing or unreadable directories
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (!file.isDirectory() && file.getName().endsWith(".pdf")) {
                pdfPaths.add(file.getPath());
                Log.v("adding", file.getName());

            } else if (file.isDirectory()) {
                collectPdfs(file.listFiles());
            }
        }
    }

    private void resetAndLoad(File folder) {
        pdfPaths.clear();
        loadFolderAsync(folder);
    }

    /**
     * Only the first call creates the holder and starts a scan. Later calls return the same holder
     * and ignore the folder argument.
     */
    public p<ArrayList<String>> getPdfs(File folder) {
        if (pdfLiveData == null) {
            pdfLiveData = new p<>();
            resetAndLoad(folder);
        }
        return pdfLiveData;
    }


    /**
     * The walk runs on a background scheduler. The collected list is posted to the holder on the
     * main thread only when the stream completes.
     */
    public void loadFolderAsync(final File folder) {

        Stream.fromCallable((Callable<Object>) () -> {
            Log.e("folder", "" + folder);
            collectPdfs(folder.listFiles());
            return pdfPaths;
        }).subscribeOn(BackgroundSchedulers.background()).observeOn(MainThreadSchedulers.mainThread())
                .subscribe(new StreamObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete", "" + pdfPaths);
                        pdfLiveData.n(pdfPaths);


                    }

                    @Override
                    public void onNext(Object o) {

                        Log.e("onNext", o + "s");

                    }


                });
    }


    /**
     * Clearing first keeps paths from an earlier scan from being listed twice.
     */
    public void reload(File folder) {
        pdfPaths.clear();
        loadFolderAsync(folder);
    }
}
