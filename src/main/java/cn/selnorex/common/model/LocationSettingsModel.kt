package cn.selnorex.common.model

import cn.selnorex.db.mode.ShortcutLocationDB

/**
 * 描述：快捷位置设置
 */
class LocationSettingsModel(var isCheck: Int, var isClick: Boolean, var location: ShortcutLocationDB) {
}
