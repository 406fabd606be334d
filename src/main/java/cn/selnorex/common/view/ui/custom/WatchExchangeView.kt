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

/**
 * The watch with its three programmable keys, above the functions a key can take
 * (PublicConstant.selectedIcons / keyNameArray, four to a row). topIndexArray holds the function of
 * each key, -1 for none.
 *
 * Tapping a function picks it (it is ringed) and is reported with isSelectClick false. Tapping a key
 * while a function is picked puts that function on the key; if another key had it, the two keys
 * exchange their functions. Tapping a key with nothing picked reports the key's function with
 * isSelectClick true.
 */
class WatchExchangeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                  defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int, isSelectClick: Boolean)
    }

    companion object {
        const val KEY_COUNT = 3
        private const val COLUMNS = 4
    }

    /** The function index on each of the three keys, -1 for none. */
    val topIndexArray = IntArray(KEY_COUNT) { -1 }

    private var pickedFunction = -1
    private var itemClickListener: OnItemClickListener? = null

    private val density = resources.displayMetrics.density
    private val keyRects = Array(KEY_COUNT) { RectF() }
    private val functionRects = ArrayList<RectF>()
    private val bitmaps = SparseArray<Bitmap?>()
    private val watchPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.DKGRAY
        strokeWidth = 4 * density
    }
    private val keyPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.GRAY
        strokeWidth = 2 * density
    }
    private val pickPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.rgb(0x1E, 0x88, 0xE5)
        strokeWidth = 2 * density
    }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.DKGRAY
        textAlign = Paint.Align.CENTER
        textSize = 11 * density
    }
    private var watchCx = 0f
    private var watchCy = 0f
    private var watchRadius = 0f
    private var downTarget = 0

    fun clearData() {
        topIndexArray.fill(-1)
        pickedFunction = -1
        invalidate()
    }

    fun setItemClickListener(itemClickListener: OnItemClickListener) {
        this.itemClickListener = itemClickListener
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        val contentW = (w - paddingLeft - paddingRight).toFloat()
        val contentH = (h - paddingTop - paddingBottom).toFloat()
        val watchArea = contentH * 0.45f
        watchRadius = Math.min(contentW / 2 * 0.6f, watchArea / 2 * 0.85f)
        watchCx = paddingLeft + contentW / 2
        watchCy = paddingTop + watchArea / 2
        val keySize = watchRadius * 0.36f
        for (i in 0 until KEY_COUNT) {
            // The keys sit on the right of the case, at 2, 3 and 4 o'clock.
            val angle = Math.toRadians(60.0 + 30.0 * i)
            val kx = watchCx + ((watchRadius + keySize * 0.9f) * Math.sin(angle)).toFloat()
            val ky = watchCy - ((watchRadius + keySize * 0.9f) * Math.cos(angle)).toFloat()
            keyRects[i].set(kx - keySize / 2, ky - keySize / 2, kx + keySize / 2, ky + keySize / 2)
        }
        functionRects.clear()
        val count = PublicConstant.selectedIcons.size
        val rows = (count + COLUMNS - 1) / COLUMNS
        if (rows > 0) {
            val cellW = contentW / COLUMNS
            val cellH = (contentH - watchArea) / rows
            val iconSize = Math.min(cellW, cellH - textPaint.textSize * 1.6f) * 0.6f
            for (i in 0 until count) {
                val cx = paddingLeft + cellW * (i % COLUMNS) + cellW / 2
                val top = paddingTop + watchArea + cellH * (i / COLUMNS) + (cellH - iconSize - textPaint.textSize * 1.6f) / 2
                functionRects.add(RectF(cx - iconSize / 2, top, cx + iconSize / 2, top + iconSize))
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        if (watchRadius <= 0) return
        canvas.drawCircle(watchCx, watchCy, watchRadius, watchPaint)
        for (i in 0 until KEY_COUNT) {
            val rect = keyRects[i]
            canvas.drawRoundRect(rect, 4 * density, 4 * density, keyPaint)
            val function = topIndexArray[i]
            if (function >= 0 && function < PublicConstant.selectedIcons.size) {
                drawIcon(canvas, PublicConstant.selectedIcons[function], rect, 0.15f)
            } else {
                canvas.drawText("+", rect.centerX(), rect.centerY() - (textPaint.descent() + textPaint.ascent()) / 2, textPaint)
            }
        }
        functionRects.forEachIndexed { i, rect ->
            drawIcon(canvas, PublicConstant.selectedIcons[i], rect, 0f)
            if (i == pickedFunction) {
                canvas.drawRoundRect(rect.left - 3 * density, rect.top - 3 * density, rect.right + 3 * density,
                        rect.bottom + 3 * density, 6 * density, 6 * density, pickPaint)
            }
            if (i < PublicConstant.keyNameArray.size) {
                val name = context.getString(PublicConstant.keyNameArray[i])
                canvas.drawText(ellipsize(name, rect.width() * 1.6f), rect.centerX(), rect.bottom + textPaint.textSize * 1.3f, textPaint)
            }
        }
    }

    private fun ellipsize(text: String, maxWidth: Float): String {
        if (textPaint.measureText(text) <= maxWidth) return text
        var end = text.length
        while (end > 1 && textPaint.measureText(text.substring(0, end) + "…") > maxWidth) end--
        return text.substring(0, end) + "…"
    }

    private fun drawIcon(canvas: Canvas, resId: Int, rect: RectF, inset: Float) {
        val icon = if (bitmaps.indexOfKey(resId) >= 0) bitmaps.get(resId) else {
            val decoded = try {
                BitmapFactory.decodeResource(resources, resId)
            } catch (e: Exception) {
                null
            }
            bitmaps.put(resId, decoded)
            decoded
        } ?: return
        val dx = rect.width() * inset
        val dy = rect.height() * inset
        canvas.drawBitmap(icon, null, RectF(rect.left + dx, rect.top + dy, rect.right - dx, rect.bottom - dy), null)
    }

    /** Key i as -(i + 1), function i as i + 1, nothing as 0. */
    private fun targetAt(x: Float, y: Float): Int {
        for (i in 0 until KEY_COUNT) {
            if (keyRects[i].contains(x, y)) return -(i + 1)
        }
        functionRects.forEachIndexed { i, rect ->
            val slack = 6 * density
            if (x >= rect.left - slack && x <= rect.right + slack && y >= rect.top - slack && y <= rect.bottom + textPaint.textSize * 1.6f) {
                return i + 1
            }
        }
        return 0
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downTarget = targetAt(event.x, event.y)
                return downTarget != 0
            }
            MotionEvent.ACTION_UP -> {
                val target = targetAt(event.x, event.y)
                if (target != 0 && target == downTarget) {
                    performClick()
                    if (target > 0) onFunctionClick(target - 1) else onKeyClick(-target - 1)
                }
                downTarget = 0
                return true
            }
            MotionEvent.ACTION_CANCEL -> downTarget = 0
        }
        return super.onTouchEvent(event)
    }

    override fun performClick(): Boolean = super.performClick()

    private fun onFunctionClick(function: Int) {
        pickedFunction = if (pickedFunction == function) -1 else function
        invalidate()
        itemClickListener?.onItemClick(this, function, false)
    }

    private fun onKeyClick(key: Int) {
        if (pickedFunction >= 0) {
            val other = topIndexArray.indexOf(pickedFunction)
            if (other >= 0 && other != key) {
                topIndexArray[other] = topIndexArray[key]
            }
            topIndexArray[key] = pickedFunction
            pickedFunction = -1
            invalidate()
        } else if (topIndexArray[key] >= 0) {
            itemClickListener?.onItemClick(this, topIndexArray[key], true)
        }
    }
}
