/*
 * Inflates a vertical title, number and unit layout with a progress bar and fills it from one
 * LeaderTodayProgress, leaving text colours to DiffUIFromCustomTypeUtil. The bar is only ever set
 * to 0 or 100.
 */
package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import cn.selnorex.common.R
import cn.selnorex.common.device.DiffUIFromCustomTypeUtil
import cn.selnorex.common.model.LeaderTodayProgress

/**
 * Description: 排行榜进度条
 */
class LeaderBoardTodayProgressBar(context: Context, private val mTodayProgress: LeaderTodayProgress) : LinearLayout(context) {

    init {
        initView()
    }

    private fun initView() {
        orientation = VERTICAL
        View.inflate(context, R.layout.progressbar_leader_today, this)

        var titleTv: TextView = findViewById(R.id.text_title)
        var numTv: TextView = findViewById(R.id.text_num)
        var unitTv: TextView = findViewById(R.id.text_unit)
        var progressBar: ProgressBar = findViewById(R.id.progress_today)

        progressBar.progressDrawable = ContextCompat.getDrawable(context, mTodayProgress.progressDrawable)
        DiffUIFromCustomTypeUtil.updateTitleTextColor(context, unitTv)
        DiffUIFromCustomTypeUtil.updateLeaderBoardTodayTextColor(context, mTodayProgress.tag, titleTv, numTv)

        // A target above zero, such as "12.5", gives 100 and "0" gives 0; a null or non-numeric
        // target throws inside the try and also gives 100.
        var progress = try {
            if (mTodayProgress.targetNum!!.toDouble() > 0) 100 else 0
        } catch (e: Exception) {
            100
        }
        progressBar.progress = progress

        titleTv.text = mTodayProgress.title
        numTv.text = mTodayProgress.targetNum
        unitTv.text = mTodayProgress.unit
    }

}
