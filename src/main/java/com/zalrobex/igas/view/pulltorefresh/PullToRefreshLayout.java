/*
 * Moves its first child with the finger and shows a tip above or below it, turning a long enough
 * pull into a refresh or load-more request. dispatchTouchEvent measures the pull, setPull stores
 * the offsets and requests layout, and onLayout places header, content and footer from those
 * offsets. The state field allows one request at a time: in REFRESHING or LOADING, pulls are
 * ignored until the matching refreshFinish or loadmoreFinish returns it to INIT. onFinishInflate
 * must run before any touch, since it picks the content and adds both tips.
 */
package com.zalrobex.igas.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载布局：第一个子 view 是可拉动的内容，上方是头部、下方是尾部。
 * 内容在顶部时下拉超过头部高度松开即刷新，在底部时上拉超过尾部高度松开即加载更多；
 * 调用 refreshFinish / loadmoreFinish 结束
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * These are the result codes for refreshFinish and loadmoreFinish; any value other than
     * SUCCEED shows the failure text.
     */
    public static final int SUCCEED = 0;
    public static final int FAIL = 1;

    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private OnRefreshListener mListener;
    private OnReflushListener reflushListener;
    private View pullableView;
    private TextView headerView;
    private TextView footerView;
    /**
     * This is the pull distance that triggers a request and also each tip's height: 60 dp, so 180
     * px at density 3.
     */
    private final int refreshDist;
    private float downY;
    /**
     * These are the current offsets of the content; after each setPull at most one of them is
     * nonzero.
     */
    private float pullDownY;
    private float pullUpY;
    /**
     * This is the last header visibility reported to reflushListener, so isShow fires only when it
     * changes.
     */
    private boolean headerShown;

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshDist = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Child 0 must be the scrollable content; the tips are added after it and take later
        // indexes.
        pullableView = getChildAt(0);
        headerView = addTip("下拉刷新");
        footerView = addTip("上拉加载更多");
    }

    private TextView addTip(String text) {
        TextView tip = new TextView(getContext());
        tip.setText(text);
        tip.setGravity(Gravity.CENTER);
        tip.setVisibility(INVISIBLE);
        // Each tip is exactly refreshDist tall, which is also where the content settles while a
        // request runs.
        addView(tip, new LayoutParams(LayoutParams.MATCH_PARENT, refreshDist));
        return tip;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    public void setOnReflushListener(OnReflushListener listener) {
        reflushListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 拉动距离减半，手感有阻力
                float dy = (ev.getY() - downY) / 2;
                // A pull counts only in INIT and only when the content cannot scroll further that
                // way. At density 3, a 400 px downward drag gives dy 200, past the 180 px
                // threshold, so the header offers release.
                if (state == INIT && dy > 0 && !pullableView.canScrollVertically(-1)) {
                    setPull(dy, 0);
                    headerView.setText(dy >= refreshDist ? "释放立即刷新" : "下拉刷新");
                } else if (state == INIT && dy < 0 && !pullableView.canScrollVertically(1)) {
                    setPull(0, -dy);
                    footerView.setText(-dy >= refreshDist ? "释放立即加载" : "上拉加载更多");
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release decides from the last stored offset. A request pins the content at
                // exactly refreshDist before the listener is called, and a short pull springs back
                // to zero.
                if (state == INIT && pullDownY >= refreshDist) {
                    state = REFRESHING;
                    setPull(refreshDist, 0);
                    headerView.setText("正在刷新...");
                    if (mListener != null) mListener.onRefresh(this);
                } else if (state == INIT && pullUpY >= refreshDist) {
                    state = LOADING;
                    setPull(0, refreshDist);
                    footerView.setText("正在加载...");
                    if (mListener != null) mListener.onLoadMore(this);
                } else if (state == INIT) {
                    setPull(0, 0);
                }
                break;
            default:
                break;
        }
        // Children still get every event, and returning true keeps this layout receiving the rest
        // of the gesture.
        super.dispatchTouchEvent(ev);
        return true;
    }

    private void setPull(float down, float up) {
        pullDownY = down;
        pullUpY = up;
        headerView.setVisibility(down > 0 ? VISIBLE : INVISIBLE);
        footerView.setVisibility(up > 0 ? VISIBLE : INVISIBLE);
        boolean show = down > 0;
        if (show != headerShown) {
            headerShown = show;
            if (reflushListener != null) reflushListener.isShow(show);
        }
        requestLayout();
    }

    /** 结束刷新，result 为 SUCCEED 或 FAIL */
    public void refreshFinish(int result) {
        headerView.setText(result == SUCCEED ? "刷新成功" : "刷新失败");
        finish(REFRESHING);
    }

    /** 结束加载更多，result 为 SUCCEED 或 FAIL */
    public void loadmoreFinish(int result) {
        footerView.setText(result == SUCCEED ? "加载成功" : "加载失败");
        finish(LOADING);
    }

    private void finish(int ending) {
        // A finish for the other kind of request, or one arriving twice, only changes the tip text
        // and leaves the state alone.
        if (state == ending) {
            state = INIT;
            setPull(0, 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // This is the net offset: a positive value moves the content down under the header, a
        // negative one moves it up over the footer. With pullDownY 100, the content starts at 100
        // and the header spans from 100 minus its height to 100.
        int top = (int) (pullDownY - pullUpY);
        headerView.layout(0, top - headerView.getMeasuredHeight(), headerView.getMeasuredWidth(), top);
        pullableView.layout(0, top, pullableView.getMeasuredWidth(), top + pullableView.getMeasuredHeight());
        // The footer hangs from the content's new bottom, so it must be laid out after the
        // content.
        int bottom = pullableView.getBottom();
        footerView.layout(0, bottom, footerView.getMeasuredWidth(), bottom + footerView.getMeasuredHeight());
    }

    public interface OnRefreshListener {
        /** 下拉刷新 */
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        /** 上拉加载更多 */
        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** 头部显示或隐藏时通知 */
    public interface OnReflushListener {
        void isShow(boolean isShow);
    }
}
