/*
 * Holds one leaderboard row: user name, image URL and step count.
 */
package cn.selnorex.common.model

class LeaderBoardUserInfo {
    var userName: String? = null
    var imgUrl: String? = null
    var step: Int = 0
}
