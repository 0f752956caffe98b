/*
 * Sets up process-wide state when the Android application starts: the static instance, the app
 * context in AppHolder, and the AppGlobals fields, including two GlobalEntry objects built over
 * one shared AppGlobals instance. It then lists the initializer modules, calls init on each in the
 * order added, and calls cleanup on each in that same order from onTerminate.
 */
package com.obtalio.record;

import androidx.multidex.MultiDexApplication;

import app.helper.AppHolder;
import app.global.AppGlobals;
import lib.common.core.global.GlobalEntry;
import ui.base.AppInitializer;
import app.init.BetaBuglyInitializer;
import app.init.LogInitializer;
import app.init.NetInitializer;

import java.util.ArrayList;
import java.util.List;

public class MiloApplication extends MultiDexApplication {

    public static MiloApplication instance;
    public List<AppInitializer> modules = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppHolder.appContext = this;
        // 全局数据初始化
        AppGlobals.application = this;
        AppGlobals.appName = "freeRecord";
        AppGlobals globals = new AppGlobals();
        AppGlobals.primaryEntry = new GlobalEntry(globals, 1, "common");
        AppGlobals.secondaryEntry = new GlobalEntry(globals, 2, "common");
        // 扩展模块初始化
        modules.add(new BetaBuglyInitializer());
        modules.add(new LogInitializer());
        modules.add(new NetInitializer());
        // Runs after every global above is assigned, so each module's init sees them already set.
        for (AppInitializer module : modules) {
            module.init(this);

        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // 扩展模块清理资源
        for (AppInitializer module : modules) {
            // Android does not call onTerminate on production devices, so this cleanup cannot be
            // relied on to run.
            module.cleanup();
        }
    }

}
