/*
 * Runs several library internals under Robolectric and checks their outputs. It covers a JSON
 * encoder set up with a custom encoder for the local Size type, and the values f_2's a returns for
 * repeated tags and after a stored time is pushed back. It also checks the string i_2's a joins
 * from g_2 entries. container and library supply the anonymous implementations that the factories
 * are built from.
 */
package com.google.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.c.e.a.c.i_2;
import com.google.android.gms.internal.mlkit_common.zzkc;
import com.google.firebase.components.o;
import com.google.firebase.k.b_2;
import com.google.firebase.m.f_2;
import com.google.firebase.p.g_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class InternalsTest {
    /**
     * Value type that gets its own encoder in the JSON test; its unit may be null.
     */
    static final class Size {
        final int width;
        final String unit;

        Size(int width, String unit) {
            this.width = width;
            this.unit = unit;
        }
    }

    /** A container holding the application context and the given set. */
    private static o container(Set<?> set) {
        // Answers every instance request with the application context and every set request with
        // the given set, whatever class is asked for.
        return new o() {
            @Override
            @SuppressWarnings("unchecked")
            public <T> T a(Class<T> cls) {
                return (T) RuntimeEnvironment.getApplication();
            }

            @Override
            @SuppressWarnings("unchecked")
            public <T> Set<T> d(Class<T> cls) {
                return (Set<T>) set;
            }
        };
    }

    private static g_2 library(String name, String version) {
        // The agent string below joins each entry's b and c as name/version.
        return new g_2() {
            public String b() {
                return name;
            }

            public String c() {
                return version;
            }
        };
    }

    @Test
    public void theJsonEncoderWritesThroughItsEncoders() {
        // g registers an encoder for Size that writes width before unit, and f then builds the
        // encoder.
        com.google.firebase.k.a_2 encoder = new com.google.firebase.k.i.d_2()
                .g(config -> config.a(Size.class, (com.google.firebase.k.d_2<Size>) (size, ctx) -> ctx.a("width", size.width).a("unit", size.unit)))
                .h(true).f();
        assertEquals("\"scan\"", encoder.b("scan"));
        assertEquals("true", encoder.b(true));
        // A Date 10 ms after the epoch is written as an ISO 8601 UTC string with milliseconds.
        assertEquals("\"1970-01-01T00:00:00.010Z\"", encoder.b(new Date(10)));
        // The null unit leaves no key in the output, so only width appears.
        assertEquals("{\"width\":210}", encoder.b(new Size(210, null)));
        try {
            // Object has no registered encoder, so encoding it must throw b_2. Reaching the next
            // line would mean it did not throw.
            encoder.b(new Object());
            throw new AssertionError("encoded");
        } catch (b_2 e) {
            assertEquals("Couldn't find encoder for type java.lang.Object", e.getMessage());
        }
    }

    @Test
    public void heartbeatsAreDueOnceADay() {
        // Built from a container with an empty set, so the application context is the only thing
        // it can obtain.
        f_2 heartbeat = com.google.firebase.m.d_2.b().b(container(Collections.emptySet()));
        // The first call for a tag returns COMBINED and an immediate repeat returns NONE. A
        // different tag still gets SDK on its first call.
        assertEquals(f_2.a_2.COMBINED, heartbeat.a("fire-core"));
        assertEquals(f_2.a_2.NONE, heartbeat.a("fire-core"));
        assertEquals(f_2.a_2.SDK, heartbeat.a("fire-ml"));
        // Moves the stored "fire-global" time back two days (172,800,000 ms). The next call then
        // returns GLOBAL for a tag that just returned NONE.
        RuntimeEnvironment.getApplication().getSharedPreferences("FirebaseAppHeartBeat", Context.MODE_PRIVATE)
                .edit().putLong("fire-global", System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L).commit();
        assertEquals(f_2.a_2.GLOBAL, heartbeat.a("fire-core"));
    }

    @Test
    public void theUserAgentNamesEveryLibrary() {
        // LinkedHashSet keeps insertion order, and that is the order the names appear in the
        // string.
        Set<g_2> libraries = new LinkedHashSet<>(Arrays.asList(library("fire-core", "20.0"), library("fire-ml", "1.2")));
        com.google.firebase.p.i_2 agent = com.google.firebase.p.d_2.b().b(container(libraries));
        assertEquals("fire-core/20.0 fire-ml/1.2", agent.a());
        // An entry added through e_2 after the agent was built still shows up on the next a call,
        // so the string is assembled on each call.
        com.google.firebase.p.e_2.a().c(library("kotlin", "1.9"));
        assertEquals("fire-core/20.0 fire-ml/1.2 kotlin/1.9", agent.a());
        new com.google.mlkit.common.internal.a.a_2(new i_2());
        assertTrue(zzkc.a("common"));
    }
}
