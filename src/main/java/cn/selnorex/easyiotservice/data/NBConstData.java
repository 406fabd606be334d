/*
 * Integer and string codes grouped into nested interfaces. Their fields are implicitly public
 * static final, so callers can use them as compile-time constants in switches and comparisons. The
 * groups cover connection state, connection-mode codes, communication mode, intent keys, push
 * message titles, event-bus message ids and error codes.
 */
package cn.selnorex.easyiotservice.data;

public class NBConstData {

    /**
     * ConnectMode numbers NB as 1 and Bluetooth as 2, the reverse of ComMode. Reusing an integer
     * across the two groups would swap the modes, so map between them explicitly.
     */
    public interface ConnectMode{
        int DISCONNECTED = 0;
        int NB_IOT_CONNECTED = 1;
        int BLUETOOTH_CONNECTED = 2;
    }

    /**
     * Declared out of numeric order: Bluetooth is 19002 and NB is 19003.
     */
    public interface ConnectModeCode{
        int NO_CONNECT = 19001;
        int NB = 19003;
        int BLUETOOTH = 19002;
    }

    public interface ComMode{
        int NO_CONNECTION = 0;
        int BLUETOOTH = 1;
        int NB = 2;
    }

    /**
     * Both sides must use the same constant, since a mismatched key simply finds nothing.
     */
    public interface IntentKey{
        String IS_LOGIN = "is_login";
        String IS_NB_BIND = "is_nb_bind";
        String IS_NEED_DEVICE_REGISTER = "is_need_device_register";
    }

    public interface PushMessageTitle{
        String DATA_REPORT = "report-dev-callback";
        String CMD_REPORT = "cmd-response-callback";
    }


    /**
     * All ids here are distinct, but they are listed out of numeric order: 0X45 follows 0X46, and
     * 0X36 follows 0X3A. Scan the whole list before adding one, because two case labels with the
     * same value in one switch do not compile.
     */
    public interface EventBusMsg {
        /**
         * These are hex: 0X30 is 48, not 30, and 0X2A is 42.
         */
        int NETWORK_CHANGE = 0X01;
        int PUSH_REGISTER = 0X02;
        int DEVICE_REGISTER = 0X05;
        int DEVICE_REGISTER_SUCCESS = 0X06;
        int PUSH_REGISTER_FAILED = 0X04;
        int DEVICE_REGISTER_FAILED = 0X07;
        int DEVICE_UNREGISTER = 0X08;

        int GET_LATEST_DEVICE_INFO = 0X0B;
        int GET_LATEST_DEVICE_INFO_SUCCESS = 0X0C;
        int GET_LATEST_DEVICE_INFO_FAILED = 0X0D;
        int OPEN_SPORT_MONITOR_SUCC = 0X16;

        int SEND_SOCIAL_MSG = 0X1B;
        int SEND_SOCIAL_MSG_SUCC = 0x1C;
        int SEND_SOCIAL_MSG_FAIL = 0x1D;

        int UPDATE_WEATCHER_INFO = 0x1F;
        int CHECK_TIME = 0X1E;

        int UPDATE_WEATHER_SUCCESS = 0X20;
        int UPDATE_WEATHER_FAILED = 0X21;

        int UPDATE_CURR_CITY = 0X2A;
        int NETWORK_CONNECTED = 0X22;
        int NETWORK_DISCONNECTED = 0X23;
        int BLUETOOTH_CONNECTED = 0X24;
        int BLUETOOTH_DISCONNECTED = 0X25;

        int RESET_NB = 0X26;
        int RESET_NB_SUCC = 0X27;
        int RESET_NB_FAILED = 0X28;

        int PUSH_REGISTER_SUCC = 0X29;

        int NETWORK_PAIR_DEVICE = 0X30;
        int NETWORK_PAIR_DEVICE_SUCC = 0X31;
        int NETWORK_PAIR_DEVICE_FAILED = 0X32;

