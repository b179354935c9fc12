/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.components;

/** What a component needs: one instance, or the set of all of a type. */
public class u {
    public final Class<?> type;
    public final boolean set;

    private u(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    /** One required instance. */
    public static u i(Class<?> type) {
        return new u(type, false);
    }

    /** The set of all instances. */
    public static u k(Class<?> type) {
        return new u(type, true);
    }
}
