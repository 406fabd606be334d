/*
 * Shows a searchable list of "city,country" time zone entries, taken from TimeZoneOperator, so the
 * user can pick a second time zone, with a letter index bar and a header letter beside it. init
 * first builds the lists and then the views. initData clears any old highlight and shows the
 * stored zone. Clicking an item toggles its highlight and records lastPosition, and goSave writes
 * the zone id at that position to preferences. cityCountList backs the adapter and is shared by
 * the click, scroll and letter-bar handlers, which match entries by their leading letter and use
 * pinyin when the language is Chinese.
 */
package cn.selnorex.common.view.ui.shortcutSettings

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.PublicVar
import cn.selnorex.common.R
import cn.selnorex.common.device.ViewUIConfigUtil
import cn.selnorex.common.listener.OnMemberItemClickListener
import cn.selnorex.common.model.ShowItem
import cn.selnorex.common.utils.ToolUtil
import cn.selnorex.common.utils.ViewUtil
import cn.selnorex.common.view.ui.BaseUI
import cn.selnorex.common.view.ui.ID
import cn.selnorex.common.view.ui.adapter.SecondTimeZoneRecyclerAdapter
import cn.selnorex.common.view.ui.custom.WordView
import cn.selnorex.library.timezone.TimeZoneInfo
import cn.selnorex.library.timezone.TimeZoneOperator

import com.github.promeg.pinyinhelper.Pinyin

/**
 * 第二时区页面
 */
class KeySecondTimeZoneUI(context: Context) : BaseUI(context) {
    companion object {
        val TAG = "KeySecondTimeZoneUI"
    }

    private var timeZoneOperator:TimeZoneOperator?=null
    private var timeZoneInfoList:List<TimeZoneInfo>?=null
    private lateinit var rv_second_time_zone: RecyclerView
    private lateinit var wv_second_time_zone: WordView
    private var wordList: MutableList<String>? = null // 字母列表
    private var cityCountryArray: Array<String?>? = null // 城市国家数组
    private var cityCountList: MutableList<ShowItem>? = null // 城市国家列表
    private lateinit var layoutManager: LinearLayoutManager // 线性布局管理器
    private lateinit var adapter: SecondTimeZoneRecyclerAdapter
    private lateinit var edit_search: EditText // 搜索框
    private lateinit var img_search: ImageView // 搜索图片
    private lateinit var tv_key: TextView // 字母
    private lateinit var tv_second_time_zone: TextView // 回显时区值
    private var lastPosition:Int = -1
    private var languageStr: String? = null
    private var isChinese = false


    /**
     * The order matters: initAdapter passes cityCountList to the adapter with !!, so initList must
     * fill the lists before initView runs.
     */
    override fun init() {
        initList()
        initView()
    }

    private fun initList(){
        // 初始化pinyin
        Pinyin.init(Pinyin.newConfig())
        languageStr = PublicVar.language
        isChinese = ToolUtil.isChinese(languageStr!!)
        // 初始化TimeZoneOperator、List<TimeZoneInfo>、cityCountryArray
        timeZoneOperator = TimeZoneOperator(context)
        timeZoneInfoList = timeZoneOperator?.timeZoneList
        // The array is sized to the operator's list, so index i here, in cityCountList and in the
        // operator refer to the same zone.
        cityCountryArray = arrayOfNulls(timeZoneInfoList?.size!!)
        // 初始化字母列表
        if (null == wordList) {
            wordList = ArrayList()
            // 65 is the char code of 'A', so the loop adds the 26 strings "A" through "Z" once.
            var i = 65
            while (i < 65 + 26) {
                wordList!!.add(i.toChar().toString() + "")
                i++
            }
        }
        // 初始化城市国家列表
        if (null == cityCountList) {
            cityCountList = ArrayList()
        }
        // Clearing first keeps a repeated initList from adding each entry twice.
        cityCountList!!.clear()
        val length = timeZoneInfoList?.size
        // 初始化城市国家数组
        for (i in 0 until length!!) {
            val timeZoneInfo = timeZoneInfoList!![i]
            cityCountryArray!![i] = timeZoneInfo.city + "," + timeZoneInfo.country
            // Each item's desc is the array entry plus "---" and its index, so entry 3 ends in
            // "---3".
            cityCountList!!.add(ShowItem(cityCountryArray!![i] + "---" + i))
        }
    }

