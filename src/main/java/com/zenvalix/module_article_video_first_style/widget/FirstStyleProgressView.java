/*
 * Draws a horizontal progress bar as a filled rectangle whose width is the given percentage of the
 * view's width. onSizeChanged stores the size, setProgress stores the value and calls invalidate
 * to request a redraw, and onDraw paints with the shared Paint, whose color setColor changes for
 * the next draw.
 */
package com.zenvalix.module_article_video_first_style.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class FirstStyleProgressView extends View {

    private Paint mPaint;
    private int mWidth;
    private int mHeight;
    private int progress;

    public FirstStyleProgressView(Context context) {
        this(context, null);
    }

    public FirstStyleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FirstStyleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }


    private void init() {
        mPaint = new Paint();
        mPaint.setDither(true);   //设置是否使用抖动
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(10);
        mPaint.setColor(Color.RED);


    }



    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mWidth = w;
        mHeight = h;
        super.onSizeChanged(w, h, oldw, oldh);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The width is mWidth * progress / 100 in integer math, so a width of 300 at progress 50
        // gives 150; multiplying first keeps the fraction. progress is not clamped, so values
        // above 100 give a width beyond mWidth, and before the first size change mWidth is 0.
        canvas.drawRect(0, 0, mWidth * progress / 100, mHeight, mPaint);//画进度 drawRect



        super.onDraw(canvas);
    }

    /**
     * 设置进度
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }


    /**
     * 设置颜色
     * @param color
     */
    public void setColor(int color){
        mPaint.setColor(color);
    }


}
