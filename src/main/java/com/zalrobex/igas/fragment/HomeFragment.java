/*
 * Home screen fragment that loads the signed-in user's meter and account data, then fills the page
 * with an ad carousel, recommended products and a user-info panel. onResume fetches user data only
 * when the shared GoldUtil flag asks for it, and so does a pull-to-refresh. A successful answer is
 * stored in App and may fire the host's red-packet check. After that it requests recommendations
 * and carousel ads and refreshes the center panel and city. The carousel fragment belongs to the
 * activity's own fragment manager, so this fragment shows it, hides it and removes it itself.
 * Scrolling fades the title bar in over the carousel.
 */
package com.zalrobex.igas.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.LocationManagerProxy;
import com.squareup.picasso.Picasso;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.ChooseCityActivity;
import com.zalrobex.igas.activity.LoginActivity;
import com.zalrobex.igas.pojo.ADInfoPojo;
import com.zalrobex.igas.pojo.MeterInfoPojo;
import com.zalrobex.igas.pojo.ProductRecommendsBean;
import com.zalrobex.igas.pojo.ProductRecommendsInfo;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.GoldUtil;
import com.zalrobex.igas.utils.WebLinksUtil;
import com.zalrobex.igas.utils.animation.FadeInAnimation;
import com.zalrobex.igas.utils.net.HttpUtil;
import com.zalrobex.igas.utils.view.DialogUtil;
import com.zalrobex.igas.view.CycleViewPager;
import com.zalrobex.igas.view.pulltorefresh.PullToRefreshLayout;
import com.zalrobex.igas.view.pulltorefresh.PullableScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * iGas首页
 */
public class HomeFragment extends Fragment implements View.OnClickListener , PullToRefreshLayout.OnRefreshListener {
	
	private final String TAG = this.getClass().getSimpleName();
	
	/**
	 * Static, so every instance shares it; onCreate sets it before any other method reads it.
	 */
	protected static App myApplication;
	
	/**
	 * Set in onAttach and cleared in onDetach; read only when a user-data answer arrives.
	 */
	private Callbacks mCallbacks;
    
	private View homeView;
	private RelativeLayout titleLayout;
	private LinearLayout positionLayout;
	private TextView titleText;
	private TextView positionText;
	private PullableScrollView scrollview;
	private PullToRefreshLayout pullToRefreshLayout;
	
	private FragmentManager mFragmentManager;
	private HomeCenterUserInfoFragment mCenterFragment;
	private HomeRecommendFragment mRecommendFragment;
	
	private DialogUtil dialogUtil;
	
	private LinearLayout contentLayout;
	private FrameLayout crycleLayout;
	
	private FadeInAnimation fadeInAnimation;
	
	private CycleViewPager cycleViewPager;

	/**
	 * Carousel pages: infos.size() + 2 image views, because initialize wraps the list with a copy
	 * at each end.
	 */
	private List<ImageView> views = new ArrayList<>();
    private List<ADInfoPojo> infos = new ArrayList<>();
    
    /**
     * onCreate replaces this with "0991" before the center fragment receives it as an argument.
     * saveCityAndGetInfo later overwrites it with the location bean's code.
     */
    private String myCityCode = "0000";
    
    private LocationManagerProxy mLocationManagerProxy;
    
    private GoldUtil goldUtils;
    
