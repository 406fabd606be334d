package cn.selnorex.common.view.ui.custom

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.util.SparseArray
import android.view.MotionEvent
import android.view.View

import cn.selnorex.common.PublicConstant
import cn.selnorex.common.R
import cn.selnorex.common.model.DiscModel
import cn.selnorex.common.model.DiscPoint

/**
 * The watch's shortcut disc: twelve slots round a dial like the hours, slot 0 at the top and on
 * clockwise. A slot shows the first entry set for it (an icon resource id, or a contact's name as
 * its first letter) and "+n" for more; empty slots are drawn as open rings. The selected slot is
 * ringed, with a delete mark when asked. The watch keys (function indexes of
 * PublicConstant.selectedIcons, -1 none) are drawn beside the dial. A tap on a slot is reported with
 * its index.
 */
class DiscView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    companion object {
        const val SLOT_COUNT = 12
    }

    private val slots = Array(SLOT_COUNT) { DiscPoint(0f, 0f, it, it, true) }
    private val slotItems = arrayOfNulls<Array<Any>>(SLOT_COUNT)
    private var watchKeyArray: Array<Int>? = null
    private var selectIndex = -1
    private var showDeleteIcon = false
    private var itemClickListener: OnItemClickListener? = null
    private val bitmaps = SparseArray<Bitmap?>()

    private var slotRadius = 0f
    private val dialPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0x30, 0x30, 0x30)
    }
    private val slotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }
    private val letterBgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.rgb(0x1E, 0x88, 0xE5)
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        textAlign = Paint.Align.CENTER
    }
    private val selectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0xFF, 0xB3, 0x00)
    }
    private val rect = RectF()
    private var downSlot = -1

    fun setData(list: List<DiscModel>?, watchKeyArray: Array<Int>?) {
        slotItems.fill(null)
        list?.forEach {
            if (it.discNum in 0 until SLOT_COUNT) {
                slotItems[it.discNum] = it.arrays
            }
        }
        for (slot in slots) {
            slot.isEmpty = slotItems[slot.realIndex].isNullOrEmpty()
        }
        this.watchKeyArray = watchKeyArray
        invalidate()
    }

    fun setEmptyData() {
        setData(null, null)
    }

    fun setSelectIndex(selectIndex: Int) {
        this.selectIndex = selectIndex
        for (slot in slots) {
            slot.isClick = slot.realIndex == selectIndex
        }
        invalidate()
    }

    fun setShowDeleteIcon(showDeleteIcon: Boolean) {
        this.showDeleteIcon = showDeleteIcon
        invalidate()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val size = Math.min(w - paddingLeft - paddingRight, h - paddingTop - paddingBottom).toFloat()
        val cx = paddingLeft + (w - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (h - paddingTop - paddingBottom) / 2f
        // Room is left on the right for the watch keys.
        val dialRadius = size / 2 * 0.86f
        slotRadius = dialRadius * 0.17f
        val ringRadius = dialRadius - slotRadius * 1.3f
        for (slot in slots) {
            val angle = Math.toRadians(slot.realIndex * 360.0 / SLOT_COUNT)
            slot.endX = cx + (ringRadius * Math.sin(angle)).toFloat()
            slot.endY = cy - (ringRadius * Math.cos(angle)).toFloat()
        }
        slotPaint.strokeWidth = Math.max(1f, slotRadius * 0.12f)
        selectPaint.strokeWidth = Math.max(1.5f, slotRadius * 0.2f)
        textPaint.textSize = slotRadius
        bitmaps.clear()
    }

    override fun onDraw(canvas: Canvas) {
        val size = Math.min(width - paddingLeft - paddingRight, height - paddingTop - paddingBottom).toFloat()
        if (size <= 0) return
        val cx = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        val cy = paddingTop + (height - paddingTop - paddingBottom) / 2f
        val dialRadius = size / 2 * 0.86f
        drawWatchKeys(canvas, cx, cy, dialRadius)
        canvas.drawCircle(cx, cy, dialRadius, dialPaint)

        for (slot in slots) {
            val items = slotItems[slot.realIndex]
            if (items.isNullOrEmpty()) {
                slotPaint.color = Color.GRAY
                canvas.drawCircle(slot.endX, slot.endY, slotRadius * 0.8f, slotPaint)
            } else {
                drawEntry(canvas, items[0], slot.endX, slot.endY, slotRadius)
                if (items.size > 1) {
                    val small = textPaint.textSize
                    textPaint.textSize = slotRadius * 0.6f
                    canvas.drawText("+${items.size - 1}", slot.endX + slotRadius, slot.endY - slotRadius * 0.7f, textPaint)
                    textPaint.textSize = small
                }
            }
            if (slot.isClick) {
                canvas.drawCircle(slot.endX, slot.endY, slotRadius * 1.15f, selectPaint)
                if (showDeleteIcon) {
                    val icon = bitmap(R.mipmap.disc_remove, (slotRadius * 0.9f).toInt())
                    if (icon != null) {
                        rect.set(slot.endX + slotRadius * 0.4f, slot.endY - slotRadius * 1.3f,
                                slot.endX + slotRadius * 1.3f, slot.endY - slotRadius * 0.4f)
                        canvas.drawBitmap(icon, null, rect, null)
                    }
                }
            }
        }
    }

    private fun drawEntry(canvas: Canvas, entry: Any, x: Float, y: Float, radius: Float) {
        if (entry is Int) {
            val icon = bitmap(entry, (radius * 2).toInt())
            if (icon != null) {
                rect.set(x - radius, y - radius, x + radius, y + radius)
                canvas.drawBitmap(icon, null, rect, null)
                return
            }
        }
        // A contact (or an icon that cannot be read): its first letter in a round badge.
        val text = entry.toString()
        canvas.drawCircle(x, y, radius * 0.9f, letterBgPaint)
        val letter = if (text.isEmpty()) "#" else text.substring(0, 1).toUpperCase()
        canvas.drawText(letter, x, y - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
    }

    private fun drawWatchKeys(canvas: Canvas, cx: Float, cy: Float, dialRadius: Float) {
        val keys = watchKeyArray ?: return
        val keyRadius = dialRadius * 0.1f
        keys.forEachIndexed { i, function ->
            // The three keys sit on the right edge, at 2, 3 and 4 o'clock.
            val angle = Math.toRadians(60.0 + 30.0 * i)
            val x = cx + ((dialRadius + keyRadius) * Math.sin(angle)).toFloat()
            val y = cy - ((dialRadius + keyRadius) * Math.cos(angle)).toFloat()
            slotPaint.color = Color.GRAY
            canvas.drawCircle(x, y, keyRadius, slotPaint)
            if (function >= 0 && function < PublicConstant.selectedIcons.size) {
                val icon = bitmap(PublicConstant.selectedIcons[function], (keyRadius * 2).toInt())
                if (icon != null) {
                    rect.set(x - keyRadius, y - keyRadius, x + keyRadius, y + keyRadius)
                    canvas.drawBitmap(icon, null, rect, null)
                }
            }
        }
    }

    /** The decoded icon (kept for later draws); size is the drawn size, nothing is decoded for none. */
    private fun bitmap(resId: Int, size: Int): Bitmap? {
        if (size <= 0) return null
        if (bitmaps.indexOfKey(resId) >= 0) return bitmaps.get(resId)
        val decoded = try {
            BitmapFactory.decodeResource(resources, resId)
        } catch (e: Exception) {
            null
        }
        bitmaps.put(resId, decoded)
        return decoded
    }

    private fun slotAt(x: Float, y: Float): Int {
        for (slot in slots) {
            val dx = x - slot.endX
            val dy = y - slot.endY
            if (dx * dx + dy * dy <= slotRadius * slotRadius * 1.5f * 1.5f) {
                return slot.realIndex
            }
        }
        return -1
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downSlot = slotAt(event.x, event.y)
                return itemClickListener != null && downSlot >= 0
            }
            MotionEvent.ACTION_UP -> {
                val slot = slotAt(event.x, event.y)
                if (slot >= 0 && slot == downSlot) {
                    performClick()
                    itemClickListener?.onItemClick(this, slot)
                }
                downSlot = -1
                return true
            }
            MotionEvent.ACTION_CANCEL -> downSlot = -1
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()
}
