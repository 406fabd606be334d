package cn.selnorex.common.model

/**
 * Groups four widget items in fixed slots. The full constructor requires all four to be non-null,
 * while the empty constructor leaves every slot null.
 */
class WatchWidget {
    var itemOne: WidgetItem? = null
    var itemTwo: WidgetItem? = null
    var itemThree: WidgetItem? = null
    var itemFour: WidgetItem? = null

    constructor(itemOne: WidgetItem, itemTwo: WidgetItem, itemThree: WidgetItem, itemFour: WidgetItem) {
        this.itemOne = itemOne
        this.itemTwo = itemTwo
        this.itemThree = itemThree
        this.itemFour = itemFour
    }

    constructor()
}
