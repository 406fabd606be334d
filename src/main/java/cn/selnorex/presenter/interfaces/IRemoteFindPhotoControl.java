/*
 * Callback contract to start or stop a remotely triggered find-phone action.
 */
package cn.selnorex.presenter.interfaces;

public interface IRemoteFindPhotoControl {

    void startFindPhone();

    void endFindPhone();

}
