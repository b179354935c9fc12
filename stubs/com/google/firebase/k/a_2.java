/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k;

import java.io.IOException;
import java.io.Writer;

/** Encodes objects as JSON. */
public interface a_2 {
    void a(Object obj, Writer writer) throws IOException;

    String b(Object obj);
}
