package cn.selnorex;

import android.text.TextUtils;

import cn.selnorex.manager.AESManager;
import cn.selnorex.manager.DynamicTimeManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Proxy handler for a callback. It sets whether the device counts as Selnorex based only on
 * onSuccess and onFail, and always returns null.
 */
public class ResultCallBackHandler implements InvocationHandler {

    private String src;

    public ResultCallBackHandler() {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        // A call with no arguments is ignored, so onFail only takes effect when it is given at
        // least one argument.
        if (args == null || args.length < 1) {
            return null;
        }
        switch (method.getName()) {
            case "onSuccess":
                if (args.length == 2) {
                    // Expects the second argument to be an Object[] whose first element holds the
                    // encrypted bytes. The result is decrypted using the key set by setSrc.
                    Object[] obj = (Object[]) args[1];
                    byte[] bytes = (byte[]) obj[0];
                    String decodeStr = AESManager.INSTANCE.decrypt(bytes, this.src);
                    // The device counts as Selnorex only when the decrypted text contains
                    // "selnorex". Empty or failed decryption counts as not.
                    if (TextUtils.isEmpty(decodeStr) || !decodeStr.contains("selnorex")) {
                        DynamicTimeManager.INSTANCE.setIsSelnorexDevice(false);
                    } else {
                        DynamicTimeManager.INSTANCE.setIsSelnorexDevice(true);
                    }
                }
                break;
            case "onFail":
                DynamicTimeManager.INSTANCE.setIsSelnorexDevice(false);
                break;
        }
        return null;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
