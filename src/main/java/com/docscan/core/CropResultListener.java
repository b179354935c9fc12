package com.docscan.core;

/**
 * Told by CropSaver when a cropped page has been written.
 */
public interface CropResultListener {
    void onCropSaved(String path);
}
