/*
 * Fills a local cache of sport, heart-rate and sleep data from the server, one month-sized range
 * per request, walking backward from the current month toward the registration month. A
 * main-thread Handler runs one check runnable per type. Each runnable waits for network, reads
 * that type's cached max and min timestamps from preferences and sends the first range request.
 * Responses come back through pvServerCallback to returnResult, which saves the range bounds and
 * requests the next older month, or reposts the type's runnable to retry after a failure. init
 * must run before the download message, and once all three types pass the registration month the
 * finish message is posted and onDestroy drops the Handler.
 */
package cn.selnorex.presenter.logic;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.selnorex.presenter.PresenterAppContext;
import cn.selnorex.presenter.implement.PSP;
import cn.selnorex.presenter.implement.PServer;
import cn.selnorex.presenter.interfaces.PVSPCall;
import cn.selnorex.presenter.interfaces.PVServerCall;
import cn.selnorex.presenter.interfaces.PVServerCallback;
import cn.selnorex.presenter.mode.UIModuleCallBackInfo;
import cn.selnorex.presenter.util.CommonUtil;
import cn.selnorex.presenter.util.LogUtil;
import cn.selnorex.presenter.util.TimeUtil;
import cn.selnorex.server.mode.base.BaseResponse;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description:  <p>
 * 网络下载监听类,注册成功后,本app会就会将数据以月为单位下载到本地;
 * 1.收到一键同步消息之后,下载数据会才会执行;
 * 2.Presenter层监听UI层的下载消息;
 * 3.本app生命周期中,不会下载本月之后的数据,每次重新打开,都只会下载新的数据和上一个月的数据;
 * 4.如果下载部分月的数据失败,会重新下载,重新下载最多三次,超过三次不会再下载;
 * </p>
 * UI消息下发:
 * <p>1.重新刷新所有界面数据 MSG_PERMIT_START_DOWNLOAD_DATA;全部下载完成;  </p>
 * <p>2.当月数据下载完成会发 MSG_TYPE_UPDATE_CURR_MONTH_DATA;  </p>
 *
 */
public enum NetDownloadCache{
    INSTANCE;
    private static final String TAG = NetDownloadCache.class.getSimpleName();
    //注意更改类型和下标的值,如果需要递增,需要保持一致,否则会出现异常
    private static final int TYPE_DOWNLOAD_SPORT = 0;
    private static final int TYPE_DOWNLOAD_HEART_RATE = 1;
    private static final int TYPE_DOWNLOAD_SLEEP = 2;
    /**
     * Positions in the two-element arrays returned by returnSpTime4Type: slot 0 holds the cached
     * maximum and slot 1 the cached minimum.
     */
    private static final int TIME_MAX_INDEX = 0;
    private static final int TIME_MIN_INDEX = 1;
    //每种类型本次请求的最大时间戳
    private long[] maxTime = new long[3];
    /**
     * Start of the latest request's range per type (a day start, usually the 1st of a month);
     * updateAllData and updateSnapTime step back from it one month at a time to choose the next
     * range.
     */
    private long[] minTime = new long[3];
    /**
     * Failure count per type since init; a non-zero value lets a check runnable start a download
     * after isStartDownload has been cleared.
     */
    private int[] isFalse;
    /**
     * Retries per type, raised before the runnable is reposted; the runnables require it to be
     * below 3.
     */
    private int[] reDownLoad;
    /**
     * Zero-based like Calendar.MONTH, because init subtracts 1 from the stored month; with
     * registerYear it marks the oldest month returnMinSportTimeStr lets through.
     */
    private int registerMonth = 0;
    /**
     * Kept as the registration year only when no registration date is stored.
     */
    private int registerYear = 2017;
    private String deviceType;
    //用于存储超过2个月数据时,记录2个月之前的最大数据的时间戳
    private long[] snapOriginalMaxTime = new long[3];
    private PVSPCall pvSpCall = PSP.INSTANCE;
    /**
     * Delay between network rechecks in the runnables: 1000 * 60 * 2 = 120000 ms.
     */
    private static final int TIME_ONE_MINUTE = 1000 * 60 * 2;
    private PVServerCall pvServerCall = PServer.INSTANCE;
    /**
     * Set per type when the cached maximum falls in the current month, so the first request starts
     * at that timestamp's day instead of the 1st of the month.
     */
    private boolean[] isCurrentMonth = new boolean[3];
    /**
     * True from the download message until startDownloadAllData has been called three times; while
     * true the runnables start without looking at failure counts.
     */
    private boolean isStartDownload = false;
    /**
     * Set per type on the first successful response since init.
     */
    private boolean[] isUpdateData = new boolean[3];
    private Handler handler;
    /**
     * Maps a type index to the end-time string of a pending request whose range ends in the
     * current month; a success that empties the map posts MSG_TYPE_UPDATE_CURR_MONTH_DATA.
     */
    private Map<Integer, String> maxDownloadTimes = new HashMap<>();
    /**
     * Counts calls to startDownloadAllData up to 3, whatever type each call is for.
     */
    private int downloadType;
    /**
     * Counts types whose next range came out empty; reaching 3 ends the whole download.
     */
    private int endNum;

