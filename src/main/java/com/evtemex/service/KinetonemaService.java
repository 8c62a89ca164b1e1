/*
 * Scans for BLE beacons in configured regions and sends the sightings in batches as statistics
 * events. start loads remote config and reports whether Bluetooth is on. It then passes a
 * gray-release sampling gate, a Bluetooth gate and a non-empty region check before it creates the
 * beacon manager in slow scan mode and builds Region objects. Ranging begins when the beacon
 * service connects. Each ranging callback appends a BeaconGroup, flushes the batch once
 * reportIntervalMs has passed, and switches between fast and slow scan cycles depending on how
 * recently a beacon was seen.
 */
package com.evtemex.service;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.evtemex.beacon.Beacon;
import com.evtemex.beacon.BeaconConsumer;
import com.evtemex.beacon.BeaconManager;
import com.evtemex.beacon.Identifier;
import com.evtemex.beacon.RangeNotifier;
import com.evtemex.beacon.Region;
import com.evtemex.beacon.powersave.BackgroundPowerSaver;
import com.evtemex.utils.LogUtil;
import com.evtemex.utils.OrangeConfigUtil;
import com.evtemex.utils.ut.MiaojieStatistic;
import com.evtemex.utils.ut.TBSUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/**
 * 接受和上报beacon数据
 */

public class KinetonemaService implements BeaconConsumer {

    private static final String TAG = "KinetonemaService";
    private Context context;
    private BeaconManager beaconManager;
    private BackgroundPowerSaver powerSaver;

    /**
     * Tracks the scan periods last applied to beaconManager; setScanMode compares against it and
     * does nothing when the requested mode equals it.
     */
    private int scanMode = SCAN_MODE_SLOW;

    /**
     * Filled by buildRegions from regionDescs; each entry is ranged when the service connects and
     * stopped in stopMonitoring.
     */
    private List<Region> regions = new ArrayList<Region>();

    /**
     * Batch of sightings waiting for upload; the range notifier appends one group per non-empty
     * callback and clears the list at each report window boundary, whether or not anything was
     * sent.
     */
    private List<BeaconGroup> beaconGroups = new ArrayList<BeaconGroup>();

    /**
     * Region id and name pairs; loadConfig replaces this list, and it ends up null if both the
     * configured and the default JSON fail to parse.
     */
    private List<BeaconRegionDesc> regionDescs = new ArrayList<BeaconRegionDesc>();

    /**
     * Starts at 0, so the first ranging callback always opens a report window, because any current
     * time minus 0 exceeds the interval.
     */
    private long lastReportTime = 0;
    private long lastBeaconTime = 0;

    /**
     * Millisecond defaults that loadConfig overwrites: scanCostMs is the length of each scan, and
     * the cycle values are the pause between scans.
     */
    private long reportIntervalMs = 10000;
    private long slowScanDelayMs = 30000;
    private long slowScanCycleMs = 60000;
    private long fastScanCycleMs = 5000;
    private long scanCostMs = 1000;

    /**
     * Fraction of starts allowed to run scanning: 0 disables it, 1 or more enables it on every
     * start, and values in between are sampled in start.
     */
    private float grayLevel = 0.0f;

    private boolean started = false;

    /**
     * When true, start continues even though Bluetooth is reported off.
     */
    private boolean workWithoutBle = false;

    private static final int SCAN_MODE_SLOW = 0;
    private static final int SCAN_MODE_FAST = 1;

    private static KinetonemaService instance = null;

    /**
     * Lazily creates the shared instance on the first call and returns the same object afterwards.
     */
    public static KinetonemaService getInstance() {
        if (instance == null) {
            instance = new KinetonemaService();
        }

        return instance;
    }

    /**
     * Returns false when the adapter is missing or when any exception is thrown while looking up
     * the Bluetooth service, so off and unavailable look the same; needs context already set by
     * start.
     */
    private boolean isBluetoothEnabled() {
        boolean ret = false;

        try {
            BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (adapter != null) {
                ret = adapter.isEnabled();
            }
        } catch (Exception e) {
        }

        return ret;
    }

