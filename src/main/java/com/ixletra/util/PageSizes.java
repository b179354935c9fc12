/*
 * Holds the page sizes offered for PDF creation as width and height pairs in PDF points, 72 to the
 * inch.
 */
package com.ixletra.util;

public class PageSizes {

    /**
     * 8.5 by 11 inches times 72 gives 612 by 792.
     */
    public static final PageSize letterSize = new PageSize(612, 792);
    public static final PageSize legalSize = new PageSize(612, 1008);

    // ISO 216 A series

    public static final PageSize a0Size = new PageSize(2384, 3370);
    public static final PageSize a1Size = new PageSize(1684, 2384);
    public static final PageSize a2Size = new PageSize(1191, 1684);
    public static final PageSize a3Size = new PageSize(842, 1191);
    public static final PageSize a4Size = new PageSize(595, 842);
    public static final PageSize a5Size = new PageSize(420, 595);
    public static final PageSize a6Size = new PageSize(298, 420);
}
