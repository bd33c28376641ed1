/*
 * A ListView with a drag-to-refresh header and a drag-up footer. onTouchEvent turns finger
 * movement into header height through moveHeader and into footer height through handlePullMove. On
 * release it starts a Scroller animation, and computeScroll plays that animation back onto the
 * header (chosen by headerState) or onto the footer (when footerScrollPending is set). Refresh and
 * load-more events go out through the ItemCallback stored by setRefreshListener. Scroll position
 * reaches PullScrollListener, and onScroll caches the item counts that the footer checks read.
 */
package com.dalmelia.homepagelistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import com.dalmelia.R;

public class MyPullListView extends ListView implements AbsListView.OnScrollListener{
	private final String TAG = "MyPullListView";
	
	final static private int MODE_NORMAL = 0;
	final static private int MODE_ALT = 1;
	final static private int DEFAULT_OFFSET = 100;
	final static private int SCROLL_DURATION = 200;
	final static private int MIN_HEADER_OFFSET = 2;
	final static private int MIN_STEP = 1;
	/**
	 * Upward drag cap for the plain footer; the alternate footer is capped at DEFAULT_OFFSET + 200
	 * = 300 in handlePullMove.
	 */
	final static private int MAX_PULL_DISTANCE = 600;
	private static int staticCounter = 0;
	MyPullListHeader header = null;
	private MyPullListViewFoot footer = null;
	private XListViewFootView xFooter = null;
	private ItemCallback refreshListener = null;
	PullScrollListener scrollListener = null;
	private int pullStartY = 0;
	private int pullCurrentY = 0;
	private boolean headerAboveThreshold = false;
	private boolean isPulling = false;
	/**
	 * Footer load-more state. handlePullEnd and onScrollStateChanged move it to REFRESHING; only
	 * reset() or setPullState bring it back.
	 */
	private RefreshStatus pullState = RefreshStatus.RESET;
	private int footerHeight = 0;
	/**
	 * Non-zero only while the shared scroller is running a footer animation started by
	 * resetFooter; computeScroll then copies the scroller's y into the footer height.
	 */
	private int footerScrollPending;
	private int refreshHeaderHeight = 0;
	/**
	 * Smallest height the header is dragged or animated down to: 2 px on one manufacturer's
	 * devices, otherwise 0 (see initView).
	 */
	private int minHeaderHeight = MIN_HEADER_OFFSET;
	private int refreshTag = 0;
	private int listStyle = 3;
	private int firstVisibleIndex = 0;
	private int totalItemCount = 0;
	private boolean pullEnabled = false;
	private boolean touchEnabled = true;
	private boolean refreshOnScroll = true;
	private int unusedCounter = 0;
	private Scroller scroller = null;
	private View scrollTargetView = null;
	private int visibilityThreshold = 0;
	Handler handler = null;
	private int pullDelta;
	private int currentTouchY;
	private int touchDownY;
	private boolean useXFooter = false;
	private GestureDetector gestureDetector = null;
	/**
	 * Top of child 0 saved at the last idle scroll state; it keeps 10000 until the first idle
	 * event.
	 */
	private int lastChildTop = 10000; 
	private boolean headerEnabled = true;	
	private boolean headerFlag = false;
	private final float dampenFactor = 1.2f; 
	/**
	 * Chooses how computeScroll maps the scroller's current y onto the header height, and what
	 * happens when the animation ends; RESET means no header animation.
	 */
	HeaderAnimState headerState = null;
	private final int SCROLL_DELAY = 200;
	private final int SHOW_DELAY = 200;
	private int cycleLength = 448;
	private int cycleStep = 16;
	private int cycleUnit = cycleLength / cycleStep;
	/**
	 * (int)(100 * 4 / 200) = 2, so cycleTotal is 448 * 2 = 896 ms.
	 */
	private int cycleMultiplier = (int)(DEFAULT_OFFSET*4/ SCROLL_DELAY);
	private int cycleTotal = cycleLength * cycleMultiplier;
	private int cycleBase = cycleLength;
	
	/**
	 * Constructors without a mode use style 4, which gives the color_B2 background rather than
	 * white.
	 */
	public MyPullListView(Context context) {
		super(context);
		initView(context, 4);
	}
	
