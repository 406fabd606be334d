/*
 * Callback contract to start or stop a remotely triggered photo capture.
 */
package cn.selnorex.presenter.interfaces;

public interface IRemoteTakePhotoControl {

    void startTakePhoto();

    void endTakePhoto();

}
