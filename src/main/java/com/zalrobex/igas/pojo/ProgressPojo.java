/*
 * Mutable row state for ProgressAdapter. The constructor sets all four fields and the setters
 * change them in place, so the adapter edits its list items directly rather than replacing them.
 */
package com.zalrobex.igas.pojo;

/**
 * 写卡进度中的一行：标题、说明、是否完成、是否显示进度圈
 */
public class ProgressPojo {
    private String title;
    private String msg;
    /**
     * The is-prefixed fields give the accessors isFinish/setFinish and
     * isShowProgress/setShowProgress.
     */
    private boolean isFinish;
    private boolean isShowProgress;

    public ProgressPojo(String title, String msg, boolean isFinish, boolean isShowProgress) {
        this.title = title;
        this.msg = msg;
        this.isFinish = isFinish;
        this.isShowProgress = isShowProgress;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }

    public boolean isShowProgress() {
        return isShowProgress;
    }

    public void setShowProgress(boolean showProgress) {
        isShowProgress = showProgress;
    }
}