    // 加载配置
    private void loadConfig() {
        // Each value is parsed with Long.valueOf, Float.valueOf or Integer.valueOf outside any
        // catch, so a non-numeric config value throws out of loadConfig and therefore out of
        // start.
        reportIntervalMs = Long.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-IntervalTsPerReport", "10000"));
        slowScanDelayMs = Long.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-InterVal2SlowScan", "30000"));
        slowScanCycleMs = Long.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-SlowScanCycle", "60000"));
        fastScanCycleMs = Long.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-FastScanCycle", "5000"));
        scanCostMs = Long.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-ScanCost", "1000"));
        grayLevel = Float.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-GrayLevel", "0.0"));
        // Any nonzero integer, not just 1, turns workWithoutBle on.
        workWithoutBle = Integer.valueOf(OrangeConfigUtil.getMainConfig("KinetonemaService-WorkWithNoBle", "0")) == 0 ? false : true;

        // Built-in region list; it is serialized to JSON to serve as the default for the remote
        // Regions key and as the fallback below.
        regionDescs = new ArrayList<BeaconRegionDesc>();
        BeaconRegionDesc desc = new BeaconRegionDesc();
        desc.regionId = "26457513-1106-4590-5905-016157536393";
        desc.regionName = "定位+动线跟踪";
        regionDescs.add(desc);

        desc = new BeaconRegionDesc();
        desc.regionId = "22360679-7749-9789-6964-091736687312";
        desc.regionName = "定位+摇一摇";
        regionDescs.add(desc);

        desc = new BeaconRegionDesc();
        desc.regionId = "17320508-0756-8877-2935-274463415059";
        desc.regionName = "定位";
        regionDescs.add(desc);

        //获取指定的用户区域
        String regionsDefaultValue = "";
        String regionsJson = "";

        try {
            regionsDefaultValue = JSON.toJSONString(regionDescs);
            regionsJson = OrangeConfigUtil.getMainConfig("KinetonemaService-Regions", regionsDefaultValue);
            LogUtil.logAuto(TAG, "Regions Json:" + regionsJson);
        } catch (Exception e) {
        }

        // Reset before parsing so that a failure of both parses leaves null, which start treats
        // like an empty list and stops.
        regionDescs = null;

        try {
            // The JSON is expected to be an array of objects with regionId and regionName fields,
            // matching how buildRegions reads each entry.
            regionDescs = JSON.parseArray(regionsJson, BeaconRegionDesc.class);
        } catch (Exception e) {
            LogUtil.logAuto(TAG, "Parser Beacon Region failed.");

            // Falls back to the built-in regions when the configured JSON is malformed.
            try {
                regionDescs = JSON.parseArray(regionsDefaultValue, BeaconRegionDesc.class);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Sets up the manager, scan periods and regions; ranging itself starts only in
     * onBeaconServiceConnect. Any early return leaves started false and powerSaver and
     * beaconManager unset.
     */
    public void start(Context context) {
        // Below API 18 it returns before storing context or loading config.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            LogUtil.logAuto(TAG, "Not supported prior to API 18.");
            return;
        }

        this.context = context;

        loadConfig();                                     //加载配置

        boolean bleStatus = isBluetoothEnabled();       //获取蓝牙状态

        // The Bluetooth status event goes out on every start call that gets this far, before the
        // gray and Bluetooth gates.
        reportBleStatus(bleStatus);                       //上报蓝牙状态

        // With the default config value of 0.0, scanning never starts.
        if (grayLevel == 0) {
            LogUtil.logAuto(TAG, "gray level zero.");
            return;
        }

        // Example: grayLevel 0.3 gives lvl 30, and start continues only when currentTimeMillis() %
        // 100 falls in 0..29, about 30% of calls.
        if (grayLevel < 1.0f) {                          //判断是否可以灰度放量
            int lvl = (int)(grayLevel * 100);

            if (((int)(System.currentTimeMillis() % 100)) >= lvl) {
                LogUtil.logAuto(TAG, "no luck to gray");
                return;
            }
        }

        if (!workWithoutBle && !bleStatus) {
            LogUtil.logAuto(TAG, "ble not open");
            return;
        }

        if (regionDescs == null || regionDescs.size() == 0) {
            LogUtil.logAuto(TAG, "Regions size zero.");
            return;
        }

        powerSaver = new BackgroundPowerSaver(context);
        beaconManager = BeaconManager.getInstanceForApplication(context);

        // Forcing fast first makes setScanMode see a change, so the slow scan and pause periods
        // are really applied to the new manager instead of being skipped by its equality guard.
        scanMode = SCAN_MODE_FAST;
        setScanMode(SCAN_MODE_SLOW);

        buildRegions();

        // Set only after every gate above has passed; release checks it before stopping ranging.
        started = true;

        LogUtil.logAuto(TAG, "KinetonemaService ready.");
    }

    /**
     * Applies the same periods to background and foreground scanning: scanCostMs of scanning, then
     * the cycle pause (defaults 1000 ms with a 60000 ms pause when slow, 5000 ms when fast). Needs
     * beaconManager non-null. A RemoteException from updateScanPeriods is ignored, and scanMode
     * stays updated.
     */
    void setScanMode(int mode) {
        if (scanMode != mode) {
            if (mode == SCAN_MODE_SLOW) {
                LogUtil.logAuto(TAG, "Enter Slow Scan Mode.");

                beaconManager.setBackgroundScanPeriod(scanCostMs);
                beaconManager.setBackgroundBetweenScanPeriod(slowScanCycleMs);

                beaconManager.setForegroundScanPeriod(scanCostMs);
                beaconManager.setForegroundBetweenScanPeriod(slowScanCycleMs);

                scanMode = SCAN_MODE_SLOW;
            } else {
                LogUtil.logAuto(TAG, "Enter Fast Scan Mode.");

                beaconManager.setBackgroundScanPeriod(scanCostMs);
                beaconManager.setBackgroundBetweenScanPeriod(fastScanCycleMs);

                beaconManager.setForegroundScanPeriod(scanCostMs);
                beaconManager.setForegroundBetweenScanPeriod(fastScanCycleMs);

                scanMode = SCAN_MODE_FAST;
            }

            try {
                beaconManager.updateScanPeriods();
            } catch (RemoteException e) {
            }
        }
    }

    /**
     * Each region matches on its first identifier only, with the second and third left null as
     * wildcards; entries are appended to regions, which release clears.
     */
    private void buildRegions() {
        if (regionDescs == null) {
            return;
        }

        for (BeaconRegionDesc desc : regionDescs) {
            Identifier rgnId = Identifier.parse(desc.regionId);
            Region rgn = new Region(desc.regionName, rgnId, null, null);
            regions.add(rgn);
        }
    }

    public void unbind() {
        if (started) {
            beaconManager.bind(this);
        }
    }

    public void unbindDelayed(long sec) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                unbind();
            }
        }, 1000 * sec);
    }

    /**
     * Stops ranging region by region, ignoring each RemoteException so one failure does not leave
     * the rest running, then unbinds from the beacon service; needs beaconManager non-null.
     */
    public void stopMonitoring() {
        for (Region rgn : regions) {
            try {
                beaconManager.stopRangingBeaconsInRegion(rgn);
            } catch (RemoteException e) {
            }
        }

        beaconManager.unbind(this);
    }

    public void onResume() {

    }

    public void onPause() {

    }

    /**
     * Stops ranging only if start completed, then drops the manager and power saver and clears all
     * three lists so a later start rebuilds them.
     */
    public void release() {
        if (started) {
            stopMonitoring();
        }

        powerSaver = null;
        beaconManager = null;

        if (regions != null) {
            regions.clear();
        }

        if (beaconGroups != null) {
            beaconGroups.clear();
        }

        if (regionDescs != null) {
            regionDescs.clear();
        }

        started = false;
    }

    /**
     * powerSaver is set only by a start that passed every gate, so these forwards throw
     * NullPointerException before that or after release.
     */
    public void onActivityResumed(Activity activity) {
        powerSaver.onActivityResumed(activity);
    }

    public void onActivityPaused(Activity activity) {
        powerSaver.onActivityPaused(activity);
    }

    /**
     * Installs the range notifier before starting ranging, so callbacks from the first scans
     * already have a handler.
     */
    @Override
    public void onBeaconServiceConnect() {
        // Every callback runs three steps in order: record a group if beacons were seen, flush the
        // batch when the interval has elapsed, then drop back to slow scanning after a quiet
        // period.
        beaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                long currentSystemTime = System.currentTimeMillis();
                List<BeaconInfo> beaconsInfos;

                LogUtil.logAuto(TAG, "didRangeBeaconsInRegion");

                // An empty callback records nothing but still runs the report and slow-down checks
                // below.
                if (beacons.size() > 0) {
                    lastBeaconTime = currentSystemTime;

                    // A sighting while slow switches to the short fast pause, so follow-up scans
                    // come quickly.
                    if (scanMode == SCAN_MODE_SLOW) {
                        setScanMode(SCAN_MODE_FAST);
                    }

                    BeaconGroup beaconGroup = new BeaconGroup();
                    beaconsInfos = new ArrayList<>();

                    for (Beacon beacon : beacons) {
                        BeaconInfo beaconInfo = new BeaconInfo();
                        beaconInfo.uuid = beacon.getId1().toString();
                        beaconInfo.major = beacon.getId2().toString();
                        beaconInfo.minor = beacon.getId3().toString();
                        beaconInfo.rssi = beacon.getRssi();
                        beaconInfo.txPower = beacon.getTxPower();
                        beaconInfo.mac = beacon.getBluetoothAddress();

                        beaconsInfos.add(beaconInfo);

                        LogUtil.logAuto(TAG, "x-beacon uuid: " + beacon.getId1());
                        LogUtil.logAuto(TAG, "x-beacon major: " + beacon.getId2());
                        LogUtil.logAuto(TAG, "x-beacon minor: " + beacon.getId3());
                        LogUtil.logAuto(TAG, "x-beacon rssi:  " + beacon.getRssi());
                        LogUtil.logAuto(TAG, "x-beacon txpower:" + beacon.getTxPower());
                        LogUtil.logAuto(TAG, "x-beacon mac:" + beacon.getBluetoothAddress());
                    }

                    beaconGroup.beacons = beaconsInfos;
                    // active is true when the manager is in foreground mode at the time of the
                    // sighting.
                    beaconGroup.active = beaconManager.getBackgroundMode() ? false : true;
                    beaconGroup.timestamp = currentSystemTime;

                    beaconGroups.add(beaconGroup);
                }

                // Example with the 10000 ms default: last report at t=20000, callbacks at 25000
                // and 31000; the first only appends, and the second sees 11000 >= 10000, uploads
                // both groups in one event and moves the window start to 31000.
                if ((currentSystemTime - lastReportTime) >= reportIntervalMs) {
                    lastReportTime = currentSystemTime;

                    if (beaconGroups.size() > 0) {
                        reportBeaconGroups();
                    }

                    beaconGroups.clear();
                }

                // Example with the 30000 ms default: last sighting at 100000, then a callback at
                // 130001 while fast switches back to slow scanning.
                if ((currentSystemTime - lastBeaconTime) > slowScanDelayMs && scanMode == SCAN_MODE_FAST) {
                    setScanMode(SCAN_MODE_SLOW);
                }
            }
        });

        try {
            Identifier.parse("27182818-2845-9045-2353-602874713526");

            // Regions are started in list order; a RemoteException ends the loop, so regions after
            // the failing one are not ranged.
            for (Region item : regions) {
                beaconManager.startRangingBeaconsInRegion(item);
            }
        } catch (RemoteException e) {
            LogUtil.logAuto("BeaconService", "can not open beacon of region");
        }
    }

    /**
     * These binding methods use the context stored by start, so start must have stored it before
     * the beacon library calls them.
     */
    @Override
    public void unbindService(ServiceConnection serviceConnection) {
        context.unbindService(serviceConnection);
    }

    @Override
    public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
        return context.bindService(intent, serviceConnection, i);
    }

    @Override
    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    /**
     * Serializes the whole pending batch into one string property, so a single statistics event
     * carries every group from the window.
     */
    private void reportBeaconGroups() {
        String beaconsInfo = JSON.toJSONString(beaconGroups);

        LogUtil.logAuto(TAG, "-beacons-:" + beaconsInfo);

        //上报数据
        Properties properties = new Properties();
        properties.put("BeaconGroup", beaconsInfo);
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.kinetonem, properties);
    }

    /**
     * Sends 1 or 0 under BleStatus, on the same event id used for beacon batches.
     */
    private void reportBleStatus(boolean status) {
        Properties properties = new Properties();
        properties.put("BleStatus", (status ? 1 : 0));
        TBSUtil.commitEvent(null, MiaojieStatistic.Event.kinetonem, properties);
    }

    private void handleBeacon(BeaconInfo beacon) {
    }

    /**
     * One sighting as reported; its field names become the keys in the uploaded JSON.
     */
    class BeaconInfo {
        public String uuid;
        public String major;
        public String minor;
        public int rssi;
        public int txPower;
        public String mac;

        private BeaconInfo() {
        }
    }

    /**
     * All beacons from one ranging callback, together with the callback time and the foreground
     * flag.
     */
    class BeaconGroup {
        public List<BeaconInfo> beacons;

        public boolean active;
        public long timestamp;

        private BeaconGroup() {
        }
    }
}
