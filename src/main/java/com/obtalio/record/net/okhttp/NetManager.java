package com.obtalio.record.net.okhttp;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide network state: the application context, the host exempt from hostname checks and
 * the listener told when the server asks for a new login.
 */
public class NetManager {

    private static NetManager instance;

    private Context applicationContext;
    private String hostName;
    private ReLoginListener reLoginListener;

    /**
     * Synchronized, so two threads asking first at once still get one instance.
     */
    public static synchronized NetManager shareInstance() {
        if (instance == null) {
            instance = new NetManager();
        }
        return instance;
    }

    public void init(Application application) {
        // Must run before getApplicationContext is used, which returns null until then.
        applicationContext = application.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    // Null keeps the default hostname verifier.
    public String getHostName() {
        return hostName;
    }

    /**
     * Pass null to go back to the default hostname verifier.
     */
    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public ReLoginListener getReLoginListener() {
        return reLoginListener;
    }

    public void setReLoginListener(ReLoginListener listener) {
        reLoginListener = listener;
    }

    public interface ReLoginListener {
        void onRelogin();
    }
}
