/*
 * Adds the main and settings screens to the list of activities where Beta may show its upgrade
 * prompt, then starts Bugly with the application, an app id string and false.
 */
package app.init;

import android.app.Application;

import com.obtalio.record.ui.main.MainActivity;
import com.obtalio.record.ui.setting.SettingActivity;
import com.tencent.bugly.Bugly;
import com.tencent.bugly.beta.Beta;

import ui.base.AppInitializer;

public class BetaBuglyInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        Beta.canShowUpgradeActs.add(MainActivity.class);
        Beta.canShowUpgradeActs.add(SettingActivity.class);
        Bugly.init(application, "YOUR_BUGLY_APP_ID", false);
    }

    /**
     * Cleanup does nothing here.
     */
    @Override
    public void cleanup() {

    }
}
