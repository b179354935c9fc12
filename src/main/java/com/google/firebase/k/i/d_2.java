/*
 * Collects per-class encoders in two maps, object encoders in a and value encoders in b, and
 * builds an encoder that writes an object to a Writer or to a String. Each encode call creates a
 * new e_2 with both maps, the fallback c and the flag d. Registering a class in one map removes it
 * from the other, so a class has at most one kind of encoder. String, Boolean and Date start with
 * value encoders, and a type with no encoder goes to c, which starts as a_2.a.
 */
package com.google.firebase.k.i;

import com.google.firebase.k.f_2;
import com.google.firebase.k.g_2;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public final class d_2 implements com.google.firebase.k.h.b_2 {

  private static final com.google.firebase.k.d_2<Object> e = a_2.a;
  private static final f_2<String> f = (o, g) -> g.d(o);
  private static final f_2<Boolean> g = (o, g) -> g.e(o);
  private static final b_2 h = new b_2();

  private final Map<Class<?>, com.google.firebase.k.d_2<?>> a = new HashMap<>();
  private final Map<Class<?>, f_2<?>> b = new HashMap<>();
  private com.google.firebase.k.d_2<Object> c = e;
  private boolean d = false;

  public d_2() {
    m(String.class, f);
    m(Boolean.class, g);
    m(Date.class, h);
  }

  /** Creates a {@link com.google.firebase.k.a_2} from the registered encoders. */
  public com.google.firebase.k.a_2 f() {
    return new com.google.firebase.k.a_2() {
      @Override
      public void a(Object obj, Writer writer) throws IOException {
        // The fields are read here, on every encode call, not when f is called.
        e_2 encoderContext =
            new e_2(
                writer,
                d_2.this.a,
                d_2.this.b,
                d_2.this.c,
                d_2.this.d);
        encoderContext.i(obj, false);
        encoderContext.r();
      }

      @Override
      public String b(Object obj) {
        // An IOException is dropped, and whatever was written before it is returned, possibly an
        // empty string.
        StringWriter stringWriter = new StringWriter();
        try {
          a(obj, stringWriter);
        } catch (IOException ignored) {
        }
        return stringWriter.toString();
      }
    };
  }

  /** Registers an object encoder. */
  @Override
  public com.google.firebase.k.h.b_2 a(Class cls, com.google.firebase.k.d_2 encoder) {
    l(cls, encoder);
    return this;
  }

  /** Configures the encoder dynamically. */
  public d_2 g(com.google.firebase.k.h.a_2 configurator) {
    // The configurator registers its encoders on this object, and the same object is returned for
    // chaining.
    configurator.a(this);
    return this;
  }

  /** Sets the flag handed to every encoding context. */
  public d_2 h(boolean enabled) {
    this.d = enabled;
    return this;
  }

  /** Registers an object encoder for the specified Java class and drops its value encoder. */
  public <T> d_2 l(
      Class<T> clazz, com.google.firebase.k.d_2<? super T> objectEncoder) {
    // put replaces any earlier object encoder for the class. After m(Date.class, v) then
    // l(Date.class, x), Date is found only in a.
    a.put(clazz, objectEncoder);
    b.remove(clazz);
    return this;
  }

  /** Registers a value encoder for the specified Java class and drops its object encoder. */
  public <T> d_2 m(
      Class<T> clazz, f_2<? super T> valueEncoder) {
    b.put(clazz, valueEncoder);
    a.remove(clazz);
    return this;
  }

  /**
   * Writes a Date as a UTC timestamp with a four-digit year, milliseconds and a literal 'Z'
   * suffix; the formatter is one static instance shared by every call.
   */
  private static final class b_2 implements f_2<Date> {

    private static final DateFormat a;

    static {
      a = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
      a.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    @Override
    public void a(Date date, g_2 context) throws IOException {
      context.d(a.format(date));
    }
  }
}
