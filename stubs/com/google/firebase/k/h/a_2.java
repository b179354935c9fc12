/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k.h;

/** Registers encoders on a configuration. */
public interface a_2 {
    void a(b_2 config);
}
