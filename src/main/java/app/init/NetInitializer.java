/*
 * Hands the application to the shared NetManager instance at startup; cleanup does nothing.
 */
package app.init;

import android.app.Application;

import com.obtalio.record.net.okhttp.NetManager;

import ui.base.AppInitializer;

public class NetInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        NetManager.shareInstance().init(application);
    }

    @Override
    public void cleanup() {

    }
}
