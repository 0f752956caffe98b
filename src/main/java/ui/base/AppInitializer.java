/*
 * Startup step contract: init receives the Application; cleanup takes no arguments.
 */
package ui.base;

import android.app.Application;

/**
 * 应用初始化
 */
public interface AppInitializer {
    void init(Application application);

    void cleanup();
}