    override fun initData() {
        // Drops the highlight left from an earlier visit. Resetting lastPosition to -1 also makes
        // goSave skip the write until a new item is clicked.
        if (lastPosition >= 0) {
            cityCountList?.get(lastPosition)?.isClick = false
            adapter.notifyDataSetChanged()
        }
        lastPosition = -1
        // Falls back to id 2 when nothing has been stored yet.
        val settingTimeZoneId = pvSpCall.getSPValue(PublicConstant.SP_SETTING_TIMEZONE_ID,2) as Int
        val currentTimeZoneId = ViewUIConfigUtil.returnCountryTimeZoneId(settingTimeZoneId)
        // getIndexWithId gives a position in the operator's list, and cityCountryArray was filled
        // in that same order.
        tv_second_time_zone.text = if(null == cityCountryArray) null else cityCountryArray!![timeZoneOperator?.getIndexWithId(currentTimeZoneId)!!]
    }

    private fun initView(){
        middle = View.inflate(context,R.layout.ui_second_zone,null) as ViewGroup
        edit_search = middle!!.findViewById(R.id.edit_search)
        img_search = middle!!.findViewById(R.id.img_search)
        tv_second_time_zone = middle!!.findViewById(R.id.tv_second_time_zone)
        tv_key = middle!!.findViewById(R.id.tv_key)
        wv_second_time_zone = middle!!.findViewById(R.id.wv_second_time_zone)
        initRecyclerView()
        initAdapter()
        wv_second_time_zone.setOnWordClickListener(object : WordView.OnWordClickListener{
            override fun onWordClick(view: View, word: String, position: Int) {
                // Scans in list order and scrolls to the first entry whose text starts with the
                // tapped letter. If none matches, the list does not move.
                for (i in 0 .. cityCountList!!.size - 1) {
                    val item = cityCountList!![i]
                    val desc = if (isChinese) Pinyin.toPinyin(item.desc!!, "") else item.desc!!
                    if (desc.startsWith(word))  {
                        rv_second_time_zone.scrollToPosition(i)
                        return
                    }
                }
            }
        })
        rv_second_time_zone.addOnScrollListener(object :RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Uses the item just above the first fully visible one. Position 0 is skipped
                // because it would read index -1, and so is -1, which means no item is fully
                // visible.
                val firstItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition()
                if (firstItemPosition > 0 && firstItemPosition < cityCountList?.size!!) {
                    updateTextAlpha(if(null== cityCountList) null else cityCountList!![firstItemPosition - 1])
                }
            }

        })
    }

    private fun initRecyclerView(){
        rv_second_time_zone = middle!!.findViewById(R.id.rv_second_time_zone)
        layoutManager = LinearLayoutManager(context)
        rv_second_time_zone.layoutManager = layoutManager
        rv_second_time_zone.setHasFixedSize(true)
    }

    private fun initAdapter(){
        adapter = SecondTimeZoneRecyclerAdapter()
        rv_second_time_zone.adapter = adapter
        adapter.setOnItemClickListener(object :OnMemberItemClickListener{
            override fun onToggleClick(v: View, position: Int) {
            }
            override fun onItemClick(v: View, position: Int) {
                // Clearing the previous item keeps at most one entry highlighted. Clicking the
                // same item again only flips its own flag.
                if (lastPosition >= 0 && lastPosition != position) {
                    cityCountList?.get(lastPosition)?.isClick = false
                }
                val showItem = cityCountList?.get(position)
                showItem?.isClick = !showItem?.isClick!!
                updateTextAlpha(showItem)
                adapter.notifyDataSetChanged()
                lastPosition = position
            }
        })
        adapter.addDatas(cityCountList!!)
    }

    /**
     * 根据item更新textView的值
     */
    private fun updateTextAlpha(showItem: ShowItem?) {
        // In Chinese the text is turned into pinyin with no separator, so it can be matched
        // against the Latin letters in wordList.
        var desc = when{
            isChinese -> Pinyin.toPinyin(showItem?.desc!!,"")
            else -> showItem?.desc
        }
        // Returns early when the header already shows the matching letter, which avoids resetting
        // the index bar on every scroll step.
        if (desc!!.startsWith(tv_key.text.toString())) {
            return
        }
        // The first letter that matches moves the index-bar highlight and the header together. If
        // no letter matches, both stay as they were.
        for (i in 0 .. wordList!!.size - 1) {
            if (desc!!.startsWith(wordList!![i])) {
                wv_second_time_zone.setClickPosition(i)
                tv_key.text = wordList!![i]
                break
            }
        }
    }

    override fun getID(): String? = ID.KEY_SECOND_TIME_ZONE

    override fun goSave() {
        if (lastPosition >= 0) {
            // getIdWithIndex maps the list position back to a zone id, stored under the same key
            // that initData reads.
            pvSpCall.setSPValue(PublicConstant.SP_SETTING_TIMEZONE_ID,timeZoneOperator!!.getIdWithIndex(lastPosition)!!)
        }
        // Returns to the shortcut settings whether or not anything was saved.
        goBack()
    }

    override fun goBack() {
        ViewUtil.goBack2ShortcutSettings()
    }
}