    /**
     * Runs on the main thread for each UIModuleCallBackInfo posted while registered, and only
     * MSG_DOWNLOAD_DATA is handled. The handler check turns the message into a no-op before init
     * or after onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallBackHandle(UIModuleCallBackInfo eventMsg) {
        if (null == eventMsg || TextUtils.isEmpty(eventMsg.msgType)) {
            return;
        }
        switch (eventMsg.msgType) {
            case "MSG_DOWNLOAD_DATA": //下载所有数据的消息

                LogUtil.i(TAG, "收到下载消息,开始下载操作");
                if (handler != null) {
                    isStartDownload = true;
                    //每次下载开始前,移除消息
                    removeRunnable();
                    // Queued in the order sport, heart rate, sleep on the main looper, so they run
                    // one after another.
                    postRunnable();
                }
                break;
        }
    }

    /**
     * 移除消息任务
     */
    private void removeRunnable() {
        // Also removes delayed network rechecks that are still pending.
        handler.removeCallbacks(checkSportDownloadRunnable);
        handler.removeCallbacks(checkHeartRateDownloadRunnable);
        handler.removeCallbacks(checkSleepDownloadRunnable);
    }

    /**
     * 发送消息任务
     */
    private void postRunnable() {
        handler.post(checkSportDownloadRunnable);
        handler.post(checkHeartRateDownloadRunnable);
        handler.post(checkSleepDownloadRunnable);
    }

    /**
     * init.数据初始化;
     */
    public void init() {
        // Registering here means MSG_DOWNLOAD_DATA is only received after init; the Handler below
        // must exist too or the event is dropped.
        setEventBus(true);
        // Failure and retry counters restart at zero on every init.
        isFalse = new int[]{0, 0, 0};
        reDownLoad = new int[]{0, 0, 0};
        if (null == handler) {
            // Bound to the main looper, so the runnables run on the same thread as the event
            // handler.
            handler = new Handler(Looper.getMainLooper());
        }
        deviceType = pvSpCall.getDeviceType();
        // The date is split on '-': the first part becomes registerYear and the second, minus one,
        // registerMonth, so a second part of 03 gives 2 to match Calendar.MONTH. A non-numeric
        // part makes Integer.valueOf throw.
        String registerDate = PSP.INSTANCE.getRegisterDate();
        if (!TextUtils.isEmpty(registerDate)) {
            registerYear = Integer.valueOf(registerDate.split("-")[0]);
            registerMonth = Integer.valueOf(registerDate.split("-")[1]) - 1;
        }
        isUpdateData = new boolean[]{false, false, false};
        isStartDownload = false;
        downloadType = 0;
        endNum = 0;
        LogUtil.i(TAG, "NetDownloadCache init()");
    }

    /**
     * Delegates registering or unregistering this instance with the event bus to CommonUtil.
     */
    private void setEventBus(boolean isConnect) {
        CommonUtil.setEventBus(isConnect,this);
    }

    /**
     * 按类型下载数据;
     * sleep:_heart_rate:_Sport:=2:1:0;
     */
    private void startDownloadAllData(int downloadType) {
        // The parameter shadows this field, so this.downloadType counts calls rather than naming a
        // type. After the three runnables have each called once it reaches 3 and isStartDownload
        // is cleared, so later calls from retries depend only on the failure and retry counts.
        if (this.downloadType < 3) {
            this.downloadType++;
            if (this.downloadType == 3) {
                this.isStartDownload = false;
            }
        }
        // Every call, retries included, starts again from the cached bounds in preferences rather
        // than from where a failed range stopped.
        long[] timeArr = returnSpTime4Type(downloadType);
        startDownloadSportData(timeArr[TIME_MAX_INDEX], timeArr[TIME_MIN_INDEX], downloadType);
    }

