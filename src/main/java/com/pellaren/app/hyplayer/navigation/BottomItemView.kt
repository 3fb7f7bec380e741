/*
 * Builds one bottom-navigation tab from the BottomNavigationItem styleable and creates child views
 * according to itemType. Type 0 is an icon above a label, type 1 is a bold label with an
 * underline, and type 2 is an icon alone. Selection is pushed in from outside through
 * updateSelectState, which swaps icons, text colours and the underline's look. The icon height
 * follows the view's height times imageHeightRatio. It is applied once after the first layout
 * through post, and again on every size change.
 */
package com.pellaren.app.hyplayer.navigation

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pellaren.app.commonkt.view.pixelFromDp
import com.pellaren.app.hyplayer.R
import com.pellaren.app.hyplayer.widgets.showOrInvisible

class BottomItemView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet?, defStyleAttr: Int = 0) : LinearLayout(context, attributeSet, defStyleAttr) {

    /**
     * The type read at inflation decides which children exist, and any value other than 0, 1 or 2
     * leaves the view empty.
     */
    val type: Int
    val textStr: String

    /**
     * This default is replaced by itemTextSize when that attribute is set.
     */
    var textSizePX: Float = resources.getDimension(R.dimen.sp_14)
    /**
     * A colour of 0 means unset in every check below, so the TextView keeps its current colour.
     */
    var textColorUnselected: Int? = null
    var textColorSelected: Int? = null
    val iconUnselectedDrawable: Drawable?
    val iconSelectedDrawable: Drawable?
    var lineColor: Int? = null

    /**
     * This is the fraction of this view's height given to the icon, and 0 disables resizing.
     */
    var imageHeightRatio = 0.0f
    var imageTextMargin = 0.0f

    var icon: ImageView? = null
    var textView: TextView? = null
    var lineView: View? = null


