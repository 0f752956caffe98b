package app.global;

import android.app.Application;

import lib.common.core.global.GlobalEntry;

/**
 * Process-wide values set at start: the application, its name, its entries and storages.
 */
public class AppGlobals {
    /**
     * Plain static fields: readers see null until startup assigns them.
     */
    public static Application application;
    public static String appName;
    public static GlobalEntry primaryEntry;
    public static GlobalEntry secondaryEntry;
    /**
     * Set by the primary entry (id 1): the app's external files folder.
     */
    public static Storage storage;
    /**
     * Set by the secondary entry (id 2): the app's internal files folder.
     */
    public static Storage backupStorage;
}
