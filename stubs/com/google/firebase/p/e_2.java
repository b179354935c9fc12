/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.p;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** The libraries registered for the whole process. */
public class e_2 {
    private static final e_2 INSTANCE = new e_2();
    private final Set<g_2> libraries = new LinkedHashSet<>();

    public static e_2 a() {
        return INSTANCE;
    }

    public synchronized Set<g_2> b() {
        return Collections.unmodifiableSet(new LinkedHashSet<>(libraries));
    }

    public synchronized void c(g_2 library) {
        libraries.add(library);
    }
}