    init {
        gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

        orientation = VERTICAL

        val typedArray = context.theme.obtainStyledAttributes(attributeSet, R.styleable.BottomNavigationItem, 0, 0)

        type = typedArray.getInt(R.styleable.BottomNavigationItem_itemType, 0)
        textStr = typedArray.getString(R.styleable.BottomNavigationItem_itemText).orEmpty()
        textSizePX = typedArray.getDimension(R.styleable.BottomNavigationItem_itemTextSize, textSizePX)
        // Missing colour attributes read as 0, which later code treats as unset rather than
        // transparent.
        textColorUnselected = typedArray.getColor(R.styleable.BottomNavigationItem_itemTextColor, 0)
        textColorSelected = typedArray.getColor(R.styleable.BottomNavigationItem_itemTextColorSelected, 0)
        iconUnselectedDrawable = typedArray.getDrawable(R.styleable.BottomNavigationItem_itemIcon)
        iconSelectedDrawable = typedArray.getDrawable(R.styleable.BottomNavigationItem_itemIconSelected)
        lineColor = typedArray.getColor(R.styleable.BottomNavigationItem_itemLineColor, 0)
    
        imageHeightRatio = typedArray.getFloat(R.styleable.BottomNavigationItem_itemIconHeightRatio, 0.0f)
        imageTextMargin = typedArray.getDimension(R.styleable.BottomNavigationItem_itemIconTextMargin, 0.0f)
        // Recycle only after all reads, because the typed array must not be used afterwards.
        typedArray.recycle()

        if (type == 0) {
            val iconImage = ImageView(context)
            // 先赋值为未选中状态，完成初始化
            iconImage.setImageDrawable(iconUnselectedDrawable)
            icon = iconImage
            addView(iconImage)

            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePX)
            textView.text = textStr
            textColorUnselected?.let {
                if (it != 0)
                    textView.setTextColor(it)
            }
            textView.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM;

            // MarginLayoutParams are used so updateImageHeight can later cast them and change the
            // bottom margin.
            var layoutParams = ViewGroup.MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            )
            // The top margin separates the label from the icon. The 5px bottom margin is replaced
            // once updateImageHeight runs with a positive ratio and height.
            layoutParams.setMargins(0, imageTextMargin.toInt(), 0, 5)
            this.textView = textView
            addView(textView, layoutParams)
        } else if (type == 1) {
            val textView = TextView(context)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePX)
            val text = SpannableString(textStr)
            // The bold span covers the whole label, and an empty label gives a zero-length span.
            text.setSpan(StyleSpan(Typeface.BOLD), 0, textStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            textView.text = text
            textColorUnselected?.let {
                if (it != 0) textView.setTextColor(it)
            }
            this.textView = textView
            addView(textView, ViewGroup.MarginLayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT,
            ).apply { setMargins(0, 0, 0, context.pixelFromDp(3)) })

            // 线条
            val lineView = View(context)
            // The 18dp by 3dp underline has no colour until updateSelectState or setLineColor sets
            // one.
            this.lineView = lineView
            addView(lineView, LayoutParams(
                context.pixelFromDp(18),
                context.pixelFromDp(3),
            ))
        } else if (type == 2) {
            // The icon is centred both ways because there is no label below it.
            gravity = Gravity.CENTER

            val iconImage = ImageView(context)
            // 先赋值为未选中状态，完成初始化
            iconImage.setImageDrawable(iconUnselectedDrawable)
            icon = iconImage
            addView(iconImage)
        }

        // 解决刚初始化时，取到的height值为0，无法根据ratio单独设置imageHeight的问题。
        // 统一在post中执行。
        post {
            // height is still 0 during init, so the update is deferred until after the first
            // layout.
            updateImageHeight(height)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // The icon ratio is reapplied whenever the view is resized.
        updateImageHeight(h)
    }

    // 按控件高度与imageHeightRatio设置图标高度，并调整文字的底部间距
    fun updateImageHeight(w: Int) {
        // The parameter is the view's height despite its name. Example: a height of 192px with
        // ratio 0.5 gives a 96px icon and a label bottom margin of 192*23/192 = 23px.
        if (type == 0 || type == 2) {
            if (imageHeightRatio > 0.0f && w > 0) {
                icon?.let {
                    val layoutParams = it.layoutParams
                    layoutParams?.height = (w * imageHeightRatio).toInt()
                    it.layoutParams = layoutParams
                }
                textView?.let {
                    val layoutParams = it.layoutParams as? ViewGroup.MarginLayoutParams

                    // In type 2 textView is null, so only the icon is resized.
                    layoutParams?.setMargins(0, imageTextMargin.toInt(), 0, (w * 23.0f / 192).toInt())
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    fun updateSelectState(isSelected: Boolean) {
        // For type 0 the text colour changes only when the chosen drawable is non-null, so a tab
        // without a selected icon keeps its old icon and colour.
        if (type == 0) {
            val currentIconDrawable = if (isSelected) iconSelectedDrawable else iconUnselectedDrawable
            currentIconDrawable?.let { drawable ->
                icon?.setImageDrawable(drawable)
                val currentTextColor = if (isSelected) textColorSelected else textColorUnselected
                currentTextColor?.let {
                    if (it != 0)
                        textView?.setTextColor(it)
                }
            }
        } else if (type == 1) {
            val currentTextColor = if (isSelected) textColorSelected else textColorUnselected
            currentTextColor?.let { textColor ->
                if (textColor != 0) {
                    textView?.setTextColor(textColor)

                    val color = lineColor
                    // The underline uses lineColor when it is non-zero, otherwise the current text
                    // colour.
                    if (color != null && color != 0)
                        lineView?.setBackgroundColor(color)
                    else
                        lineView?.setBackgroundColor(textColor)

                    lineView?.showOrInvisible(isSelected)
                }
            }
        } else if (type == 2) {
            val currentIconDrawable = if (isSelected) iconSelectedDrawable else iconUnselectedDrawable
            currentIconDrawable?.let { drawable ->
                icon?.setImageDrawable(drawable)
            }
        }
    }

    /**
     * The colour is only stored and shows on the next updateSelectState call.
     */
    fun setTextColorSelected(color: Int) {
        textColorSelected = color
    }

    fun setTextColorUnselected(color: Int) {
        textColorUnselected = color
    }

    fun setLineColor(color: Int) {
        lineColor = color
        // The colour is applied at once, and a non-zero value is also reused by later
        // updateSelectState calls.
        lineView?.setBackgroundColor(color)
    }

    fun setContentVisible(visible: Boolean) {
        // Views are set to GONE rather than INVISIBLE, so hidden children free their space; the
        // underline is untouched.
        icon?.visibility = if (visible) VISIBLE else GONE
        textView?.visibility = if (visible) VISIBLE else GONE
    }
}
