/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.p;

/** A library's name and version. */
public interface g_2 {
    String b();

    String c();
}
