/* Stand-in for the Material Dialogs library (its release needs support libraries that are not
 * served): the buttons of a dialog. */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
