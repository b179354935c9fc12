/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k;

import java.io.IOException;

/** Encodes an object as a single value. */
public interface f_2<T> {
    void a(T obj, g_2 context) throws IOException;
}
