/*
 * Collects a fixed number of 39-byte card records, sent one per packet, into a single buffer in
 * bluetoothVar.customResponseByteArray. The buffer is sized on the first parse call from the
 * bankCount passed to the constructor. Each packet is placed by its leading card number. The call
 * returns 3 while more records are expected and 0 once bankCount packets are stored.
 */
package cn.selnorex.presenter.bluetooth;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.CustomLeaf;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;

/**
 * @Filename GetNBBankData
 */
public class GetNBBankData extends CustomLeaf {

    /**
     * Counts stored packets, not distinct card numbers, so a repeated card number still advances
     * the count toward completion.
     */
    private int mCountIndex;
    private boolean mIsFirst;
    private int mBankCount;
    private static final String TAG = "GetNBBankData";

    public GetNBBankData(IBluetoothResultCallback paramBluetoothResultCallback, byte[] paramArrayOfByte, boolean paramBoolean1, boolean paramBoolean2, int bankCount) {
        super(paramBluetoothResultCallback, paramArrayOfByte, paramBoolean1, paramBoolean2);
        mBankCount = bankCount;
        mIsFirst = true;
    }

    @Override
    public int parse80BytesArray(int contentsTotalLength, byte[] contents) {
        if(bluetoothVar == null)
        {
            return -4;
        }
        int ret = -1;
        final int BANK_DATA_LENGTH = 39;
        // Allocation happens on the first call even if that packet is empty, replacing any earlier
        // customResponseByteArray. With bankCount 0 the buffer has length 0, and every card number
        // fails the range check below.
        if (mIsFirst)
        {
            bluetoothVar.customResponseByteArray = new byte[mBankCount * BANK_DATA_LENGTH];
            mIsFirst = false;
        }
        LogUtil.i(TAG,"parse80BytesArray->contents:"+ParseUtil.byteArrayToHexString(contents));

        if (contentsTotalLength > 0)
        {
            // 首字节为卡片序号（从1开始），按序号放入对应位置
            if (contents == null || contents.length == 0 || bluetoothVar.customResponseByteArray == null)
            {
                return ret;
            }
            // contents[0] is a signed byte, so values above 127 read as negative and fail the
            // range check.
            int cardIndex = contents[0];
            if (cardIndex < 1 || cardIndex > mBankCount)
            {
                return ret;
            }
            // Example: card 3 in a 39-byte packet goes to offset 78 and fills bytes 78 to 116. A
            // longer packet is cut to 39 bytes, and a shorter one leaves the rest of its slot
            // zero.
            int offset = (cardIndex - 1) * BANK_DATA_LENGTH;
            int copyLength = Math.min(contents.length, BANK_DATA_LENGTH);
            if (offset + copyLength > bluetoothVar.customResponseByteArray.length)
            {
                return ret;
            }
            System.arraycopy(contents, 0, bluetoothVar.customResponseByteArray, offset, copyLength);
            mCountIndex += 1;
            // Returns 0 only when the count equals bankCount. Further packets after that push the
            // count past bankCount and return 3 again.
            if (mCountIndex == mBankCount)
            {
                ret = 0;
            }
            else
            {
                ret = 3;
            }
        }
        return ret;
    }
}
