/*
 * Subclasses supply all four hooks; APIHelper.post calls them, passing the same Result to
 * onSuccess or onFail.
 */
package com.seltaza.igas.http.base;

/**
 * 请求回调：onStart在请求前，onSuccess/onFail按结果，onDone在最后
 */
public abstract class ReqHandler<T> {

    public abstract void onStart();

    public abstract void onSuccess(T result);

    public abstract void onFail(T result);

    public abstract void onDone();
}
