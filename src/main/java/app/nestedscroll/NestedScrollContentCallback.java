/*
 * Extends the QMUI nested-scroll common interface with scroll position, content height and scroll
 * range accessors.
 */
package app.nestedscroll;

public interface NestedScrollContentCallback extends com.qmuiteam.qmui.nestedScroll.IQMUIContinuousNestedScrollCommon {
    void setCurrentScroll(int i);

    int getContentHeight();

    int getCurrentScroll();

    int getScrollOffsetRange();
}
