/*
 * Renders each MenuAuthorityBean as a single TextView. The label comes from menuName, and
 * unavailable entries are disabled and drawn in the btn_disabled color. menuName looks the id up
 * in home_menu_ids and returns the name at the same index in home_menu_names, so the two arrays
 * must stay aligned.
 */
package com.zalrobex.igas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrobex.igas.R;
import com.zalrobex.igas.pojo.MenuAuthorityBean;

import java.util.List;

/**
 * 首页城市服务菜单：菜单名按 menuId 取自 home_menu_ids / home_menu_names，不可用的菜单置灰
 */
public class HomeMenuAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuAuthorityBean> list;

    public HomeMenuAdapter(Context context, List<MenuAuthorityBean> list) {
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
        // The item layout's root must be a TextView, or this cast throws.
        TextView item = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_home_menu, parent, false));
        MenuAuthorityBean bean = list.get(position);
        item.setText(menuName(bean.getMenuId()));
        item.setEnabled(bean.isAvailable());
        item.setTextColor(context.getResources().getColor(bean.isAvailable() ? R.color.text_black : R.color.btn_disabled));
        return item;
    }

    private String menuName(String menuId) {
        String[] ids = context.getResources().getStringArray(R.array.home_menu_ids);
        String[] names = context.getResources().getStringArray(R.array.home_menu_names);
        // Both arrays are reloaded and scanned for every row; for example, if menuId matches
        // ids[2], names[2] is returned.
        for (int i = 0; i < ids.length; i++) {
            if (ids[i].equals(menuId)) {
                return names[i];
            }
        }
        // An unknown id is shown as the raw id rather than left blank.
        return menuId;
    }
}
