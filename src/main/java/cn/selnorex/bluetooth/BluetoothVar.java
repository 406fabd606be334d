package cn.selnorex.bluetooth;

import cn.selnorex.bluetooth.mode.Customize;
import cn.selnorex.bluetooth.mode.GPSBT;
import cn.selnorex.bluetooth.mode.HeartRateBT;
import cn.selnorex.bluetooth.mode.MoodBT;
import cn.selnorex.bluetooth.mode.RealTimeSportBT;
import cn.selnorex.bluetooth.mode.ReminderBT;
import cn.selnorex.bluetooth.mode.SleepBT;
import cn.selnorex.bluetooth.mode.SportBT;
import cn.selnorex.bluetooth.protocol.Leaf;

import java.util.LinkedList;

/**
 * What one watch has answered: the leaves sent to it write their results here.
 */
public class BluetoothVar {
    // user
    public int sex, age, height;
    public float weight;
    public int usageHabits;
    public String userName;

    // device
    public String watchID, deviceType, softVersion, hardwareVersion;
    public int batteryPower, screenBrightness, caloriesType;
    public int unit, timeFormat, dateFormat, batteryShow;

    // goals and display
    public int stepGoalsValue, distanceGoalsValue, calorieGoalsValue, sleepGoalsValue;
    public int bedTimeHour, bedTimeMin, awakeTimeHour, awakeTimeMin, remindSleepCycle;
    public int deviceDisplayStep, deviceDisplayCalorie, deviceDisplayDistance, deviceDisplaySleep,
            deviceDisplaySportTime, deviceDisplayHeartRate, deviceDisplayMood;

    public boolean inactivityAlertSwitch;
    public int inactivityAlertCycle, inactivityAlertInterval, inactivityAlertStartHour, inactivityAlertStartMin,
            inactivityAlertEndHour, inactivityAlertEndMin, inactivityAlertStep;

    // switches
    public boolean antiLostSwitch, autoSyncSwitch, sleepSwitch, autoSleepSwitch, incomeCallSwitch, missCallSwitch,
            smsSwitch, socialSwitch, emailSwitch, calendarSwitch, sedentarySwitch, lowPowerSwitch, secondRemindSwitch,
            ringSwitch, raiseWakeSwitch, goalAchievedSwitch, realHeartRateSwitch, superAlarmClockSwitch,
            heartRateMonitorSwitch, threeAxesSensorSwitch, slidingVibrationSwitch, moodSwitch, clickVibrationSwitch,
            doubleClickBackSwitch, alwaysBright;

    // records
    public int sportCount, sleepCount, heartRateCount, moodCount, realTimeSportCount, bloodPressureCount, gpsCount;
    public int sportSleepMode;
    public LinkedList<SportBT> sportBTDataList;
    public LinkedList<SleepBT> sleepBTDataList;
    public LinkedList<HeartRateBT> heartRateBTDataList;
    public LinkedList<MoodBT> moodBTDataList;
    public LinkedList<RealTimeSportBT> realTimeSportBTDataList;
    public LinkedList<GPSBT> gpsBTLinkedList;
    public LinkedList<ReminderBT> reminderBTDataList, alarmBTDataList;
    /** the command to send again from the index where records went missing */
    public Leaf indexResendCommand;

    // preset replies, raw answers, photos, pointers
    public int customizeCount;
    public int[] customizeCRC;
    public LinkedList<Customize> customizeList;
    public byte[] customResponseByteArray, transparentData, ciphertextArray;
    public String photoDateTime, photoName, photoID;
    public int minCurPosition, hourCurPosition, minOffsetPosition, hourOffsetPosition;
}
