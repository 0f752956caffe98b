/*
 * Turns three-axis sensor events into shake detection. When the user has turned on stop-by-shake,
 * a shake stops a running screen recording through MainActivity. There is one lazily created
 * shared instance that takes its SensorManager from the application. Samples are accepted at most
 * once per 100 ms and compared with the previous sample kept in the last* fields. The callback
 * must be a MainActionCallback, because it supplies the activity used for logging, preferences and
 * stopping.
 */
package app.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import com.obtalio.record.MiloApplication;
import com.obtalio.record.ui.main.MainActivity;

import app.main.MainActionCallback;
import app.util.CommonUtils;
import app.util.PrefHelper;

import project.lib.record.ScreenRecorder;

public class ShakeDetector implements SensorEventListener {

    /**
     * Time in milliseconds of the last accepted sample. It starts at 0, so the first event always
     * passes the interval check.
     */
    public long lastTime;//重力感应时间
    /**
     * Axis values of the last accepted sample, used to compute the change per axis.
     */
    public float lastX, lastY, lastZ;
    public SensorManager sensorManager = null;//重力感应

    public ShakeCallback callback = null;

    public interface ShakeCallback {
    }

    public ShakeDetector() {
        sensorManager = (SensorManager) MiloApplication.instance.getSystemService(Context.SENSOR_SERVICE);
    }

    public static ShakeDetector instance;

    public static ShakeDetector getInstance() {
        if (null == instance)
            synchronized (ShakeDetector.class) {
                instance = new ShakeDetector();
            }
        return instance;
    }

    /**
     * @param event 重力感应
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - lastTime;
        // Events closer than 100 ms are dropped without updating the stored sample, so the next
        // delta spans the whole gap.
        if (diffTime < 100)//检测间隔时间
            return;

        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;
        //计算速度
        double speed = (Math.sqrt(deltaX * deltaX
                + deltaY * deltaY + deltaZ * deltaZ) / diffTime) * 10000;
        // Speed is the change magnitude divided by the elapsed milliseconds, times 10000. Deltas
        // of (3, 4, 0) over 100 ms give 5 / 100 * 10000 = 500, which is a shake. The same change
        // over 300 ms gives about 167, which is not.
        if (speed >= 200) {
            // Precondition: callback must already be set to a MainActionCallback, otherwise this
            // cast or the next line fails.
            MainActionCallback listener = (MainActionCallback) callback;
            Log.d(MainActivity.getLogTag(listener.activity), "用户摇了摇手机...");
            if (!CommonUtils.isFastClick(1000L)) {
                // RECORD_STOP_BY_SHAKE defaults to false, so shakes stop nothing until the user
                // enables it.
                boolean stopByShake = PrefHelper.getInstance(listener.activity).getBoolean(0, "RECORD_STOP_BY_SHAKE", false);
                // 正在录制且开启了摇一摇停止录制
                if (ScreenRecorder.getInstance().recording && stopByShake) {
                    MainActivity.stopRecording(listener.activity, true);
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
