/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k;

import java.io.IOException;

/** Encodes an object through its named fields. */
public interface d_2<T> {
    void a(T obj, e_2 context) throws IOException;
}
