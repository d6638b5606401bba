/*
 * Shows the home screen's middle panel: the current gas meter's name and balance, a city service
 * menu, and shortcut buttons that open the payment, record, binding and meter screens.
 * changeUserInfo picks the current meter from the App user data and a saved meter id, and stores
 * its index in pos and its codes in fields. onClick and the helpers read those fields and the App
 * meter list to choose which screen to open. checkAndShowCityMenu asks the server which menu items
 * a city has, fills the list the grid adapter shares, and fades the city menu in or out. Balance
 * for IoT meters is fetched asynchronously and written into gasBalanceTxt.
 */
package com.zalrobex.igas.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;
import com.zalrobex.igas.activity.BindingMoreMeterActivity;
import com.zalrobex.igas.activity.GasRecordActivity;
import com.zalrobex.igas.activity.MeterListActivity;
import com.zalrobex.igas.activity.MeterManagerActivity;
import com.zalrobex.igas.activity.PayConfirmIOTActivity;
import com.zalrobex.igas.activity.seltaza.PayConfirmICActivity;
import com.zalrobex.igas.activity.seltaza.PayConfirmMecActivity;
import com.zalrobex.igas.adapter.HomeMenuAdapter;
import com.zalrobex.igas.enums.MeterTypeEnum;
import com.zalrobex.igas.pojo.IotDetailInfoPojo;
import com.zalrobex.igas.pojo.MenuAuthorityBean;
import com.zalrobex.igas.pojo.MenuAuthorityPojo;
import com.zalrobex.igas.pojo.MeterInfoPojo;
import com.zalrobex.igas.pojo.UserRelatedInfoPojo;
import com.zalrobex.igas.utils.net.HttpUtil;
import com.zalrobex.igas.utils.view.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 主页中部用户信息 layout
 */
public class HomeCenterUserInfoFragment extends Fragment implements View.OnClickListener {
    private App mApplication;
    // 用户实例
    private UserRelatedInfoPojo user;
    /**
     * City code passed to the binding and meter-list screens; falls back to 999999 when the
     * arguments carry none, and can be replaced by updateCityCode.
     */
    private String myCityCode;

    // 当前登录的燃气表
    private MeterInfoPojo meterInfoPartial;
    // 当前燃气表的档案编号、ID、公司编号及名称
    private String currentGasArchivesCode;
    /**
     * These identify the meter chosen by changeUserInfo and stay null until it has run with at
     * least one meter; the gas record screen receives them as extras.
     */
    private String currentAppMeterId;
    private String currentGasCompanyCode;
    private String currentGasName;

    // 显示当前燃气表名称
    private TextView nickNameTxt;
    // 缴费入口
    private ImageView payImg;
    // 显示燃气表余额
    private TextView gasBalanceTxt;
    private TextView gasBalanceTv;
    /**
     * Fade animations for cityMenuLayout, loaded in initViews and used by dealWithMenuAuthority.
     */
    private Animation cityMenuInAnim;
    private Animation cityMenuOutAnim;
    private LinearLayout cityMenuLayout;
    private GridView menuGv;

    private HomeMenuAdapter homeMenuAdapter;
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced; a new list would not reach the adapter.
     */
    private List<MenuAuthorityBean> menuAuthorityBeanList = new ArrayList<>();
    private MenuAuthorityPojo menuAuthorityPojo;

    // 费用收缴
    private TextView mFeeQueryTv;
    // IC卡购气
    private TextView mIcCardPurchaseTv;
    // 账户绑定
    private TextView mAccountBindTv;
    // 在线留言
    private TextView mOnlineMessageTv;
    // 在线客服
    private TextView mOnlineCustomerServiceTv;
    // 服务申报
    private TextView mServiceApply;
    /**
     * Inflated view kept across onCreateView calls so the layout is built only once per fragment
     * instance.
     */
    private View mBaseView;

    private DialogUtil dialogUtil;

