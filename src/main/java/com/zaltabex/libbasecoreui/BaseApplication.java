/*
 * Runs the shared start-up when the process starts. It stores the instance for getApplication,
 * then initNormalSdk sets up the utilities, MMKV storage, night mode and ARouter, and initThirdSdk
 * starts Koin. Subclasses supply the values read here, such as appIsDebug and getDayNightMode.
 */
package com.zaltabex.libbasecoreui;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Method;

import static com.zaltabex.lutfilter.module.ModuleKt.initKoin;

/**
 * The application base: sets up the SDKs the modules rely on, then the app's own start,
 * initNormalSdk before initThirdSdk.
 */
public abstract class BaseApplication extends Application {

    /**
     * The route tables ARouter's build plugin would register: its own, then the app's.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$app",
    };

    /**
     * Set in onCreate and null before then.
     */
    private static BaseApplication application;

    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        application = this;
        initNormalSdk();
        initThirdSdk();
    }

    public void initNormalSdk() {
        Utils.init(this);
        MMKV.initialize(this);
        AppCompatDelegate.setDefaultNightMode(getDayNightMode());
        // Logging and debug mode must be switched on before ARouter.init to take effect.
        if (appIsDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        // Must come before ARouter.init, which builds its routing from the tables registered by
        // then.
        registerRouteTables();
        ARouter.init(this);
    }

    public void initThirdSdk() {
        initKoin(this);
    }

    private static void registerRouteTables() {
        try {
            // register is private in LogisticsCenter, so it is looked up by name and opened with
            // setAccessible; if it cannot be found or called, start-up stops with an
            // IllegalStateException.
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("ARouter tables", e);
        }
    }

    public abstract boolean appIsDebug();

    public abstract void onRegister();

    public abstract void onOpen();

    public abstract void onPay(double amount);

    public abstract int getDayNightMode();

    public abstract String getChannel();

    public abstract String getHttpHost();
}
