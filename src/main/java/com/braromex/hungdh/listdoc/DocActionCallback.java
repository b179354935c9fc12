/*
 * Receives share, open and delete requests for one document folder.
 */
package com.braromex.hungdh.listdoc;

import java.io.File;

public interface DocActionCallback {
    void onShareDoc(File folder, DocsAdapter.ViewHolder holder);
    void onOpenDoc(File folder);
    void onDeleteDoc(File folder);
}
