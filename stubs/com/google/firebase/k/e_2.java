/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k;

import java.io.IOException;

/** Where an object encoder writes its fields. */
public interface e_2 {
    /** Adds a named field. */
    e_2 a(String name, Object value) throws IOException;
}
