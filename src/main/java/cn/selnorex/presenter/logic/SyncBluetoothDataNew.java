/*
 * Runs a Bluetooth sync with one device as a chain of commands. Each step is a message on a
 * main-thread Handler, and handleMessage issues one PBluetooth command for it. The shared
 * pvBluetoothCallback reacts to each result by storing a value, saving buffered data, or queuing
 * the next message. Data results are first written to the local database on an IO thread by
 * saveDataToDB, whose main-thread subscriber then queues the device-side delete and the next read.
 * getNextBluetoothType skips reads whose count is zero and steps whose syncType flag is off. start
 * must run first because it sets the MACs, flags and caller callback that later steps read, and
 * the chain ends at SET_TIME, which reports overall success.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.selnorex.bluetooth.BluetoothVar;
import cn.selnorex.db.mode.GPSDB;
import cn.selnorex.db.mode.MoodDB;
import cn.selnorex.db.mode.RealTimeSportDB;
import cn.selnorex.db.mode.SleepDB;
import cn.selnorex.db.mode.SportCacheDB;
import cn.selnorex.presenter.implement.PBluetooth;
import cn.selnorex.presenter.implement.PDB;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.interfaces.PVBluetoothCallback;
import cn.selnorex.presenter.interfaces.PVDBCall;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.LanguageUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.ModeConvertUtil;
import cn.selnorex.presenter.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A single enum instance means every caller shares one sync state, so a second start call
 * overwrites the MACs, flags and callback of any chain still running.
 */
public enum  SyncBluetoothDataNew {

    INSTANCE;


    private String TAG = SyncBluetoothDataNew.class.getSimpleName();


    /**
     * Bit flags the caller combines into syncType. Each is a distinct power of two, so GET_BATTERY
     * | GET_DEVICE_VERSION gives 4 + 32 = 36, and a step is enabled when syncType & flag is
     * non-zero. Unqualified names such as GET_UNIT inside this enum mean these flags, not the
     * BluetoothAction codes of the same name.
     */
    public static int GET_BATTERY = 4;
    public static int GET_SPORT_SLEEP_MODE = 8;
    public static int GET_DEVICE_VERSION = 32;
    public static int SET_LANGUAGE = 64;
    public static int SET_UNIT = 128;
    public static int GET_UNIT = 256;
    public static int GET_DEVICE_DISPLAY = 512;
    public static int GET_REAL_TIME_SPORT = 1024;
    public static int GET_GPS = 2048;
    public static int GET_HEART_RATE_DATA = 4096;


    /**
     * Codes used only as Handler msg.what values, each mapped to one PBluetooth command in
     * handleMessage. They only need to be distinct from one another, and they are separate from
     * the bit flags above even where the names match.
     */
    public interface BluetoothAction {
        /*------蓝牙命令-------*/
        /**
         * 获取设备显示的数据
         */
        int GET_DISPLAY_DATA = 0x01;
        /**
         * 获取38i心率数据
         */
        int GET_38I_HEART_DATA = 0x02;
        /**
         * 获取38i睡眠数据
         */
        int GET_38I_SLEEP_DATA = 0x03;
        /**
         * 获取单位
         */
        int GET_UNIT = 0x04;
        /**
         * 获取总数
         */
        int GET_ALL_DATA_TYPE_COUNT = 0x05;
        /**
         * 设置时间
         */
        int SET_TIME = 0x06;
        /**
         * 获取心率总数
         */
        int GET_HEART_RATE_COUNT = 0x07;
        /**
         * 获取实时运动总数
         */
        int GET_REAL_TIME_SPORT_COUNT = 0x08;
        /**
         * 获取电量
         */
        int GET_BATTERY_POWER = 0x09;
        /**
         * 获取睡眠数据
         */
        int GET_SLEEP_DATA = 0x0a;
        /**
         * 获取设备版本
         */
        int GET_DEVICE_VERSION = 0x0b;
        /**
         * 获取运动数据
         */
        int GET_SPORT_DATA = 0x0c;
        /**
         * 获取心率数据
         */
        int GET_HEART_RATE_DATA = 0x0d;
        /**
         * 获取情绪疲劳度数据
         */
        int GET_MOOD_DATA = 0x0e;
        /**
         * 获取GPS数据
         */
        int GET_GPS_DATA = 0x0f;
        /**
         * 获取GPS条数
         */
        int GET_GPS_COUNT = 0x10;
        /**
         * 获取运动睡眠模式
         */
        int GET_SPORT_SLEEP_MODE = 0x11;

        /**
         * 请求运动计时数据
         */
        int GET_REAL_TIME_SPORT_DATA = 0x12;

        /**
         * 请求心率数据-拓展
         */
        int GET_HEART_DATA_EX = 0x13;

