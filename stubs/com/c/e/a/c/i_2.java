/* Stand-in for an ML Kit internal under the shortened name the app calls: no served package has it. */
package com.c.e.a.c;

/** The ML Kit context a component is built from. */
public class i_2 {
}
