/*
 * Runs a Looper thread whose handler sends beacon lists (what 1) and sensor events (what 2) to
 * JniWrapper. It restarts the BLE scan every 1100 ms through self-posted what-3 messages. On what
 * 4 it quits the loop and drops the scanner and the singleton. Callers start the thread and then
 * call awaitReady. That call blocks on a ConditionVariable, which run() opens only after it
 * assigns handler, so handler is non-null once awaitReady returns.
 */
package com.gallavik.sinan.locating.jni;

import android.content.Context;
import android.hardware.SensorEvent;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.gallavik.sinan.locating.lib.BleProvider;
import com.gallavik.sinan.locating.lib.JniWrapper;

/**
 * 室内定位线程，监听本地的传感器和处理蓝牙消息
 *
 */
public class IndoorLocationThread extends Thread {

	/** 蓝牙扫描周期，单位：毫秒 */
	private static final int BLE_SCAN_DELAY_MS = 1100;
	private static IndoorLocationThread instance = null;
	private Context context;
	private BleProvider bleProvider = null;
	public Handler handler = null;
	// ConditionVariable类主要用来阻塞某些状态，直到另一个状态开启（open）。
	// block()：阻塞当前状态（最大超时时间）。
	// open()：开启状态（唤醒当前状态）。
	private ConditionVariable readyCondition = null;

	/**
	 * Returns the same thread until case 4 clears instance. The Context passed to later calls is
	 * ignored while an instance exists.
	 */
	public static IndoorLocationThread getInstance(Context context) {
		if (instance == null) {
			instance = new IndoorLocationThread(context);
		}
		return instance;
	}

	private IndoorLocationThread(Context context) {
		this.context = context;
		readyCondition = new ConditionVariable();
		// Closed at construction so that awaitReady blocks until run() has built the handler.
		readyCondition.close();
	}

	public void awaitReady() {
		readyCondition.block();
	}

	@Override
	public void run() {
		// 初始化Looper
		Looper.prepare();

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					// 蓝牙消息
					JniWrapper.getInstance().handleBluetoothMsg(msg);
					break;
				case 2:
					// 传感器消息
					Object obj = msg.obj;
					if (obj == null || !(obj instanceof SensorEvent)) {
						break;
					}
					JniWrapper.getInstance().handleSensorChanged(
							(SensorEvent) obj);
					break;
				case 3:
					// 重新开启BLE扫描
					if (bleProvider != null) {
						// Stopping then starting forces a fresh LE scan. Each what-3 message then
						// posts the next one, so this repeats every BLE_SCAN_DELAY_MS until the
						// looper quits.
						bleProvider.stopScan();
						bleProvider.startScan();
					}
					// 计划下一次扫描
					scheduleScan(BLE_SCAN_DELAY_MS);
					break;
				case 4:
					// 退出消息循环
					Looper looper = Looper.myLooper();
					looper.quit();

					// 关闭BLE扫描
					bleProvider.stopScan();
					bleProvider = null;

					// Clearing instance lets getInstance build a new thread next time, because a
					// Thread whose Looper has quit cannot be started again.
					instance = null;
					break;
				default:
					break;
				}
			}
		};
		// 开启阻塞读条件
		readyCondition.open();

		// 开始BLE扫描
		bleProvider = new BleProvider(context, handler);
		bleProvider.startScan();
		// 计划BLE扫描
		scheduleScan(BLE_SCAN_DELAY_MS);

		// 实现消息循环
		Looper.loop();
	}

	/**
	 * Only valid after run() has assigned handler. It queues a what-3 message that fires after
	 * delayMills on this thread's looper.
	 */
	private void scheduleScan(int delayMills) {
		// 延时发送扫描消息
		Message message = handler.obtainMessage(3);
		handler.sendMessageDelayed(message, delayMills);
	}
}
