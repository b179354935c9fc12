/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.components;

import com.google.firebase.n.b_2;

/** Asks its provider once, on first use. */
public class z<T> implements b_2<T> {
    private b_2<T> provider;
    private T instance;

    public z(b_2<T> provider) {
        this.provider = provider;
    }

    @Override
    public synchronized T get() {
        if (provider != null) {
            instance = provider.get();
            provider = null;
        }
        return instance;
    }
}
