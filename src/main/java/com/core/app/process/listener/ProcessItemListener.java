/*
 * Notified with the filter item the user picks from the list.
 */
package com.core.app.process.listener;

import com.core.app.process.model.ProcessItem;

public interface ProcessItemListener {
    void onItemClick(ProcessItem item);
}
