package com.solnenia.musicdownloader.interfaces;

public interface BackPressHandler {

  boolean handleBackPress();
}
