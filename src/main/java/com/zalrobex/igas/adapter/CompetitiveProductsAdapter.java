/*
 * Binds the recommended-product list to rows. Each row shows the item's title and loads its image
 * with Picasso, using ad_default as the placeholder and on error. The adapter keeps a reference to
 * the caller's list, so later changes to it show only after notifyDataSetChanged.
 */
package com.zalrobex.igas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.zalrobex.igas.R;
import com.zalrobex.igas.pojo.ProductRecommendsBean;

import java.util.List;

/**
 * 首页精品推荐列表：图片与标题
 */
public class CompetitiveProductsAdapter extends BaseAdapter {

    private final Context context;
    private final List<ProductRecommendsBean> list;

    public CompetitiveProductsAdapter(Context context, List<ProductRecommendsBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled row when one is given; otherwise it inflates the row without
        // attaching it, as AdapterView requires.
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_competitive_product, parent, false);
        ProductRecommendsBean bean = list.get(position);
        ((TextView) item.findViewById(R.id.productTitleTv)).setText(bean.getTitle());
        // Loading into a reused row's ImageView lets Picasso replace any pending load for the item
        // that row showed before.
        Picasso.with(context).load(bean.getImg()).placeholder(R.mipmap.ad_default).error(R.mipmap.ad_default)
                .into((ImageView) item.findViewById(R.id.productImg));
        return item;
    }
}
