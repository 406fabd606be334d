/*
 * Groups ShowItem members under a title with a show flag, and members may be null.
 */
package cn.selnorex.common.model

class ShowParent(var title:String, var isShow: Boolean, var members: MutableList<ShowItem>?)
