/* Stand-in for ML Kit text recognition (its models are Android natives): the pixels go to
 * Tesseract from the machine's packages, and the answer comes back in a gms Task. */
package com.c.e.b.b.e;

/** The recogniser's options: Latin script. */
public class a_2 {
    public static final a_2 c = new a_2("eng");

    public final String language;

    private a_2(String language) {
        this.language = language;
    }
}
