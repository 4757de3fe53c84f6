/*
 * Gives screens a shared base. On create it keeps itself as the context, takes the app-wide
 * HttpExecutor and registers on the default EventBus; on destroy it unregisters and dismisses the
 * loading dialog. Subclasses call the two-argument setContentView to wrap their own layout in the
 * title bar, which fills title_name, title_right_tv and searchBt. Request status events tagged
 * with this exact class drive a lazily built loading dialog and end any pull-to-refresh the
 * subclass has assigned. A failed request shows a toast when the request asks for error tips.
 */
package com.rennevan.visit.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.jiudu.jdmsdoc.R;
import com.rennevan.visit.app.VisitApp;
import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.NoNetworkEvent;
import com.rennevan.visit.http.RequestStatusEvent;
import com.rennevan.visit.util.ToastFactory;

import de.greenrobot.event.EventBus;

/**
 * 界面基类: 标题栏、加载框、EventBus 注册, 以及请求状态的默认处理
 */
public class BaseActivity extends FragmentActivity {

    protected Context mContext;
    /**
     * Taken from the application object, so every screen sends through the same executor;
     * subclasses pass themselves as poster, and replies come back on the bus tagged with their
     * class.
     */
    protected HttpExecutor mHttpExecutor;
    /**
     * These three are set only by setContentView(int, String) and stay null if a subclass uses the
     * plain one-argument version.
     */
    protected TextView title_name;
    protected TextView title_right_tv;
    protected ImageView searchBt;
    /**
     * Subclasses assign these if they use pull-to-refresh; refreshComplete ends the refresh on
     * each one that is non-null after any request finishes.
     */
    protected PullToRefreshListView mPullToRefreshListView;
    protected PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * Created on the first show and reused afterwards.
     */
    private ProgressDialog mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mHttpExecutor = VisitApp.getInstance().httpExecutor;
        // Registration is what routes posted events to the onEventMainThread methods here and in
        // subclasses; it is undone in onDestroy so the bus does not keep a destroyed activity.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The dialog is dismissed before the window goes away.
        closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * 带标题栏的布局: 返回键、标题、右侧文字按钮 title_right_tv 和图标按钮 searchBt
     */
    public void setContentView(int layoutResID, String title) {
        // The base layout supplies the title bar, and the subclass layout is inflated into its
        // base_content container, so findViewById reaches views from both.
        super.setContentView(R.layout.layout_base_title);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) findViewById(R.id.base_content));
        title_name = (TextView) findViewById(R.id.title_name);
        title_name.setText(title);
        title_right_tv = (TextView) findViewById(R.id.title_right_tv);
        searchBt = (ImageView) findViewById(R.id.searchBt);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void showLoadingDialog() {
        // A finishing activity gets no dialog, so none is shown on a closing window.
        if (isFinishing()) {
            return;
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setMessage("加载中...");
        }
        mLoadingDialog.show();
    }

    public void closeLoadingDialog() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void onEventMainThread(RequestStatusEvent event) {
        // The exact class is compared, so a subclass handles only requests it posted itself, not
        // those tagged with its parent class.
        if (event.requestParams.posterClass != getClass()) {
            return;
        }
        if (event.requestStatus == RequestStatusEvent.START) {
            showLoadingDialog();
            return;
        }
        // Any status other than START means the request has ended: the dialog closes and refresh
        // stops. A toast follows only for FAIL when the request's showErrorTip() allows it.
        closeLoadingDialog();
        refreshComplete();
        if (event.requestStatus == RequestStatusEvent.FAIL && event.requestParams.showErrorTip()) {
            ToastFactory.showToast(this, event.statusText);
        }
    }

    public void onEventMainThread(NoNetworkEvent event) {
        // Dialog and refresh are closed whatever the poster; only the toast is limited to requests
        // from this class.
        closeLoadingDialog();
        refreshComplete();
        if (event.requestParams.posterClass == getClass() && event.requestParams.showErrorTip()) {
            ToastFactory.showToast(this, getString(R.string.no_network));
        }
    }

    private void refreshComplete() {
        if (mPullToRefreshListView != null) {
            mPullToRefreshListView.onRefreshComplete();
        }
        if (mPullToRefreshScrollView != null) {
            mPullToRefreshScrollView.onRefreshComplete();
        }
    }
}
