/*
 * A ListView whose first row is a header that grows as the user drags down at the top of the list,
 * and whose last row is a footer that starts a load-more. On release, a header pulled taller than
 * mHeaderHeight stays open and calls onRefresh; a smaller pull closes it again. Upward drag at the
 * bottom is added up in mFooterPull, and passing the same threshold calls onLoadMore. The busy
 * flags mPullRefreshing and mPullLoading block repeat triggers until the host calls onLoad. The
 * header's layout-params height is both the visible pull and shared state between onTouchEvent and
 * setHeaderHeight.
 */
package com.pritezo.software.xsdk.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-to-refresh header (the first row, so data rows start at position 1) and
 * a load-more footer (tap it, or drag up at the bottom of the list).
 */
public class XListView extends ListView {
	/** Drag the pulled distance is divided by, so pulling feels heavy. */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * Both header and footer use these states: NORMAL and READY only change the hint and arrow,
	 * while LOADING shows the progress views.
	 */
	private static final int STATE_NORMAL = 0, STATE_READY = 1, STATE_LOADING = 2;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no gesture is being tracked; up or cancel sets it back.
	 */
	private float mLastY = -1;

	private LinearLayout mHeaderView;
	private View mHeaderContent, mHeaderArrow, mHeaderProgress;
	private TextView mHeaderHint, mHeaderTime;
	/**
	 * The pixel height that the header layout declares. It is the refresh threshold, the height
	 * the header keeps while refreshing, and also the footer's pull threshold.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true, mPullRefreshing;

	private View mFooterView, mFooterContent, mFooterProgress;
	private TextView mFooterHint;
	/**
	 * mFooterAdded keeps setAdapter from adding the footer a second time.
	 */
	private boolean mEnablePullLoad, mPullLoading, mFooterAdded;
	/**
	 * Scaled upward drag, in pixels, for the current gesture; it is kept at zero or above.
	 */
	private float mFooterPull;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// The header row is a container whose height follows the pull; it starts closed and
		// shows the bottom of the header content while it opens.
		mHeaderView = new LinearLayout(context);
		mHeaderView.setGravity(Gravity.BOTTOM);
		View header = inflater.inflate(R.layout.xlistview_header, mHeaderView, false);
		mHeaderView.addView(header);
		// onTouchEvent and setHeaderHeight read and change the height of these params in place, so
		// they must be set here before any touch arrives.
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = header.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = header.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = header.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) header.findViewById(R.id.xlistview_header_time);
		mHeaderHeight = header.getLayoutParams().height;
		// Not selectable, so a tap on position 0 is not an item click. Adding it in the
		// constructor puts it in place before any adapter is set.
		addHeaderView(mHeaderView, null, false);

		mFooterView = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		// Load-more starts off, with no footer click listener, until the caller enables it.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, so it stays the last row.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener listener) {
		mListViewListener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// The flag is what blocks pulling in onTouchEvent; the visibility change only hides the
		// header content.
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Clearing the busy flag here lets the footer take a new load even if one was in progress.
		mPullLoading = false;
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		setFooterState(STATE_NORMAL);
		// startLoadMore checks the enable flag again, so a click that arrives late still does
		// nothing when load-more is off.
		mFooterView.setOnClickListener(enable ? new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		} : null);
	}

	/** Ends a refresh or load-more and stamps the update time. */
	public void onLoad() {
		// The header collapses only when a refresh is running; a header the user is still pulling
		// is left alone.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			setHeaderHeight(0);
		}
		setHeaderState(STATE_NORMAL);
		mPullLoading = false;
		setFooterState(STATE_NORMAL);
		// The time is stamped after a load-more too, not only after a refresh.
		mHeaderTime.setText(new SimpleDateFormat("MM-dd HH:mm:ss").format(new Date()));
	}

	private void startLoadMore() {
		// A tap and a release can both reach this method; only the first one gets through until
		// onLoad or setPullLoadEnable clears mPullLoading.
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		setFooterState(STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no down event set mLastY, this event seeds it, so the first move gives a delta of 0.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			mFooterPull = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw screen Y is used. A positive delta means the finger moved down.
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			int visible = mHeaderView.getLayoutParams().height;
			// Once the header is open, an upward drag shrinks it rather than going to the footer
			// branch.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (visible > 0 || deltaY > 0)) {
				// Example: header closed and deltaY 36 gives 0 + 36/1.8 = 20 px. An upward drag
				// can go below 0, but setHeaderHeight clamps that to 0.
				setHeaderHeight((int) (visible + deltaY / OFFSET_RADIO));
				setHeaderState(mHeaderView.getLayoutParams().height > mHeaderHeight ? STATE_READY : STATE_NORMAL);
				// Holds the list at its first row so the growing header stays in view.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// An upward pull as far as the header's height makes the footer ready.
				mFooterPull = Math.max(0, mFooterPull - deltaY / OFFSET_RADIO);
				// Example: with mHeaderHeight 60, upward drags totalling 120 px give 66.7, which
				// is READY. The list still scrolls, because every event is also passed to super.
				setFooterState(mFooterPull > mHeaderHeight ? STATE_READY : STATE_NORMAL);
			}
			break;
		default: // up or cancel
			mLastY = -1;
			// A header that is already refreshing is left at its fixed height.
			if (mHeaderView.getLayoutParams().height > 0 && !mPullRefreshing) {
				if (mEnablePullRefresh && mHeaderView.getLayoutParams().height > mHeaderHeight) {
					mPullRefreshing = true;
					// Snaps the header to its full height while the refresh runs.
					setHeaderHeight(mHeaderHeight);
					setHeaderState(STATE_LOADING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			// This can only pass if the move branch ran with load-more on; startLoadMore checks
			// the flags again anyway.
			if (mFooterPull > mHeaderHeight) {
				startLoadMore();
			} else if (!mPullLoading) {
				// Sets a READY hint back to NORMAL when the pull was too short, but leaves a
				// running load's progress showing.
				setFooterState(STATE_NORMAL);
			}
			mFooterPull = 0;
			break;
		}
		// Every event also reaches ListView's own handling, so a pull never blocks normal
		// scrolling.
		return super.onTouchEvent(ev);
	}

	private void setHeaderHeight(int height) {
		// Clamping keeps the height from going negative, where -1 and -2 stand for MATCH_PARENT
		// and WRAP_CONTENT.
		mHeaderView.getLayoutParams().height = Math.max(0, height);
		// The params are changed in place, so a layout pass has to be requested to show the new
		// height.
		mHeaderView.requestLayout();
	}

	private void setHeaderState(int state) {
		mHeaderArrow.setVisibility(state == STATE_LOADING ? View.INVISIBLE : View.VISIBLE);
		mHeaderArrow.setRotation(state == STATE_READY ? 180 : 0);
		mHeaderProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.INVISIBLE);
		mHeaderHint.setText(state == STATE_READY ? R.string.xlistview_header_hint_ready
				: state == STATE_LOADING ? R.string.xlistview_header_hint_loading : R.string.xlistview_header_hint_normal);
	}

	private void setFooterState(int state) {
		// The footer has no loading text. While loading, the hint is gone and only the progress
		// shows.
		mFooterProgress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		mFooterHint.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}
}
