/*
 * Groups a name, a DiscModel list, an Int key array and an Int check marker.
 */
package cn.selnorex.common.model

/**
 * 描述：预置表盘
 */
class PresetSettingsModel(var list: List<DiscModel>,
                          var watchKeyArray: Array<Int>,
                          var isCheck: Int,
                          var name: String) {

    var discModelList: List<DiscModel>

    /**
     * Starts as the same reference passed as list; reassigning either property later leaves the
     * other unchanged.
     */
    init {
        this.discModelList = list
    }

    override fun toString(): String {
        return "PresetSettingsModel(list=$list, watchKeyArray=${watchKeyArray.contentToString()}, isCheck=$isCheck, name='$name', discModelList=${discModelList.size})"
    }

}
