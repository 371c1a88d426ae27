package com.pritalio.fw.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pritalio.core.tools.PritalioLogUtil;

/**
 * Watches the accelerometer z axis and calls the listener when a reading below -8 is later
 * followed by one above 8. Registration starts in the constructor and lasts until unregister is
 * called.
 */
public class SwitchByMotion {

	// 用來通知觸發
	public interface Listener {
		public void trigOn();
	}

	private Listener listener;
	private SensorManager mSensorManager;
	/**
	 * A value of -1 means the time is unset. The field keeps the first low reading, and later low
	 * readings do not move it.
	 */
	private long timeZLow = -1; // record the time when z lower than threshold
								// first time
	private long timeZHigh = -1; // record the time when z higher than threshold
								// first time

	/***
	 * @param context
	 *            ex:activty
	 * @param listener
	 *            trig listener
	 */
	public SwitchByMotion(Context context, Listener listener) {
		this.mSensorManager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		Sensor mAccelerometer = mSensorManager
				.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		mSensorManager.registerListener(sensorEventListener, mAccelerometer,
				SensorManager.SENSOR_DELAY_NORMAL);
		this.listener = listener;
	}

	/** 停止感應 */
	public void unregister() {
		mSensorManager.unregisterListener(sensorEventListener);
	}

	private SensorEventListener sensorEventListener = new SensorEventListener() {
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

		public void onSensorChanged(SensorEvent event) {

			float z = event.values[2];

			// Gravity is about 9.81 m/s², so the limits of -8 and 8 are crossed only when the
			// screen faces mostly down or mostly up.
			if (z < -8 && timeZLow == -1)
				timeZLow = System.currentTimeMillis();
			else if (z > 8 && timeZLow != -1)// not to record timeZHigh before
											// timeZLow
				timeZHigh = System.currentTimeMillis();

			if (timeZLow != -1 && timeZHigh != -1) {
				// The high reading must come more than 400 ms after the first low one. A faster
				// flip is dropped without firing.
				if (timeZHigh - timeZLow > 400) {
					PritalioLogUtil.logD("onSensorChanged, trig on");
					if (listener != null)
						listener.trigOn();
				}
				// Both times reset after every low-then-high pair, fired or not, so each trigger
				// needs a fresh low reading.
				timeZLow = -1;
				timeZHigh = -1;
			}
		}
	};

}