    /**
     * 根据type,返回不同的sp中时间戳
     *
     * @param type
     */
    private long[] returnSpTime4Type(int type) {
        // Stays {0, 0} for an unknown type; string2Long turns an empty or non-numeric preference
        // into 0.
        long[] result = new long[2];
        switch (type) {
            case TYPE_DOWNLOAD_SPORT: //运动
                result[TIME_MAX_INDEX] = string2Long(pvSpCall.getSportCacheMaxDate());
                result[TIME_MIN_INDEX] = string2Long(pvSpCall.getSportCacheMinDate());
                break;
            case TYPE_DOWNLOAD_HEART_RATE:
                result[TIME_MAX_INDEX] = string2Long(pvSpCall.getHeartRateCacheMaxDate());
                result[TIME_MIN_INDEX] = string2Long(pvSpCall.getHeartRateCacheMinDate());
                break;
            case TYPE_DOWNLOAD_SLEEP:
                result[TIME_MAX_INDEX] = string2Long(pvSpCall.getSleepCacheMaxDate());
                result[TIME_MIN_INDEX] = string2Long(pvSpCall.getSleepCacheMinDate());
                break;
        }
        return result;
    }

    /**
     * 开启下载方法;
     *
     * @param maxSportTime
     * @param minSportTime
     * @param dlType       下载的数据类型
     */
    private void startDownloadSportData(long maxSportTime, long minSportTime, int dlType) {
        // Cleared on every start so a retry doesn't keep the value from an earlier pass.
        isCurrentMonth[dlType] = false;
        //针对临界中,sp中已经存储了2个或者以上月数据的判断
        if (maxSportTime > 0 && minSportTime > 0 && maxSportTime > minSportTime) {
            //判断上一次下载数据的最大时间是否在当前月
            Calendar calendar = Calendar.getInstance();
            // Only the month field is compared, not the year.
            int currentMonth = calendar.get(Calendar.MONTH);
            calendar.setTimeInMillis(maxSportTime);
            int lastMonth = calendar.get(Calendar.MONTH);
            if (currentMonth == lastMonth) {
                isCurrentMonth[dlType] = true;
            } else {
                //如果是超过2个月,临界月经过特殊处理;
                snapOriginalMaxTime[dlType] = maxSportTime;
            }
        }
        // End of today, with milliseconds left as they are, becomes the end of the first range. If
        // the cached maximum is in the current month, the range runs from that timestamp's day
        // start to today 23:59:59. Otherwise it runs from the 1st of this month, or comes out
        // empty if this month is before registration.
        Calendar lastMonthStart = Calendar.getInstance();
        lastMonthStart.set(Calendar.HOUR_OF_DAY, 23);
        lastMonthStart.set(Calendar.MINUTE, 59);
        lastMonthStart.set(Calendar.SECOND, 59);
        startRequestServer4SportData(lastMonthStart, false, !isCurrentMonth[dlType], dlType, isCurrentMonth[dlType] ? maxSportTime : -1);
    }

    /**
     * 字符串转换为数字的时间戳
     *
     * @param maxSportTime
     */
    public long string2Long(String maxSportTime) {
        // Returns 0 for an empty or unparseable string; callers treat values <= 0 as no cached
        // time.
        Long timeMax = 0L;
        try {
            if (!TextUtils.isEmpty(maxSportTime)) {
                timeMax = Long.valueOf(maxSportTime);
            }
        } catch (Exception e) {
        }
        return timeMax;
    }

