/*
 * Attribute arrays and index constants for reading the XML attributes of the fast-scroll
 * RecyclerView. They take the form that Android's obtainStyledAttributes expects: each array lists
 * attribute ids, and each constant is the position of one attribute in its array, so it indexes
 * the resulting TypedArray.
 */
package app.resources;

import com.popular.music.download.myt.R;

public final class Styleable {

    /**
     * The order of entries here fixes the FastScrollRecyclerView_ indexes below. Inserting,
     * removing or reordering an entry means renumbering every later constant to match.
     */
    public static final int[] FastScrollRecyclerView = {
            R.attr.fastScrollAutoHide,
            R.attr.fastScrollAutoHideDelay,
            R.attr.fastScrollEnableThumbInactiveColor,
            R.attr.fastScrollPopupBackgroundSize,
            R.attr.fastScrollPopupBgColor,
            R.attr.fastScrollPopupPosition,
            R.attr.fastScrollPopupTextColor,
            R.attr.fastScrollPopupTextSize,
            R.attr.fastScrollPopupTextVerticalAlignmentMode,
            R.attr.fastScrollThumbColor,
            R.attr.fastScrollThumbEnabled,
            R.attr.fastScrollThumbInactiveColor,
            R.attr.fastScrollTrackColor};

    /**
     * Slot 0 is the first entry above, so reading the styled attributes at this index returns the
     * auto-hide value.
     */
    public static final int FastScrollRecyclerView_fastScrollAutoHide = 0;

    public static final int FastScrollRecyclerView_fastScrollAutoHideDelay = 1;

    public static final int FastScrollRecyclerView_fastScrollEnableThumbInactiveColor = 2;

    public static final int FastScrollRecyclerView_fastScrollPopupBackgroundSize = 3;

    public static final int FastScrollRecyclerView_fastScrollPopupBgColor = 4;

    public static final int FastScrollRecyclerView_fastScrollPopupPosition = 5;

    public static final int FastScrollRecyclerView_fastScrollPopupTextColor = 6;

    public static final int FastScrollRecyclerView_fastScrollPopupTextSize = 7;

    public static final int FastScrollRecyclerView_fastScrollPopupTextVerticalAlignmentMode = 8;

    public static final int FastScrollRecyclerView_fastScrollThumbColor = 9;

    public static final int FastScrollRecyclerView_fastScrollThumbEnabled = 10;

    public static final int FastScrollRecyclerView_fastScrollThumbInactiveColor = 11;

    /**
     * Index 12 is the last slot, matching the thirteen entries of the FastScrollRecyclerView
     * array.
     */
    public static final int FastScrollRecyclerView_fastScrollTrackColor = 12;

    /**
     * The platform attributes fill slots 0 to 2 ahead of the app's own attributes, so the indexes
     * for the app attributes start at 3.
     */
    public static final int[] RecyclerView = {
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            R.attr.fastScrollEnabled,
            R.attr.fastScrollHorizontalThumbDrawable,
            R.attr.fastScrollHorizontalTrackDrawable,
            R.attr.fastScrollVerticalThumbDrawable,
            R.attr.fastScrollVerticalTrackDrawable,
            R.attr.layoutManager,
            R.attr.reverseLayout,
            R.attr.spanCount,
            R.attr.stackFromEnd};

    /**
     * These constants are listed alphabetically, not by position. For example, clipToPadding is
     * slot 1, yet orientation, which is slot 0, comes after it.
     */
    public static final int RecyclerView_android_clipToPadding = 1;

    public static final int RecyclerView_android_descendantFocusability = 2;

    public static final int RecyclerView_android_orientation = 0;

    public static final int RecyclerView_fastScrollEnabled = 3;

    public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;

    public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;

    public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;

    public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;

    public static final int RecyclerView_layoutManager = 8;

    public static final int RecyclerView_reverseLayout = 9;

    public static final int RecyclerView_spanCount = 10;

    /**
     * Index 11 is the last slot, matching the twelve entries of the RecyclerView array.
     */
    public static final int RecyclerView_stackFromEnd = 11;
}
