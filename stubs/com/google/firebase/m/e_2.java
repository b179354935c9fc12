/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.m;

/** Marks a library that sends heartbeats. */
public interface e_2 {
}
