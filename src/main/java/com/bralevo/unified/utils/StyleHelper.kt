package com.bralevo.unified.utils

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.annotation.DimenRes
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import com.bralevo.middle.frontend.multidomain.MultiDomain
import com.bralevo.middle.lobby.LobbyRepository
import com.bralevo.middle.model.config.lobby.style.Style

/**
 * Applies the lobby config's styles (colours, text sizes, borders) to views. Every function takes
 * nullable views and styles: a missing view or style leaves the view as its layout made it.
 */
object StyleHelper {

    private const val CORNER_RADIUS_DP = 4f

    /** The lobby's styles and the domain that style URLs are resolved against. */
    @JvmStatic
    var lobbyRepository: LobbyRepository? = null
        private set

    @JvmStatic
    var multiDomain: MultiDomain? = null
        private set

    @JvmStatic
    fun init(lobbyRepository: LobbyRepository?, multiDomain: MultiDomain?) {
        this.lobbyRepository = lobbyRepository
        this.multiDomain = multiDomain
    }

    @JvmStatic
    fun applyBackground(view: View?, style: Style?) {
        if (view == null || style == null) return
        setViewBackground(view, style.viewColor)
    }

    @JvmStatic
    fun applyViewStyle(view: View?, style: Style?) {
        applyBackground(view, style)
        if (view != null && style != null && style.isNoElevation) {
            view.elevation = 0f
        }
    }

    /** The style config has no margins; the caller's view keeps its own. */
    @JvmStatic
    fun applyViewMargins(view: View?, style: Style?) {
    }

    @JvmStatic
    @JvmOverloads
    fun applyLabelStyle(label: TextView?, style: Style?, textSizeCoefficient: Float = 1f) {
        if (label == null || style == null) return
        parse(style.labelColor)?.let { label.setTextColor(it) }
        if (style.labelSize > 0) {
            label.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.labelSize * textSizeCoefficient)
        }
        if (style.isTextAllCaps) label.isAllCaps = true
        if (style.isTextUnderline) label.paintFlags = label.paintFlags or Paint.UNDERLINE_TEXT_FLAG
    }

    /** A TextView gets the button's font and a background drawn from its colours; an ImageView its tint. */
    @JvmStatic
    @JvmOverloads
    fun applyButtonStyle(button: View?, style: Style?, rounded: Boolean = false) {
        if (button == null || style == null) return
        if (style.buttonColor != null) {
            button.background = createButtonBackgroundDrawable(button.context, style, false, false, rounded, true)
        }
        if (button is TextView) applyButtonFontStyle(button, style, 1f)
        if (button is ImageView) parse(style.buttonImageColor)?.let { button.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
    }

    @JvmStatic
    fun applyButtonFontStyle(button: TextView?, style: Style?, textSizeCoefficient: Float) {
        if (button == null || style == null) return
        parse(style.buttonFontColor)?.let { button.setTextColor(it) }
        if (style.buttonFontSize > 0) {
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.buttonFontSize * textSizeCoefficient)
        }
        button.isAllCaps = style.isButtonFontAllCaps
    }

    @JvmStatic
    fun applyImageStyle(image: ImageView?, style: Style?) {
        if (image == null || style == null) return
        parse(style.buttonImageColor ?: style.labelColor)?.let { image.setColorFilter(it, PorterDuff.Mode.SRC_IN) }
    }

    @JvmStatic
    fun applySpinnerStyle(spinner: Spinner?, style: Style?) {
        if (spinner == null || style == null) return
        setViewBackground(spinner, style.buttonColor ?: style.viewColor)
    }

    @JvmStatic
    fun applyTextFieldStyle(field: EditText?, style: Style?) {
        if (field == null || style == null) return
        parse(style.textFieldColor)?.let { field.setTextColor(it) }
        parse(style.textFieldHintColor)?.let { field.setHintTextColor(it) }
        setViewBackground(field, style.textFieldBackgroundColor)
        if (style.textFieldSize > 0) field.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.textFieldSize.toFloat())
    }

    /** Draws a border of the given width around the view, keeping the background colour it had. */
    @JvmStatic
    fun setViewBorderColor(view: View?, @DimenRes borderWidthRes: Int, color: String?) {
        val borderColor = parse(color)
        if (view == null || borderColor == null) return
        val drawable = GradientDrawable()
        val background = view.background
        if (background is GradientDrawable) {
            background.color?.let { drawable.setColor(it) }
        } else if (background is android.graphics.drawable.ColorDrawable) {
            drawable.setColor(background.color)
        }
        drawable.setStroke(view.resources.getDimensionPixelSize(borderWidthRes), borderColor)
        view.background = drawable
    }

    @JvmStatic
    fun setViewBackground(view: View?, color: String?) {
        val parsed = parse(color)
        if (view == null || parsed == null) return
        view.setBackgroundColor(parsed)
    }

    /** A transparent button with a border in the style's border colour and text in its font colour. */
    @JvmStatic
    fun setButtonTransparentWithBorder(button: TextView?, style: Style?) {
        if (button == null || style == null) return
        val drawable = GradientDrawable()
        drawable.setColor(Color.TRANSPARENT)
        drawable.cornerRadius = dp(button.context, CORNER_RADIUS_DP)
        parse(style.buttonBorderColor)?.let { drawable.setStroke(dp(button.context, 1f).toInt(), it) }
        button.background = drawable
        parse(style.buttonFontColor)?.let { button.setTextColor(it) }
    }

    /** The style's view colour behind a game icon, else the layout's placeholder colour. */
    @JvmStatic
    fun applyGameIconBackgroundColor(view: View?, style: Style?, defaultColor: String?) {
        setViewBackground(view, style?.viewColor ?: defaultColor)
    }

    /**
     * The button's colours as a drawable: button_color, pressed while touched. Positive buttons
     * take the selected colour, neutral ones the disabled colour, where the style has them;
     * rounded gives round corners, and without backgroundVisible only the border shows.
     */
    @JvmStatic
    fun createButtonBackgroundDrawable(context: Context, style: Style, positiveButton: Boolean, neutralButton: Boolean,
                                       rounded: Boolean, backgroundVisible: Boolean): Drawable {
        val normal = when {
            positiveButton && style.buttonSelectedColor != null -> style.buttonSelectedColor
            neutralButton && style.buttonColorDisabled != null -> style.buttonColorDisabled
            else -> style.buttonColor
        }
        val states = StateListDrawable()
        states.addState(intArrayOf(android.R.attr.state_pressed),
                shape(context, style.buttonPressedColor ?: normal, style, rounded, backgroundVisible))
        states.addState(intArrayOf(), shape(context, normal, style, rounded, backgroundVisible))
        return states
    }

    private fun shape(context: Context, color: String?, style: Style, rounded: Boolean, backgroundVisible: Boolean): Drawable {
        val drawable = GradientDrawable()
        drawable.setColor(if (backgroundVisible) parse(color) ?: Color.TRANSPARENT else Color.TRANSPARENT)
        if (rounded) drawable.cornerRadius = dp(context, CORNER_RADIUS_DP)
        parse(style.buttonBorderColor ?: if (backgroundVisible) null else color)?.let {
            drawable.setStroke(dp(context, 1f).toInt(), it)
        }
        return drawable
    }

    private fun dp(context: Context, value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)

    /** "#RRGGBB" or "#AARRGGBB"; anything else is no colour. */
    private fun parse(color: String?): Int? =
            if (color.isNullOrEmpty()) null else try {
                Color.parseColor(color)
            } catch (e: IllegalArgumentException) {
                null
            }
}
