/*
 * Hand-drawn wheel picker. onDraw paints the names around the selected index, shrinking and fading
 * each row with its distance from the centre. onTouchEvent turns vertical drags into changes of
 * selected plus a sub-row offset in moveLen; on release the offset snaps back to zero and the
 * listener gets the final item. Both methods share selected and moveLen and take the row height as
 * a fifth of the view height.
 */
package com.quavovik.aiqiu.custom.view.pickerscrollview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：上下拖动，松手停在最近的一项并回调 onSelect
 */
public class PickerScrollView extends View {

    private static final int VISIBLE_ROWS = 5;

    /**
     * Replaced, not copied, by setData. An empty list draws nothing and never calls the listener.
     */
    private List<PickerBean> data = new ArrayList<>();
    private int selected;
    /**
     * Drag offset in pixels within the current row, held between minus and plus half a row height
     * during a drag and zero at rest.
     */
    private float moveLen;
    private float lastY;
    private onSelectListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PickerScrollView(Context context) {
        super(context);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<PickerBean> data) {
        this.data = data;
        // Each new list starts at its first item, and the listener is not called.
        selected = 0;
        invalidate();
    }

    public void setSelected(int selected) {
        // A selection made from code does not call the listener.
        this.selected = selected;
        moveLen = 0;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        // i runs from -3 to 3, covering the five visible rows plus one beyond each edge, so a row
        // sliding in during a drag is already drawn.
        for (int i = -VISIBLE_ROWS / 2 - 1; i <= VISIBLE_ROWS / 2 + 1; i++) {
            int index = selected + i;
            if (index < 0 || index >= data.size()) {
                continue;
            }
            float offset = i * rowHeight + moveLen;
            // Scale falls linearly from 1 at the centre to 0 at half the view height away. For
            // example, height 500 (rows of 100), i = 1 and no drag give offset 100, scale 0.6,
            // text size 42 px and alpha 185.
            float scale = Math.max(0f, 1f - Math.abs(offset) / (getHeight() / 2f));
            paint.setTextSize(rowHeight * (0.3f + 0.2f * scale));
            paint.setColor(Color.argb((int) (80 + 175 * scale), 0x33, 0x33, 0x33));
            Paint.FontMetrics fm = paint.getFontMetrics();
            String name = data.get(index).name;
            // Ascent is negative, so subtracting half of ascent plus descent shifts the baseline
            // until the glyphs are vertically centred on the row position.
            float y = getHeight() / 2f + offset - (fm.ascent + fm.descent) / 2;
            canvas.drawText(name, (getWidth() - paint.measureText(name)) / 2, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rowHeight = getHeight() / (float) VISIBLE_ROWS;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each MOVE adds only the distance since the previous event, so lastY must be
                // reset on DOWN.
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveLen += event.getY() - lastY;
                lastY = event.getY();
                // Dragging down past half a row moves to the previous item and carries the
                // remainder over; for example, with rows of 100, moveLen 60 becomes one item
                // earlier with moveLen -40. The next loop does the same for upward drags.
                while (moveLen > rowHeight / 2 && selected > 0) {
                    selected--;
                    moveLen -= rowHeight;
                }
                while (moveLen < -rowHeight / 2 && selected < data.size() - 1) {
                    selected++;
                    moveLen += rowHeight;
                }
                // At the first or last item the loops stop, so this clamp keeps the list from
                // being dragged more than half a row past its ends.
                moveLen = Math.max(-rowHeight / 2, Math.min(rowHeight / 2, moveLen));
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                moveLen = 0;
                invalidate();
                // The bound check keeps an empty list, where selected is 0, from reaching
                // data.get.
                if (listener != null && selected < data.size()) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        // Consuming every event, including DOWN, is what makes the view receive the following MOVE
        // and UP events.
        return true;
    }

    public interface onSelectListener {
        void onSelect(PickerBean pickers);
    }
}
