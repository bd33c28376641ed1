/*
 * ListView with an elastic header and footer. Dragging down at the top grows the header; releasing
 * past its natural height enters refresh mode and notifies observers with "refreshing". Dragging
 * up at the bottom grows the footer spacer, which springs back on release. dispatchTouchEvent
 * records the drag start and onTouchEvent picks the direction. The move handlers resize the views,
 * and a shared Scroller animates them back through computeScroll. While refreshing, every touch is
 * swallowed until finishRefresh is called.
 */
package com.dalmelia.chat;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Divisor for header drag distance: a 300px finger move grows the header by 150px.
     */
    private static final int CHAT_PULL_TYPE = 2;
    /**
     * Divisor for footer drag distance, applied to upward finger movement.
     */
    private static final int FRIEND_PULL_TYPE = 2;
    private static final int HEADER_SCROLL_TARGET = 0;
    private static final int FOOTER_SCROLL_TARGET = 1;
    /**
     * Upper bound on the halved drag distance for both header and footer.
     */
    private static final int PULL_INCREMENT_MAX = 600;
    private static final int HEADER_SCROLL_DURATION = 200;
    private static final int FOOTER_SCROLL_DURATION = 200;
    /**
     * Y where the current pull began; -1 means no pull start is recorded.
     */
    private int startY = 0;
    private int currentY = 0;
    private static int instanceCount = 0;
    /**
     * Measured natural footer height, used as the spacer's resting height.
     */
    private int footerToMarginBottom = 0;
    /**
     * Measured natural header height; releasing at or above it triggers a refresh.
     */
    private int headerToMarginTop = 0;
    /**
     * First visible position from the last onScroll; 0 means the top row is showing.
     */
    private int lastFirst = 0;
    /**
     * Total item count as reported by the last onScroll.
     */
    private int totalItemCount = 0;
    private int lastItemBottom = 0;
    private Scroller scroller;
    private ChatViewHeader headerView;      // header for adding pull to refresh
    private ChatViewFooter footerView;
    /**
     * Selects which view computeScroll resizes: HEADER_SCROLL_TARGET for the header, any other
     * value for the footer spacer.
     */
    private int scrollTarget = -1;
    /**
     * Observers receive the strings "refreshing", "touch_down" and "" (sent whenever the top row
     * is visible).
     */
    public ChatNotifier notifier = new ChatNotifier();

    /**
     * While true, dispatchTouchEvent consumes every event without passing it on.
     */
    private boolean isRefrsh = false;
    private boolean isRefreshable = true;
    /**
     * Set during a move in onTouchEvent according to drag direction, and cleared on ACTION_UP.
     */
    private boolean isFooterPulled = false;
    private boolean isHeaderPulled = false;

    public PullRefreshListView(Context context) {
        super(context);
        this.scroller = new Scroller(context, new DecelerateInterpolator());

        // The header is measured once to learn its natural height, then collapsed to 0 so it stays
        // hidden until pulled.
        headerView = new ChatViewHeader(context);
        addHeaderView(headerView);
        // init measure
        measureView(headerView);

        headerToMarginTop = headerView.getMeasuredHeight();
        headerView.setHeaderHeight(0);
        headerView.invalidate();


        footerView = new ChatViewFooter(context);
        addFooterView(footerView);
        measureView(footerView);
        footerToMarginBottom = footerView.getMeasuredHeight();
        // Unlike the header, the footer starts at its full natural height.
        footerView.setSpacerHeight(footerToMarginBottom);
        footerView.invalidate();

        setOnScrollListener(this);
    }

    private void pullHeaderTo(float height) {
        headerView.setHeaderHeight((int) height);
        // Selecting position 0 keeps the growing header on screen while it is pulled.
        setSelection(0);
    }


    private void measureView(View child) {
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Width comes from the layout params against an empty parent spec; the height is EXACTLY
        // only for a positive fixed height, otherwise UNSPECIFIED, so wrap_content reports its
        // natural size.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * reset header
     */
    private void resetHeader() {
        int hh = headerView.getHeaderHeight();
        if (hh != 0) {
            int scrollDistance;
            // Example with a natural height of 80: a release at 150 animates back by 70 to 80 and
            // refreshes; a release at 50 animates by 50 down to 0 with no refresh.
            if (hh >= headerToMarginTop) {
                if (isRefreshable) {
                    scrollDistance = hh - headerToMarginTop;
                    isRefrsh = true;
                } else {
                    isRefrsh = false;
                    scrollDistance = hh;
                }
            } else {
                isRefrsh = false;
                scrollDistance = hh;
            }
            // Only a positive height is animated, over HEADER_SCROLL_DURATION ms, through
            // computeScroll.
            if (hh > 0) {
                scrollTarget = HEADER_SCROLL_TARGET;
                scroller.startScroll(0, hh, 0, -scrollDistance, HEADER_SCROLL_DURATION);
                invalidate();
            }
            if (isRefrsh) {
                if (isRefreshable) {
                    this.notifier.notifyChanged(new String("refreshing"));
                }
            }
        }
    }

    private boolean isAtBottom() {
        int lastVisible = getLastVisiblePosition();
        // Example: 20 items, last visible 19, first visible 5 gives true; a list whose first row
        // is visible (lastFirst 0) never counts as at bottom.
        boolean isAtBottom = (totalItemCount == lastVisible + 1) && (lastFirst > 0);
        return isAtBottom;
    }


    public int getLastItemPosition() {
        // Used by onFooterMove to keep the last row selected while the footer grows.
        return totalItemCount - 1;
    }

    void onHeaderMove(MotionEvent evt) {
        // use first item as the header to do pullStart
        if (lastFirst == 0 && startY == -1) {
            startY = currentY;
        }
        // Example: a 400px downward move gives 200; the value is capped at PULL_INCREMENT_MAX.
        int deltaY = (currentY - startY) / CHAT_PULL_TYPE;

        if (isHeaderPulled && lastFirst == 0) {
            deltaY = Math.min(deltaY, PULL_INCREMENT_MAX);
            if (isHeaderPulled) {
                if (deltaY >= 0) {
                    pullHeaderTo(deltaY);
                } else {
                    // Once the finger moves above the start point, header pulling stops for the
                    // rest of the gesture.
                    isHeaderPulled = false;
                }
            }
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        isRefreshable = enabled;
        // The header's progress indicator is shown only while refresh is enabled.
        headerView.setProgressVisible(isRefreshable);
    }

    /**
     * A missing child counts as bottom 0, so for any bottom of 0 or more the result is false.
     */
    public boolean isBottomBelow(int bottom) {
        boolean below = false;
        int itemCounts = getLastVisiblePosition();
        // getChildAt indexes only the visible children, so the adapter position is shifted by the
        // first visible position, for example 25 - 18 = child 7.
        View lastItem = getChildAt(itemCounts - getFirstVisiblePosition());
        if (lastItem != null)
            lastItemBottom = lastItem.getBottom();
        else
            lastItemBottom = 0;

        if (lastItemBottom > bottom)
            below = true;
        return below;
    }

    public void finishRefresh() {
        // Clearing isRefrsh lets touches through again; the header collapses instantly, without
        // animation.
        isRefrsh = false;
        headerView.setHeaderHeight(0);
    }

    void onFooterMove(MotionEvent evt) {
        // As with the header, the pull start is taken when the list first reaches the bottom
        // during a move.
        if (isAtBottom() && startY == -1) {
            startY = currentY;
        }
        // The footer grows with upward movement, so the start minus current Y is halved.
        int deltaY = (startY - currentY) / FRIEND_PULL_TYPE;

        if (!isFooterPulled) {
            return;
        }
        if (deltaY >= 0) {
            deltaY = Math.min(deltaY, PULL_INCREMENT_MAX);
            // Example with a resting height of 40: a 200px upward drag gives 100, so the spacer
            // becomes 140.
            deltaY += footerToMarginBottom;
            footerView.setSpacerHeight(deltaY);
            setSelection(getLastItemPosition());
        }
    }


    public void onFooterRelease(MotionEvent evt) {
        int bottomMargin = this.footerView.getSpacerHeight();
        // Only a spacer above its resting height animates; an example of 140 scrolls by -100 back
        // to 40.
        if (bottomMargin > footerToMarginBottom) {
            scrollTarget = PullRefreshListView.FOOTER_SCROLL_TARGET;
            scroller.startScroll(0, bottomMargin, 0, -(bottomMargin - footerToMarginBottom), FOOTER_SCROLL_DURATION);//200
            Log.e("scroller", "bottomMargin" + bottomMargin);
            invalidate();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame applies the Scroller's current Y as the new height, and postInvalidate
            // requests the next frame until the animation ends.
            if (scrollTarget == HEADER_SCROLL_TARGET) {
                headerView.setHeaderHeight(this.scroller.getCurrY());
            } else {
                footerView.setSpacerHeight(this.scroller.getCurrY());
            }
            postInvalidate();
        }
        super.computeScroll();
    }

    public void onHeaderRelease(MotionEvent evt) {
        resetHeader();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        boolean result;
        // Returning true without calling super blocks both scrolling and onTouchEvent for as long
        // as a refresh is running.
        if (isRefrsh) {
            result = true;
        } else {
            switch (evt.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    notifier.notifyChanged(new String("touch_down"));
                    // A pull start is recorded only when the touch begins at the top or at the
                    // bottom; elsewhere startY is -1 until a move finds an edge.
                    if (lastFirst == 0 || isAtBottom()) {
                        startY = (int) evt.getY();
                    } else {
                        startY = -1;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Both pull flags and the start point reset on ACTION_UP, so every gesture
                    // decides its direction afresh.
                    isFooterPulled = false;
                    isHeaderPulled = false;
                    startY = -1;
                    break;
                default:
                    break;
            }
            result = super.dispatchTouchEvent(evt);
        }
        return result;
    }


    @Override
    public void onScroll(AbsListView view,
                         int firstVisibleItem, int visibleItemCount, int totalCount) {
        lastFirst = firstVisibleItem;
        // This notification fires on every scroll callback while the top row is visible.
        if (lastFirst == 0) {
            notifier.notifyChanged(new String(""));
        }
        totalItemCount = totalCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        switch (evt.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = (int) evt.getY();
                // A downward (or zero) move while the top row is visible marks a header pull; an
                // upward move at the bottom marks a footer pull; otherwise the flags stay as they
                // were.
                if (currentY - startY >= 0) {
                    if (lastFirst == 0) {
                        isFooterPulled = false;
                        isHeaderPulled = true;
                    }
                } else {
                    if (isAtBottom()) {
                        isFooterPulled = true;
                        isHeaderPulled = false;
                    }
                }
                // Both handlers run on every move; each one changes nothing unless its own pull
                // flag is set.
                onHeaderMove(evt);
                onFooterMove(evt);
                break;
            default:
                // Every action other than down, pointer down or up, and move, cancel included, is
                // treated as a release.
                onHeaderRelease(evt);
                onFooterRelease(evt);
                break;
        }
        // The superclass still handles the event, so ordinary list scrolling continues alongside
        // the pull.
        return super.onTouchEvent(evt);
    }
}
