/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.c.e.b.b;

/** The recognised text. */
public class a_2 {
    private final String text;

    a_2(String text) {
        this.text = text;
    }

    public String a() {
        return text;
    }
}
