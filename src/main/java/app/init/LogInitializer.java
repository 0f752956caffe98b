/*
 * Builds a pretty-format strategy for the Logger library that prints through logcat under the tag
 * AppLog, wraps it in an Android adapter and registers that adapter with Logger.
 */
package app.init;

import android.app.Application;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.LogcatLogStrategy;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import ui.base.AppInitializer;

public class LogInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        PrettyFormatStrategy.Builder builder = PrettyFormatStrategy.newBuilder();
        // Thread info and method lines are turned off, so each entry shows the message under the
        // tag.
        builder.showThreadInfo(false);
        builder.methodCount(0);
        builder.methodOffset(5);
        builder.tag("AppLog");
        // Logs through logcat.
        builder.logStrategy(new LogcatLogStrategy());
        PrettyFormatStrategy config = builder.build();
        AndroidLogAdapter logAdapter = new AndroidLogAdapter(config);
        Logger.addLogAdapter(logAdapter);
    }

    @Override
    public void cleanup() {

    }
}
