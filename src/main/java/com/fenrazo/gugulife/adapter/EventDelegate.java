/*
 * Contract for a load-more controller used with RecyclerArrayAdapter. Each of the more, error and
 * no-more states is registered with its listener, passing either a View or an int. The remaining
 * methods clear the controller and stop, pause or resume loading.
 */
package com.fenrazo.gugulife.adapter;

import android.view.View;

public interface EventDelegate {
	public void addData(int length);
	/**
	 * 设置加载更多事件
	 */
	public void setMore(View view,
			RecyclerArrayAdapter.OnMoreListener listener);

	public void setMore(int res, RecyclerArrayAdapter.OnMoreListener listener);

	/**
	 * 设置错误事件
	 */
	public void setErrorMore(View view,
			RecyclerArrayAdapter.OnErrorListener errorListener);

	public void setErrorMore(int res, RecyclerArrayAdapter.OnErrorListener errorListener);

	/**
	 * 设置到头事件
	 */
	public void setNoMore(View view,
			RecyclerArrayAdapter.OnNoMoreListener onNoMoreListener);

	public void setNoMore(int res,
			RecyclerArrayAdapter.OnNoMoreListener onNoMoreListener);

	public void clear();
	public void stopLoadMore();
	public void pauseLoadMore();
	public void resumeLoadMore();
}
