/*
 * Holds the rows of a step list and offers methods that set which rows are current, finished or
 * spinning; each method calls notifyDataSetChanged so the list redraws. getView derives the look
 * from that state. Finished rows are green with a check mark, the current row is black, and later
 * rows are gray and hide their message. stepStep and allFinish move current, while setShowProgress
 * and the title and message setters change rows without moving it.
 */
package com.zalrobex.igas.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrobex.igas.R;
import com.zalrobex.igas.pojo.ProgressPojo;

import java.util.List;

/**
 * 写卡页的进度行（0 设备连接，1 写卡，2 写卡成功）：已完成的行打勾，当前行显示说明和进度圈
 */
public class ProgressAdapter extends BaseAdapter {

    private final Context context;
    private final List<ProgressPojo> list;
    /** 当前进行到的行；之后的行不显示说明 */
    private int current;

    public ProgressAdapter(Context context, List<ProgressPojo> list) {
        this.context = context;
        this.list = list;
    }

    /** 进行到第 step 行：之前的行完成，只有这一行显示进度圈 */
    public void stepStep(int step) {
        // Example with three rows and step 1: row 0 is finished, row 1 spins and is black, and row
        // 2 is gray with its message hidden.
        current = step;
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setFinish(i < step);
            list.get(i).setShowProgress(i == step);
        }
        notifyDataSetChanged();
    }

    public void allFinish() {
        // Pointing current at the last row makes every message visible.
        current = list.size() - 1;
        for (ProgressPojo pojo : list) {
            pojo.setFinish(true);
            pojo.setShowProgress(false);
        }
        notifyDataSetChanged();
    }

    public void setTitleAtIndex(int index, String title) {
        list.get(index).setTitle(title);
        notifyDataSetChanged();
    }

    public void setMsgAtIndex(int index, String msg) {
        list.get(index).setMsg(msg);
        notifyDataSetChanged();
    }

    /** 只在第 index 行显示进度圈；-1 为都不显示 */
    public void setShowProgress(int index) {
        // Leaves the finish flags and current untouched.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setShowProgress(i == index);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public ProgressPojo getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View item = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_progress, parent, false);
        ProgressPojo pojo = list.get(position);
        TextView titleTv = item.findViewById(R.id.progressTitleTv);
        titleTv.setText(pojo.getTitle());
        // Finished wins over current: a finished row stays green even when it is the current row.
        titleTv.setTextColor(ContextCompat.getColor(context, pojo.isFinish() ? R.color.theme_green
                : position == current ? R.color.text_black : R.color.text_gray));
        TextView msgTv = item.findViewById(R.id.progressMsgTv);
        msgTv.setText(pojo.getMsg());
        // current starts at 0, so before any step call only the first row's message shows.
        msgTv.setVisibility(position <= current ? View.VISIBLE : View.GONE);
        // INVISIBLE, unlike GONE, keeps the check mark's space reserved.
        item.findViewById(R.id.progressDoneTv).setVisibility(pojo.isFinish() ? View.VISIBLE : View.INVISIBLE);
        item.findViewById(R.id.progressPb).setVisibility(pojo.isShowProgress() ? View.VISIBLE : View.GONE);
        return item;
    }
}
