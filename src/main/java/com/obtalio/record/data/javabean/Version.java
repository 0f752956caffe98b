/*
 * Serializable description of an available app release that decides whether an update is needed
 * and whether it is forced.
 */
package com.obtalio.record.data.javabean;

import android.content.Context;

import com.obtalio.record.data.IKeep;

import app.util.CommonUtils;

import java.io.Serializable;

public class Version implements Serializable, IKeep {

    public static final long serialVersionUID = 1L;
    public int versionCode;
    public String versionName;
    public int minVersionCode;
    public String info;
    public String apkUrl;
    public int forceUpdate;

    public boolean isForce() {
        // Only exactly 1 forces the update; 0, 2 or any other value does not.
        return forceUpdate == 1;
    }

    public boolean needUpdate(Context context) {
        return this.versionCode > CommonUtils.getVersionCode(context);
    }
}
