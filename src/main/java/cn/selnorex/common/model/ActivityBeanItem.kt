/*
 * Display data where -1 marks an unset image, title, description or colour. @JvmOverloads lets
 * Java callers pass only the leading arguments, and toString reports just the value.
 */
package cn.selnorex.common.model

class ActivityBeanItem @JvmOverloads constructor(var imageId: Int = -1,
                       var titleId: Int = -1,
                       var descId: Int = -1,
                       var value: String = "",
                       var topRightTextColor: Int = -1) {


    override fun toString(): String {
        return "ActivityBeanItem{" +
                ", value=" + value +
                '}'.toString()
    }

}
