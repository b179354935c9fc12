/*
 * Finds PDF files under a folder on an io thread and publishes their paths through LiveData.
 * getPdfs creates the LiveData once and starts the first scan, while reload clears the list and
 * scans again. collectPdfs recurses into subdirectories and appends to the shared pdfPaths list,
 * and that same list object is posted when the scan completes.
 */
package com.ixletra.files;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.Callable;

public class PdfFileViewModel extends ViewModel {

    /**
     * Accumulates paths across the recursive walk and is cleared before each scan; observers
     * receive this same list instance.
     */
    private ArrayList<String> pdfPaths = new ArrayList<>();


    private MutableLiveData<ArrayList<String>> pdfLiveData;

    private void collectPdfs(File[] files) {
        // listFiles() returns null for missing or unreadable directories
        if (files == null) {
            return;
        }
        for (File file : files) {
            // The suffix match is case-sensitive, so a name such as "a.PDF" is not collected.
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

    public MutableLiveData<ArrayList<String>> getPdfs(File folder) {
        // Only the first call scans; later calls return the existing LiveData and ignore their
        // folder argument.
        if (pdfLiveData == null) {
            pdfLiveData = new MutableLiveData<>();
            resetAndLoad(folder);
        }
        return pdfLiveData;
    }


    public void loadFolderAsync(final File folder) {

        // The callable runs on an io thread and emits pdfPaths once; onComplete then posts the
        // list on the main thread.
        Observable.fromCallable((Callable<Object>) () -> {
            Log.e("folder", "" + folder);
            collectPdfs(folder.listFiles());
            return pdfPaths;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<Object>() {
                    @Override
                    public void onError(Throwable e) {
                        Log.e("onError", e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Log.e("onComplete", "" + pdfPaths);
                        pdfLiveData.postValue(pdfPaths);


                    }

                    @Override
                    public void onNext(Object o) {

                        Log.e("onNext", o + "s");

                    }


                });
    }


    public void reload(File folder) {
        pdfPaths.clear();
        loadFolderAsync(folder);
    }
}
