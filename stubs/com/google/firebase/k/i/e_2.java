/* Stand-in for a Firebase internal under the shortened name the app calls: no served package has it. */
package com.google.firebase.k.i;

import android.util.JsonWriter;

import com.google.firebase.k.d_2;
import com.google.firebase.k.f_2;
import com.google.firebase.k.g_2;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Map;

/** Writes one object as JSON through the registered encoders. */
final class e_2 implements com.google.firebase.k.e_2, g_2 {
    private final JsonWriter writer;
    private final Map<Class<?>, d_2<?>> objectEncoders;
    private final Map<Class<?>, f_2<?>> valueEncoders;
    private final d_2<Object> fallback;
    private final boolean ignoreNullValues;

    e_2(Writer writer, Map<Class<?>, d_2<?>> objectEncoders, Map<Class<?>, f_2<?>> valueEncoders,
        d_2<Object> fallback, boolean ignoreNullValues) {
        this.writer = new JsonWriter(writer);
        // A lone value, such as a string, is valid JSON too.
        this.writer.setLenient(true);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallback = fallback;
        this.ignoreNullValues = ignoreNullValues;
    }

    @Override
    public e_2 a(String name, Object value) throws IOException {
        if (value == null && ignoreNullValues) return this;
        writer.name(name);
        return i(value, false);
    }

    @Override
    public e_2 d(String value) throws IOException {
        writer.value(value);
        return this;
    }

    @Override
    public e_2 e(boolean value) throws IOException {
        writer.value(value);
        return this;
    }

    /** Writes a value; inline writes an object's fields into the object already open. */
    @SuppressWarnings("unchecked")
    e_2 i(Object value, boolean inline) throws IOException {
        if (value == null) {
            writer.nullValue();
        } else if (value instanceof Number) {
            writer.value((Number) value);
        } else if (value instanceof Collection || value.getClass().isArray()) {
            writer.beginArray();
            // Arrays of primitives such as int[] fail the Object[] cast with a ClassCastException
            // in this stub, unlike Firebase's JSON encoder, which writes them element by element
            // and writes byte[] as a Base64 string.
            for (Object item : value instanceof Collection ? ((Collection<?>) value).toArray() : (Object[]) value) i(item, false);
            writer.endArray();
        } else if (value instanceof Map) {
            writer.beginObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) a(String.valueOf(entry.getKey()), entry.getValue());
            writer.endObject();
        } else if (objectEncoders.containsKey(value.getClass())) {
            if (!inline) writer.beginObject();
            ((d_2<Object>) objectEncoders.get(value.getClass())).a(value, this);
            if (!inline) writer.endObject();
        } else if (valueEncoders.containsKey(value.getClass())) {
            ((f_2<Object>) valueEncoders.get(value.getClass())).a(value, this);
        } else {
            fallback.a(value, this);
        }
        return this;
    }

    /** Flushes what was written. */
    void r() throws IOException {
        writer.flush();
    }
}
