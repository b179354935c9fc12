/* Stand-in for the Material Dialogs library (its release needs support libraries that are not
 * served): the buttons of a dialog. */
package com.a.a;

public enum b_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
