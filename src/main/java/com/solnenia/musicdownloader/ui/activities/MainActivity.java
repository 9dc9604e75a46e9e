package com.solnenia.musicdownloader.ui.activities;

/**
 * The online screens, in the same frame as the local ones.
 */
public class MainActivity extends LocalActivity {
}