    /**
     * 从服务器获取数据
     *
     * @param lastMonthStart
     */
    private void startRequestServer4SportData(Calendar lastMonthStart, boolean isEnd, boolean isStart, final int dlType, long timeMonthMin) {
        // The end is computed before timeMonthMin moves the Calendar, because both helpers read
        // and change this same object.
        String timeMax = returnMaxSportTimeStr(lastMonthStart, isEnd, dlType);
        if (timeMonthMin > 0) {
            lastMonthStart.setTimeInMillis(timeMonthMin);
        }
        // An empty result here means the start month is before registration, which is how a type's
        // backward walk ends.
        String maxSportTimeStr = returnMinSportTimeStr(lastMonthStart, isStart, dlType);
        String minSportTimeStr = maxSportTimeStr;
        LogUtil.i(TAG, "234---startRequestServer4SportData--minTimeStr: " + minSportTimeStr + ",maxTimeStr: "
                + timeMax + ",type: " + dlType + ",timeMonthMin: " + timeMonthMin);
        //当最大时间和最小时间都不为空的时候执行下一步;
        if (!TextUtils.isEmpty(timeMax) && !TextUtils.isEmpty(minSportTimeStr)) {
            //若下载的是当前月,记录本次下载的最大时间;
            SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            // The end string is parsed back with the pattern above; a parse failure only prints
            // the trace, and the request still goes out without an entry in maxDownloadTimes.
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(simple.parse(timeMax));
                if (TimeUtil.isCurrentMonth(calendar)) {
                    maxDownloadTimes.put(dlType, timeMax);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // All three requests share pvServerCallback, which tells the types apart by
            // RequestType.
            switch (dlType) {
                case TYPE_DOWNLOAD_SPORT://下载运动数据
                    pvServerCall.getSportData(minSportTimeStr, timeMax, pvServerCallback);
                    break;
                case TYPE_DOWNLOAD_HEART_RATE: //下载心率数据
                    pvServerCall.getHeartRateData(minSportTimeStr, timeMax, pvServerCallback);
                    break;
                case TYPE_DOWNLOAD_SLEEP: //下载睡眠数据
                    pvServerCall.getSleepData(minSportTimeStr, timeMax, pvServerCallback);
                    break;
                default: //其他参数,默认不执行
                    break;
            }
        } else {  //都下载结束,停止handler消息;
            // Each type reaches this branch when its walk passes the registration month, so endNum
            // counts finished types; a type whose retries stop never adds to it.
            endNum++;
            if (endNum == 3) { //三种类型都下载完成
                LogUtil.i(TAG, "234---全部下载完成--发更新UI消息,endNum: " + endNum);
                EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_PERMIT_START_DOWNLOAD_DATA"));
                // Unregisters and drops the Handler, so later failures are not retried and new
                // download messages are ignored until init runs again.
                onDestroy();
            }
        }
    }

    /**
     * 返回最大时间字符串
     *
     * @param lastMonthStart
     * @param dlType
     */
    private String returnMaxSportTimeStr(Calendar lastMonthStart, boolean isEnd, int dlType) {
        // Works on the caller's Calendar itself, so with isEnd the caller's object is also moved
        // by TimeUtil.resetCalendar4MonthEnd.
        Calendar calendar = lastMonthStart;
        if (isEnd) {
            TimeUtil.resetCalendar4MonthEnd(lastMonthStart);
        }
        // Kept per type so resetSpDataValue can store it as the cached maximum once the request
        // succeeds.
        maxTime[dlType] = calendar.getTimeInMillis();
        return TimeUtil.timeStampToString(maxTime[dlType], 1);
    }

    /**
     * 最小的时间戳
     *
     * @param lastMonthStart
     * @param dlType
     */
    private String returnMinSportTimeStr(Calendar lastMonthStart, boolean isStart, int dlType) {
        // Also works on the caller's Calendar itself, so setting the day to 1 moves the caller's
        // object too.
        Calendar calendar = lastMonthStart;
        //若为月初,即设置为1号;早于用户注册月份则不再下载
        if (isStart) {
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            // With registration in year Y, month 2, a start in year Y, month 1, or in any earlier
            // year returns an empty string and ends the walk.
            if (year < registerYear || (year == registerYear && month < registerMonth)) {
                return "";
            }
            calendar.set(Calendar.DAY_OF_MONTH, 1);
        }
        TimeUtil.resetDayStart(calendar);
        // Kept per type; updateAllData and updateSnapTime step back from it to choose the next
        // month.
        minTime[dlType] = calendar.getTimeInMillis();
        return TimeUtil.timeStampToString(minTime[dlType], 1);
    }

    /**
     * After this, onCallBackHandle and the failure path of updateAllData do nothing until init
     * creates a new Handler.
     */
    public void onDestroy() {
        LogUtil.i(TAG, "全部下载完成,现在执行onDestroy...");
        setEventBus(false);
        if (null != handler) {
            removeRunnable();
            handler = null;
        }
    }

    /**
     * Server返回回调对象
     */
    private PVServerCallback pvServerCallback = new PVServerCallback() {
        // Both success overloads that carry a RequestType count as success with code 0. The two
        // overloads with empty bodies do nothing, so a response delivered only through them
        // neither advances nor retries the walk.
        @Override
        public void onSuccess(RequestType requestType) {
            returnResult(true, requestType, 0);
        }

        // Only this failure overload passes the server code on, and updateAllData uses it to
        // decide on a retry.
        @Override
        public void onFail(RequestType requestType, int code, String error) {
            returnResult(false, requestType, code);
        }

        @Override
        public void onFail(RequestType requestType, String error) {

        }

        @Override
        public void onSuccess(Object object, RequestType requestType) {

        }

        @Override
        public void onSuccess(BaseResponse response, RequestType requestType) {
            returnResult(true, requestType, 0);
        }
    };

    /**
     * 处理网络返回结果
     * @param isSuccess
     * @param requestType
     */
    private void returnResult(boolean isSuccess, PVServerCallback.RequestType requestType,int code) {
        // Maps the request type back to the array index, sleep to 2 and heart rate to 1, as the
        // type constants require.
        int type = -1;
        switch (requestType){
            case GET_SPORT_DATA:
                type = TYPE_DOWNLOAD_SPORT;
                break;
            case GET_SLEEP_DATA:
                type = TYPE_DOWNLOAD_SLEEP;
                break;
            case GET_HEART_RATE_DATA:
                type = TYPE_DOWNLOAD_HEART_RATE;
                break;
        }
        // Responses of any other request type leave every counter unchanged.
        if (type > -1) {
            if (!isSuccess) {
                // Counted before updateAllData reposts the runnable, so the retry condition there
                // already sees this failure.
                isFalse[type]++;
            }
            //记录单个类型的数据已下载成功
            sendEventBusNotify(isSuccess,type);
            //递减下载的同步数据方法;
            updateAllData(isSuccess,type,code);
        }
    }

    /**
     * 若某类数据下载成功,标记该类数据已更新
     * @param isSuccess
     * @param stateIndex
     */
    private void sendEventBusNotify(boolean isSuccess,int stateIndex) {
        // Only sets the per-type flag; it stays true until init resets it.
        if(isSuccess){
            if(!isUpdateData[stateIndex]){
                isUpdateData[stateIndex] = true;
            }
        }
    }

    /**
     * 更新全部数据
     * @param isSuccess
     * @param type
     * @param code
     */
    private void updateAllData(boolean isSuccess,int type,int code) {
        if(isSuccess){
            // Only types whose last range ended in the current month are in the map; removing a
            // type that isn't there leaves the size unchanged.
            if(maxDownloadTimes.size()>0){
                maxDownloadTimes.remove(type);
                if(maxDownloadTimes.size() ==0){
                    LogUtil.i(TAG,"发送更新当月数据消息");
                    EventBus.getDefault().post(new UIModuleCallBackInfo("MSG_TYPE_UPDATE_CURR_MONTH_DATA"));
                }

            }
            //超过两个月的数据需要处理,针对最上面的逻辑判断,做优化;
            long snapOriginalMaxTimel = snapOriginalMaxTime[type];
            // A positive snapshot means the cached maximum was in an earlier month and the months
            // between it and now are still being filled. The minimum is left alone because these
            // ranges lie after the cached minimum.
            if ((snapOriginalMaxTimel) > 0) {
                resetSpDataValue(type, true);
                updateSnapTime(type);
            } else {
                // The range just fetched extends the cache backward, so both bounds may be saved.
                resetSpDataValue(type, false);
                if(isCurrentMonth[type]){
                    //使用sp中记录的最小时间戳继续往前下载
                    minTime[type] = returnSpTime4Type(type)[TIME_MIN_INDEX];
                    isCurrentMonth[type] = false;
                }
                // Requests the month before minTime: if minTime is the 1st of month M, the next
                // range runs from the 1st to the end of month M-1, unless that month is before
                // registration.
                requestBeforeMinTimeData(Calendar.getInstance(), minTime[type], type);
            }
        }else{ //失败做重新下载
            // After onDestroy no retry is scheduled.
            if(handler ==null){
                return;
            }
            // These two server codes end retrying for the type at once.
            if(code == 8003 || code == 9999){
                //不做重新下载
                return ;
            }else{
                LogUtil.i(TAG,"下载失败--type: "+type+",responseCode: "+code);
                if(TextUtils.isEmpty(PSP.INSTANCE.getToken())){
                    //若是没token,停止下载;
                    return;
                }
                // Raised before the post, so the runnable sees 1 after the first failure and 2
                // after the second and runs both times. After the third failure it sees 3 and
                // stops, once isStartDownload is false.
                reDownLoad[type] +=1;
                switch (type){
                    case TYPE_DOWNLOAD_SPORT:
                        // Removing first keeps at most one pending post of the runnable, including
                        // a delayed network recheck.
                        handler.removeCallbacks(checkSportDownloadRunnable);
                        handler.post(checkSportDownloadRunnable);
                        break;
                    case TYPE_DOWNLOAD_HEART_RATE:
                        handler.removeCallbacks(checkHeartRateDownloadRunnable);
                        handler.post(checkHeartRateDownloadRunnable);
                        break;
                    case TYPE_DOWNLOAD_SLEEP:
                        handler.removeCallbacks(checkSleepDownloadRunnable);
                        handler.post(checkSleepDownloadRunnable);
                        break;
                }
            }
        }
    }

    /**
     * 更新2个月之前的最大时间戳
     * @param type
     */
    private void updateSnapTime(int type) {
        // Worked case: the cached maximum is in month M-2 and today is in month M. The first range
        // was month M; on its success minTime steps back to month M-1, which differs from M-2, so
        // month M-1 is fetched in full. On the next success minTime steps to M-2, which matches,
        // so the range runs from the cached maximum's day start to the end of month M-2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(snapOriginalMaxTime[type]);
        // As in startDownloadSportData, only the month field is compared.
        int currentMonth = calendar.get(Calendar.MONTH);
        calendar.setTimeInMillis(minTime[type]);
        calendar.add(Calendar.MONTH,-1);
        minTime[type] = calendar.getTimeInMillis();
        int lastMonth = calendar.get(Calendar.MONTH);
        //2个月之前的下载完成,下载上一个月的数据;
        if (currentMonth == lastMonth) {
            calendar.setTimeInMillis(snapOriginalMaxTime[type]);
            // isStart false keeps the start at the cached maximum's day instead of the 1st; the -1
            // set afterwards sends the next success down the normal backward walk in
            // updateAllData.
            startRequestServer4SportData(calendar, true, false, type,
                    snapOriginalMaxTime[type]);
            snapOriginalMaxTime[type] = -1;
            // Runs after the request call, which set minTime to the gap's start, so the next
            // backward step begins below the cached minimum instead of inside the gap.
            minTime[type] = returnSpTime4Type(type)[TIME_MIN_INDEX];
        } else{
            startRequestServer4SportData(calendar, true, true, type, -1);
        }
    }

    /**
     * 更新sp中的数据最大时间和最小时间;
     *
     * @param type
     */
    private void resetSpDataValue(int type, boolean isNotSetMinCacheDate) {
        // The bounds only widen. The maximum is saved only if later than the cached one, and the
        // minimum only if earlier or not yet cached, never when isNotSetMinCacheDate is true. Both
        // are stored as decimal millisecond strings that string2Long reads back.
        long[] spResult = returnSpTime4Type(type);
        switch (type) {
            case TYPE_DOWNLOAD_SPORT:
                if (maxTime[type] > spResult[TIME_MAX_INDEX]) {
                    pvSpCall.setSportCacheMaxDate(String.valueOf(maxTime[type]));
                }
                if (!isNotSetMinCacheDate && (minTime[type] < spResult[TIME_MIN_INDEX] || spResult[TIME_MIN_INDEX] <= 0)) {
                    pvSpCall.setSportCacheMinDate(String.valueOf(minTime[type]));
                }
                break;
            case TYPE_DOWNLOAD_HEART_RATE:
                if (maxTime[type] > spResult[TIME_MAX_INDEX]) {
                    pvSpCall.setHeartRateCacheMaxDate(String.valueOf(maxTime[type]));
                }
                if (!isNotSetMinCacheDate && (minTime[type] < spResult[TIME_MIN_INDEX] || spResult[TIME_MIN_INDEX] <= 0)) {
                    pvSpCall.setHeartRateCacheMinDate(String.valueOf(minTime[type]));
                }
                break;
            case TYPE_DOWNLOAD_SLEEP:
                if (maxTime[type] > spResult[TIME_MAX_INDEX]) {
                    pvSpCall.setSleepCacheMaxDate(String.valueOf(maxTime[type]));
                }
                if (!isNotSetMinCacheDate && (minTime[type] < spResult[TIME_MIN_INDEX] || spResult[TIME_MIN_INDEX] <= 0)) {
                    pvSpCall.setSleepCacheMinDate(String.valueOf(minTime[type]));
                }
                break;
        }
        LogUtil.i(TAG, "保存的时间: " + maxTime[type] + ",类型: " + type);
    }

    /**
     * 请求当前的之前时间戳数据再下载;
     *
     * @param calendar
     * @param minDate
     * @param type
     */
    private void requestBeforeMinTimeData(Calendar calendar, long minDate, int type) {
        // Only minDate matters here, since the caller's Calendar is overwritten with it.
        calendar.setTimeInMillis(minDate);
        calendar.add(Calendar.MONTH, -1);
        startRequestServer4SportData(calendar, true, true, type, -1);
    }

    /**
     * 检查睡眠数据下载runnable
     */
    private Runnable checkSleepDownloadRunnable  = new Runnable() {
        @Override
        public void run() {
            // Without network the runnable reposts itself after 120000 ms and does nothing else,
            // rechecking until the network returns or removeRunnable clears it.
            if (!CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                LogUtil.i(TAG, "现在没网,每隔一分钟检查一次，有网则下载");
                if (handler != null) {
                    handler.postDelayed(checkSleepDownloadRunnable, TIME_ONE_MINUTE);
                }
                return;
            }
            // Starts while the download message is still active, or for a retry when this type has
            // failed and has fewer than 3 retries; otherwise the run ends without a request.
            boolean isStart = (isStartDownload || (!isStartDownload && isFalse[TYPE_DOWNLOAD_SLEEP] > 0 && reDownLoad[TYPE_DOWNLOAD_SLEEP] < 3)) ? true : false;
            if (isStart) {
                startDownloadAllData(TYPE_DOWNLOAD_SLEEP);
            }
        }
    };
    /**
     * 心率数据检查更新runnable
     */
    private Runnable checkHeartRateDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                LogUtil.i(TAG, "现在没网,每隔一分钟检查一次，有网则下载");
                if (handler != null) {
                    handler.postDelayed(checkHeartRateDownloadRunnable, TIME_ONE_MINUTE);
                }
                return;
            }
            // Same start rule as the sleep runnable, using the heart-rate counters.
            boolean isStart = (isStartDownload || (!isStartDownload && isFalse[TYPE_DOWNLOAD_HEART_RATE] > 0 && reDownLoad[TYPE_DOWNLOAD_HEART_RATE] < 3)) ? true : false;
            if (isStart) {
                startDownloadAllData(TYPE_DOWNLOAD_HEART_RATE);
            }
        }
    };
    /**
     * 检查运动数据下载runnable
     */
    private Runnable checkSportDownloadRunnable = new Runnable() {
        @Override
        public void run() {
            if (!CommonUtil.checkNetWork(PresenterAppContext.INSTANCE.getContext())) {
                LogUtil.i(TAG, "现在没网,每隔一分钟检查一次，有网则下载");
                if (handler != null) {
                    handler.postDelayed(checkSportDownloadRunnable,
                            TIME_ONE_MINUTE);
                }
                return;
            }
            LogUtil.i(TAG, "checkSportDownloadRunnable开始...");
            // Same start rule as the sleep runnable, using the sport counters.
            boolean isStart = (isStartDownload || (!isStartDownload && isFalse[TYPE_DOWNLOAD_SPORT] > 0&& reDownLoad[TYPE_DOWNLOAD_SPORT] < 3)) ? true : false;
            if (isStart) {
                startDownloadAllData(TYPE_DOWNLOAD_SPORT);
            }
        }
    };

}