        /**
         * 设置语言
         */
        int SET_LANGUAGE = 0x14;
        /**
         * 设置单位
         */
        int SET_UNIT = 0x15;
        /**
         * 删除运动数据
         */
        int DELETE_SPORT_DATA = 0x16;
        /**
         * 删除睡眠数据
         */
        int DELETE_SLEEP_DATA = 0x17;
        /**
         * 删除心率数据
         */
        int DELETE_HEART_DATA = 0x18;
        /**
         * 删除情绪疲劳度数据
         */
        int DELETE_MOOD_DATA = 0x19;
        /**
         * 删除运动计时数据
         */
        int DELETE_REAL_TIME_SPORT_DATA = 0x1a;
    }

    /**
     * Selects, in saveDataToDB, both which records are written and which command is queued once
     * the write finishes.
     */
    public interface DatabaseAction {
        /**
         * 保存运动数据
         */
        int SAVE_SPORT_DATA = 0x01;
        /**
         * 保存睡眠数据
         */
        int SAVE_SLEEP_DATA = 0x02;
        /**
         * 保存心率拓展数据
         */
        int SAVE_HEART_DATA_EX = 0x03;
        /**
         * 保存情绪疲劳度数据
         */
        int SAVE_MOOD_DATA = 0x04;
        /**
         * 保存计时运动数据
         */
        int SAVE_REAL_TIME_SPORT_DATA = 0x05;
        /**
         * 保存GPS数据
         */
        int SAVE_GPS_DATA = 0x06;
        /**
         * 保存心率数据
         */
        int SAVE_HEART_DATA = 0x07;
        /**
         * 保存38I 屏显数据
         */
        int SAVE_38I_DISPLAY_DATA = 0x08;
        /**
         * 保存38I 睡眠数据
         */
        int SAVE_38I_SLEEP_DATA = 0x09;

        /**
         * 保存38I 心率数据
         */
        int SAVE_38I_HEART_DATA = 10;
    }


    /**
     * Database and shared-preference presenters, bound to their singletons in the constructor.
     */
    private PVDBCall pvdbCall;
    private PVSPCall pvspCall;
    /**
     * Caller's listener for the final SYNC_SUCCESS or SYNC_FAIL; start sets it and onDestroy
     * clears it.
     */
    private PVBluetoothCallback callback;
    /**
     * Flag mask for the running sync, which start may widen for some device types.
     */
    private int syncType;
    /**
     * Target MACs. The whole array goes to each command, but BluetoothVar state is looked up by
     * the first entry only.
     */
    private String[] mMacs;

    SyncBluetoothDataNew() {
        pvdbCall = PDB.INSTANCE;
        pvspCall = PSP.INSTANCE;

    }

    /**
     * Device type read once per start. saveDataToDB uses this cached value, while saveHeartRate
     * and the display result read it fresh from preferences.
     */
    private String deviceType;

    /**
     * Sets up a sync run and queues its first command, then returns at once; all later steps
     * happen through the Handler and the callbacks.
     */
    public void start(PVBluetoothCallback callback, int syncType, String[] macs) {
        deviceType = pvspCall.getDeviceType();
        mMacs = macs;
        // mMacs is stored before this check, so an empty call still replaces the previous targets
        // while leaving callback and syncType unchanged and queuing nothing.
        if (macs == null || macs.length == 0) {
            return;
        }
        this.callback = callback;
        this.syncType = syncType;
        // For the listed device types the heart-rate and real-time-sport steps are forced on, so a
        // caller value of 36 becomes 36 | 4096 | 1024 = 5156.
        if (!TextUtils.isEmpty(deviceType)) {
            switch (deviceType) {
                case "L42A":
                case "L42B":
                case "L42C":
                case "L38I_3Plus":
                    syncType |= GET_HEART_RATE_DATA;
                    syncType |= GET_REAL_TIME_SPORT;
                    this.syncType = syncType;
                    break;
            }
        }

        // The display path never requests the per-type counts, so it never reaches the sport,
        // sleep, mood or extended heart reads. It rejoins the main chain at GET_UNIT.
        if ((syncType & GET_DEVICE_DISPLAY) > 0) {//有获取屏显数据 先取屏显数据
            mHandler.sendEmptyMessage(BluetoothAction.GET_DISPLAY_DATA);
        } else {
            mHandler.sendEmptyMessage(BluetoothAction.GET_ALL_DATA_TYPE_COUNT);
        }
    }

