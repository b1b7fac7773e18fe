/*
 * Draws a vertical column of the letters A to Z, one per equal-height slot, and turns touches into
 * letter picks. Measuring sets the slot size. Touch handling maps the touch's y position to a
 * slot, stores it as the highlighted index and redraws. Drawing then paints a filled circle behind
 * the highlighted letter. On each valid pick the listener gets the letter, and an optional
 * TextView shows it until the finger lifts.
 */
package com.quavovik.aiqiu.custom.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.common.utils.ScreenUtil;
import com.quavovik.aiqiu.R;
import com.quavovik.aiqiu.SoftApplication;

public class SideBar extends View {
    private Paint wordsPaint;
    private Paint bgPaint;
    /**
     * Slot order follows this array, and both the touch index and the measured slot height depend
     * on its length of 26.
     */
    private String[] words = new String[]{"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
    private int wordHeight;
    private int wordWidth;
    /**
     * Index of the slot being touched, or -1 when none; a value outside the array simply
     * highlights nothing.
     */
    private int touchIndex=-1;
    private onWordsChangeListener listener;
    private TextView mTextDialog;
    public SideBar(Context context) {
        this(context,null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        this(context, attrs,0);

    }

    /**
     * Receives the letter of each valid slot touched, on press and on every move event, so the
     * same letter can be reported many times in a row.
     */
    public interface onWordsChangeListener{
        void wordsChange(String name);
    }


    public SideBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();

    }

    private void initPaint() {
        wordsPaint = new Paint();
        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(SoftApplication.mContext.getResources().getColor(R.color.main_blue_color));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        wordWidth = getMeasuredWidth();
        // Integer division: a 520px tall view gives 20px slots, and any remainder is left unused
        // below Z.
        wordHeight = getMeasuredHeight() / words.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (int i = 0; i < words.length; i++) {
            wordsPaint.setTypeface(Typeface.DEFAULT);
            wordsPaint.setAntiAlias(true);
            wordsPaint.setTextSize(ScreenUtil.dip2px(getContext(),11));//设置字体大小
            if (touchIndex == i) {
                // The circle sits at the slot centre with a radius of half the slot minus 2px;
                // with 20px slots and i = 2 the centre y is 50 and the radius is 8.
                canvas.drawCircle(wordWidth / 2, wordHeight / 2 + i * wordHeight, wordHeight / 2 -2, bgPaint);
                wordsPaint.setColor(0xffffffff); //白色
            } else {
                wordsPaint.setColor(SoftApplication.mContext.getResources().getColor(R.color.black));
            }
            Rect bounds = new Rect();
            wordsPaint.getTextBounds(words[i], 0, words[i].length(), bounds);
            float baseWidth = wordWidth / 2 - wordsPaint.measureText(words[i]) / 2;
            // The baseline is the slot centre pushed down by half the glyph bounds height, so the
            // glyph looks vertically centred in its slot.
            float baseHeight = wordHeight / 2 + bounds.height() / 2 + wordHeight * i;//左上为原点，和x轴平行y轴垂直向下
            canvas.drawText(words[i], baseWidth, baseHeight, wordsPaint);
            // Clears colour, size and typeface so the next pass starts from defaults before they
            // are set again.
            wordsPaint.reset();

        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The cast truncates toward zero: y = 45 with 20px slots gives 2, the letter C,
                // and y = -5 also becomes 0.
                int index = (int) (event.getY() / wordHeight);
                Log.e("SideBar","地址："+index);
                touchIndex = index;
                // The letter, redraw and dialog updates run only with a listener set and an index
                // inside 0..25.
                if (listener != null && index >= 0 && index <= words.length - 1) {
                    listener.wordsChange(words[index]);
                    invalidate();
                    if (mTextDialog != null) {
                        mTextDialog.setText(words[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                }
                //返回true：表示这一点击事件由该控件处理，同时表示下一事件到来
                return true;
            case MotionEvent.ACTION_UP:
                // Lifting the finger drops the highlight and hides the dialog.
                touchIndex = -1;
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                index = (int) (event.getY() / wordHeight);
                touchIndex = index;
                if (listener != null && index >= 0 && index <= words.length - 1) {
                    listener.wordsChange(words[index]);
                    invalidate();
                    if (mTextDialog != null) {
                        mTextDialog.setText(words[index]);
                        mTextDialog.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
        return true;
    }
    public void setOnWordsChangeListener(onWordsChangeListener listener){
        this.listener=listener;
    }

    public void setTextDialog(TextView textDialog) {
        mTextDialog = textDialog;
    }
}
