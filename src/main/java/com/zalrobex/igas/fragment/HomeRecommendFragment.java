/*
 * Lists recommended products on the home page. Its view is created once and reused. Data comes
 * only from outside: the parent calls handlerProductRecommends with the raw server answer. That
 * method shows or hides the whole module and binds the product list to a
 * CompetitiveProductsAdapter in the ListView. A failed answer hides the module or shows the
 * server's message.
 */
package com.zalrobex.igas.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalrobex.igas.App;
import com.zalrobex.igas.R;
import com.zalrobex.igas.adapter.CompetitiveProductsAdapter;
import com.zalrobex.igas.pojo.ProductRecommendsBean;
import com.zalrobex.igas.pojo.ProductRecommendsInfo;
import com.zalrobex.igas.utils.view.DialogUtil;
import com.zalrobex.igas.utils.view.ListScrollUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeRecommendFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across view recreations and detached from any old parent before being returned again.
     */
    private View mBaseView;  //布局

    private App myApplication;
    private DialogUtil dialogUtil;

    private LinearLayout recommendedLayout;  //首页推荐模块的整体布局
    private View recommendedLine;  //首页推荐模块的顶部分割线
    private ListView goodsLv;   //首页推荐模块的数据列表
    private List<ProductRecommendsBean> productRecommendsList = new ArrayList<>();  //首页推荐模块的数据集合

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogUtil = new DialogUtil();
        myApplication = App.getInstance();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (mBaseView == null) {
            mBaseView = inflater.inflate(R.layout.fragment_home_reccoment_list, null);
        }
        ViewGroup parent = (ViewGroup) mBaseView.getParent();
        if (parent != null) {
            parent.removeView(mBaseView);
        }
        findViews(mBaseView);
        initViews(mBaseView);
        return mBaseView;
    }

    private void initViews(View mBaseView) {

    }

    private void findViews(View mBaseView) {
        recommendedLayout = mBaseView.findViewById(R.id.recommendedLayout);
        recommendedLine = mBaseView.findViewById(R.id.recommendedLine);
        goodsLv = mBaseView.findViewById(R.id.goodsLv);
    }


    private CompetitiveProductsAdapter competitiveProductsAdapter;
    /**
     * Chooses between creating a new adapter and notifying the existing one in
     * handlerProductRecommends.
     */
    private boolean isFirstUseAdapter = true;

    /*
  获取首页精品推荐的回调
   */
    public void handlerProductRecommends(Object object) {
        dialogUtil.dismissProgressDialog();
        if (object == null || "error".equals(object) || "".equals(object)) {
            dialogUtil.showCommonErrToast(getActivity());
            recommendedLayout.setVisibility(View.GONE);
            recommendedLine.setVisibility(View.GONE);
            return;
        }
        JSONObject result = (JSONObject) object;
        String responseCode = result.get("responseCode") == null ? "" : result.get("responseCode").toString();
        if ("100000".equals(responseCode)) {
            ProductRecommendsInfo productRecommendsInfo = JSON.toJavaObject(result, ProductRecommendsInfo.class);

            // The field is replaced by the parsed list rather than filled in place.
            productRecommendsList = productRecommendsInfo.getResult();

            // A missing result list hides the module. An empty list still shows it, with no rows.
            if (productRecommendsList == null) {
                recommendedLayout.setVisibility(View.GONE);
                recommendedLine.setVisibility(View.GONE);
            } else {
                recommendedLayout.setVisibility(View.VISIBLE);
                recommendedLine.setVisibility(View.VISIBLE);

                // The first successful answer creates the adapter on the parsed list and attaches
                // it to goodsLv. Later answers call notifyDataSetChanged on the existing adapter.
                if (isFirstUseAdapter) {
                    competitiveProductsAdapter = new CompetitiveProductsAdapter(getActivity(), productRecommendsList);
                    goodsLv.setAdapter(competitiveProductsAdapter);
                    // Run after the adapter is set or notified, so whatever sizing it does sees
                    // the current rows.
                    ListScrollUtil.setListViewHeightBasedOnChildren(goodsLv);
                } else {
                    competitiveProductsAdapter.notifyDataSetChanged();
                    ListScrollUtil.setListViewHeightBasedOnChildren(goodsLv);
                }
            }
        } else {
            String s = result.get("message") == null ? myApplication.getString(R.string.common_error) : result.get("message").toString();
            dialogUtil.showAlertSingleDialog(getActivity(), "", s, "确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    arg0.dismiss();
                }
            });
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
    }
}
