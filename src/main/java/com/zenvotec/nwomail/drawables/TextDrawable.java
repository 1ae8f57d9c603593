/*
 * Draws one line of text as a drawable whose intrinsic size is the measured text width and the
 * font's line spacing. Each setter changes either the text or the shared TextPaint, then calls
 * invalidateSelf so the host redraws. draw measures the text again, places it horizontally by the
 * alignment within the bounds, and centres it vertically on the middle of the bounds. setTextSize
 * needs the Context given at construction to turn sp into pixels.
 */
package com.zenvotec.nwomail.drawables;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A drawable that draws one line of text, sized to that text, e.g. a fixed suffix shown at the end
 * of an input field.
 */
public class TextDrawable extends Drawable {
    private final Context context;
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private CharSequence text = "";
    private Layout.Alignment alignment = Layout.Alignment.ALIGN_NORMAL;

    public TextDrawable(Context context) {
        this.context = context;
    }

    public void setText(CharSequence text) {
        // Null becomes an empty string, so text.length() in measuring and drawing never meets
        // null; an empty text measures 0 wide.
        this.text = text == null ? "" : text;
        invalidateSelf();
    }

    public void setTextAlign(Layout.Alignment alignment) {
        this.alignment = alignment;
        invalidateSelf();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /**
     * The size is in scaled pixels, as for a TextView.
     */
    public void setTextSize(float size) {
        // applyDimension scales by the display density and the user's font scale; for example, 14
        // sp at density 2 and font scale 1 gives 28 px.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                context.getResources().getDisplayMetrics()));
        invalidateSelf();
    }

    public void setTypeface(Typeface typeface, int style) {
        Typeface styled = typeface == null ? Typeface.defaultFromStyle(style) : Typeface.create(typeface, style);
        paint.setTypeface(styled);
        // Faces without that style get it faked.
        int missing = style & ~styled.getStyle();
        paint.setFakeBoldText((missing & Typeface.BOLD) != 0);
        // A negative skew slants the tops of the glyphs to the right.
        paint.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        // Rounds up so a fractional last pixel of the text is not cut off by the bounds.
        return (int) Math.ceil(paint.measureText(text, 0, text.length()));
    }

    @Override
    public int getIntrinsicHeight() {
        // With a null argument this returns the font's interline spacing in whole pixels for the
        // current typeface and size.
        return paint.getFontMetricsInt(null);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float width = paint.measureText(text, 0, text.length());
        float x = bounds.left;
        if (alignment == Layout.Alignment.ALIGN_CENTER) {
            // Example: bounds 100 wide and text 60 wide give x = left + 20 when centred and left +
            // 40 when opposite; text wider than the bounds gets a negative offset and spills to
            // the left.
            x += (bounds.width() - width) / 2;
        } else if (alignment == Layout.Alignment.ALIGN_OPPOSITE) {
            x += bounds.width() - width;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative; with ascent -20 and descent 6 the baseline sits at centerY + 7,
        // which centres the glyph box on the bounds.
        float y = bounds.centerY() - (metrics.ascent + metrics.descent) / 2;
        canvas.drawText(text, 0, text.length(), x, y, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Translucent because the text covers only part of the bounds and the rest stays
        // transparent.
        return PixelFormat.TRANSLUCENT;
    }
}
