package com.ixletra.util;

/**
 * A page's width and height in PDF points.
 */
public class PageSize {
    public final int width;
    public final int height;

    public PageSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
