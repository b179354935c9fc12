/*
 * Construction calls zzkc.b with "common" and keeps no state.
 */
package com.google.mlkit.common.internal.a;

import com.c.e.a.c.i_2;
import com.google.android.gms.internal.mlkit_common.zzkc;

public final class a_2 {
  public a_2(i_2 dependency) {
    zzkc.b("common");
  }
}
