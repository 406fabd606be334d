/*
 * Holds a left item and a right item, each with its own show flag. toString prints both items
 * through their own toString, followed by both flags.
 */
package cn.selnorex.common.model

class ActivityBean(var itemLeft: ActivityBeanItem, var isShowLeft: Boolean, var itemRight: ActivityBeanItem, var isShowRight: Boolean) {

    override fun toString(): String {
        return "ActivityBean{" +
                "itemLeft=" + itemLeft.toString() +
                ", isShowLeft=" + isShowLeft +
                ", itemRight=" + itemRight.toString() +
                ", isShowRight=" + isShowRight +
                '}'.toString()
    }

}
