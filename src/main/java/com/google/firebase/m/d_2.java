/*
 * Tells a caller which heartbeat kind applies to a user agent, using storage of type g_2 obtained
 * from the field a. b() describes the component: it provides f_2 and is built from a Context and a
 * set of e_2 from the container. a(userAgent) asks storage two questions at the same timestamp, d
 * with the user agent and c without it, and maps the pair to COMBINED when both are true, GLOBAL
 * when only c is, SDK when only d is, and NONE otherwise.
 */
package com.google.firebase.m;

import android.content.Context;

import com.google.firebase.components.n;
import com.google.firebase.components.o;
import com.google.firebase.components.u;
import com.google.firebase.components.z;
import com.google.firebase.n.b_2;

import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class d_2 implements f_2 {
  /**
   * Threads get a fixed name so they can be recognised in thread dumps.
   */
  private static final ThreadFactory c = (Runnable r) -> {
    return new Thread(
        r,
        "heartbeat-information-executor");
  };
  private b_2<g_2> a;
  private final Executor b;

  private d_2(
      final Context context, Set<e_2> heartBeatConsumers) {
    this(
        new z<>(() -> g_2.a(context)),
        heartBeatConsumers,
        new ThreadPoolExecutor(
            /* corePoolSize= */ 0,
            /* maximumPoolSize= */ 1,
            /* keepAliveTime= */ 30L,
            TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(),
            c));
  }

  public static n<f_2> b() {
    n.b_2 builder = n.a(f_2.class);
    builder.b(u.i(Context.class));
    builder.b(u.k(e_2.class));
    builder.e((o container) -> {
      Context context = container.a(Context.class);
      Set<e_2> consumers = container.d(e_2.class);

      return new d_2(context, consumers);
    });

    return builder.c();
  }

  @Override
  public f_2.a_2 a(String userAgent) {
    // One timestamp is taken so both checks judge the same moment.
    long millis = System.currentTimeMillis();
    boolean hasSent = a.get().d(userAgent, millis);
    boolean shouldSendGlobal = a.get().c(millis);
    if (hasSent && shouldSendGlobal) {
      return f_2.a_2.COMBINED;
    } else if (shouldSendGlobal) {
      return f_2.a_2.GLOBAL;
    } else if (hasSent) {
      return f_2.a_2.SDK;
    }
    return f_2.a_2.NONE;
  }

  d_2(
      b_2<g_2> heartBeatInfoStorage,
      Set<e_2> heartBeatConsumers,
      Executor executor) {

    this.a = heartBeatInfoStorage;

    this.b = executor;
  }
}
