/*
 * Inflates its layout ahead of onCreateView and reacts to the HTTP layer's request status events.
 * A START event for a request posted by this exact fragment class shows the host activity's
 * loading dialog. Any other status hides the dialog, ends a pull-to-refresh and may show the error
 * as a toast. Subclasses must call setContentView in onCreate before using findViewById, and must
 * register with EventBus for these handlers to run.
 */
package com.rennevan.visit.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.ui.BaseActivity;
import com.rennevan.visit.util.ToastFactory;

/**
 * 碎片基类: 布局在 onCreate 中载入。不注册 EventBus, 由子类自己注册
 */
public class BaseFragment extends Fragment {

    private View mRootView;
    /**
     * Set by subclasses that use pull-to-refresh; when it is null, the refresh-ending steps are
     * skipped.
     */
    protected PullToRefreshListView mPullToRefreshListView;

    protected void setContentView(int layoutResId) {
        // Inflated with no parent, so the root view's own layout params from XML are not applied.
        mRootView = LayoutInflater.from(getActivity()).inflate(layoutResId, null);
    }

    protected View findViewById(int id) {
        return mRootView.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cached root may still be attached from an earlier onCreateView, for example after a
        // back-stack return. Detaching it first avoids adding a view that already has a parent.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        return mRootView;
    }

    public void showLoadingDialog() {
        ((BaseActivity) getActivity()).showLoadingDialog();
    }

    /**
     * Skips the call when the fragment is detached, because getActivity then returns null.
     */
    public void closeLoadingDialog() {
        if (getActivity() != null) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }
    }

    public void onEventMainThread(RequestStatusEvent event) {
        // Compares the exact class, so requests from other fragments, or from a different
        // subclass, are ignored.
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.requestStatus == RequestStatusEvent.START) {
            showLoadingDialog();
            return;
        }
        // Every status other than START ends the loading state, whether the request succeeded or
        // failed.
        closeLoadingDialog();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        // The toast appears only for failures whose request asks for an error tip, and only while
        // attached.
        if (event.requestStatus == RequestStatusEvent.FAIL && event.requestParams.showErrorTip()
                && getActivity() != null) {
            ToastFactory.showToast(getActivity(), event.statusText);
        }
    }

    /**
     * Hides the dialog and ends refreshing in every fragment that receives this event, whatever
     * posted the request; only the toast is limited to the poster.
     */
    public void onEventMainThread(NoNetworkEvent event) {
        closeLoadingDialog();
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        if (event.requestParams.posterClass == getClass() && event.requestParams.showErrorTip()
                && getActivity() != null) {
            ToastFactory.showToast(getActivity(), getString(R.string.no_network));
        }
    }
}