	public MyPullListView(Context context, int mode) {
		super(context);
		initView(context, mode);
	}

	/**
	 * The flags are set before initView because initView reads useXFooter and headerEnabled to
	 * choose and build the footer and header.
	 */
	public MyPullListView(Context context, int mode, boolean isUseXFoot) {
		super(context);
		useXFooter = isUseXFoot;
		initView(context, mode);
	}
	
	public MyPullListView(Context context, int mode, boolean isUseXFoot, boolean headerEnabled) {
		super(context);
		useXFooter = isUseXFoot;
		this.headerEnabled = headerEnabled;
		initView(context, mode);
	}
	
	public MyPullListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, 4);
	}

	public MyPullListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, 4);
	}
	
	public MyPullListView(Context context, boolean addHeader, int mode) {
		super(context);
		headerFlag = addHeader;
		initView(context, mode);
	}

    /**
     * Clearing footerScrollPending stops a header animation from also resizing the footer, since
     * both share one Scroller and a new startScroll replaces any running one.
     */
    private void animateScroll(int from, int distance) {
    	footerScrollPending = 0;
    	scroller.startScroll(0, from, 0, distance, SCROLL_DURATION);
		invalidate();
    }
    
    final void animateScroll(int from, int distance, int duration) {
    	footerScrollPending = 0;
    	scroller.startScroll(0, from, 0, distance, duration);
		invalidate();
    }
    
    public void initView(Context context, int style) {
    	gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
    	// Build.MANUFACTURER is matched case-insensitively; only matching devices keep a 2 px
    	// collapsed header.
    	if (Build.MANUFACTURER.toLowerCase().contains("meizu")) {
    		minHeaderHeight = MIN_HEADER_OFFSET;
    	} else {
    		minHeaderHeight = 0;
    	}
    	scroller = new Scroller(context, new DecelerateInterpolator());
		listStyle = style;
		if (useXFooter) {
			xFooter = new XListViewFootView(context, style);
		} else {
			footer = new MyPullListViewFoot(context, style);
		}
		// Style 3 gives a white background; every other style uses color_B2.
		if (this.listStyle == 3) {
			setBackgroundColor(getResources().getColor(R.color.white));
		} else {
			setBackgroundColor(getResources().getColor(R.color.color_B2));	
		}
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setOverScrollMode(OVER_SCROLL_NEVER);
		}
		handler = new Handler();
		setFadingEdgeLength(0);
		if (headerEnabled) {
        	//增加顶部head
    		if (useXFooter) {
    			// With the alternate footer, the header is always built with its flag set,
    			// whatever the constructor passed.
    			headerFlag = true;
    		}
        	// The header and footer are added here, during construction, so they exist before any
        	// adapter is set.
        	header = new MyPullListHeader(context, headerFlag);
        	addHeaderView(header);
    		// The header is measured at its natural height to get the refresh threshold, then
    		// shrunk to minHeaderHeight so it starts out hidden.
    		this.measureView(header);
    		refreshHeaderHeight = header.getMeasuredHeight();
    		header.setRefreshThreshold(refreshHeaderHeight);
    		header.updateHeaderHeight(minHeaderHeight);
    		header.resetState();
    		header.invalidate();
		}
		
		if (useXFooter) {
			addFooterView(xFooter);
			this.measureView(xFooter);
			// footerHeight is the footer's natural height; the plain footer's content is then
			// collapsed to 0 and only grows while the user drags.
			footerHeight = xFooter.getMeasuredHeight();
			xFooter.setExtraHeight(0);
			xFooter.invalidate();
		} else {
			addFooterView(footer);
			this.measureView(footer);
			footerHeight = footer.getMeasuredHeight();
			footer.setContentHeight(0);
			footer.invalidate();
		}
		setDividerHeight(0);
		setDivider(null);
		setSelector((new ColorDrawable(0)));
		
        setOnScrollListener(this);
    }
    
	/**
	 * A pull starts only if the end of the list is visible. The y it records is replaced on the
	 * first move anyway (see handlePullMove).
	 */
	private void startPullAtEnd(MotionEvent ev)
	{
        if (isLastItemVisible()) {
        	pullStartY = (int) ev.getY();
			isPulling = true;
        } 
	}
	
	/**
	 * Measures a view that is not yet laid out. The width spec leaves the width unconstrained. A
	 * positive layout height is used exactly; otherwise the height is unspecified, so the view
	 * reports its natural height.
	 */
	private void measureView(View child) {
		   ViewGroup.LayoutParams p = child.getLayoutParams();       
		   if (p == null) {
		      p = new ViewGroup.LayoutParams(
		       ViewGroup.LayoutParams.MATCH_PARENT,
		       ViewGroup.LayoutParams.WRAP_CONTENT);
		   }
		   int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 , p.width);
		   int lpHeight = p.height;
		   int childHeightSpec;
		   if (lpHeight > 0) {
		      childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		   } else {
		      childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		   }
		   child.measure(childWidthSpec, childHeightSpec);
	}
	
	private void handlePullMove(MotionEvent ev)
	{
		// While isPulling is false and the end is visible, each move resets the start y to the
		// current y. After that, isLastItemVisible returns false, so the anchor stays fixed.
		pullCurrentY = (int) ev.getY();
		if (isLastItemVisible()) {
			pullStartY = pullCurrentY;
			isPulling = true;
		} 

		if (isPulling) {
			int offset = 0;
			if (useXFooter) {
				// The alternate footer asks for release once it is more than 200 px past its
				// natural height, unless a load is already running.
				if (xFooter.getFootHeight() > footerHeight + 200) {
					if (!isRefreshing()) {
						setPullState(RefreshStatus.RELEASE_TO_REFRESH);
					}
				} else {
					if (!isRefreshing()) {
						setPullState(RefreshStatus.PULL_TO_REFRESH);
					}
				}
				// The offset is the upward drag distance (MIN_STEP is 1). For example, a start at
				// 800 and a current y of 500 gives 300, which the cap 300 allows. A downward drag
				// gives a negative value.
				offset = Math.min((pullStartY - pullCurrentY) / MIN_STEP, DEFAULT_OFFSET+200);
				xFooter.setExtraHeight(offset);
			} else {
				offset = Math.min((pullStartY - pullCurrentY) / MIN_STEP, MAX_PULL_DISTANCE);
	            footer.setContentHeight(offset);
			}
		}
	}
	
	/**
	 * Shows scrollTargetView once the first visible position reaches the threshold; for example,
	 * with a threshold of 3, positions 0–2 hide it. Callers must have set the view (onScroll
	 * checks this).
	 */
	private void updateVisibility(int firstVisibleItem) {
		//控制scrollTargetView的显示与隐藏
		if (firstVisibleItem >= visibilityThreshold) {
			scrollTargetView.setVisibility(View.VISIBLE);
		} else {
			scrollTargetView.setVisibility(View.INVISIBLE);
		}
	}
	
    private void handlePullEnd(MotionEvent ev)
	{
    	// Without an active pull, only an alternate footer taller than its natural height is
    	// trimmed back to its base size.
    	if (!isPulling) {
			if (useXFooter) {
				if (xFooter.getFootHeight() > footerHeight) { 
					xFooter.setExtraHeight(0);
				}
			}
			return;
		}
    	
    	isPulling = false;
        pullStartY = -1;
        // The footer is animated back before the state switch, so resetFooter still sees the old
        // pullState when it picks its target height.
        resetFooter();

        // PULL_TO_REFRESH falls back to RESET. RELEASE_TO_REFRESH becomes REFRESHING and fires the
        // callback once. An existing REFRESHING is left as it is, and RESET does nothing.
        switch (pullState) {
			case PULL_TO_REFRESH:
				setPullState(RefreshStatus.RESET);
				break;
			case RELEASE_TO_REFRESH:
			case REFRESHING:
				if (pullState != RefreshStatus.REFRESHING) {
					setPullState(RefreshStatus.REFRESHING);
					if (refreshListener != null) {
						// A pull released here passes -20 instead of refreshTag, unlike the
						// scroll-triggered load in onScrollStateChanged.
						refreshListener.onItemRemoved(-20);
					}
				}
				break;
        } 
	}
    
    /**
     * Adds a dampened drag delta to the header height. Moves are ignored once the header is
     * finishing.
     */
    private void moveHeader(int yMove) {
    	
    	if (yMove == 0 || header.isFinish()) {
    		return;
    	}

    	// While refreshing, the height stays between refreshHeaderHeight and twice that value. For
    	// example, with a threshold of 100, dragging up from 150 by 80 stops at 100.
    	if (header.isRefreshing()) {
    		// 下拉刷新时，上拉/下拉有伸缩效果
    		if (yMove > 0 ) {
    			header.updateHeaderHeight(Math.min(refreshHeaderHeight*2, (header.getHeaderHeight() + yMove)));
    		} else {
    			header.updateHeaderHeight(Math.max(refreshHeaderHeight, (header.getHeaderHeight() + yMove) ));
    		}
    		return;
    	}

    	// 不是下拉刷新时,下拉/上拉的最大距离是头部距离的2倍，更多会被忽略掉
    	if (header.getHeaderHeight() + yMove >= refreshHeaderHeight*2) {
    		// Outside refresh, the delta is clipped so the height stays within [minHeaderHeight, 2
    		// × refreshHeaderHeight]. For example, with a threshold of 100, a height of 150 plus
    		// 80 is cut to 50, giving 200.
    		yMove = refreshHeaderHeight*2 - header.getHeaderHeight();
    	} else if (header.getHeaderHeight() + yMove <= minHeaderHeight) {
    		yMove = minHeaderHeight - header.getHeaderHeight();
    	}
		int newHeight = header.getHeaderHeight() + yMove;
    	header.updateHeaderHeight(newHeight);
    	// Crossing the threshold marks the header ready; dropping back below it while ready
    	// returns it to normal. Release in onTouchEvent acts on this state.
    	if ( header.isNormal()) {
    		if (header.getHeaderHeight() >= refreshHeaderHeight) {
    			header.setReady();
    		}
    	} else if ( header.isReady()) {
    		if (header.getHeaderHeight() < refreshHeaderHeight) {
    			header.resetState();
    		}
    	}
        // headerAboveThreshold is only updated when a scroll listener is set, and onScroll reads
        // it to mute its own reports.
        if (scrollListener != null) {
        	if (header.getHeaderHeight() > minHeaderHeight) {
        		headerAboveThreshold = true;
        	} else {
        		headerAboveThreshold = false;
        	}
            scrollListener.onScrollEnd(header.getHeaderHeight(), headerAboveThreshold);
        }
        // Pins the list to the top so that growing the header pushes the content down instead of
        // scrolling it.
        setSelection(0);
	}
    
	/**
	 * True when the last adapter position (header and footer count as items) is on screen, the
	 * list has scrolled past its first item, and no pull is already running.
	 */
	private boolean isLastItemVisible() {
		final int lastVisfibleItemPos = getLastVisiblePosition();
		//比实际多一行，从1开始，所以加上1。
		if (totalItemCount == lastVisfibleItemPos + 1) {
			if (firstVisibleIndex > 0 && !isPulling) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Animates the footer from its current height down to 0. An alternate footer taller than its
	 * base while a load runs settles at footerHeight instead, and one at or below its base is left
	 * alone.
	 */
	private void resetFooter() {
		int fromHeight = 0;
		if (useXFooter) {
			fromHeight = xFooter.getFootHeight();
		} else {
			fromHeight = footer.getContentHeight();
		}
		if (fromHeight != 0) {
			int toHeight = 0;
			if (useXFooter) {
				if (!isRefreshing() || (fromHeight <= footerHeight)) {
				} else {
					toHeight = footerHeight;
				}
			}
			if (!useXFooter || !isRefreshing() || fromHeight > footerHeight) {
				//执行下划动作
				footerScrollPending = 1;
				scroller.startScroll(0, fromHeight, 0, toHeight - fromHeight,
						SCROLL_DURATION);
				invalidate();
			}
		}
	}
	
    /**
     * Marks the header finished, which blocks moveHeader, then posts a HeaderHideRunnable after
     * SCROLL_DURATION (200 ms).
     */
    final void scheduleHeaderHide() {
    	if (handler == null) {
    		handler = new Handler();
    	}
    	header.setFinish();
    	HeaderHideRunnable hideHeaderRunnable = new HeaderHideRunnable(MyPullListView.this);
    	
    	handler.postDelayed(hideHeaderRunnable, SCROLL_DURATION);
    }
    
    /**
     * Damps the header drag. Deltas of 30 or more are halved, so 40 becomes 20; smaller ones are
     * divided by 1.2 and truncated toward zero, so 10 becomes 8 and -10 becomes -8.
     */
    private void dampenDelta() {
    	if(Math.abs(pullDelta) >= 30) {
    		pullDelta = pullDelta/2;
    	} else {
    		pullDelta = (int)(pullDelta / dampenFactor);
    	}
    }
    
    
    /**
     * 设置背景色
     * @param resId
     */
    public void setListBackground(int resId) {
		if (resId == 0) {
			if (this.listStyle == 3) {
				setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				setBackgroundColor(getResources().getColor(R.color.low_gray_bk));	
			}
		} else {
			setBackgroundResource(resId);
		}
	}
    
    /**
     * 传入listview的头部元素。
     * @param view 需要在pull动作的时候隐藏的元素。
     * @param top  什么时候需要隐藏呢，间隔。
     */
    public void setScrollTarget(View view, int top) {
    	scrollTargetView = view;
    	visibilityThreshold = top;
    }
    
    
    /**
     * 设置是否可刷新的开关;
     * @param callbackCheck
     */
    public void setRefreshListener(ItemCallback callbackCheck) {
    	// This variant stores the callback but turns pulling off, so onTouchEvent just forwards to
    	// ListView.
    	refreshListener = callbackCheck;
    	pullEnabled = false;
    }
    
    /**
     * Turns pulling on with header dragging; refreshTag is then passed to most callback calls.
     */
    public void setRefreshListener(ItemCallback callbackCheck, int tag) {
    	refreshListener = callbackCheck;
    	refreshTag = tag;
    	pullEnabled = true;
    	refreshOnScroll = true;
    }
    
    public void setScrollListener(PullScrollListener scrollListener) {
    	this.scrollListener = scrollListener;
    }
    
    /**
     * 当前状态;
     * @param state
     */
    public void setPullState( RefreshStatus state) {
    	// Mirrors the new state into the alternate footer's display as 0, 1 or 2 without a
    	// notification; the plain footer has no state display.
    	switch (state) {
		case RESET:
		case PULL_TO_REFRESH:
			if (useXFooter) {
				xFooter.setStateSilently(0);
			}
			break;
		case RELEASE_TO_REFRESH:
			if (useXFooter) {
				xFooter.setStateSilently(1);
			}
			break;
		case REFRESHING:
			if (useXFooter) {
				xFooter.setStateSilently(2);
			}
			break;
    	}
    	pullState = state;
    }
    
    public void setFooterHint( String hint) {
    	if (useXFooter) {
    		if (xFooter != null) {
    			xFooter.setHintText(hint);
    		}
    	} else {
    		if (footer != null) {
    			footer.setHintText(hint);
    		}
    	}
    	
    }
    
    public void setTouchEnabled(boolean enable) {
    	touchEnabled = enable;
    }
    
    /**
     * True in every header state other than normal.
     */
    public boolean isHeaderActive() {
    	return header.isRefreshing() ||
    		header.isFinish() ||  
    		header.isReady() ;
    }
    
    public void setFooterMargin(int spaceMargin) {
    	if (xFooter != null) {
			xFooter.setState(spaceMargin);
		}
    }
    
    /**
     * Pulling stays on, but refreshOnScroll is false, so only the footer pull reacts to touch and
     * the header is never dragged.
     */
    public void setRefreshListenerNoScroll(ItemCallback callbackCheck, int tag) {
    	refreshListener = callbackCheck;
    	refreshTag = tag;
    	pullEnabled = true;
    	refreshOnScroll = false;
    	touchEnabled = true;
    }
    
    public void setPullEnabled(boolean enable) {
    	pullEnabled = enable;
    }
    
    public boolean isRefreshing() {
    	return pullState == RefreshStatus.REFRESHING;
    }
    
    /**
     * Does nothing unless the header is refreshing. Otherwise it posts a ScrollResetRunnable after
     * a delay computed from how long the header has been refreshing.
     */
    public void scheduleHeaderRestore() {
    	if (header.isRefreshing()) {
    		long delta = System.currentTimeMillis() - header.getStartTime();
    		long scheduleDelay = 0;

    		// Within the first 896 ms, the delay runs to that point. For example, 300 ms elapsed
    		// gives a 596 ms delay.
    		if (delta <= cycleTotal) { 
    		    scheduleDelay = cycleTotal - delta;
    		} else {
    			// Past 896 ms, the delay runs to the next multiple of 448 ms. For example, 1000 ms
    			// elapsed gives 1000 % 448 = 104, then 448 - 104 = 344, so it fires at 1344.
    			int partCycle = (int)(delta % cycleLength);
    			if (partCycle > cycleBase) {
    				scheduleDelay = cycleLength + cycleBase - partCycle;
    			} else {
    				scheduleDelay = cycleBase - partCycle;
    			}
    		}
    		
    		if (handler == null) {
        		handler = new Handler();
        	}
    		ScrollResetRunnable resetRefreshRunnable = new ScrollResetRunnable(MyPullListView.this);
        	handler.postDelayed(resetRefreshRunnable, scheduleDelay);
    	}
    }
    
    public void setFooterHintVisible(boolean visible) {
		int lastVisfibleItemPos = getLastVisiblePosition();
		//比实际多一行，从1开始，所以加上1。
		if ((totalItemCount >= lastVisfibleItemPos + 1) &&
				(firstVisibleIndex > 0)) {
			if (useXFooter) {
    			if (xFooter != null) {
    				xFooter.setShowHint(visible);
    			}
    		} else {
    			if (footer != null) {
    				footer.setHintVisible(visible);
    			}
    		}
		} else {
			if (useXFooter) {
    			if (xFooter != null) {
    				xFooter.setShowHint(false);
    			}
    		} else {
    			if (footer != null) {
    				footer.setHintVisible(false);
    			}
    		}
			
		}
    }
    
    @Override
	public void computeScroll() {
    	// While the scroller runs, its y becomes the header height (chosen by headerState) and/or
    	// the footer height (when footerScrollPending is set). postInvalidate keeps frames coming
    	// until the scroller finishes.
    	if (scroller.computeScrollOffset()) {
    		if (headerState == HeaderAnimState.HEADER_READY_TO_REFRESH ||
							headerState == HeaderAnimState.HEADER_REFRESH_TO_REFRESH) {
    			// 头部回弹到正常高度
    			int height = Math.max(scroller.getCurrY(), refreshHeaderHeight);
    			// The header height is clamped at or above the refresh threshold, so it never dips
    			// below while settling.
    			header.updateHeaderHeight(height);
        	} else if (headerState == HeaderAnimState.HEADER_NORMAL_TO_HIDDEN || 
								headerState == HeaderAnimState.HEADER_REFRESH_TO_HIDDEN) {
    			// 头部回弹到隐藏高度
    			header.updateHeaderHeight(Math.max(scroller.getCurrY(), minHeaderHeight));
        		// The listener gets the animated height, but never less than minHeaderHeight.
        		if (scrollListener != null) {
                	if (scroller.getCurrY() <= minHeaderHeight) {
                		scrollListener.onScrollEnd(minHeaderHeight, headerAboveThreshold);
                	} else {
                		scrollListener.onScrollEnd(scroller.getCurrY(), headerAboveThreshold);
                	}
                }
        	} else if (headerState == HeaderAnimState.HEADER_NORMAL_TO_REFRESH) {
        		// The growing header is capped at the threshold even if the scroller overshoots.
        		int height = Math.min(refreshHeaderHeight, scroller.getCurrY());
        		header.updateHeaderHeight(height);
        	}
    		if (footerScrollPending != 0) {
    			if (useXFooter) {
    				xFooter.setExtraHeight(scroller.getCurrY());
    			} else {
    				footer.setContentHeight(scroller.getCurrY());
    			}
    		}
    		postInvalidate();
    	} else {
    		// After the animation ends, the header is hidden again and reset with a new skin, and
    		// a growth to refresh size starts the refresh only if the header is still normal and
    		// tall enough.
    		if (headerState == HeaderAnimState.HEADER_REFRESH_TO_HIDDEN) {
    			headerState = HeaderAnimState.RESET;
    			header.resetState();
    			header.randomizeSkin();
	    	} else if (headerState == HeaderAnimState.HEADER_NORMAL_TO_REFRESH) {
	    		headerState = HeaderAnimState.RESET;
	    		int realHeight = header.getHeaderHeight();
	    		if (realHeight >= refreshHeaderHeight 
	    				&& header.isNormal()) {
	    			header.setRefreshing();
	    			if (refreshListener != null) {
	    				refreshListener.getItemKind(refreshTag);
	    			}
	    		}
        	} else {
        		headerState = HeaderAnimState.RESET;
        	}
    		footerScrollPending = 0;
    	}
    	super.computeScroll();
    }
    
    /**
     * Only clears the footer load state; the header and the footer sizes are left unchanged.
     */
    public void reset()
    {
    	pullState = RefreshStatus.RESET;
    }
    
	public void setFooterTextVisible( boolean visible) {
    	if (useXFooter) {
			if (xFooter != null) {
				xFooter.setShowHint(visible);
			}
		} else {
			if (footer != null) {
				footer.setHintVisible(visible);
			}
		}	
    }
    
	/**
	 * Touches reach the GestureDetector only when a scroll listener is set. The return is always
	 * true whatever ListView returns, so every event counts as consumed.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {   
    	if (scrollListener != null) {
    		gestureDetector.onTouchEvent(ev);
    	}
		super.dispatchTouchEvent(ev);
		return true;
	}
	
	/**
	 * Refresh started from code: the list jumps to the top and the header grows to the threshold.
	 * When the animation ends, computeScroll calls setRefreshing and the callback.
	 */
	public void triggerRefresh() {
		if (header.isNormal() && pullEnabled) {
			headerState = HeaderAnimState.HEADER_NORMAL_TO_REFRESH;
			setSelection(0);
			int triggerHeight = refreshHeaderHeight - header.getHeaderHeight();
			animateScroll(header.getHeaderHeight(), triggerHeight);
			if (handler == null) {
				handler = new Handler();
			}
		}
	}
	
	/**
	 * Animates a normal, visible header back down to minHeaderHeight; it is ignored while
	 * refreshing or finishing.
	 */
	public void collapseHeader() {
		if (!header.isFinish() && 
				!header.isRefreshing() &&
				header.getHeaderHeight() > minHeaderHeight) {
			header.resetState();
			headerState = HeaderAnimState.HEADER_NORMAL_TO_HIDDEN;
			animateScroll(header.getHeaderHeight(), -(header.getHeaderHeight() - minHeaderHeight));
		}
	}
	
	public void notifyRefreshComplete() {
		if (refreshListener != null) {
			refreshListener.onItemClicked(refreshTag);
		}
	}
	
	public int getHeaderHeight() {
		return header.getHeaderHeight();
	}
	
	public int getTopOffset() {
		return lastChildTop;
	}
	
	/**
	 * Caches the first visible position and the total count, which isLastItemVisible and
	 * setFooterHintVisible read.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		this.firstVisibleIndex = firstVisibleItem;
		this.totalItemCount = totalItemCount;
		if (scrollTargetView != null) {
			updateVisibility(firstVisibleItem);
		}
		
		// Once child 0 has scrolled more than 2 px above the top, its top offset goes to the
		// listener, unless the dragged header is above its minimum.
		final View childZero = view.getChildAt(0);
		if (childZero != null &&
				scrollListener != null && 
				!headerAboveThreshold && childZero.getTop() < -2) {
			scrollListener.onScrollEnd(childZero.getTop(), headerAboveThreshold);
		}
	}

	/**
	 * onItemChanged gets true for the idle and touch-scroll states and false during a fling.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:
				if (refreshListener != null) {
					refreshListener.onItemChanged(refreshTag, true);
				}
				int lastVisibleIndex = getLastVisiblePosition();
				final View childZero = view.getChildAt(0);
				if (childZero != null) {
					lastChildTop = childZero.getTop();
				}
				if (childZero != null && scrollListener != null) {
					scrollListener.onScrollStart(lastChildTop, false);
				}
				// Load-more fires when the last visible position is within two of the end. For
				// example, with a count of 22, last visible position 20 qualifies, since 20 + 2 >=
				// 22. The list must also be visible and child 0 must be partly scrolled off.
				if (lastVisibleIndex + 2 >= view.getCount() && view.getVisibility() == View.VISIBLE &&
						lastChildTop < 0) {
					
					if (pullState != RefreshStatus.REFRESHING) {
						if (refreshListener != null) {
							pullState = RefreshStatus.REFRESHING;
							refreshListener.onItemRemoved(refreshTag);
						}
					}
				}
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
				if (refreshListener != null) {
					refreshListener.onItemChanged(refreshTag, true);
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:
				if (refreshListener != null) {
					refreshListener.onItemChanged(refreshTag, false);
				}
		
				break;
		}
	}
	
	@Override
    public boolean onTouchEvent(MotionEvent ev) {
		if (!pullEnabled) {
			return super.onTouchEvent(ev);
		}
		// Only events whose action index is 0 drive the pull logic; the rest go straight to
		// ListView.
		if (ev.getActionIndex() != 0) {
			return super.onTouchEvent(ev);
		}
		switch(ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (refreshOnScroll) {
				touchDownY = (int)ev.getY(0);
			}
			if (touchEnabled) {
				startPullAtEnd(ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (refreshOnScroll && headerEnabled) {
				currentTouchY = (int)ev.getY(0);
				// 0 means no previous sample, so the first move after release gives a delta of 0
				// instead of a jump.
				if( touchDownY == 0){
					touchDownY = currentTouchY;
				}
				pullDelta = currentTouchY - touchDownY;
				touchDownY = currentTouchY;
				// The header responds only at the top of the list, and then only if it is already
				// open or the finger moves down.
				if(getFirstVisiblePosition() == 0 &&
						(header.getHeaderHeight() > minHeaderHeight || pullDelta > 0)){
					dampenDelta();
					moveHeader(pullDelta);
				}
			}
			
			if (touchEnabled) {
				handlePullMove(ev);
			}
			break;
		// Up, cancel and every other action end the drag. The sample is cleared, and the header
		// settles according to its state.
		default:
			if (refreshOnScroll) {
				touchDownY = 0;
				int triggerHeight;
				if (headerEnabled) {
					headerAboveThreshold = false;
					// A ready header shrinks back to the threshold and starts refreshing at once,
					// unlike triggerRefresh, which waits for the animation.
					if (header.isReady()) {
						headerState = HeaderAnimState.HEADER_READY_TO_REFRESH;
						triggerHeight = -(header.getHeaderHeight() - refreshHeaderHeight);
						animateScroll(header.getHeaderHeight(), triggerHeight);
						header.setRefreshing();
						if (refreshListener != null) {
							refreshListener.getItemKind(refreshTag);
						}
					} else if (header.isNormal()) {
						// A normal header animates toward 0; computeScroll never lets it go below
						// minHeaderHeight.
						if (header.getHeaderHeight() > 0) {
							headerState = HeaderAnimState.HEADER_NORMAL_TO_HIDDEN;
							triggerHeight = -header.getHeaderHeight();
							animateScroll(header.getHeaderHeight(), triggerHeight);
						}
					} else if (header.isRefreshing()) {
						// A refreshing header pulled past the threshold springs back to it; at or
						// below it, nothing is animated.
						if (header.getHeaderHeight() > refreshHeaderHeight) {
							headerState = HeaderAnimState.HEADER_REFRESH_TO_REFRESH;
							triggerHeight = -(header.getHeaderHeight() - refreshHeaderHeight);
							animateScroll(header.getHeaderHeight(), triggerHeight);
						}
					}
				}
			}
			if (touchEnabled) {
				handlePullEnd(ev);
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
