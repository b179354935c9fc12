/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.m;

/** Which heartbeat applies to a user agent now. */
public interface f_2 {
    a_2 a(String userAgent);

    enum a_2 { NONE, SDK, GLOBAL, COMBINED }
}
