/*
 * Reports whether an item is currently selected, and is the type SelectionListener receives.
 */
package com.solnenia.musicdownloader.interfaces;

public interface Selectable {

  boolean isSelected();
}
