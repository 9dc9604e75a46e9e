package com.solnenia.musicdownloader.interfaces;

public interface BackPressRegistry {

  void addBackPressHandler(BackPressHandler handler);

  void removeBackPressHandler(BackPressHandler handler);

}
