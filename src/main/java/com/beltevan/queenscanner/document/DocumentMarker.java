/*
 * Empty marker interface; it declares no methods or constants.
 */
package com.beltevan.queenscanner.document;

public interface DocumentMarker {

}
