/*
 * Empty interface with no methods, so implementing it only adds the type.
 */
package com.solnenia.musicdownloader.interfaces;

public interface Marker {

}
