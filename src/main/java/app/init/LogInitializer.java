package app.init;

import android.app.Application;

import d.d.a.d_2;
import d.d.a.e_2;
import d.d.a.g_2;
import ui.base.AppInitializer;

/**
 * Builds one log adapter from a configured builder and adds it to the shared adapter list.
 */
public class LogInitializer implements AppInitializer {
    @Override
    public void init(Application application) {
        g_2.b builder = new g_2.b(null);
        builder.c = false;
        builder.a = 0;
        builder.b = 5;
        builder.e = "AppLog";
        // Falls back to a default d_2 only when the builder has none, so a preset value is kept.
        if (builder.d == null) {
            builder.d = new d_2();
        }
        g_2 config = new g_2(builder, null);
        d.d.a.a logAdapter = new d.d.a.a(config);
        // Each call adds another adapter, so running init twice would log every message twice.
        e_2.a.b.add(logAdapter);
    }

    @Override
    public void cleanup() {

    }
}
