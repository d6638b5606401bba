/*
 * Fragment that shows the caller's ImageViews in a ViewPager and reports taps with the matching ad
 * info. In cycle mode the list must hold a copy of the last image first and of the first image
 * last. onPageSelected jumps from either copy to the real page without animation, and a tap's
 * index is shifted by one to find its ad. Auto-advance is a Runnable on the fragment's Handler
 * that moves one page forward and reposts itself every time ms while wheeling is on. setData uses
 * the ViewPager created in onCreateView, so it must come after that.
 */
package com.zalrobex.igas.view;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zalrobex.igas.pojo.ADInfoPojo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图。循环时 views 首尾各多一张（最后一张的副本在前、第一张的副本在后），
 * 翻到副本时跳到它对应的真实页；setWheel(true) 后每 time 毫秒自动翻页
 */
public class CycleViewPager extends Fragment implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private List<ImageView> imageViews = new ArrayList<>();
    private List<ADInfoPojo> infos = new ArrayList<>();
    private ImageCycleViewListener mImageCycleViewListener;
    private boolean isCycle;
    private boolean isWheel;
    private int time = 5000;
    /**
     * Uses the looper of the thread that creates the fragment; wheelRunnable runs there.
     */
    private final Handler handler = new Handler();

    private final Runnable wheelRunnable = new Runnable() {
        @Override
        public void run() {
            // Stops rescheduling when wheeling is off, the fragment is detached or there is at
            // most one view; only setWheel or setTime start it again.
            if (isWheel && isAdded() && imageViews.size() > 1) {
                // In cycle mode, reaching the trailing copy triggers onPageSelected, which jumps
                // back to page 1, so the loop continues.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, time);
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        viewPager.addOnPageChangeListener(this);
        return viewPager;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public boolean isCycle() {
        return isCycle;
    }

    public void setData(List<ImageView> views, List<ADInfoPojo> list, ImageCycleViewListener listener) {
        imageViews = views;
        infos = list;
        mImageCycleViewListener = listener;
        for (int i = 0; i < views.size(); i++) {
            final int position = i;
            views.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageCycleViewListener != null) {
                        // View 0 is a copy in cycle mode, so position 1 maps to ad 0; the copies
                        // map to -1 and infos.size(), which give null info.
                        int index = isCycle ? position - 1 : position;
                        ADInfoPojo info = index >= 0 && index < infos.size() ? infos.get(index) : null;
                        mImageCycleViewListener.onImageClick(info, position, v);
                    }
                }
            });
        }
        // The adapter reads imageViews on each call, so it follows the list from the latest
        // setData.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageViews.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View v = imageViews.get(position);
                container.addView(v);
                // The view itself is the page key, so isViewFromObject can compare by identity.
                return v;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Starts on page 1, the first real page, when cycling with more than one view.
        viewPager.setCurrentItem(isCycle && views.size() > 1 ? 1 : 0, false);
    }

    /** 点击当前显示的图片 */
    public void performClickCurrent() {
        if (viewPager.getAdapter() != null) {
            // Clicking runs the listener set in setData, with the same index mapping.
            imageViews.get(viewPager.getCurrentItem()).performClick();
        }
    }

    public void setWheel(boolean isWheel) {
        this.isWheel = isWheel;
        restartWheel();
    }

    /** 自动翻页的间隔（毫秒） */
    public void setTime(int time) {
        this.time = time;
        restartWheel();
    }

    private void restartWheel() {
        // Removing first keeps a single pending post, so repeated setWheel or setTime calls do not
        // speed up paging.
        handler.removeCallbacks(wheelRunnable);
        if (isWheel) {
            handler.postDelayed(wheelRunnable, time);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int last = imageViews.size() - 1;
        // Needs at least three views, one real page plus two copies; with five views, position 0
        // jumps to 3 and position 4 jumps to 1.
        if (!isCycle || last < 2) {
            return;
        }
        // 翻到首尾的副本时跳到对应的真实页
        if (position == 0) {
            viewPager.setCurrentItem(last - 1, false);
        } else if (position == last) {
            viewPager.setCurrentItem(1, false);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onDestroy() {
        // Drops the pending page turn so it cannot run after the fragment is destroyed.
        handler.removeCallbacks(wheelRunnable);
        super.onDestroy();
    }

    public interface ImageCycleViewListener {
        /** position 是被点击图片在 views 中的下标 */
        void onImageClick(ADInfoPojo info, int position, View imageView);
    }
}
