/*
 * Extends LocalActivity, so the fragment container and back-button handling come from it.
 * initViews fills that container with a TrendingFragment, and setSearchMode only forwards its
 * flag.
 */
package com.solnenia.musicdownloader.ui.activities;

import com.solnenia.musicdownloader.ui.fragments.TrendingFragment;

/**
 * The online screens, in the same frame as the local ones; home is the trending list.
 */
public class MainActivity extends LocalActivity {

    @Override
    protected void initViews() {
        showFragment(getFragmentContainerId(), new TrendingFragment());
    }

    /**
     * While the search box is open the drawer stays shut.
     */
    public void setSearchMode(boolean searchMode) {
        setBackButtonEnabled(searchMode);
    }
}
