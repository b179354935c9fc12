/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k;

/** An object could not be encoded. */
public class b_2 extends RuntimeException {
    public b_2(String message) {
        super(message);
    }
}
