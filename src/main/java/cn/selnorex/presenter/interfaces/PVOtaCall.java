package cn.selnorex.presenter.interfaces;

import cn.selnorex.ota.interfaces.IUpdateProgressCallBack;

/**
 * Firmware and picture updates of the bound watch. Paths left empty are not sent.
 */
public interface PVOtaCall {

    /**
     * A Nordic firmware update, with the other parts that go with it.
     */
    void update(String dfuName, String touchPanelPath, String heartRatePath, String freeScalePath, String picturePath,
                String fontsPath, String nordicPath, IUpdateProgressCallBack progressCallBack, PVBluetoothCallback cb);

    /**
     * An Apollo firmware update, with the other parts that go with it.
     */
    void updateApollo(String dfuName, String touchPanelPath, String heartRatePath, String[] picturePathArray,
                      String fontsPath, String apolloPath, IUpdateProgressCallBack progressCallBack, PVBluetoothCallback cb);

    /**
     * Sends a watch-face picture.
     */
    void updateImage(String dfuName, byte[] crcStartAddress, byte[] totalBin, byte[] cidFlag, IUpdateProgressCallBack progressCallBack);

    void clearCallback();

    void onBluetoothClose();
}