    private MeterInfoPojo meter;
    
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		goldUtils=GoldUtil.getGoldUtils();
    	// Setting the shared flag here makes the first onResume fetch user data.
    	goldUtils.setNeedRefresh(true);
	    dialogUtil=new DialogUtil();
	    myApplication=App.getInstance();
	    myCityCode="0991";
	    mFragmentManager=getChildFragmentManager();
	    meter=getHomeShowMeterInfo();
	}
	
	/**
	 * Picks the meter whose app meter id matches the one saved under "current" in the
	 * "currentAppMeterId" preferences. Returns null when there is no user or the user has no
	 * meters. If the id is absent ("-1") or matches no meter, findMeterIdIndex stays 0 and the
	 * first meter is returned. For example, a saved id matching the third meter gives index 2.
	 */
	private MeterInfoPojo getHomeShowMeterInfo(){
	    UserRelatedInfoPojo user=myApplication.getUserRelatedInfo();
	    if((user==null)||user.getMeterInfo()==null||user.getMeterInfo().size()<1)
	    	return null;
	    MeterInfoPojo meter=null;
	    int findMeterIdIndex = 0;
	    List<MeterInfoPojo> meterList=user.getMeterInfo();
        SharedPreferences share = getActivity().getSharedPreferences("currentAppMeterId", Context.MODE_PRIVATE);
        String meterId = share.getString("current", "-1");
        if(!"-1".equals(meterId)){
        	for(int i=0;i<meterList.size();i++){
        		if(meterId.equals(meterList.get(i).getAppMeterId())){
        		    findMeterIdIndex=i;
        		    break;
        		}
        	}
        	meter=meterList.get(findMeterIdIndex);
        }else
        	meter=meterList.get(findMeterIdIndex);
	    return meter;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is inflated once and reused when the fragment's view is recreated.
		if (homeView == null) {
			homeView = inflater.inflate(R.layout.fragment_home,null);
		}
		// A reused view may still sit in its old container, and a view can have only one parent,
		// so it is detached first.
		ViewGroup parent = (ViewGroup) homeView.getParent();
		if (parent != null) {
			parent.removeView(homeView);
		}
		
		// The carousel fragment is found in the activity's framework fragment manager, not this
		// fragment's child manager. onDestroyView hides it, so it is shown again here.
		if(cycleViewPager==null)
			cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		if(cycleViewPager.isHidden()){
			getActivity().getFragmentManager().beginTransaction().show(cycleViewPager).commit();
		}
		
		contentLayout=homeView.findViewById(R.id.contentLayout);
		contentLayout.setBackgroundResource(R.mipmap.ad_default);
		
		positionLayout=homeView.findViewById(R.id.positionLayout);
		positionLayout.setOnClickListener(this);
		titleLayout=homeView.findViewById(R.id.titleLayout);
		titleText = homeView.findViewById(R.id.titleText);
		positionText = homeView.findViewById(R.id.positionText);
		crycleLayout=homeView.findViewById(R.id.crycleLayout);
		// The carousel lies under the content: a tap on the content's window onto it clicks the
		// image shown.
		crycleLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cycleViewPager.performClickCurrent();
			}
		});
		
		// The animation object is kept across view recreations, but it is replayed each time.
		if(fadeInAnimation==null)
			fadeInAnimation=new FadeInAnimation(crycleLayout);
		fadeInAnimation.setDuration(1000);
		fadeInAnimation.animate();
		
		pullToRefreshLayout=homeView.findViewById(R.id.pullToRefreshLayout);
		pullToRefreshLayout.setOnRefreshListener(this);
		scrollview=homeView.findViewById(R.id.scrollView);

		// Start with the title bar transparent; the scroll listener fades it in.
		hideTitle();

		initPullRefresh();

		
		// Child fragments are created and added once. A retained instance that is not detached is
		// kept as it is.
		if(mCenterFragment==null||mCenterFragment.isDetached()){
			FragmentTransaction transaction = mFragmentManager.beginTransaction();
			mCenterFragment=new HomeCenterUserInfoFragment();
			Bundle b=new Bundle();
			// The center fragment gets the city code as it stands now, which is the value set in
			// onCreate.
			b.putString("city_code", myCityCode);
			mCenterFragment.setArguments(b);
			transaction.add(R.id.home_center_center_info_container,mCenterFragment);
			transaction.commit();
		}
		
		if(mRecommendFragment==null||mRecommendFragment.isDetached()){
			mRecommendFragment=new HomeRecommendFragment();
			FragmentTransaction transaction =  mFragmentManager.beginTransaction();
			transaction.add(R.id.home_reccoment_fragment_container,mRecommendFragment);
			transaction.commit();
		}
		return homeView;
	}
	
	
	/**
	 * 隐藏头部
	 */
	private void hideTitle() {
		// Transparent title text and bar, fully opaque position button: the state for a scroll
		// offset of 0.
		titleText.setAlpha(0);
		titleLayout.getBackground().setAlpha(0);
		positionLayout.getBackground().setAlpha(255);
	}


	@Override
	public void onAttach(Context activity) {
		super.onAttach(activity);
		// The host activity must implement Callbacks, or this cast throws ClassCastException.
		mCallbacks= (Callbacks) activity;
	}
	
	@Override
	public void onDetach() {
		super.onDetach();
		mCallbacks = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The carousel is not hidden when the activity is finishing, nor once it is destroyed (a
		// recreation such as a rotation), when its fragments can take no more transactions.
		if(cycleViewPager!=null&&!getActivity().isFinishing()&&!getActivity().isDestroyed()){
	        getActivity().getFragmentManager().beginTransaction().hide(cycleViewPager).commit();
		}
	}
	
	/**
	 * Run after a successful user-data answer: recommendations and carousel are requested
	 * asynchronously, then the center panel and city are refreshed at once.
	 */
	protected void onUserInfoGetSuccess(){
        getProductRecommends();
		getProductAdRotations();
        doPullRefreshing();
	}
	
	/**
	 * Removes the activity-level carousel fragment, which would otherwise outlive this page; used
	 * before the activity is finished.
	 */
	protected void onDestroyFragment(){
		if(cycleViewPager!=null)
		  getActivity().getFragmentManager().beginTransaction().remove(cycleViewPager).commit();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before the request, so later resumes skip the fetch until other code
		// sets the flag again.
		if(goldUtils.isNeedRefresh()) {
			goldUtils.setNeedRefresh(false);
			getMeterAndAccountOfUser();
		}
	}
	
	/**
	 * 初始化下拉刷新
	 */
	public void initPullRefresh() {
		//松开界面的时候滑动
		pullToRefreshLayout.setOnReflushListener(new PullToRefreshLayout.OnReflushListener() {
			
			@Override
			public void isShow(boolean isShow) {
				if(isShow){
					titleLayout.setVisibility(View.GONE);
				}else{
					titleLayout.setVisibility(View.VISIBLE);
				}
				
			}
		});
		//滑动的时候移动
		scrollview.setOnScrollChangedListener(new PullableScrollView.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(ScrollView who, int l, int t, int oldl,
					int oldt) {
				// Height is 0 before layout; the check also keeps the division below from using a
				// meaningless range.
				if(crycleLayout!=null && crycleLayout.getHeight()>0){
					// Scroll distance over which the fade runs: carousel height minus title bar
					// height. For example, 600 − 150 gives 450.
					int lHeight = crycleLayout.getHeight()-titleLayout.getHeight();
					if(t < lHeight){
						// With lHeight 450 and t 225, progress is 127. The bar's alpha becomes
						// 127, the position button's alpha 128, and the text alpha 0.5. At t ≥ 450
						// the else branch pins them to 255, 0 and 1.
						int progress = (int) ((float) t / lHeight * 255);
						titleLayout.getBackground().setAlpha(progress);
						positionLayout.getBackground().setAlpha(255-progress);
						float textProgress = (float) t / lHeight;
						titleText.setAlpha(textProgress);
					}else{
						titleLayout.getBackground().setAlpha(255);
						positionLayout.getBackground().setAlpha(0);
						titleText.setAlpha(1);
					}
				}
				
			}
		});
		
	}
	
	

	
	/**
	 * Takes the city from GoldUtil's location bean when it has a non-empty name. Otherwise it
	 * keeps the current code and label. The code is saved under "currentCitycode" in the
	 * "CITY_CODE" preferences and passed to the center fragment. mCenterFragment must already
	 * exist, which onCreateView ensures.
	 */
	private void saveCityAndGetInfo(){
		String chosenCityName = goldUtils.getLocationBean().getCityName();
		if(!TextUtils.isEmpty(chosenCityName)){
			positionText.setText(chosenCityName);
			myCityCode =goldUtils.getLocationBean().getCityCode();
		}
		SharedPreferences share = getActivity().getSharedPreferences("CITY_CODE", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("currentCitycode", myCityCode);
		edit.commit();
		mCenterFragment.checkAndShowCityMenu(myCityCode, positionText.getText().toString());
		mCenterFragment.updateCityCode(myCityCode);
	}
	
	/**
	 * 获取首页推荐的产品列表
	 */
	public void getProductRecommends(){
		Map<String, String> property=new HashMap<String, String>();
		property.put("merchantCode", "0001");
		HttpUtil.post("common/recommend", property, new HttpUtil.HttpJSONCallBack() {
			@Override
			public void onResponse(JSONObject response) {
				// Callbacks may arrive after the fragment is removed; getActivity() would then be
				// null, so the answer is dropped.
				if(!isAdded()) return;
				mRecommendFragment.handlerProductRecommends(response);
			}

			@Override
			public void onException(Exception exp) {
				if(!isAdded()) return;
				dialogUtil.dismissProgressDialog();
				dialogUtil.showCommonErrToast(getActivity());
			}
		});
	}
	
	
	/**
	 * 获取首页推荐轮播
	 */
	public void getProductAdRotations(){
		Map<String, String> property=new HashMap<String, String>();
		property.put("merchantCode", "0001");
		HttpUtil.post("common/carousel", property, new HttpUtil.HttpJSONCallBack() {
			@Override
			public void onResponse(JSONObject response) {
				if(!isAdded()) return;
				handlerProductAdRotations(response);
			}

			@Override
			public void onException(Exception exp) {
				if(!isAdded()) return;
				dialogUtil.dismissProgressDialog();
				dialogUtil.showCommonErrToast(getActivity());
			}
		});
	}
	
	/**
	 * Accepts null, the string "error" or an empty string as failure. Otherwise it expects a
	 * JSONObject whose responseCode "100000" means success; any other code shows the server's
	 * message, or a generic one, in a dialog.
	 */
	private void handlerProductAdRotations(Object object){
		dialogUtil.dismissProgressDialog();
		if(object==null||"error".equals(object)||"".equals(object)){
			dialogUtil.showCommonErrToast(getActivity());
			return;
		}
		JSONObject result=(JSONObject) object;
		String responseCode=result.get("responseCode")==null?"":result.get("responseCode").toString();
		if("100000".equals(responseCode)){
	        // Both lists are emptied together when a previous carousel exists, so a repeated
	        // refresh rebuilds rather than appends.
	        if(views.size() > 0){
	        	views.clear();
	        	infos.clear();
	        }
			ProductRecommendsInfo productRecommendsInfo=JSON.toJavaObject(result,ProductRecommendsInfo.class);
			for(int i=0;i<productRecommendsInfo.getResult().size();i++){
				ProductRecommendsBean productRecommendsBean = productRecommendsInfo.getResult().get(i);
				ADInfoPojo info=new ADInfoPojo();
				// Null entries are skipped, so infos may be shorter than the result list.
				if(productRecommendsBean!=null){
		        	info.setUrl(productRecommendsBean.getImg());
		        	info.setLink_url(productRecommendsBean.getLinkUrl());
		        	info.setNative_url(productRecommendsBean.getNativeUrl());
		        	info.setTitle(productRecommendsBean.getTitle());
		        	infos.add(info);
				}
				
			}
			// initialize reads infos.get(0) and the last element, so it runs only when at least
			// one ad exists.
			if(infos.size()>0)
				initialize();
		}else{
			String s=result.get("message")==null?myApplication.getString(R.string.common_error):result.get("message").toString();
			dialogUtil.showAlertSingleDialog(getActivity(), "",s,"确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
		}
	}
    
	/**
	 * Builds the wrap-around page list: the last ad, then every ad, then the first ad. For ads A,
	 * B, C, views is C, A, B, C, A; with one ad A it is A, A, A.
	 */
	private void initialize() {           
        views.add(displayImg(getActivity(),infos.get(infos.size() - 1).getUrl()));//将最后一个ImageView添加进来
        for(int i = 0; i < infos.size(); i++) {         
            views.add(displayImg(getActivity(),infos.get(i).getUrl()));               
        }
        views.add(displayImg(getActivity(),infos.get(0).getUrl()));//将第一个ImageView添加进来
        cycleViewPager.setCycle(true); 
        cycleViewPager.setData(views, infos, mAdCycleViewListener);//初始化ViewPager
        cycleViewPager.setWheel(true);//设置轮播 
        cycleViewPager.setTime(2000);//设置轮播时间
    }
	
    private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {   
        @Override
        public void onImageClick(ADInfoPojo info, int position, View imageView) {   
            // position is treated as an index into views, whose index 0 is the extra copy of the
            // last ad. Subtracting 1 gives the infos index: with views C, A, B, C, A, position 1
            // maps to infos[0], which is A.
            if (cycleViewPager.isCycle()) {
				String native_url;
				String link_url;
				String title;

            	native_url=infos.get(position-1).getNative_url();
                link_url=infos.get(position-1).getLink_url();
                title = infos.get(position-1).getTitle();
				WebLinksUtil.judgeNetworkLinkAndJump(getActivity(),false,null,native_url,link_url ,title);
            }
        }   
    };   
    
    /**
     * Picasso loads the image asynchronously; the default ad image stands in while loading and
     * when loading fails.
     */
    private ImageView displayImg(Context context,String url){
        LayoutInflater mInflater = LayoutInflater.from(context);
        ImageView imageView = (ImageView) mInflater.inflate(R.layout.include_home_view_banner, null);
        Picasso.with(context).load(url).placeholder(R.mipmap.ad_default).error(R.mipmap.ad_default).into(imageView);	        
        return imageView; 
    }

    /**
     * 刷新页面
     */
    private void doPullRefreshing(){
        // Refreshes the center panel first, then applies the chosen city and pushes it to that
        // same panel.
        mCenterFragment.changeUserInfo();
        saveCityAndGetInfo();
    }

    
	/**
	 * 回调接口
	 */
	public static interface Callbacks {

		/**
		 * 检测是否有红包
		 * @param userInfo
		 */
		public void onCheckRedPackets(UserRelatedInfoPojo userInfo);
	}


	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// Resetting the home check lets a successful refresh call onCheckRedPackets again; the
		// mine-page flag is set for that page to reread.
		goldUtils.setIsAlreadyCheckRedForHome(false);
		goldUtils.setIsNeedRefreshRedForMine(true);

		getMeterAndAccountOfUser();

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
			}
		}, 1000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		// Nothing more loads, so the footer is closed at once.
		finishRefresh();

	}

	/**
	 * Ends both the pull-down and the load-more states, since either one can be active.
	 */
	private void finishRefresh(){
		// 千万别忘了告诉控件加载完毕了哦！
		pullToRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
		pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.positionLayout:
				// Opens city selection with whichWayTo set to 1.
				startActivity(new Intent(getActivity(),ChooseCityActivity.class).putExtra("whichWayTo",1));
				break;
			default:
				break;
		}
	}

	public void getMeterAndAccountOfUser(){
		Map<String, String> property=new HashMap<String, String>();
		// Without a user id no request is made. The refresh is ended so the spinner stops, and the
		// user is asked to sign in again.
		if(myApplication.getUserRelatedInfo()==null||myApplication.getUserRelatedInfo().getUserId()==null)
		{

			finishRefresh();

			//跳回登录页
			dialogUtil.showAlertSingleDialog(getActivity(), "",myApplication.getString(R.string.register_again),"确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Writes LoginState "0" and MeterState 1 to the "STATE" preferences before
					// opening the login screen.
					SharedPreferences share = getActivity().getSharedPreferences("STATE", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = share.edit();
					edit.putString("LoginState", "0");
					edit.putInt("MeterState", 1);
					edit.commit();

					arg0.dismiss();

					startActivity(new Intent(getActivity(), LoginActivity.class));
					// The carousel is removed before the activity finishes, because it lives in
					// the activity's fragment manager.
					onDestroyFragment();
					getActivity().finish();
				}
			});

			return;

		}
		property.put("userId", myApplication.getUserRelatedInfo().getUserId());
		HttpUtil.post("user/getMeterAndAccountOfUser",property,new HttpUtil.HttpJSONCallBack(){
			@Override
			public void onResponse(JSONObject response) {
				// An answer that arrives after the page was left has nothing to show it on.
				if(!isAdded()) return;
				// The refresh ends before parsing, so the spinner stops even if the answer reports
				// an error.
				finishRefresh();
				handlerGetMeterAndAccountOfUser(response);
			}

			@Override
			public void onException(Exception exp) {
				if(!isAdded()) return;
				finishRefresh();
				dialogUtil.dismissProgressDialog();
				dialogUtil.showCommonErrToast(getActivity());
			}

		});
	}

	/**
	 * Main物联网表信息请求回调
	 * @param object
	 */
	private void handlerGetMeterAndAccountOfUser(Object object){
		dialogUtil.dismissProgressDialog();
		// The answer is cast without a null check. A responseCode of "100000" replaces App's user
		// info with the parsed "result" object.
		JSONObject result=(JSONObject) object;
		String responseCode=result.get("responseCode")==null?"":result.get("responseCode").toString();
		if("100000".equals(responseCode)){
			UserRelatedInfoPojo user=JSON.toJavaObject((JSONObject)result.get("result"), UserRelatedInfoPojo.class);
			myApplication.setUserRelatedInfo(user);
			// The red-packet callback fires once until onRefresh clears the flag.
			if(!goldUtils.isAlreadyCheckRedForHome()){
				goldUtils.setIsAlreadyCheckRedForHome(true);
				mCallbacks.onCheckRedPackets(user);
			}
			onUserInfoGetSuccess();
		}else{
			String s=result.get("message")==null?myApplication.getString(R.string.common_error):result.get("message").toString();
			dialogUtil.showAlertSingleDialog(getActivity(), "",s,"确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			});
		}
	}
}
