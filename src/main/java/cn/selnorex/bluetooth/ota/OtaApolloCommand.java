package cn.selnorex.bluetooth.ota;

import cn.selnorex.bluetooth.BluetoothLeService;
import cn.selnorex.bluetooth.SelnoRexDevice;
import cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack;
import cn.selnorex.bluetooth.util.LogUtil;
import cn.selnorex.bluetooth.util.ParseUtil;
import cn.selnorex.ota.mode.ResetBluGattEvent;
import cn.selnorex.ota.util.OtaUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * The transfer of images to the watch over 1531 (control) and 1532 (data). For each image the
 * app writes on 1531 {@code 01 index size(4) crc16(2)}, the watch notifies {@code 10 01 status};
 * then the image goes on 1532 in packets of 20 bytes, each after the last is written; then
 * {@code 02} on 1531, and the watch notifies {@code 10 02 status} once it has checked size and
 * CRC. Status 0 is success. {@link #parse} returns 100 when all images are in, 102 when the
 * transfer failed or was stopped, 0 while it goes on.
 */
public enum OtaApolloCommand {
    INSTANCE;

    private static final String TAG = "OtaApolloCommand";
    public static final int PACKET_SIZE = 20;
    public static final int RESULT_CONTINUE = 0;
    public static final int RESULT_SUCCESS = 100;
    public static final int RESULT_FAIL = 102;

    private List<byte[]> images;
    /** firmware files are stopped by {@code ota.OtaApolloCommand.stop}, watch-face images by {@code isStop} */
    private boolean isFirmware;
    private SelnoRexDevice device;
    private IUpdateProgressCallBack callBack;
    private int imageIndex;
    private int offset;
    private int sentPackages;

    /**
     * Reads the files to send, in order; false when one can't be read.
     */
    public boolean create(List<String> filePaths) {
        List<byte[]> list = new ArrayList<>();
        try {
            for (String path : filePaths) {
                list.add(Files.readAllBytes(new File(path).toPath()));
            }
        } catch (IOException e) {
            LogUtil.i(TAG, "read failed: " + e);
            return false;
        }
        return create(list, true);
    }

    public boolean create(byte[] image1, byte[] image2, byte[] bluetoothImage) {
        List<byte[]> list = new ArrayList<>();
        for (byte[] image : new byte[][]{image1, image2, bluetoothImage}) {
            if (image != null && image.length > 0) {
                list.add(image);
            }
        }
        return create(list, false);
    }

    private boolean create(List<byte[]> list, boolean isFirmware) {
        clear();
        if (list.isEmpty()) {
            return false;
        }
        this.images = list;
        this.isFirmware = isFirmware;
        return true;
    }

    public void start(SelnoRexDevice device, IUpdateProgressCallBack callBack) {
        this.device = device;
        this.callBack = callBack;
        int total = 0;
        for (byte[] image : images) {
            total += (image.length + PACKET_SIZE - 1) / PACKET_SIZE;
        }
        if (callBack != null) {
            callBack.curUpdateMax(total);
        }
        startImage();
    }

    public void clear() {
        images = null;
        device = null;
        callBack = null;
        imageIndex = 0;
        offset = 0;
        sentPackages = 0;
    }

    /**
     * One step of the transfer: {@code msgContent} is a 1531 notification, or null when a 1532
     * packet has been written.
     */
    public int parse(byte[] msgContent) {
        if (images == null || device == null) {
            return RESULT_FAIL;
        }
        if (isFirmware ? cn.selnorex.ota.OtaApolloCommand.stop : cn.selnorex.ota.OtaApolloCommand.isStop) {
            LogUtil.i(TAG, "transfer stopped");
            clear();
            return RESULT_FAIL;
        }
        if (msgContent == null) {
            if (callBack != null) {
                callBack.curUpdateProgress(++sentPackages);
            }
            return sendNextPackage();
        }
        if (msgContent.length < 3 || msgContent[0] != 0x10 || msgContent[2] != 0) {
            LogUtil.i(TAG, "refused: " + ParseUtil.byteArrayToHexString(msgContent));
            clear();
            return RESULT_FAIL;
        }
        if (msgContent[1] == 0x01) {
            return sendNextPackage();
        }
        if (msgContent[1] == 0x02) {
            if (++imageIndex >= images.size()) {
                clear();
                return RESULT_SUCCESS;
            }
            return startImage();
        }
        return RESULT_CONTINUE;
    }

    private int startImage() {
        byte[] image = images.get(imageIndex);
        offset = 0;
        byte[] command = new byte[8];
        command[0] = 0x01;
        command[1] = (byte) imageIndex;
        System.arraycopy(ParseUtil.intToByteArray(image.length, 4), 0, command, 2, 4);
        System.arraycopy(OtaUtil.crc16(image), 0, command, 6, 2);
        return write(BluetoothLeService.UUID_1531, command);
    }

    private int sendNextPackage() {
        byte[] image = images.get(imageIndex);
        if (offset >= image.length) {
            return write(BluetoothLeService.UUID_1531, new byte[]{0x02});
        }
        byte[] packet = Arrays.copyOfRange(image, offset, Math.min(image.length, offset + PACKET_SIZE));
        offset += packet.length;
        return write(BluetoothLeService.UUID_1532, packet);
    }

    private int write(UUID uuid, byte[] data) {
        if (device.write(uuid, data)) {
            return RESULT_CONTINUE;
        }
        LogUtil.i(TAG, "write failed, the link must be reset");
        EventBus.getDefault().post(new ResetBluGattEvent());
        clear();
        return RESULT_FAIL;
    }
}
