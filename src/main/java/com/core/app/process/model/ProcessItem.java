package com.core.app.process.model;

/**
 * One filter offered for a page.
 */
public class ProcessItem {
    private final String title;

    public ProcessItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
