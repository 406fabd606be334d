/*
 * Builds the device timing settings request: command byte 0xba, second byte 0x71. It holds two
 * 16-bit values, three single-byte settings and an optional four-byte wake and sleep block.
 */
package cn.selnorex.bluetooth.protocol.Extend;

import cn.selnorex.bluetooth.interfaces.IBluetoothResultCallback;
import cn.selnorex.bluetooth.protocol.Leaf;
import cn.selnorex.bluetooth.util.ParseUtil;

public class MachineTiming extends Leaf {

    public MachineTiming(IBluetoothResultCallback mCallback, int contentLen, int fm, int am, int drinkWater, int coffee, int lie,
                         int dormancyWakeHour, int dormancyWakeMin, int dormancySleepHour, int dormancySleepMin) {
        super(mCallback, (byte) 0xba, (byte) 0x71);

        byte[] len = ParseUtil.intToByteArray(contentLen, 2);
        // Layout: fm at bytes 0-1, am at 2-3, then drinkWater, coffee and lie at 4, 5 and 6.
        // contentLen must be at least 7.
        byte[] contents = new byte[contentLen];
        System.arraycopy(ParseUtil.intToByteArray(fm, 2), 0, contents, 0, 2);
        System.arraycopy(ParseUtil.intToByteArray(am, 2), 0, contents, 2, 2);

        // Casting keeps only the low byte, so 300 is sent as 44.
        contents[4] = (byte) drinkWater;
        contents[5] = (byte) coffee;
        contents[6] = (byte) lie;

        // The optional block, one byte each, is written only when all four values are non-negative.
        if (dormancyWakeHour >= 0 && dormancyWakeMin >= 0 && dormancySleepHour >= 0 && dormancySleepMin >= 0) {
            // A contentLen from 8 to 10 still reaches contents[10] and throws, so contentLen is
            // either 7 or at least 11.
            if (contentLen > 7) {
                contents[7] = (byte) dormancyWakeHour;
                contents[8] = (byte) dormancyWakeMin;
                contents[9] = (byte) dormancySleepHour;
                contents[10] = (byte) dormancySleepMin;

            }
        }

        super.setContentLen(len);
        super.setContent(contents);
    }
}
