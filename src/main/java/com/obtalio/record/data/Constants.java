/*
 * Shared string constants: broadcast action names, the screenshot save folder on external storage,
 * and the addresses of the two agreement pages.
 */
package com.obtalio.record.data;

import android.os.Environment;

public interface Constants {
    String ACTION_LOGIN_SUCCESS = "com.spirit.record.ACTION_LOGIN_SUCCESS";
    String ACTION_START_SCREENSHOT = "com.spirit.record.ACTION_START_SCREENSHOT";
    String ACTION_STOP_SCREENSHOT = "com.spirit.record.ACTION_STOP_SCREENSHOT";
    String ACTION_STOP_FLOATSERVICE = "com.spirit.record.ACTION_STOP_FLOATSERVICE";
    String ACTION_MAIN_REFRESH = "com.spirit.record.ACTION_MAIN_REFRESH";


    /**
     * Evaluated once when the interface is initialized; the save path is this root joined to the
     * screenshot subfolder with "/".
     */
    String EXTERNAL_PATH_SCREENSHOT_ROOT = Environment.getExternalStorageDirectory() + "/recordspirit";
    String EXTERNAL_PATH_SCREENSHOT = "screenshot";
    String EXTERNAL_PATH_SCREENSHOT_SAVE = EXTERNAL_PATH_SCREENSHOT_ROOT + "/" + EXTERNAL_PATH_SCREENSHOT;

    String URL_USER_PROTOCOL = "http://www.appsite.example/user-protocol.html";
    String URL_PRI_PROTOCOL = "http://www.appsite.example/pri-protocol.html";
}
