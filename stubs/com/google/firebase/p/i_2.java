/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.p;

/** Publishes the user-agent string. */
public interface i_2 {
    String a();
}
