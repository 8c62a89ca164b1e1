/*
 * Runs a repeating Bluetooth LE scan cycle on the main looper for the ranged regions and hands
 * each scan's results to the RangeNotifier. mStartScan clears the seen beacons, starts the scan
 * and schedules mEndScan after the scan period. mEndScan stops the scan, delivers results per
 * region and schedules mStartScan after the wait; mCycling breaks this loop. The scan callback
 * turns each parsed advertisement into a Beacon stored in mSeen on the main thread, and the cycle
 * stops when the last region or consumer goes.
 */
package com.evtemex.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.gallavik.sinan.locating.lib.BLEUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ranges iBeacons in the requested regions: scans over Bluetooth LE for the scan period, reports the
 * beacons of each region to the RangeNotifier, waits the between-scan period and starts again. The
 * foreground periods apply while background mode is off, the background periods while it is on.
 */
public class BeaconManager {

    /**
     * One manager per process, created on the first request.
     */
    private static BeaconManager sInstance;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BeaconConsumer> mConsumers = new ArrayList<BeaconConsumer>();
    private final List<Region> mRangedRegions = new ArrayList<Region>();
    /**
     * Beacons of the current scan; a later sighting under the same key replaces the earlier one
     * and keeps its place in the iteration order.
     */
    private final Map<String, Beacon> mSeen = new LinkedHashMap<String, Beacon>();
    private RangeNotifier mRangeNotifier;

    /**
     * Foreground scans last 1100 ms with no wait, so a new scan starts right after delivery;
     * background scans last 10000 ms and then wait 300000 ms, five minutes.
     */
    private long mForegroundScanPeriod = 1100;
    private long mForegroundBetweenScanPeriod = 0;
    private long mBackgroundScanPeriod = 10000;
    private long mBackgroundBetweenScanPeriod = 5 * 60 * 1000;
    private boolean mBackgroundMode = false;
    /**
     * True while the cycle should go on; mStartScan checks it, so a start still queued after
     * stopCycle does nothing.
     */
    private boolean mCycling = false;
    /**
     * True only while the adapter has accepted a scan, so a start is not repeated and a stop is
     * sent only once.
     */
    private boolean mScanning = false;

