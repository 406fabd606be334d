/*
 * Holds a number paired with a text string; both are mutable.
 */
package cn.selnorex.common.model

class DiscItemModel(var num: Int,var content: String)
