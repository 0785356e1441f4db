package app.nestedscroll;

/**
 * Callback for a nested-scroll view that can scroll by a given amount.
 */
public interface NestedScrollOffsetCallback extends com.qmuiteam.qmui.nestedScroll.a_2 {
    int scrollBy(int i);

    int getCurrentScroll();

    int getScrollOffsetRange();
}