    /**
     * Stores the device totals already held in preferences as one sport-cache row for the current
     * day.
     */
    private void save38IDisplaySport() {
        SportCacheDB sportCacheDB = new SportCacheDB();
        sportCacheDB.setSportTime(pvspCall.getDeviceSportTime());
        sportCacheDB.setStep(pvspCall.getDeviceStep());
        sportCacheDB.setCalories(pvspCall.getDeviceCalories());
        sportCacheDB.setDistance(pvspCall.getDeviceDistance());
        sportCacheDB.setIsUpdateIng(-1);

        // Because the row is keyed by the start of today and saved with saveOrUpdate on a matching
        // timeStamp, repeated syncs on the same day update one row instead of adding new ones.
        long timeStamp = TimeUtil.getDayStartTimeStampNew(Calendar.getInstance());
        sportCacheDB.setTimeStamp(timeStamp);
        sportCacheDB.saveOrUpdate("timeStamp=?", "" + timeStamp);
    }


    /**
     * Bound to the main looper, so every command is issued on the main thread in the order its
     * message was sent. Sending several messages back to back, as the count result does, queues
     * several commands in that order.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Fetched for every message but read only by the data requests, which pass the count
            // the device reported earlier. Those cases expect an earlier count step for the first
            // MAC to have filled var in.
            BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mMacs[0]);
            switch (msg.what) {
                case BluetoothAction.GET_DISPLAY_DATA:
                    PBluetooth.INSTANCE.getDeviceDisplay(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_38I_HEART_DATA:
                    PBluetooth.INSTANCE.get38IHeartRateData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_38I_SLEEP_DATA:
                    PBluetooth.INSTANCE.get38ISleepData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_UNIT:
                    PBluetooth.INSTANCE.getUnit(pvBluetoothCallback, 4, mMacs);
                    break;
                // The time is sent with no callback, so the chain does not wait for the device to
                // confirm it. Success is reported straight after, which ends the sync.
                case BluetoothAction.SET_TIME:
                    setTimeToDevice(null, mMacs[0], msg.what);
                    sendSyncAllSuccess(mMacs[0]);
                    break;
                case BluetoothAction.GET_ALL_DATA_TYPE_COUNT:
                    PBluetooth.INSTANCE.getAllDataTypeCount(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_BATTERY_POWER:
                    PBluetooth.INSTANCE.getBatteryPower(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_SPORT_SLEEP_MODE:
                    PBluetooth.INSTANCE.getSportSleepMode(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.GET_DEVICE_VERSION:
                    PBluetooth.INSTANCE.getDeviceVersion(pvBluetoothCallback, true, 4, mMacs);
                    break;

                case BluetoothAction.GET_SLEEP_DATA:
                    PBluetooth.INSTANCE.getSleepData(pvBluetoothCallback, var.sleepCount, 4, mMacs);
                    break;
                case BluetoothAction.GET_SPORT_DATA:
                    PBluetooth.INSTANCE.getSportData(pvBluetoothCallback, var.sportCount, 4, mMacs);
                    break;


                case BluetoothAction.SET_LANGUAGE:
                    PBluetooth.INSTANCE.setLanguage(pvBluetoothCallback, LanguageUtil.getLanguage(), 4, mMacs);
                    break;
                case BluetoothAction.SET_UNIT:
                    PBluetooth.INSTANCE.setUnit(pvBluetoothCallback, pvspCall.getUnit(), 4, mMacs);
                    break;
                case BluetoothAction.DELETE_SPORT_DATA:
                    PBluetooth.INSTANCE.deleteSportData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.DELETE_SLEEP_DATA:
                    PBluetooth.INSTANCE.deleteSleepData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.DELETE_HEART_DATA:
                    PBluetooth.INSTANCE.deleteHeartRateData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.DELETE_MOOD_DATA:
                    PBluetooth.INSTANCE.deleteMoodData(pvBluetoothCallback, 4, mMacs);
                    break;
                case BluetoothAction.DELETE_REAL_TIME_SPORT_DATA:
                    PBluetooth.INSTANCE.deleteRealTimeSportTime(pvBluetoothCallback, 2, mMacs);
                    break;


                case BluetoothAction.GET_HEART_RATE_COUNT:
                    PBluetooth.INSTANCE.getHeartRateCount(pvBluetoothCallback, 2, mMacs);
                    break;
                case BluetoothAction.GET_HEART_RATE_DATA:
                    PBluetooth.INSTANCE.getHeartRateData(pvBluetoothCallback, var.heartRateCount, 4, mMacs);
                    break;
                case BluetoothAction.GET_HEART_DATA_EX:
                    PBluetooth.INSTANCE.getHeartRateDataEx(pvBluetoothCallback, var.heartRateCount, 4, mMacs);
                    break;
                case BluetoothAction.GET_MOOD_DATA:
                    PBluetooth.INSTANCE.getMoodData(pvBluetoothCallback, var.moodCount, 4, mMacs);
                    break;
                case BluetoothAction.GET_REAL_TIME_SPORT_COUNT:
                    PBluetooth.INSTANCE.getRealTimeSportDataCount(pvBluetoothCallback, 2, mMacs);
                    break;
                case BluetoothAction.GET_REAL_TIME_SPORT_DATA:
                    PBluetooth.INSTANCE.getRealTimeSportTime(pvBluetoothCallback, var.realTimeSportCount, 2, mMacs);
                    break;
                case BluetoothAction.GET_GPS_COUNT:
                    PBluetooth.INSTANCE.getGPSCount(pvBluetoothCallback, 0, 2, mMacs);
                    break;
                case BluetoothAction.GET_GPS_DATA:
                    PBluetooth.INSTANCE.getGPSData(pvBluetoothCallback, 0, var.gpsCount, 2, mMacs);
                    break;

            }

        }
    };


    /**
     * Converts the buffered sport records for this MAC and adds them to the cache table; nothing
     * is written when the buffer is missing or empty. It runs on an IO thread, called from
     * saveDataToDB.
     */
    private void saveSport(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (null != bluetoothVar && bluetoothVar.sportBTDataList != null && bluetoothVar.sportBTDataList.size() > 0) {
            List<SportCacheDB> list = ModeConvertUtil.sportBTToSportCacheDBList(bluetoothVar.sportBTDataList);
            pvdbCall.addSportCacheList(list);
        }
    }

