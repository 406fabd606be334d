/*
 * Pairs a float progress with an int tag, and toString prints both, for example
 * SleepMode{progress=0.5, tag=2}.
 */
package cn.selnorex.common.model

class SleepMode(var progress: Float, var tag: Int) {
    override fun toString(): String {
        return "SleepMode{" +
                "progress=" + progress +
                ", tag=" + tag +
                '}'.toString()
    }

}
