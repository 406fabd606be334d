/*
 * Holds three mutable integer ids for one dialog entry, given at construction.
 */
package cn.selnorex.common.model

class WatchDialogModel(var name: Int, var des: Int, var iconId: Int)
