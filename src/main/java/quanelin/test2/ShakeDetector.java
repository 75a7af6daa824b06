package quanelin.test2;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Turns accelerometer events into shakes. Gravity alone reads about 1 g, so a shake is an
 * acceleration well above that. Shakes that come close together are counted; a pause starts the
 * count again at 1.
 */
public class ShakeDetector implements SensorEventListener {

    public interface OnShakeListener {
        void onShake(int count);
    }

    /**
     * Acceleration, in g, that counts as a shake.
     */
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    /**
     * An event this soon after a shake belongs to the same shake.
     */
    private static final int SHAKE_SLOP_TIME_MS = 500;
    /**
     * A pause this long between shakes starts the count again.
     */
    private static final int SHAKE_COUNT_RESET_TIME_MS = 3000;

    private OnShakeListener mListener;
    private long mShakeTimestamp;
    private int mShakeCount;

    public void setOnShakeListener(OnShakeListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (mListener == null) {
            return;
        }
        float gX = event.values[0] / SensorManager.GRAVITY_EARTH;
        float gY = event.values[1] / SensorManager.GRAVITY_EARTH;
        float gZ = event.values[2] / SensorManager.GRAVITY_EARTH;
        double gForce = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (gForce > SHAKE_THRESHOLD_GRAVITY) {
            // The event's timestamp is in nanoseconds.
            long now = event.timestamp / 1000000;
            if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                return;
            }
            if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                mShakeCount = 0;
            }
            mShakeTimestamp = now;
            mShakeCount++;
            mListener.onShake(mShakeCount);
        }
    }
}
