/*
 * Serializable set of five activity totals for sharing; each starts at -1, which the empty
 * constructor keeps until the fields are set.
 */
package cn.selnorex.common.model

import java.io.Serializable

class ShareAllInfo : Serializable {
    var steps: Int = -1
    var distances: Int = -1
    var activeTimes: Int = -1
    var heartRate: Int = -1
    var calories: Int = -1

    constructor(){}
    constructor(steps: Int, distances: Int, activeTimes: Int, heartRate: Int, calories: Int) {
        this.steps = steps
        this.distances = distances
        this.activeTimes = activeTimes
        this.heartRate = heartRate
        this.calories = calories
    }

}
