/*
 * Callback that is handed the ProcessItem chosen by selection.
 */
package com.minonor.queenscanner.process.view;

import com.core.app.process.model.ProcessItem;

public interface ProcessSelectListener {
    void onProcessSelected(ProcessItem item);
}
