/*
 * Static integer helpers for percentages: computePercent turns progress out of max into a whole
 * percent, and scaleByRatio multiplies a value by a fraction.
 */
package com.solnenia.musicdownloader.misc.utils;

public final class PercentUtils {

  public static int toPercent(int value) {
    return 100 * value / 100;
  }

  public static int computePercent(long progress, long max) {
    return (int) (progress / (float) max * 100.0);
  }

  public static long scaleByRatio(long value, int numerator, int denominator) {
    return (long) (value * (numerator / (float) denominator));
  }
}
