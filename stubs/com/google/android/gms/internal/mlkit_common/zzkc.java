/* Stand-in for an ML Kit internal under the shortened name the app calls: no served package has it. */
package com.google.android.gms.internal.mlkit_common;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/** Records which ML Kit modules were started. */
public final class zzkc {
    private static final Set<String> STARTED = Collections.synchronizedSet(new LinkedHashSet<>());

    public static void b(String module) {
        STARTED.add(module);
    }

    public static boolean a(String module) {
        return STARTED.contains(module);
    }
}
