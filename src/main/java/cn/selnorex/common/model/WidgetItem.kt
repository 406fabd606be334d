package cn.selnorex.common.model

/**
 * Describes one widget by select, normal and text ids plus click and empty flags. The boolean
 * constructor leaves all three ids at 0.
 */
class WidgetItem {
    var selectId: Int = 0
    var normalId: Int = 0
    var textId: Int = 0
    var isClick: Boolean = false
    var isEmpty: Boolean = false

    constructor(selectId: Int, normalId: Int, textId: Int) {
        this.selectId = selectId
        this.normalId = normalId
        this.textId = textId
    }

    constructor(isEmpty: Boolean) {
        this.isEmpty = isEmpty
    }
}
