/*
 * Orders files by name in natural order, splitting each name into runs of digits and runs of
 * non-digits and comparing the names run by run. Two digit runs are compared by length first, then
 * digit by digit, so "file9" sorts before "file10". Any other pair of runs is compared as plain
 * strings. Arguments that are not both File objects compare as equal.
 */
package com.ixletra.util;

import java.io.File;
import java.util.Comparator;

public final class FileNameComparator implements Comparator {


    @Override
    public int compare(Object o1, Object o2) {
        if (o1 instanceof File && o2 instanceof File) {
            File file1 = (File) o1;
            File file2 = (File) o2;


            String string1 = file1.getName();
            String string2 = file2.getName();

                int string1Length = string1.length();
                int string2Length = string2.length();

                int cursor1 = 0;
                int cursor2 = 0;

                // Walks both names in step, one run from each per pass, and stops when either name
                // is exhausted.
                while (cursor1 < string1Length && cursor2 < string2Length) {
                    String chunk1 = readChunk(string1, string1Length, cursor1);
                    cursor1 += chunk1.length();

                    String chunk2 = readChunk(string2, string2Length, cursor2);
                    cursor2 += chunk2.length();

                    // Compare the two chunks
                    int result = 0;
                    // Numeric comparison applies only when both runs are digits; a digit run
                    // against a text run falls to String.compareTo, which orders by UTF-16 code
                    // units.
                    if (isDigit(chunk1.charAt(0)) && isDigit(chunk2.charAt(0))) {
                        // Numerical comparison
                        int length1 = chunk1.length();
                        // A longer digit run means a larger number: "100" vs "99" gives 3 - 2 = 1.
                        // Leading zeros count toward the length, so "007" sorts after "10".
                        result = (length1 - chunk2.length());
                        if (result == 0) {
                            for (int i = 0; i < (length1); i++) {
                                // For equal lengths, the first differing digit decides; for
                                // example, "123" vs "129" gives '3' - '9' = -6.
                                result = (chunk1.charAt(i) - chunk2.charAt(i));
                                if (result != 0) {
                                    return result;
                                }
                            }
                        }
                    } else {
                        result = chunk1.compareTo(chunk2);
                    }

                    if (result != 0) {
                        return result;
                    }
                }

                // All compared runs matched, so the shorter name sorts first; for example, "a1" vs
                // "a1b" gives 2 - 3 = -1.
                return string1Length - string2Length;


        }


        return 0;
    }


    /**
     * Returns the longest run starting at offset whose characters are all of the same kind as the
     * first one. offset must be below length, so the result is never empty, which the charAt(0)
     * checks in compare rely on.
     */
    private final String readChunk(final String string, final int length, final int offset) {
        StringBuilder chunk = new StringBuilder();
        char c = string.charAt(offset);
        chunk.append(c);
        int cursor = offset + 1;
        if (isDigit(c)) {
            while (cursor < length) {
                c = string.charAt(cursor);
                if (!isDigit(c)) {
                    break;
                }
                chunk.append(c);
                cursor++;
            }
        } else {
            while (cursor < length) {
                c = string.charAt(cursor);
                if (isDigit(c)) {
                    break;
                }
                chunk.append(c);
                cursor++;
            }
        }

        return chunk.toString();
    }

    private final boolean isDigit(char c) {
        // Only ASCII '0' through '9' count as digits; other Unicode digits are treated as text.
        return (c >= 48) && (c <= 57);
    }


}
