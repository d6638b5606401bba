/*
 * Binds the home fragment's views to fields and click handlers on the target fragment. The
 * constructor searches only within the root view it is given. It assigns 21 view fields, including
 * banners, a pager, a view flipper and several service sections. It attaches debounced click
 * listeners to six views, two of which are also stored as fields. The six Bound fields keep those
 * clickable views so unbind can clear their listeners after nulling the target's fields. There is
 * no parent binding, so unbind is the whole cleanup and it works once.
 */
package com.seltaza.igas.ui.frament;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.seltaza.igas.R;
import com.seltaza.igas.view.IndicationDotList;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.youth.banner.Banner;

/**
 * Implements Unbinder directly, so unbind has no parent step to delegate to.
 */
public class FirstFrament_ViewBinding implements Unbinder {
  private FirstFrament target;

  /**
   * Each Bound field is kept so unbind can clear its listener. orderNoticeBound and unWriteBound
   * are needed as well, because the matching target fields are nulled before the listeners are
   * cleared.
   */
  private View orderNoticeBound;
  private View unWriteBound;
  private View noticeBound;
  private View bindAccountBound;
  private View meterManageBound;
  private View userInfoBound;

  @UiThread
  public FirstFrament_ViewBinding(final FirstFrament target, View source) {
    this.target = target;

    // Each lookup assigns immediately, so a missing id throws partway through and leaves the
    // earlier fields already set on the target.
    target.pullToRefreshScrollView = Utils.findRequiredViewAsType(source, R.id_2.home_refresh_slv, "field 'pullToRefreshScrollView'", PullToRefreshScrollView.class);
    target.homeBanner = Utils.findRequiredViewAsType(source, R.id_2.home_banner, "field 'homeBanner'", Banner.class);
    target.menuRl = Utils.findRequiredViewAsType(source, R.id_2.home_menu_rl, "field 'menuRl'", RelativeLayout.class);
    target.vp = Utils.findRequiredViewAsType(source, R.id_2.vPager, "field 'vp'", ViewPager.class);
    target.mDotListRl = Utils.findRequiredViewAsType(source, R.id_2.index_indication_rl, "field 'mDotListRl'", RelativeLayout.class);
    target.mDotList = Utils.findRequiredViewAsType(source, R.id_2.index_indication, "field 'mDotList'", IndicationDotList.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id_2.viewflipper, "field 'viewFlipper'", ViewFlipper.class);
    View view;
    // This view is both stored as orderNoticeRl and given the click handler; the description names
    // both uses for the error message.
    view = Utils.findRequiredView(source, R.id_2.order_notice_rl, "field 'orderNoticeRl' and method 'onMsgListRlClick'");
    target.orderNoticeRl = Utils.castView(view, R.id_2.order_notice_rl, "field 'orderNoticeRl'", RelativeLayout.class);
    orderNoticeBound = view;
    // Debounced, so a repeated tap is dropped until the posted reset runs on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed to the handler.
        target.onMsgListRlClick(clicked);
      }
    });
    target.orderMsgOneRl = Utils.findRequiredViewAsType(source, R.id_2.vf_one_rl, "field 'orderMsgOneRl'", RelativeLayout.class);
    target.msgOneTv = Utils.findRequiredViewAsType(source, R.id_2.vf_one_tv, "field 'msgOneTv'", TextView.class);
    target.timeOneTv = Utils.findRequiredViewAsType(source, R.id_2.time_one_tv, "field 'timeOneTv'", TextView.class);
    target.orderMsgTwoRl = Utils.findRequiredViewAsType(source, R.id_2.vf_two_rl, "field 'orderMsgTwoRl'", RelativeLayout.class);
    target.msgTwoTv = Utils.findRequiredViewAsType(source, R.id_2.vf_two_tv, "field 'msgTwoTv'", TextView.class);
    target.timeTwoTv = Utils.findRequiredViewAsType(source, R.id_2.time_two_tv, "field 'timeTwoTv'", TextView.class);
    target.mallRl = Utils.findRequiredViewAsType(source, R.id_2.igas_mall_rl, "field 'mallRl'", RelativeLayout.class);
    target.mallBanner = Utils.findRequiredViewAsType(source, R.id_2.igas_mall_banner, "field 'mallBanner'", Banner.class);
    target.recommendServiceRl = Utils.findRequiredViewAsType(source, R.id_2.recommend_service_rl, "field 'recommendServiceRl'", RelativeLayout.class);
    target.recommendServicLL = Utils.findRequiredViewAsType(source, R.id_2.recommend_service_menu_ll, "field 'recommendServicLL'", LinearLayout.class);
    target.convenientServiceRl = Utils.findRequiredViewAsType(source, R.id_2.convenient_service_rl, "field 'convenientServiceRl'", RelativeLayout.class);
    target.convenientServiceGv = Utils.findRequiredViewAsType(source, R.id_2.convenient_service_gv, "field 'convenientServiceGv'", GridView.class);
    view = Utils.findRequiredView(source, R.id_2.unwrite_btn, "field 'unWriteBtn' and method 'unWriteClick'");
    target.unWriteBtn = Utils.castView(view, R.id_2.unwrite_btn, "field 'unWriteBtn'", Button.class);
    unWriteBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // unWriteClick takes no argument, so the clicked view is dropped; bindAccount, meterManage
        // and userInfoClick below are called the same way.
        target.unWriteClick();
      }
    });
    // notice_rl, userbond_img, usernamager_img and userinfo_img are bound for clicks only and get
    // no field on the target.
    view = Utils.findRequiredView(source, R.id_2.notice_rl, "method 'onNoticeRlClick'");
    noticeBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNoticeRlClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id_2.userbond_img, "method 'bindAccount'");
    bindAccountBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.bindAccount();
      }
    });
    view = Utils.findRequiredView(source, R.id_2.usernamager_img, "method 'meterManage'");
    meterManageBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.meterManage();
      }
    });
    view = Utils.findRequiredView(source, R.id_2.userinfo_img, "method 'userInfoClick'");
    userInfoBound = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.userInfoClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FirstFrament target = this.target;
    // A second call throws instead of failing on the Bound fields, which are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target reference first marks the binding as unbound before any view is touched.
    this.target = null;

    // Every field set in the constructor is nulled here, so the fragment stops holding any of the
    // bound views.
    target.pullToRefreshScrollView = null;
    target.homeBanner = null;
    target.menuRl = null;
    target.vp = null;
    target.mDotListRl = null;
    target.mDotList = null;
    target.viewFlipper = null;
    target.orderNoticeRl = null;
    target.orderMsgOneRl = null;
    target.msgOneTv = null;
    target.timeOneTv = null;
    target.orderMsgTwoRl = null;
    target.msgTwoTv = null;
    target.timeTwoTv = null;
    target.mallRl = null;
    target.mallBanner = null;
    target.recommendServiceRl = null;
    target.recommendServicLL = null;
    target.convenientServiceRl = null;
    target.convenientServiceGv = null;
    target.unWriteBtn = null;

    // Each click listener holds the fragment, so it is detached through the saved view before that
    // view reference is dropped.
    orderNoticeBound.setOnClickListener(null);
    orderNoticeBound = null;
    unWriteBound.setOnClickListener(null);
    unWriteBound = null;
    noticeBound.setOnClickListener(null);
    noticeBound = null;
    bindAccountBound.setOnClickListener(null);
    bindAccountBound = null;
    meterManageBound.setOnClickListener(null);
    meterManageBound = null;
    userInfoBound.setOnClickListener(null);
    userInfoBound = null;
  }
}
