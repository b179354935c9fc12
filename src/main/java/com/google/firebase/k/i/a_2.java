package com.google.firebase.k.i;

/** Fallback encoder for types that have no registered encoder. */
public final class a_2 implements com.google.firebase.k.d_2<Object> {
  public static final a_2 a = new a_2();

  private a_2() {}

  @Override
  public void a(Object o, com.google.firebase.k.e_2 e) {
    throw new com.google.firebase.k.b_2("Couldn't find encoder for type " + o.getClass().getCanonicalName());
  }
}
