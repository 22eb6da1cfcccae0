package app.ui.call

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

/**
 * A class that allows to use Drawables as ImageSpan images in a given textView
 */
class DrawableImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    /**
     * Override function in order to correctly center the drawable
     */
    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int,
        end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val drawable = drawable
        canvas.save()

        val fontMetricsInt = paint.fontMetricsInt
        // Soll: Symbol mittig zum Text
        val virtualFontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
        // Shifts the drawable so its middle meets the text's middle. For example, with ascent -30,
        // descent 10, y 100 and a 20px-high drawable, this gives 100+10-20-10 = 80, so the
        // drawable spans 80 to 100 and its center is 90.
        val translateY = y + fontMetricsInt.descent - virtualFontHeight / 2 - (drawable.bounds.bottom - drawable.bounds.top) / 2
        // Translating assumes bounds.top is 0. A nonzero top offset would add to the shift.
        canvas.translate(x, translateY.toFloat())

        drawable.draw(canvas)
        // Restores the canvas that save() stored, so the translation does not reach later spans.
        canvas.restore()
    }

    /**
     * Override function in order to correctly get specified image bounds
     */
    override fun getSize(
        paint: Paint, text: CharSequence?, start: Int, end: Int,
        fontMetricsIntToFill: Paint.FontMetricsInt?
    ): Int {
        val drawable = drawable
        val rect = drawable.bounds
        if (fontMetricsIntToFill != null) {
            val fontMetricsInt = paint.fontMetricsInt
            val fontHeight = fontMetricsInt.descent - fontMetricsInt.ascent
            // Integer division, so an odd height rounds the center toward the ascent.
            val centerY = fontMetricsInt.ascent + fontHeight / 2
            val drawableHeight = rect.bottom - rect.top

            // The line box is widened to the drawable's height around the text center, so a tall
            // icon is not clipped.
            fontMetricsIntToFill.ascent = centerY - drawableHeight / 2
            fontMetricsIntToFill.top = fontMetricsIntToFill.ascent
            fontMetricsIntToFill.bottom = centerY + drawableHeight / 2
            fontMetricsIntToFill.descent = fontMetricsIntToFill.bottom
        }
        // Width is bounds.right, which equals the width only when bounds.left is 0.
        return rect.right
    }

}