    /**
     * Follows the same pattern as saveSport for sleep records and serves both the regular and the
     * 38I sleep results.
     */
    private void saveSleep(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (null != bluetoothVar && bluetoothVar.sleepBTDataList != null && bluetoothVar.sleepBTDataList.size() > 0) {
            List<SleepDB> list = ModeConvertUtil.sleepBTToSleepDBList(bluetoothVar.sleepBTDataList);
            pvdbCall.addSleepList(list);
        }
    }

    /**
     * Saves heart-rate records and, for two device types, also stores the newest record's average
     * as the last real-time heart rate.
     */
    private void saveHeartRate(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (null != bluetoothVar && bluetoothVar.heartRateBTDataList != null && bluetoothVar.heartRateBTDataList.size() > 0) {

            // For this type the stored time is the moment of the sync, not the record's own
            // timestamp.
            if ("WBT21-A".equals(pvspCall.getDeviceType())) {//wbt21_a 取平均值显示
                pvspCall.setLastRealTimeHeartrate(bluetoothVar.heartRateBTDataList.getLast().avg);
                pvspCall.setLastRealHeartTime(System.currentTimeMillis());
            }
            // This branch also depends on the package name held in preferences, and it stores the
            // record's own timestamp instead of the current time.
            if ("P01B".equals(pvspCall.getDeviceType()) && "co.in.titan.connectedx".equals(PSP.INSTANCE.packgeName)) {//用来判断心率按钮是可用还是不可用
                pvspCall.setLastRealTimeHeartrate(bluetoothVar.heartRateBTDataList.getLast().avg);
                pvspCall.setLastRealHeartTime(bluetoothVar.heartRateBTDataList.getLast().timeStamp);
            }
            // Records go to the submit table as a map built by ModeConvertUtil rather than as a
            // list.
            Map<String, String> map = ModeConvertUtil.heartRateBTListToMap(bluetoothVar.heartRateBTDataList);
            pvdbCall.addHeartRateSubmitList(map);

        }
    }

    /**
     * Called for its own real-time result, and also, for one device type, together with the sport
     * data in saveDataToDB.
     */
    private void saveRealTimeSport(String mac) {
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (null != bluetoothVar && bluetoothVar.realTimeSportBTDataList != null && bluetoothVar.realTimeSportBTDataList.size() > 0) {
            List<RealTimeSportDB> list = ModeConvertUtil.realTimeSportBTToRealTimeSportDBList(bluetoothVar.realTimeSportBTDataList);
            pvdbCall.addRealTimeSportList(list);
        }
    }

    /**
     * Unlike the other savers, this hands the raw buffer to the converter without checking it and
     * tests only the converted list for content.
     */
    private void saveGPSData(String mac) {
        BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (null != var) {
            //将List<GPSBT> 转为List<GPSDB>
            List<GPSDB> list = ModeConvertUtil.getGPSDBList(var.gpsBTLinkedList);
            // An empty conversion result writes nothing, yet the follow-up in saveDataToDB still
            // runs.
            if (list != null && list.size() > 0) {
                pvdbCall.saveGPSDatas(list);
            }
        }
    }


