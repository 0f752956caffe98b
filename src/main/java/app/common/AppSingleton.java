/*
 * Lazily created shared holder for one RecordFloatView reference, reached through getInstance.
 */
package app.common;

import app.ui.menu.holder.RecordFloatView;

/**
 * 全局单例
 */

public class AppSingleton {
    public static AppSingleton instance;

    public static AppSingleton getInstance() {
        if (null == instance) {
            synchronized (AppSingleton.class) {
                instance = new AppSingleton();
            }
        }
        return instance;
    }

    /**
     * Null until some caller assigns it.
     */
    public RecordFloatView floatView;
}
