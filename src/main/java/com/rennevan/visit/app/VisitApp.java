/*
 * Holds process-wide state. During onCreate the Application object stores itself in a static field
 * and builds the shared HttpExecutor, the screen size, the version name and the FinalBitmap
 * loader. Other code reaches these through getInstance, so none of them exist before onCreate
 * runs.
 */
package com.rennevan.visit.app;

import android.app.Application;
import android.util.DisplayMetrics;

import com.rennevan.visit.http.HttpExecutor;
import com.rennevan.visit.http.responseBean.UserInfoResponseBean;
import com.rennevan.visit.im.IMService2;

import net.tsz.afinal.FinalBitmap;

public class VisitApp extends Application {

    private static VisitApp instance;

    /** 登录的用户, 未登录为 null */
    public static UserInfoResponseBean.UserInfoInternBean mUserInfo;

    /** 推送的 client id */
    public static String cid;

    public static int mScreenWidth;
    public static int mScreenHeight;

    public HttpExecutor httpExecutor;

    public String mVersion;

    /** 运行中的 IM 服务, 由 IMService2 填写 */
    public IMService2 mIMService;

    private FinalBitmap mFinalBitmap;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        httpExecutor = new HttpExecutor();
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Pixel size of the display read once at startup; it is not refreshed afterward.
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;
        try {
            mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            mVersion = "";
        }
        // One loader for the whole app, used by the adapters that show head images.
        mFinalBitmap = FinalBitmap.create(this);
    }

    public static VisitApp getInstance() {
        return instance;
    }

    public static UserInfoResponseBean.UserInfoInternBean getUserInfo() {
        return mUserInfo;
    }

    public FinalBitmap getFinalBitmap() {
        return mFinalBitmap;
    }

    /**
     * Returns null while no IMService2 has set mIMService.
     */
    public IMService2 getRunningIMService() {
        return mIMService;
    }
}
