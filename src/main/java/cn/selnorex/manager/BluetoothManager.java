/*
 * Drives a Bluetooth SDK class purely through reflection. Each method loads the SDK class and its
 * ResultCallBack interface by name, creates a new SDK instance through the first public
 * constructor, and invokes one command method on it. A method returns true once that invocation
 * returns and false on any exception. True therefore only means the command call completed, not
 * that a result came back. Only checkDevice supplies a callback object; the other two pass null.
 */
package cn.selnorex.manager;

import cn.selnorex.ResultCallBackHandler;
import cn.selnorex.Utils;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Calendar;

public enum BluetoothManager  {
    INSTANCE;




    /**
     * 针孔到数字12点针孔转动一个刻度
     */
    public boolean setHourMoveOne() {
        try {
            Class<?> client = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> resultCallBackClazz = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");
            Constructor[] constructors = client.getConstructors();
            // This assumes at least one public constructor exists and that the first takes no
            // arguments; otherwise newInstance or the indexing throws and false is returned.
            constructors[0].setAccessible(true);

            Method declaredMethod = client.getDeclaredMethod("setHourMoveOne", resultCallBackClazz, boolean.class, int.class);
            declaredMethod.setAccessible(true);
            // The arguments must match the looked-up signature of callback, boolean and int, here
            // null, true and 20.
            declaredMethod.invoke(constructors[0].newInstance(), null, true, 20);
            return true;
        } catch (Exception e) {

            return false;
        }
    }

    /**
     * 校正当前时间
     * @param newHour
     * @param newMinute
     */
    public boolean machineTiming(int newHour, int newMinute) {

        // The phone's current hour, minute and second are sent together with the requested hour
        // and minute.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        int minute = Calendar.getInstance().get(Calendar.MINUTE);
        int second = Calendar.getInstance().get(Calendar.SECOND);
        try {
            Class<?> client = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> resultCallBackClazz = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");
            Constructor[] constructors = client.getConstructors();
            constructors[0].setAccessible(true);

            Method declaredMethod = client.getDeclaredMethod("machineTiming", resultCallBackClazz, int.class, int.class, int.class, int.class, int.class);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(constructors[0].newInstance(), null, newHour, newMinute, hour, minute, second);
            return true;
        } catch (Exception e) {

            return false;
        }
    }


    public boolean checkDevice() {
        try {
            Class<?> client = Class.forName("cn.selnorex.bluetoothsdk.app.BluetoothSDK");
            Class<?> resultCallBackClazz = Class.forName("cn.selnorex.bluetoothsdk.interfaces.ResultCallBack");
            ResultCallBackHandler commandCallBackHandler = new ResultCallBackHandler();
            // The dynamic proxy implements the SDK callback interface and routes every call on it
            // to commandCallBackHandler.
            Object result = Proxy.newProxyInstance(Utils.class.getClassLoader(), new Class[]{resultCallBackClazz}, commandCallBackHandler);

            Constructor[] constructors = client.getConstructors();
            constructors[0].setAccessible(true);

            Method declaredMethod = client.getDeclaredMethod("sendTestCommand", resultCallBackClazz, byte[].class);
            declaredMethod.setAccessible(true);
            // A 13-digit millisecond timestamp plus "app" is 16 characters, which encrypts to 32
            // bytes; only the first 16-byte block is copied.
            String src = System.currentTimeMillis() + "app";
            byte[] encrypt = AESManager.INSTANCE.encrypt("PLACEHOLDER_KEY_", src);
            // 命令长度字节 + 16字节密文
            byte[] newCmd = new byte[17];
            newCmd[0] = (byte) 0x10;
            // If encrypt returned null, arraycopy throws and the method returns false.
            System.arraycopy(encrypt, 0, newCmd, 1, 16);
            // The plaintext is stored before the command is sent, so the handler already holds it
            // whenever the callback fires.
            commandCallBackHandler.setSrc(src);
            declaredMethod.invoke(constructors[0].newInstance(), result, newCmd);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
