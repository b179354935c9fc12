/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.n;

/** Provides an instance on demand. */
public interface b_2<T> {
    T get();
}
