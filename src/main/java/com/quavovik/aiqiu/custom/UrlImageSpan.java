/*
 * ImageSpan that shows a transparent square of the given size until Glide delivers the bitmap at
 * url, then draws that bitmap instead. getDrawable starts the load once, guarded by loading. When
 * the bitmap arrives it is stored in drawable, and the TextView's text is set again so the span is
 * laid out and drawn anew. Until then, draw and getDrawable fall back to the placeholder.
 */
package com.quavovik.aiqiu.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 显示网络图片的 ImageSpan：先占位，Glide 加载完成后换图并刷新 TextView
 */
public class UrlImageSpan extends ImageSpan {

    private final Context context;
    private final String url;
    private final TextView textView;
    private final int size;
    private Drawable drawable;
    /**
     * Set on the first getDrawable call that has no image yet and never reset, so at most one load
     * is started per span.
     */
    private boolean loading;

    public UrlImageSpan(Context context, String url, TextView textView, int size) {
        super(placeholder(size));
        // The application context is used for Glide and for resources, so the span does not hold
        // the caller's context.
        this.context = context.getApplicationContext();
        this.url = url;
        this.textView = textView;
        this.size = size;
    }

    @Override
    public Drawable getDrawable() {
        if (drawable != null) {
            return drawable;
        }
        if (!loading) {
            loading = true;
            Glide.with(context).asBitmap().load(url).into(new SimpleTarget<Bitmap>(size, size) {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    drawable = new BitmapDrawable(context.getResources(), resource);
                    drawable.setBounds(0, 0, size, size);
                    // Setting the same text again makes the TextView re-measure and redraw, which
                    // calls getDrawable and draw, and these now use the loaded bitmap.
                    textView.setText(textView.getText());
                }
            });
        }
        // Until the bitmap arrives this is the transparent placeholder from the constructor, which
        // keeps the span size by size.
        return super.getDrawable();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        if (drawable == null) {
            super.draw(canvas, text, start, end, x, top, y, bottom, paint);
            return;
        }
        canvas.save();
        // Aligns the image's bottom with the line bottom: bottom 60 and size 40 give transY 20.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            // For baseline alignment the image is lifted by the font descent, so a descent of 8
            // moves it up to 12.
            transY -= paint.getFontMetricsInt().descent;
        }
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    private static Drawable placeholder(int size) {
        Drawable d = new ColorDrawable(Color.TRANSPARENT);
        d.setBounds(0, 0, size, size);
        return d;
    }
}