        int IMEI_EMPTY = 0X37;
        int IMEI_LENGTH_ERROR = 0X38;
        int IMEI_ERROR_CODE = 0X39;
        int IMEI_READ_SUCC = 0X3A;

        int SP_FILE_DELETED = 0X36;

        int BIND_DEVICE_REGISTER = 0X50;
        int BIND_DEVICE_REGISTER_SUCC = 0X51;
        int BIND_DEVICE_REGISTER_FAILED = 0X52;

        int UPDATE_DEVICE_INFO = 0X53;
        int UPDATE_DEVICE_INFO_SUCC = 0X54;
        int UPDATE_DEVICE_INFO_FAILED = 0X55;

        int GET_HRV_DATA = 0X56;
        int GET_HRV_DATA_SUCC = 0X57;
        int GET_HRV_DATA_FAILED = 0X58;

        int UPLOAD_HRV_DATA = 0X59;
        int UPLOAD_HRV_DATA_SUCC = 0X5A;
        int UPLOAD_HRV_DATA_FAILED = 0X5B;

        int SEND_SOS_SMS = 0X5C; //上传sos短信
        int SEND_SOS_SMS_SUCC = 0X5D;
        int SEND_SOS_SMS_FAILED = 0X5E;
        int BLUETOOTH_ON = 0X3E;

        int MAIN_ACTIVITY_START = 0X3F;
        int MAIN_ACTIVITY_STOP = 0X40;
        int USER_LOGIN =0X41 ;
        int USER_REGISTER = 0X42;

        int OPEN_SPORT_COMMAND_OVER = 0X43;
        int CLOSE_SPORT_COMMAND_OVER = 0X44;
        int UPDATE_WEATHER_COMMAND_OVER = 0X46;//天气command完成监听
        int UPLOAD_COM_FRQ_COMMAND_OVER = 0X45;//上传通信频率command完成监听
        int REFRESH_NB_TOKEN = 0X47; //refresh token
        int NB_DATA_SYNC = 0X48; //数据同步
        int NB_DATA_SYNC_SUCC = 0X49; //数据同步成功
        int NB_DATA_SYNC_FAILED = 0X4A; //数据同步失败
        int NB_DATA_SYNC_COMMAND_OVER=0x4B;//数据同步，与固件交互完成回调
        int GET_COM_MODE = 0X62; //获取通信模式


        int UPLOAD_BLUETOOTH_COM_MODE= 0X5F; //通知服务器当前通信模式是蓝牙

        int QUERY_GPS_DATA = 0X63; //查询最新的GPS数据
        int QUERY_GPS_DATA_SUCC = 0X64; //查询最新的GPS数据成功
        int QUERY_GPS_DATA_FAILED = 0X65; //查询最新的GPS数据失败

        int SYNC_ALL_NB_DATA = 0X69; //同步NB所有数据
        int SYNC_ALL_NB_DATA_SUCC = 0X6A; //同步NB所有数据成功
        int SYNC_ALL_NB_DATA_FAILED = 0X6B; //同步NB所有数据失败


        int UPLOAD_GPS_DATA = 0X6C; //上传GPS数据
        int UPLOAD_GPS_DATA_SUCC = 0X6D; //上传GPS数据成功
        int UPLOAD_GPS_DATA_FAILED = 0X6E; //上传GPS数据失败
        int UPDATE_NB_IOT_STATE = 0X6F; //NB在线状态更新
    }

    //服务端错误码
    public interface EasyIotErrorCode{
        /**
         * The negative codes cannot collide with the positive AUTH_ERROR and
         * COMMAND_LIST_OVER_ERROR values.
         */
        public int GET_ACCESS_TOKEN_NULL = -1;
        public int RETURN_BODY_NULL = -2;
        public int UNKNOW_ERROR= -3;
        public int AUTH_ERROR = 1007;
        public int COMMAND_LIST_OVER_ERROR = 100223;
    }

}
