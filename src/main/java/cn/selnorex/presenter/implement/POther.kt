package cn.selnorex.presenter.implement

import cn.selnorex.presenter.interfaces.IRemoteFindPhotoControl
import cn.selnorex.presenter.interfaces.PVOtherCall
import cn.selnorex.presenter.remotecontrol.RemoteControlManager

/**
 * What the watch asks of the phone.
 */
object POther : PVOtherCall {

    override fun registerRemoteFindPhone(control: IRemoteFindPhotoControl) {
        RemoteControlManager.registerRemoteFindPhone(control)
    }
}