    /**
     * Public, unlike the other savers, but called here only from saveDataToDB on an IO thread.
     */
    public void saveMoodData(String mac) {

        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (bluetoothVar != null && bluetoothVar.moodBTDataList != null && bluetoothVar.moodBTDataList.size() > 0) {
            LinkedList<MoodDB> moodDBList = ModeConvertUtil.getMoodDBList(bluetoothVar.moodBTDataList);
            pvdbCall.saveMoodDatas(moodDBList);
            // the newest record is the last HRV the screens show, as with the server's records
            MoodDB last = moodDBList.getLast();
            // Only a record newer than the stored HRV time replaces the last fatigue value. For
            // example, a stored time of 1000 and a newest record at 900 leave both values
            // unchanged.
            if (last.getTimeStamp() > pvspCall.getLastHrvTime()) {
                pvspCall.setLastFatigue(last.getFatigue());
                pvspCall.setLastHrvTime(last.getTimeStamp());
            }
        }
    }


    /**
     * Writes the phone's current local time and the three zone values from TimeUtil to one device.
     * The callback argument picks the channel value: the chain passes null, which gives 2, and
     * pvBluetoothCallback is not involved. The tag only goes to the log.
     */
    private void setTimeToDevice(PVBluetoothCallback callback, String mac, int tag) {
        int[] timeS = TimeUtil.getTimeZone4City();
        int commandChannel = callback != null ? 4 : 2;
        Calendar c = Calendar.getInstance();
        // Calendar.MONTH counts from zero, hence the +1, so March reads as 2 and is sent as 3.
        // HOUR_OF_DAY gives the 24-hour value.
        PBluetooth.INSTANCE.setDateTime(callback, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1,
                c.get(Calendar.DAY_OF_MONTH), c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE),
                c.get(Calendar.SECOND), 0, 0, timeS[0], timeS[1], timeS[2], commandChannel, new String[]{mac});
        LogUtil.i(TAG, "6f 04 tag: " + tag);
    }

    /**
     * Drops both listeners. Commands issued after this get a null callback, and the final success
     * or failure no longer reaches the caller.
     */
    public void onDestroy() {
        pvBluetoothCallback = null;
        callback = null;
    }

    /**
     * Reports failure to the caller when one is set; the log line is written either way.
     */
    private void sendSyncFail(String mac) {
        LogUtil.i(TAG, "同步完毕(" + mac + "):" + "结果为失败");
        if (callback != null) {
            callback.onFail(mac, PVBluetoothCallback.BluetoothCommandType.SYNC_FAIL);
        }
    }


    /**
     * Ends a sync. It notifies the caller with SYNC_SUCCESS when one is set and always posts
     * MSG_TYPE_SYNC_ALL_SUCCESS on the default EventBus, so UI subscribers hear of it even after
     * onDestroy.
     */
    private void sendSyncAllSuccess(String mac) {

        LogUtil.i(TAG, "同步流程完毕(" + mac + ")");
        if (callback != null) {
            callback.onSuccess(new Object[]{100}, 1, 0, mac, PVBluetoothCallback.BluetoothCommandType.SYNC_SUCCESS);
        }
        LogUtil.i("ActivityUI", "---所有同步流程都完成");
        EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_SYNC_ALL_SUCCESS"));
    }

    /**
     * One listener for every command the chain issues. The switch is on BluetoothCommandType,
     * whose names sometimes differ from the BluetoothAction codes; for example GET_HEART_RATE
     * answers GET_HEART_RATE_DATA.
     */
    private PVBluetoothCallback pvBluetoothCallback = new PVBluetoothCallback() {
        @Override
        public void onSuccess(Object[] obj, int total, int progress, final String mac, BluetoothCommandType type) {
            // May be null. Only some cases check it, so the cases that read var directly need
            // device state to exist already for this MAC.
            BluetoothVar var = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
            switch (type) {
                // Branch point of the full sync. The optional device commands are queued first and
                // the first data read last. Only that read carries the chain forward, because the
                // optional commands' results just store or log values.
                case GET_ALL_DATA_TYPE_COUNT:
                    if (var != null) {
                        LogUtil.w(TAG, "同步(" + mac + "):" + "获取总数完成 " + "运动" + "(" + var.sportCount + ") "
                                + "睡眠" + "(" + var.sleepCount + ") "
                                + "心率" + "(" + var.heartRateCount + ") "
                                + "血压" + "(" + var.bloodPressureCount + ")"
                                + "情绪疲劳度" + "(" + var.moodCount + ")");
                        if ((syncType & GET_BATTERY) > 0) {//获取电量
                            mHandler.sendEmptyMessage(BluetoothAction.GET_BATTERY_POWER);
                        }
                        if ((syncType & GET_SPORT_SLEEP_MODE) > 0) {//获取运动睡眠模式
                            mHandler.sendEmptyMessage(BluetoothAction.GET_SPORT_SLEEP_MODE);
                        }
                        if ((syncType & GET_DEVICE_VERSION) > 0) {//获取设备版本
                            mHandler.sendEmptyMessage(BluetoothAction.GET_DEVICE_VERSION);
                        }

                        if ((syncType & SET_LANGUAGE) > 0) {//设置语言
                            mHandler.sendEmptyMessage(BluetoothAction.SET_LANGUAGE);
                        }
                        if ((syncType & SET_UNIT) > 0) {//设置单位
                            mHandler.sendEmptyMessage(BluetoothAction.SET_UNIT);
                        }
                        // With sportCount 0 and sleepCount 3 this queues GET_SLEEP_DATA instead of
                        // GET_SPORT_DATA.
                        mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_SPORT_DATA));
                    }

                    break;

                case GET_SPORT_SLEEP_MODE:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取运动睡眠模式成功");
                    if (var != null)
                        pvspCall.setSportSleepMode(var.sportSleepMode);
                    break;
                // Reached on both paths: after the mood save on the full path, and after the
                // display or 38I sleep save on the display path. The next step may fall through to
                // the real-time count or to SET_TIME.
                case GET_UNIT:
                    pvspCall.setUnit(var.unit);//保存单位


                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取单位成功");
                    // The chain continues into heart rate, real-time sport, GPS and time; success
                    // is reported at the time step.
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_HEART_RATE_COUNT));
                    break;
                // Both version result types store the same softVersion field.
                case GET_DEVICE_VERSION:
                case GET_DEVICE_VERSION_EX:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取设备版本成功" + var.softVersion);
                    pvspCall.setDeviceVersion(var.softVersion);//保存设备信息
                    break;

                case SET_DATE_TIME:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "设置时间成功");
                    break;
                case SET_LANGUAGE:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "设置语言成功");
                    break;
                case SET_UNIT:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "设置单位成功");
                    break;
                case GET_BATTERY_POWER:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取电量成功");
                    if (var != null)
                        pvspCall.setBatteryPower(var.batteryPower);//保存电量
                    break;
                // Last device step before the time is set, reached after the real-time sport or
                // GPS data have been saved.
                case DELETE_REAL_TIME_SPORT_TIME:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "删除计时运动数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.SET_TIME);
                    break;
                case DELETE_SPORT_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "删除运动数据成功");
                    break;
                // Each data read saves first. The delete and the next read are queued only after
                // the database write finishes, so device data is not deleted before it is stored
                // locally.
                case GET_SPORT_DATA:

                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取运动数据成功");
                    saveDataToDB(DatabaseAction.SAVE_SPORT_DATA, mac);
                    break;
                case DELETE_SLEEP_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "删除睡眠数据成功");
                    break;
                case GET_SLEEP_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取睡眠数据成功");
                    saveDataToDB(DatabaseAction.SAVE_SLEEP_DATA, mac);
                    break;
                case DELETE_HEART_RATE_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "删除心率数据成功");
                    break;
                case GET_HEART_RATE:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取心率数据成功");
                    saveDataToDB(DatabaseAction.SAVE_HEART_DATA, mac);
                    break;
                case GET_HEART_RATE_EX:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取心率数据成功");
                    saveDataToDB(DatabaseAction.SAVE_HEART_DATA_EX, mac);
                    break;
                // getNextBluetoothType has no count check for GET_HEART_RATE_DATA, so it is always
                // requested here, even when the count is zero.
                case GET_HEART_RATE_DATA_COUNT:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取心率总数成功");
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_HEART_RATE_DATA));
                    break;
                case GET_BLOOD_PRESSURE:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取血压数据成功");
                    break;
                case DELETE_MOOD_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "删除情绪疲劳度数据成功");
                    break;
                case GET_MOOD_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取情绪疲劳度数据成功");
                    saveDataToDB(DatabaseAction.SAVE_MOOD_DATA, mac);
                    break;
                // With realTimeSportCount 0 this goes straight to SET_TIME and skips the read, the
                // delete and GPS.
                case GET_REAL_TIME_SPORT_DATA_COUNT:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取计时运动条数成功");
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_REAL_TIME_SPORT_DATA));
                    break;
                case GET_REAL_TIME_SPORT_DATA:
                    LogUtil.w(TAG, "同步(" + mac + "):" + "获取计时运动数据成功");
                    saveDataToDB(DatabaseAction.SAVE_REAL_TIME_SPORT_DATA, mac);
                    break;
                // With gpsCount 0 the GPS read is skipped and the real-time delete is queued
                // instead.
                case GET_GPS_COUNT:
                    LogUtil.i(TAG, "获取GPS条数成功");
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_GPS_DATA));
                    break;
                case GET_GPS_DATA:
                    LogUtil.i(TAG, "获取GPS数据成功");
                    saveDataToDB(DatabaseAction.SAVE_GPS_DATA, mac);
                    break;
                // Only the device type checked here continues through the 38I display, heart and
                // sleep saves before GET_UNIT; any other type goes straight to GET_UNIT.
                case GET_DEVICE_DISPLAY:
                    LogUtil.i(TAG, "获取设备显示数据成功");
                    if ("L38I_OEM1_Portronics".equals(pvspCall.getDeviceType())) {//只有该38I型号才有获取屏显数据这个命令
                        saveDataToDB(DatabaseAction.SAVE_38I_DISPLAY_DATA, mac);
                    } else {
                        mHandler.sendEmptyMessage(BluetoothAction.GET_UNIT);
                    }
                    break;
                case GET_38I_SLEEP_DATA:
                    LogUtil.i(TAG, "获取38I睡眠数据成功");
                    saveDataToDB(DatabaseAction.SAVE_38I_SLEEP_DATA, mac);
                    break;
                case GET_38I_HEART_RATE:
                    LogUtil.i(TAG, "获取38I心率数据成功");
                    saveDataToDB(DatabaseAction.SAVE_38I_HEART_DATA, mac);
                    break;

            }
        }

        @Override
        public void onFail(String mac, BluetoothCommandType type) {
            // No message is queued on any failure, so a failed command stops the chain; only the
            // listed ordinals also report SYNC_FAIL. The cases are BluetoothCommandType ordinals,
            // so reordering or inserting constants in that enum changes which failures match.
            LogUtil.i(TAG, "执行蓝牙命令失败:" + type);
            //以下序号的命令失败时结束同步
            switch (type.ordinal()) {
                case 17:
                case 53:
                case 71:
                case 73:
                case 74:
                case 76:
                case 80:
                case 81:
                case 82:
                case 83:
                case 87:
                case 88:
                case 90:
                case 91:
                case 98:
                    sendSyncFail(mac);
                    break;
            }
        }
    };

    /**
     * Runs the save for the given action on an IO thread, then, back on the main thread, queues
     * the device-side delete and the next step. If a save throws, the error is only printed and
     * nothing further is queued, so the sync stops without reporting either success or failure.
     */
    private void saveDataToDB(final int type, final String mac) {
        Observable<Object> observable = Observable.just(new Object()).map(new Function<Object, Object>() {
            @Override
            public Object apply(Object o) {

                if (type == DatabaseAction.SAVE_38I_DISPLAY_DATA) {//保存38i的屏显数据
                    save38IDisplaySport();
                } else if (type == DatabaseAction.SAVE_SPORT_DATA) {//运动
                    saveSport(mac);
                    // For this device type the real-time sport records arrive with the sport read,
                    // so they are saved here, using the deviceType cached by start.
                    if (!TextUtils.isEmpty(deviceType) && deviceType.equals("WBT21-A")) {//wbt21_A 计时运动数据跟运动数据一起保存
                        saveRealTimeSport(mac);
                    }
                } else if (type == DatabaseAction.SAVE_SLEEP_DATA || type == DatabaseAction.SAVE_38I_SLEEP_DATA) {
                    saveSleep(mac);
                } else if (type == DatabaseAction.SAVE_HEART_DATA || type == DatabaseAction.SAVE_HEART_DATA_EX || type == DatabaseAction.SAVE_38I_HEART_DATA) {
                    saveHeartRate(mac);
                } else if (type == DatabaseAction.SAVE_MOOD_DATA) {
                    saveMoodData(mac);
                } else if (type == DatabaseAction.SAVE_REAL_TIME_SPORT_DATA) {
                    saveRealTimeSport(mac);
                } else if (type == DatabaseAction.SAVE_GPS_DATA) {
                    saveGPSData(mac);
                }

                // RxJava 2 does not allow null from map, so a placeholder object is returned.
                return new Object();
            }
        });

        // subscribeOn moves the save off the main thread, and observeOn brings the follow-up back,
        // so Handler messages and EventBus posts are sent from the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) {
                // The 38I display chain runs display save, then 38I heart, then 38I sleep, then
                // GET_UNIT.
                if (type == DatabaseAction.SAVE_38I_DISPLAY_DATA) {//保存38i的屏显数据
                    LogUtil.i(TAG, "保存38I屏显数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.GET_38I_HEART_DATA);
                } else if (type == DatabaseAction.SAVE_SPORT_DATA) {//运动
                    LogUtil.i(TAG, "保存运动数据成功");
                    // The delete is queued before the next read, so the device receives it first.
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_SPORT_DATA);
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_SLEEP_DATA));
                } else if (type == DatabaseAction.SAVE_SLEEP_DATA) {
                    LogUtil.i(TAG, "保存睡眠数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_SLEEP_DATA);
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_HEART_DATA_EX));
                } else if (type == DatabaseAction.SAVE_HEART_DATA_EX) {
                    LogUtil.i(TAG, "保存心率数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_HEART_DATA);
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_MOOD_DATA));
                } else if (type == DatabaseAction.SAVE_MOOD_DATA) {
                    LogUtil.i(TAG, "保存情绪疲劳度数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_MOOD_DATA);
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_UNIT));
                } else if (type == DatabaseAction.SAVE_REAL_TIME_SPORT_DATA) {
                    LogUtil.i(TAG, "保存计时运动数据成功");
                    // getNextBluetoothType turns this into GET_GPS_COUNT when GPS sync is on;
                    // otherwise the delete is sent as it is.
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.DELETE_REAL_TIME_SPORT_DATA));
                    EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_SYNC_REAL_TIME_SUCCESS"));
                } else if (type == DatabaseAction.SAVE_GPS_DATA) {
                    LogUtil.i(TAG, "保存GPS数据成功");
                    // After GPS the delete is sent directly, without another pass through
                    // getNextBluetoothType.
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_REAL_TIME_SPORT_DATA);
                    EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_GPS_DATA_SUCCESS"));
                } else if (type == DatabaseAction.SAVE_38I_HEART_DATA) {
                    LogUtil.i(TAG, "保存38I心率数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.GET_38I_SLEEP_DATA);
                } else if (type == DatabaseAction.SAVE_38I_SLEEP_DATA) {
                    LogUtil.i(TAG, "保存38I睡眠数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.GET_UNIT);
                } else if (type == DatabaseAction.SAVE_HEART_DATA) {
                    LogUtil.i(TAG, "保存心率数据成功");
                    mHandler.sendEmptyMessage(BluetoothAction.DELETE_HEART_DATA);
                    mHandler.sendEmptyMessage(getNextBluetoothType(mac, BluetoothAction.GET_REAL_TIME_SPORT_COUNT));
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                e.printStackTrace();
            }
        });
    }

    /**
     * 获取正确的下一条命令 防止某些命令没打开 强制发送
     */
    private int getNextBluetoothType(String mac, int type) {
        // Walks a fixed order of fallbacks in which each check can turn type into the one tested
        // next, so one call can skip several steps. With sportCount 0, sleepCount 0 and
        // heartRateCount 4, a GET_SPORT_DATA request returns GET_HEART_DATA_EX. Expects a
        // BluetoothVar to exist for mac.
        BluetoothVar bluetoothVar = PBluetooth.INSTANCE.getBluetoothVarByMAC(mac);
        if (type == BluetoothAction.GET_SPORT_DATA && bluetoothVar.sportCount == 0) {
            type = BluetoothAction.GET_SLEEP_DATA;
        }
        if (type == BluetoothAction.GET_SLEEP_DATA && bluetoothVar.sleepCount == 0) {
            type = BluetoothAction.GET_HEART_DATA_EX;
        }
        if (type == BluetoothAction.GET_HEART_DATA_EX && bluetoothVar.heartRateCount == 0) {
            type = BluetoothAction.GET_MOOD_DATA;
        }
        if (type == BluetoothAction.GET_MOOD_DATA && bluetoothVar.moodCount == 0) {
            type = BluetoothAction.GET_UNIT;
        }

        // These three checks use syncType flags instead of device counts. With every count zero
        // and none of GET_UNIT, GET_HEART_RATE_DATA or GET_REAL_TIME_SPORT set, GET_SPORT_DATA
        // ends up as SET_TIME.
        if (type == BluetoothAction.GET_UNIT && (syncType & GET_UNIT) == 0) {
            type = BluetoothAction.GET_HEART_RATE_COUNT;
        }

        if (type == BluetoothAction.GET_HEART_RATE_COUNT && (syncType & GET_HEART_RATE_DATA) == 0) {
            type = BluetoothAction.GET_REAL_TIME_SPORT_COUNT;
        }
        if (type == BluetoothAction.GET_REAL_TIME_SPORT_COUNT && (syncType & GET_REAL_TIME_SPORT) == 0) {
            type = BluetoothAction.SET_TIME;
        }

        // Reached only from the real-time count result, since no earlier check produces
        // GET_REAL_TIME_SPORT_DATA.
        if (type == BluetoothAction.GET_REAL_TIME_SPORT_DATA && bluetoothVar.realTimeSportCount == 0) {
            type = BluetoothAction.SET_TIME;
        }
        // Without the GPS flag the delete is returned unchanged. With it, the GPS count is
        // requested first, and the delete comes later, after the GPS save.
        if (type == BluetoothAction.DELETE_REAL_TIME_SPORT_DATA) {
            if ((syncType & GET_GPS) == 0) {
                return BluetoothAction.DELETE_REAL_TIME_SPORT_DATA;
            }
            type = BluetoothAction.GET_GPS_COUNT;
        }
        if (type == BluetoothAction.GET_GPS_DATA && bluetoothVar.gpsCount == 0) {
            type = BluetoothAction.DELETE_REAL_TIME_SPORT_DATA;
        }
        return type;
    }
}
