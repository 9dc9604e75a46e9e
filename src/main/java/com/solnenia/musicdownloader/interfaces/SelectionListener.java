/*
 * Receives the Selectable item each time it becomes selected or deselected.
 */
package com.solnenia.musicdownloader.interfaces;

public interface SelectionListener {

  void onItemSelected(Selectable selectable);

  void onItemDeselected(Selectable selectable);

}
