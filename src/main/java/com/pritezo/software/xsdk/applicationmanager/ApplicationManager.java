/*
 * Runs one-time application startup from a launching Activity. It configures logging, the cache
 * under the given path, the theme, screen info and crash handling, then creates a home-screen
 * shortcut on the first launch only. The constructor only stores its arguments, and init does the
 * work.
 */
package com.pritezo.software.xsdk.applicationmanager;

import android.app.Activity;
import android.util.Log;

import com.pritezo.software.xsdk.data.Cache;
import com.pritezo.software.xsdk.data.ScreenInfo;
import com.pritezo.software.xsdk.feedback.CrashHandler;
import com.pritezo.software.xsdk.logger.Logger;
import com.pritezo.software.xsdk.logger.Settings;
import com.pritezo.software.xsdk.utils.ShortcutUtils;
import com.pritezo.software.xsdk.view.ThemeManager;

public class ApplicationManager {
    private String mAppName;
    private Class<?> mMainActivity;
    private Activity mContext;
    private String mAppPath;
    private int mAppIcon;

    public ApplicationManager(String appName, Class<?> mainActivity, Activity context, String appPath, int appIcon) {
        mAppName = appName;
        mMainActivity = mainActivity;
        mContext = context;
        mAppPath = appPath;
        mAppIcon = appIcon;
    }

    public void init() {
        //初始化logger管理器，可以设置一些参数
        Settings xsettings = new Settings().isShowMethodLink(true).isShowThreadInfo(false).setMethodOffset(0).setLogPriority(Log.VERBOSE);
        Logger.initialize(xsettings);

        //初始化缓存
        Cache.init(mContext, mAppPath);

        //初始化Theme
        ThemeManager.createInstance(mContext);

        //初始化屏幕
        ScreenInfo.createInstance(mContext);

        //初始化全局UncaughtException
        CrashHandler.getInstance().init(mContext, mMainActivity);

        boolean is_first_open = Cache.read_Boolean("is_first_open", true);
        // An unset key defaults to true, so the shortcut is made once, and writing false
        // afterwards stops later launches from adding duplicates.
        if(is_first_open) {

            //新建快捷方式
            ShortcutUtils.createShortcut(mContext, mAppName, mMainActivity.getName(), mAppIcon);
            Cache.write_Boolean("is_first_open", false);
        }
    }
}