    private final BluetoothAdapter.LeScanCallback mScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Advertisements for which parseBeacon returns null are ignored.
            final com.gallavik.sinan.locating.lib.Beacon parsed = BLEUtils.parseBeacon(device, rssi, scanRecord);
            if (parsed == null) {
                return;
            }
            // The map is filled on the main thread, the same thread that clears and reads it, so
            // the scan callback's thread never touches mSeen.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Beacon beacon = new Beacon();
                    beacon.mIdentifiers.add(Identifier.parse(parsed.getUUID()));
                    beacon.mIdentifiers.add(Identifier.parse(String.valueOf(parsed.getMajor())));
                    beacon.mIdentifiers.add(Identifier.parse(String.valueOf(parsed.getMinor())));
                    beacon.mRssi = parsed.getRSSI();
                    beacon.mTxPower = parsed.getMeasuredPower();
                    beacon.mBluetoothAddress = parsed.getMacAddress();
                    // The key joins the three identifiers' strings with colons, so the same major
                    // and minor under another UUID remain separate entries.
                    mSeen.put(beacon.getId1() + ":" + beacon.getId2() + ":" + beacon.getId3(), beacon);
                }
            });
        }
    };

    private final Runnable mEndScan = new Runnable() {
        @Override
        public void run() {
            stopLeScan();
            deliverRanging();
            // The mode is read at each step, so setBackgroundMode takes effect at the next wait or
            // scan without a restart.
            long between = mBackgroundMode ? mBackgroundBetweenScanPeriod : mForegroundBetweenScanPeriod;
            mHandler.postDelayed(mStartScan, between);
        }
    };

    private final Runnable mStartScan = new Runnable() {
        @Override
        public void run() {
            if (!mCycling) {
                return;
            }
            // Clearing here makes each delivery hold only the beacons seen in the latest scan
            // period.
            mSeen.clear();
            startLeScan();
            long period = mBackgroundMode ? mBackgroundScanPeriod : mForegroundScanPeriod;
            mHandler.postDelayed(mEndScan, period);
        }
    };

    private BeaconManager(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold on to
        // the caller's context.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * The single manager of the application.
     */
    public static synchronized BeaconManager getInstanceForApplication(Context context) {
        // Later calls return the first manager and ignore their context argument.
        if (sInstance == null) {
            sInstance = new BeaconManager(context);
        }
        return sInstance;
    }

    /** Foreground scan period (ms). */
    public void setForegroundScanPeriod(long period) {
        mForegroundScanPeriod = period;
    }

    /** Foreground wait between scans (ms). */
    public void setForegroundBetweenScanPeriod(long period) {
        mForegroundBetweenScanPeriod = period;
    }

    /** Background scan period (ms). */
    public void setBackgroundScanPeriod(long period) {
        mBackgroundScanPeriod = period;
    }

    /** Background wait between scans (ms). */
    public void setBackgroundBetweenScanPeriod(long period) {
        mBackgroundBetweenScanPeriod = period;
    }

    /** Whether background mode is on. */
    public boolean getBackgroundMode() {
        return mBackgroundMode;
    }

    public void setBackgroundMode(boolean backgroundMode) {
        mBackgroundMode = backgroundMode;
    }

    /**
     * Applies changed periods at once: a running cycle restarts with them.
     */
    public void updateScanPeriods() throws RemoteException {
        // Only a running cycle restarts. The interrupted scan's beacons are never delivered,
        // because mStartScan clears mSeen.
        if (mCycling) {
            mHandler.removeCallbacks(mStartScan);
            mHandler.removeCallbacks(mEndScan);
            stopLeScan();
            mHandler.post(mStartScan);
        }
    }

    /**
     * Binds a consumer; it is told through onBeaconServiceConnect that ranging may start.
     */
    public void bind(final BeaconConsumer consumer) {
        // A consumer is stored once, but every bind posts its own onBeaconServiceConnect call,
        // which runs after bind returns.
        if (!mConsumers.contains(consumer)) {
            mConsumers.add(consumer);
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                consumer.onBeaconServiceConnect();
            }
        });
    }

    /**
     * Unbinds a consumer; scanning stops when none is left.
     */
    public void unbind(BeaconConsumer consumer) {
        mConsumers.remove(consumer);
        // The last unbind also forgets every region, so ranging stays off until regions are added
        // again.
        if (mConsumers.isEmpty()) {
            mRangedRegions.clear();
            stopCycle();
        }
    }

    public void setRangeNotifier(RangeNotifier notifier) {
        mRangeNotifier = notifier;
    }

    /** Starts ranging the region. */
    public void startRangingBeaconsInRegion(Region region) throws RemoteException {
        // A region equal to one already ranged is stored only once.
        if (!mRangedRegions.contains(region)) {
            mRangedRegions.add(region);
        }
        // The cycle starts only when idle, so a region added to a running cycle joins at the next
        // delivery.
        if (!mCycling) {
            mCycling = true;
            mHandler.post(mStartScan);
        }
    }

    /** Stops ranging the region. */
    public void stopRangingBeaconsInRegion(Region region) throws RemoteException {
        mRangedRegions.remove(region);
        // When the last region goes, scanning stops even while consumers are still bound.
        if (mRangedRegions.isEmpty()) {
            stopCycle();
        }
    }

    private void stopCycle() {
        mCycling = false;
        mHandler.removeCallbacks(mStartScan);
        mHandler.removeCallbacks(mEndScan);
        stopLeScan();
    }

    private void deliverRanging() {
        // With no notifier the scan's results are discarded, and the cycle continues.
        if (mRangeNotifier == null) {
            return;
        }
        // Iterates over a copy, so the notifier may start or stop ranging during the callback;
        // every region gets a call, with an empty collection when none of its beacons was seen.
        for (Region region : new ArrayList<Region>(mRangedRegions)) {
            Collection<Beacon> inRegion = new ArrayList<Beacon>();
            for (Beacon beacon : mSeen.values()) {
                if (region.matchesBeacon(beacon)) {
                    inRegion.add(beacon);
                }
            }
            mRangeNotifier.didRangeBeaconsInRegion(inRegion, region);
        }
    }

    @SuppressWarnings("deprecation")
    private void startLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || mScanning) {
            return;
        }
        try {
            // startLeScan returns false when the adapter refuses the scan; mScanning then stays
            // false and the next cycle tries again.
            mScanning = adapter.startLeScan(mScanCallback);
        } catch (SecurityException e) {
            mScanning = false;
        }
    }

    @SuppressWarnings("deprecation")
    private void stopLeScan() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !mScanning) {
            return;
        }
        try {
            adapter.stopLeScan(mScanCallback);
        } catch (SecurityException e) {
            // permission withdrawn: the scan is over either way
        }
        // Cleared even after a SecurityException, so the next start is not blocked.
        mScanning = false;
    }
}
