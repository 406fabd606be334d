package cn.selnorex.common.model

/**
 * Holds a left and a right image id, each with its own selected flag. The no-arg constructor
 * leaves both ids 0 and both flags false.
 */
class WatchScale {
    var imageIdLeft: Int = 0
    var isSelectLeft: Boolean = false
    var imageIdRight: Int = 0
    var isSelectRight: Boolean = false

    constructor(imageIdLeft: Int, isSelectLeft: Boolean, imageIdRight: Int, isSelectRight: Boolean) {
        this.imageIdLeft = imageIdLeft
        this.isSelectLeft = isSelectLeft
        this.imageIdRight = imageIdRight
        this.isSelectRight = isSelectRight
    }

    constructor()
}
