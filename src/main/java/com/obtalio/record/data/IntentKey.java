/*
 * Names of Intent extras passed between screens; each key's value is the same as its own name.
 */
package com.obtalio.record.data;

/**
 * Intent key name
 */
public interface IntentKey {

    String VIDEO_PATH = "VIDEO_PATH";

    String VIDEO_INFO = "VIDEO_INFO";

    String TITLE = "TITLE";

    String FILE_PATH = "FILE_PATH";

    String KEY_MOBILE = "KEY_MOBILE";

    String AUTO_LOGIN = "AUTO_LOGIN";

    String POSITION = "POSITION";

    String URL = "URL";

    String TYPE = "TYPE";
}
