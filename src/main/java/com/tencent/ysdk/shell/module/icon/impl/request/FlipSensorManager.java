/*
 * Turns accelerometer readings into a flip gesture and tells a single registered FlipListener
 * about it. A lazily created singleton registers FlipSensorListener with the system SensorManager.
 * It does this only while an outer listener is set, and a flag keeps registration from being
 * doubled or released twice. FlipSensorListener passes only sharp z-axis swings to judgeIsFlip.
 * judgeIsFlip counts a swing as a flip when it changes the sign of z, and it calls onFlip when two
 * flips come less than 1500 ms apart. onPause and onResume are meant to follow the host's
 * lifecycle.
 */
package com.tencent.ysdk.shell.module.icon.impl.request;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.ysdk.libware.file.Logger;
import com.tencent.ysdk.shell.framework.YSDKSystem;

public final class FlipSensorManager {
	private static final String TAG = "FlipSensorManager";
	/**
	 * volatile makes the double-checked locking in getInstance publish a fully built instance.
	 */
	private static volatile FlipSensorManager instance = null;
	private SensorManager mSensorManager;
	private FlipSensorListener mFlipSensorListener;
	private long mLastTime;
	private float mZValue;
	private boolean mIsSensorReged = false;
	private FlipListener mOuterFlipListener;

	public static FlipSensorManager getInstance() {
		if (instance == null) {
			synchronized (FlipSensorManager.class) {
				if (instance == null) {
					instance = new FlipSensorManager();
				}
			}
		}
		return instance;
	}

	private FlipSensorManager() {
		mLastTime = 0;
		// The first getInstance call needs the framework's current activity, because the sensor
		// service is looked up from it.
		mSensorManager = (SensorManager) YSDKSystem.getInstance().getActivity().getSystemService(Context.SENSOR_SERVICE);
		mFlipSensorListener = new FlipSensorListener();
	}

	public void regFlipListener(FlipListener listener) {
		mOuterFlipListener = listener;
		if (mOuterFlipListener != null) {
			regSensor();
		}
	}

	public void removeFlipListener() {
		removeSensor();
	}

	public void onPause() {
		// Drops the listener, so onResume registers again only after regFlipListener.
		// removeFlipListener keeps it, so onResume does re-register. The sensor is released also
		// when a null listener was set after a registered one.
		removeSensor();
		mOuterFlipListener = null;
	}

	public void onResume() {
		if (mOuterFlipListener != null) {
			regSensor();
		}
	}

	private void regSensor() {
		if (!mIsSensorReged) {
			mSensorManager.registerListener(mFlipSensorListener, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
					SensorManager.SENSOR_DELAY_NORMAL);
			mIsSensorReged = true;
		}
	}

	private void removeSensor() {
		if (mIsSensorReged) {
			mSensorManager.unregisterListener(mFlipSensorListener);
			mIsSensorReged = false;
		}
	}

	private void judgeIsFlip(float currentValue) {
		long currentTime = System.currentTimeMillis();
		// A flip is a change in the sign of z compared with the z stored at the previous flip.
		// Because mZValue starts at 0, the first sharp swing always counts as one.
		if ((mZValue >= 0 && currentValue < 0) || (mZValue <= 0 && currentValue > 0)) {
			Logger.d(TAG, "Phone Flipped");
			// mLastTime starts at 0, so the first flip only sets the timestamp. For example, if z
			// goes from 9.8 to -9.8 and then back within 1.5 s, only the second flip calls onFlip.
			if (currentTime - mLastTime < 1500) {
				if (mOuterFlipListener != null) {
					Logger.d(TAG, "Phone Flipped active listener");
					mOuterFlipListener.onFlip();
				}
			}
			mLastTime = currentTime;
			mZValue = currentValue;
		}
	}

	class FlipSensorListener implements SensorEventListener {
		private float lastZLocation = 0;
		private long lastSensorTime = 0;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
				float zVertical = sensorEvent.values[2];
				// A stored z of 0 marks that there is no baseline yet, so the reading becomes the
				// baseline. A reading of exactly 0 also restarts the baseline.
				if (lastZLocation == 0) {
					lastZLocation = zVertical;
					lastSensorTime = System.currentTimeMillis();
					return;
				}
				long curTime = System.currentTimeMillis();
				// A swing counts as sharp when z changes by more than 10 between two consecutive
				// readings no more than 2000 ms apart. Clearing the baseline afterwards makes the
				// next reading start a new comparison.
				if (Math.abs(lastZLocation - zVertical) > 10 && (curTime - lastSensorTime) <= 2000) {
					judgeIsFlip(zVertical);
					lastZLocation = 0;
					lastSensorTime = 0;
				} else {
					lastZLocation = zVertical;
					lastSensorTime = curTime;
				}
			}

		}
	}

}
