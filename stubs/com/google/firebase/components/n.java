/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A component: the type it provides, what it needs and how it is made. */
public class n<T> {
    public final Class<T> type;
    public final List<u> dependencies;
    private final Factory<T> factory;

    private n(Class<T> type, List<u> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static <T> b_2<T> a(Class<T> type) {
        return new b_2<>(type);
    }

    /** Makes the instance from a container holding its dependencies. */
    public T b(o container) {
        return factory.a(container);
    }

    public interface Factory<T> {
        T a(o container);
    }

    public static class b_2<T> {
        private final Class<T> type;
        private final List<u> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private b_2(Class<T> type) {
            this.type = type;
        }

        public b_2<T> b(u dependency) {
            dependencies.add(dependency);
            return this;
        }

        public b_2<T> e(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        public n<T> c() {
            return new n<>(type, dependencies, factory);
        }
    }
}