    /**
     * Index into the user's full meter list of the meter shown on this panel; set by
     * changeUserInfo and used when the pay image is tapped. Defaults to 0.
     */
    int pos;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplication = App.getInstance();
        // Requires the fragment to be created with an arguments bundle; an empty or missing
        // city_code is replaced by the default.
        myCityCode = (String) getArguments().get("city_code");
        if (TextUtils.isEmpty(myCityCode)) {//如果没拿到城市编号
            myCityCode = "999999";
        }
        dialogUtil = new DialogUtil();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_home_center_user_info, null);
        }
        // A reused view may still be attached to the container of an earlier view; Android lets a
        // view have only one parent, so it is detached before being returned again.
        ViewGroup parent = (ViewGroup) mBaseView.getParent();
        if (parent != null) {
            parent.removeView(mBaseView);
        }

        // findViews must run first because initViews uses the fields it assigns.
        findViews(mBaseView);
        initViews(mBaseView);
        return mBaseView;
    }

    private void initViews(View view) {
        // 燃气记录
        view.findViewById(R.id.gasRecordLayout).setOnClickListener(this);
        // 燃气表管理
        view.findViewById(R.id.gasMeterLayout).setOnClickListener(this);
        // 费用收缴
        mFeeQueryTv.setOnClickListener(this);
        // IC卡购气
        mIcCardPurchaseTv.setOnClickListener(this);
        // 账户绑定
        mAccountBindTv.setOnClickListener(this);
        // 在线留言
        mOnlineMessageTv.setOnClickListener(this);
        // 在线客服
        mOnlineCustomerServiceTv.setOnClickListener(this);
        // 服务申报
        mServiceApply.setOnClickListener(this);

        // 初始化功能列表（默认备用）
        homeMenuAdapter = new HomeMenuAdapter(getActivity(), menuAuthorityBeanList);
        // The adapter starts on the empty list; items appear only after a menu authority response
        // fills it.
        menuGv.setAdapter(homeMenuAdapter);

        // 初始化城市服务列表淡入淡出动画
        cityMenuInAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_alpha_in);
        // Overrides the fade-in length loaded from the resource to 1000 ms.
        cityMenuInAnim.setDuration(1000);
        cityMenuOutAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_alpha_out);
    }

    private void findViews(View view) {
        menuGv = view.findViewById(R.id.menuGv);
        cityMenuLayout = view.findViewById(R.id.cityMenuLayout);
        nickNameTxt = view.findViewById(R.id.nickNameTxt);
        gasBalanceTxt = view.findViewById(R.id.gasBalanceTxt);
        gasBalanceTv = view.findViewById(R.id.gasBalanceTv);
        payImg = view.findViewById(R.id.payImg);

        // 费用查询按钮
        mFeeQueryTv = view.findViewById(R.id.feeQuery);
        // IC卡购气按钮
        mIcCardPurchaseTv = view.findViewById(R.id.icCardPurchase);
        // 账户绑定按钮
        mAccountBindTv = view.findViewById(R.id.accountBind);
        // 在线留言
        mOnlineMessageTv = view.findViewById(R.id.onlineMessage);
        // 在线客服
        mOnlineCustomerServiceTv = view.findViewById(R.id.onlineCustomerService);
        // 服务申报
        mServiceApply = view.findViewById(R.id.serviceApply);
    }

    // 检查并显示城市信息菜单
    public void checkAndShowCityMenu(String cityCode, String cityName) {
        // 获取菜单权限
        Map<String, String> property = new HashMap<>();
        property.put("cityCode", cityCode);
        property.put("cityName", cityName);

        // The callbacks return early when the fragment is no longer added, since getActivity and
        // the views would be unusable then.
        HttpUtil.post("common/menu_authority", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                if (!isAdded()) return;
                dialogUtil.dismissProgressDialog();
                dealWithMenuAuthority(response);
            }

            @Override
            public void onException(Exception exp) {
                if (!isAdded()) return;
                dialogUtil.dismissProgressDialog();
                dialogUtil.showCommonErrToast(getActivity());
            }
        });
    }

    /**
     * 城市菜单淡入或淡出后切换显示状态
     */
    public void cityMenuInOrOutAnim(Animation anim, boolean isShowAnim) {
        // 延迟一段时间等动画显示完成
        if (isShowAnim) {
            // The visibility change is posted so it lands after the animation starts: shown after
            // 200 ms, hidden after 999 ms. The anim argument itself is not read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cityMenuLayout.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    cityMenuLayout.setVisibility(View.GONE);
                }
            }, 999);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only stores the code; the menu is not reloaded until checkAndShowCityMenu is called again.
     */
    public void updateCityCode(String cityCode) {
        myCityCode = cityCode;
    }

    // 处理菜单权限
    private void dealWithMenuAuthority(JSONObject object) {
        dialogUtil.dismissProgressDialog();
        // Treats a null object or one whose text is "error" or empty as a failed request and shows
        // the generic error toast.
        if (object == null || "error".equals(object.toString()) || "".equals(object.toString())) {
            dialogUtil.showCommonErrToast(getActivity());
            return;
        }
        String responseCode = "";
        // A missing responseCode becomes an empty string, which fails the success check and leads
        // to the message dialog.
        if (object.get("responseCode") == null) {
            responseCode = "";
        } else {
            responseCode = object.get("responseCode").toString();
        }
        if ("100000".equals(responseCode)) {
            // 成功后操作
            // 获取返回的菜单数据
            JSONArray ja = null;
            try {
                // If result is absent or not a JSON array the exception is swallowed and ja stays
                // null, which is handled as an empty menu.
                ja = (JSONArray) object.get("result");
            } catch (Exception e) {
            }
            // An empty result fades out a visible city menu and returns without clearing the list,
            // so the adapter keeps its previous items.
            if (null == ja || "".equals(ja.toJSONString()) || ja.size() == 0) {
                // 隐藏城市服务菜单
                // 判断城市菜单是否已经显示
                if (cityMenuLayout.getVisibility() == View.VISIBLE) {
                    cityMenuLayout.setAnimation(cityMenuOutAnim);
                    cityMenuInOrOutAnim(cityMenuOutAnim, false);
                    cityMenuOutAnim.start();
                }
                return;
            }
            // 显示出来
            // 判断城市菜单是否已经显示
            if (cityMenuLayout.getVisibility() == View.GONE) {
                cityMenuLayout.setAnimation(cityMenuInAnim);
                cityMenuInOrOutAnim(cityMenuInAnim, true);
                cityMenuInAnim.start();
            }
            // 成功获取到数据
            // 初始化菜单状态数据
            if (menuAuthorityBeanList.size() > 0) {
                menuAuthorityBeanList.clear();
            }
            JSONObject jo;
            for (int i = 0; i < ja.size(); i++) {
                jo = (JSONObject) ja.get(i);
                menuAuthorityPojo = JSON.toJavaObject(jo, MenuAuthorityPojo.class);
                // 数据转换
                MenuAuthorityBean menuBean = new MenuAuthorityBean();
                // Only the exact string 1 marks a menu item as available; any other state leaves
                // it disabled.
                boolean menuState = menuAuthorityPojo.getMenuState().equals("1");
                menuBean.setAvailable(menuState);
                String menuId = menuAuthorityPojo.getMenuId();

                menuBean.setMenuId(menuId);

                menuAuthorityBeanList.add(menuBean);
            }
            // Redraws the grid from the refilled shared list.
            homeMenuAdapter.notifyDataSetChanged();
        } else {
            String s = "";
            if (object.get("message") == null) {
                // Without a server message the generic error string from resources is shown.
                s = mApplication.getString(R.string.common_error);
            } else {
                s = object.get("message").toString();
            }
            // Single-button alert whose button only closes the dialog.
            dialogUtil.showAlertSingleDialog(getActivity(), "", s, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
    }

    // 更改用户信息
    public void changeUserInfo() {
        // 从公共对象获取用户实例
        user = mApplication.getUserRelatedInfo();
        // 设置显示费用查询
        payImg.setOnClickListener(this);
        // With no meters the balance views are hidden and the method returns; meter fields and pos
        // from any earlier call are left unchanged.
        if (user.getMeterInfo() == null || user.getMeterInfo().size() == 0) {
            // 暂无燃气表
            nickNameTxt.setText("暂无表");
            gasBalanceTv.setVisibility(View.GONE);
            gasBalanceTxt.setVisibility(View.GONE);
            return;
        }
        int findMeterIdIndex = 0;
        List<MeterInfoPojo> meterList = user.getMeterInfo();
        //获取保存的最后一次选择的燃气表
        String meterId = getActivity().getSharedPreferences("currentAppMeterId", Context.MODE_PRIVATE).getString(
                "current", "-1");
        if (!"-1".equals(meterId)) {//找到燃气表ID
            // Linear search for the saved id; when no meter matches, the index stays 0. Example:
            // ids A, B, C with saved B gives pos 1; saved Z gives pos 0.
            for (int i = 0; i < meterList.size(); i++) {
                if (meterId.equals(meterList.get(i).getAppMeterId())) {
                    findMeterIdIndex = i;
                    break;
                }
            }

            meterInfoPartial = meterList.get(findMeterIdIndex);
            // 当前燃气表
            pos = findMeterIdIndex;
        } else {
            // 默认获取第一个
            meterInfoPartial = meterList.get(0);
            // 当前燃气表
            pos = 0;
        }

        // 当前燃气表名
        String meterName = meterInfoPartial.getName();

        String nickName = "";
        // The nickname is shown when set, otherwise the meter name; the same text is passed on as
        // currentGasName.
        if (TextUtils.isEmpty(meterInfoPartial.getNickName())) {
            nickName = meterName;
        } else {
            nickName = meterInfoPartial.getNickName();
        }
        // 显示燃气表别名
        nickNameTxt.setText(nickName);
        currentGasArchivesCode = meterInfoPartial.getArchivesCode();
        currentAppMeterId = meterInfoPartial.getAppMeterId();
        currentGasCompanyCode = meterInfoPartial.getCompanyCode();
        currentGasName = nickName;

        // Only IoT meters show a balance, and it is loaded asynchronously; other meter types hide
        // both balance views.
        if (MeterTypeEnum.METER_TYPE_IOTMETER.code().equals(meterInfoPartial.getGasmeterType())) {
            // 是物联网气表需要加载燃气余额
            gasBalanceTxt.setVisibility(View.VISIBLE);
            gasBalanceTv.setVisibility(View.VISIBLE);
            getIOTMetersInfo(currentAppMeterId);
        } else {
            gasBalanceTxt.setVisibility(View.GONE);
            gasBalanceTv.setVisibility(View.GONE);
        }
    }

    // 获取物联网燃气的明细信息
    public void getIOTMetersInfo(String appMeterIds) {

        Map<String, String> property = new HashMap<>();
        property.put("appMeterIds", appMeterIds);
        // Any failure path in the callbacks ends up showing a zero balance.
        HttpUtil.post("meter/iotDetailInfo/get", property, new HttpUtil.HttpJSONCallBack() {
            @Override
            public void onResponse(JSONObject response) {
                dealWithIOTMetersInfo(response);
            }

            @Override
            public void onException(Exception exp) {
                tellIfBalanceIsNull("");
            }
        });
    }

    // 判断余额是否为null
    private void tellIfBalanceIsNull(String balance) {
        // An empty or null balance is shown as 0元; otherwise the yuan suffix is appended to the
        // server text.
        if (TextUtils.isEmpty(balance)) {
            gasBalanceTxt.setText("0元");
        } else {
            gasBalanceTxt.setText(balance + "元");
        }
    }

    // 处理物联网明细数据
    private void dealWithIOTMetersInfo(Object object) {
        // A null, "error" or empty response shows a zero balance instead of failing.
        if (object == null || "error".equals(object) || "".equals(object)) {
            tellIfBalanceIsNull("");
            return;
        }
        // The response must be a JSONObject from here on; the same 100000 code as the menu request
        // marks success.
        JSONObject result = (JSONObject) object;
        String responseCode = "";
        if (result.get("responseCode") == null) {
            responseCode = "";
        } else {
            responseCode = result.get("responseCode").toString();
        }
        if ("100000".equals(responseCode)) {
            //成功获取到明细数据
            JSONArray ja = (JSONArray) result.get("result");
            if (null == ja || ja.size() == 0) {
                tellIfBalanceIsNull("");
                return;
            }
            // Only the first detail entry is used for the balance, even if several meters were
            // requested.
            IotDetailInfoPojo iotDetailInfoPojo = JSON.toJavaObject((JSONObject) ja.get(0), IotDetailInfoPojo.class);
            // 获取余额数据
            tellIfBalanceIsNull(iotDetailInfoPojo.getBalance());
        } else {
            tellIfBalanceIsNull("");
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id; online message, customer service and service apply only show a
        // toast.
        switch (view.getId()) {
            // 费用收缴
            case R.id.feeQuery:
                goMeterListOrPay(MeterTypeEnum.SELTAZA_METER_TYPE_MECMETER);
                break;
            // IC卡购气
            case R.id.icCardPurchase:
                goMeterListOrPay(MeterTypeEnum.SELTAZA_METER_TYPE_ICMETER);
                break;
            // 账户绑定
            case R.id.accountBind:
                startActivity(new Intent(getActivity(), MeterManagerActivity.class));
                break;
            // 在线留言
            case R.id.onlineMessage:
                dialogUtil.showToast(getActivity(), "系统暂不支持在线留言");
                break;
            // 在线客服
            case R.id.onlineCustomerService:
                dialogUtil.showToast(getActivity(), "系统暂不支持在线客服");
                break;
            // 服务申报
            case R.id.serviceApply:
                dialogUtil.showToast(getActivity(), "系统暂不支持服务申报");
                break;

            // The pay image and meter management go through tellNoMeterAndBinding, which first
            // sends users with no meters to binding.
            case R.id.payImg: // 购气
                tellNoMeterAndBinding(R.id.payImg);
                break;
            case R.id.gasRecordLayout:
                // 燃气记录
                Intent intent = new Intent(getActivity(), GasRecordActivity.class);
                // 往下个页面传值
                intent.putExtra("currentGasArchivesCode", currentGasArchivesCode);
                intent.putExtra("currentGasCompanyCode", currentGasCompanyCode);
                intent.putExtra("currentGasName", currentGasName);
                startActivity(intent);
                break;

            // 燃气表管理
            case R.id.gasMeterLayout:
                tellNoMeterAndBinding(R.id.gasMeterLayout);
                break;

            default:
                break;
        }
    }

    // 去费用查询或者绑定燃气表或者IC卡购气
    private void goMeterListOrPay(MeterTypeEnum meterType) {
        // Filters the full meter list by type and records in originalIndex where each match sits
        // in the full list. Example: types IC, MEC, MEC filtered for MEC give two meters and
        // originalIndex 1, 2, 0, with the unused tail left 0.
        List<MeterInfoPojo> meterlist = mApplication.getUserRelatedInfo().getMeterInfo();
        ArrayList<MeterInfoPojo> selectedMeterList = new ArrayList<MeterInfoPojo>();
        Intent intent = new Intent();
        int[] originalIndex = null;
        if (meterlist != null && meterlist.size() > 0) {
            originalIndex = new int[meterlist.size()];
            int index = 0;
            for (int i = 0; i < meterlist.size(); i++) {
                if (meterType.code().equals(meterlist.get(i).getGasmeterType())) {
                    selectedMeterList.add(meterlist.get(i));
                    originalIndex[index++] = i;
                }
            }
        }

        // Exactly one match goes straight to its pay confirm screen with the meter's full-list
        // index as pos; other types fall to default and open nothing.
        if (selectedMeterList.size() == 1) {
            switch (meterType) {
                case SELTAZA_METER_TYPE_MECMETER:
                    intent.setClass(getActivity(), PayConfirmMecActivity.class);
                    intent.putExtra("pos", originalIndex[0]);
                    startActivity(intent);
                    break;
                case SELTAZA_METER_TYPE_ICMETER:
                    intent.setClass(getActivity(), PayConfirmICActivity.class);
                    intent.putExtra("pos", originalIndex[0]);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        } else {
            // Zero or several matches open the meter list; with no meters at all originalIndex is
            // null and the list is empty.
            intent.setClass(getActivity(), MeterListActivity.class);
            intent.putExtra("meterList", selectedMeterList);
            intent.putExtra("meterIndex", originalIndex);
            intent.putExtra("meterType", meterType);
            intent.putExtra("cityCode", myCityCode);
            startActivity(intent);
        }
    }

    // 告诉无燃气表和绑定/购电/追缴
    private void tellNoMeterAndBinding(int flag) {
        // A null or empty meter list sends the user to binding with the city code instead of the
        // chosen action.
        List<MeterInfoPojo> meterlist = mApplication.getUserRelatedInfo().getMeterInfo();
        if (meterlist == null || meterlist.size() <= 0) {
            // 未绑定燃气表时跳转绑定页面
            Intent intent = new Intent(getActivity(), BindingMoreMeterActivity.class);
            intent.putExtra("cityCode", myCityCode);
            startActivity(intent);
            return;
        }
        switch (flag) {
            // 燃气表管理
            case R.id.gasMeterLayout:
                startActivity(new Intent(getActivity(), MeterManagerActivity.class));
                break;

            // 跳转支付
            case R.id.payImg:
                // 进行原有默认燃气表的支付即可
                // 物联网气表进入缴费确认页面
                if (MeterTypeEnum.METER_TYPE_IOTMETER.code().equals(meterlist.get(pos).getGasmeterType())) {
                    Intent intentTemp = new Intent();
                    intentTemp.setClass(getActivity(), PayConfirmIOTActivity.class);
                    intentTemp.putExtra("pos", pos);
                    startActivityForResult(intentTemp, 10021);
                    // IC气表进入缴费确认页面
                } else if (MeterTypeEnum.METER_TYPE_ICMETER.code().equals(meterlist.get(pos).getGasmeterType())) {
                    Intent intentTemp = new Intent();
                    // This IC screen is the one in the activity package, distinct from the
                    // imported seltaza PayConfirmICActivity used for the other IC type.
                    intentTemp.setClass(getActivity(), com.zalrobex.igas.activity.PayConfirmICActivity.class);
                    intentTemp.putExtra("pos", pos);
                    startActivityForResult(intentTemp, 10021);
                    // IC气表圈存
                } else if (MeterTypeEnum.SELTAZA_METER_TYPE_ICMETER.code().equals(meterlist.get(pos).getGasmeterType())) {
                    Intent intentTemp = new Intent();
                    intentTemp.setClass(getActivity(), PayConfirmICActivity.class);
                    intentTemp.putExtra("pos", pos);
                    startActivityForResult(intentTemp, 10021);
                    // mec气表跳转缴费页
                } else if (MeterTypeEnum.SELTAZA_METER_TYPE_MECMETER.code().equals(meterlist.get(pos).getGasmeterType())) {
                    Intent intentTemp = new Intent();
                    intentTemp.setClass(getActivity(), PayConfirmMecActivity.class);
                    intentTemp.putExtra("pos", pos);
                    startActivityForResult(intentTemp, 10021);
                }
                break;

            default:
                break;
        }
    }

}
