package com.minonor.queenscanner.document;

import java.util.List;

/**
 * Reads a document's pages from disk.
 */
public class DocumentRepository {
    public List<DocumentFile> getDocumentFiles(String folderPath) {
        return new DocumentFile().getDocuments(folderPath);
    }
}
