/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k.h;

/** A configuration that object encoders are registered on. */
public interface b_2 {
    b_2 a(Class cls, com.google.firebase.k.d_2 encoder);
}
