/*
 * Exposes a fragment and lets callers ask it to refresh.
 */
package com.solnenia.musicdownloader.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentHolder {

    Fragment getFragment();

    void refresh();
}
