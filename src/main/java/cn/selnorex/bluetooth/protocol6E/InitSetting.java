/*
 * Sends one initial watch setting as five bytes: the item number, then itemValue written into four
 * bytes by ParseUtil.intToByteArray. The reply is checked by parse6EResponseByteArray with 0x13,
 * the same byte that the constructor passes.
 */
package cn.selnorex.bluetooth.protocol6E;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 *
 * @类描述:用于初始化手表设置
 */
public class InitSetting extends Leaf{

    /**
     *
     * @param callback 回调
     * @param InitItem  设置项
     * @param itemValue 设置值(4字节)
     */
    public InitSetting(IBluetoothResultCallback callback,int InitItem,int itemValue) {
        super(callback, (byte) 0x13);
        byte[] contents = new byte[5];
        contents[0] = (byte)InitItem;
        byte[] itemValueBytes = ParseUtil.intToByteArray(itemValue,4);
        System.arraycopy(itemValueBytes,0,contents,1,itemValueBytes.length);
        super.setContent(contents);
    }


    @Override
    public int parse6EBytesArray(int len, byte responseType, byte[] params) {

        return parse6EResponseByteArray(responseType,params, (byte) 0x13);

    }
}
