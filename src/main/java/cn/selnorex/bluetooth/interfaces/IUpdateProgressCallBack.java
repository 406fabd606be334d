package cn.selnorex.bluetooth.interfaces;

/**
 * Progress of a transfer to the watch: the packets to send, the packets sent, the end.
 */
public interface IUpdateProgressCallBack {

    void curUpdateProgress(int curPackage);

    void curUpdateMax(int totalPackage);

    void updateResult(boolean result);
}
