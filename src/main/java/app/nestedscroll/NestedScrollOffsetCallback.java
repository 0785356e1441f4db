/*
 * Extends the QMUI nested-scroll common interface with relative scrolling, current scroll and
 * scroll range.
 */
package app.nestedscroll;

public interface NestedScrollOffsetCallback extends com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon {
    int scrollBy(int i);

    int getCurrentScroll();

    int getScrollOffsetRange();
}
