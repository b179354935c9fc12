/*
 * Builds a user-agent string from a set of g_2 entries as "b/c" pairs separated by spaces. The
 * pairs for the constructor's set are fixed at construction; a() appends the pairs for the
 * controller's current set after a space when that set is not empty.
 */
package com.google.firebase.p;

import com.google.firebase.components.n;
import com.google.firebase.components.u;

import java.util.Iterator;
import java.util.Set;

public class d_2 implements i_2 {
  private final String a;
  private final e_2 b;

  d_2(Set<g_2> libraries, e_2 controller) {
    this.a = d(libraries);
    b = controller;
  }

  public static n<i_2> b() {
    n.b_2 builder = n.a(i_2.class);
    builder.b(u.k(g_2.class));
    builder.e((container) -> new d_2(container.d(g_2.class), e_2.a()));
    return builder.c();
  }

  /**
   * For entries whose b and c return "x","1" and "y","2", the result is "x/1 y/2"; an empty set
   * gives "". The order follows the set's iterator.
   */
  private static String d(Set<g_2> libraries) {
    StringBuilder agent = new StringBuilder();
    for (Iterator<g_2> iterator = libraries.iterator(); iterator.hasNext(); ) {
      g_2 library = iterator.next();
      agent.append(library.b()).append('/').append(library.c());

      if (iterator.hasNext()) {
        agent.append(' ');
      }
    }
    return agent.toString();
  }

  @Override
  public String a() {
    Set<g_2> heartbeats = b.b();
    if (heartbeats.isEmpty()) {
      return a;
    } else {
      return a + ' ' + d(b.b());
    }
  }
}
