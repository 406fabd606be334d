package cn.selnorex.ota.interfaces;

/**
 * The progress of an update as the screens see it; the same as the transfer's own, so that a
 * screen's callback can be handed to {@code bluetooth.ota.OtaManager} as it is.
 */
public interface IUpdateProgressCallBack extends cn.selnorex.bluetooth.interfaces.IUpdateProgressCallBack {
}
