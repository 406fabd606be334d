package cn.selnorex.presenter.interfaces;

/**
 * Commands the watch sends to the phone.
 */
public interface PVOtherCall {

    /**
     * control hears the watch start and end a find-phone alert.
     */
    void registerRemoteFindPhone(IRemoteFindPhotoControl control);
}
