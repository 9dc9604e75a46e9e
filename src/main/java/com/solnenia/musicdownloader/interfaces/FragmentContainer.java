/*
 * Exposes a fragment and lets callers refresh or clear its contents.
 */
package com.solnenia.musicdownloader.interfaces;

import androidx.fragment.app.Fragment;

public interface FragmentContainer {
    Fragment getFragment();

    void refresh();

    void clear();
}
