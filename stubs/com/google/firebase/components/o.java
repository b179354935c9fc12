/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.components;

import java.util.Set;

/** Gives a component its dependencies. */
public interface o {
    <T> T a(Class<T> cls);

    <T> Set<T> d(Class<T> cls);
}
