/*
 * Callback contract for ending a remote automatic rectify operation.
 */
package cn.selnorex.presenter.interfaces;

public interface IRemoteAutomaticControl {

    void endRectify();
}
