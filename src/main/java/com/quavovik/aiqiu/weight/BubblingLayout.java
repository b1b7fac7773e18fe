/*
 * Overlay that spawns small colored circles at its bottom center and animates each one upward with
 * a random sideways drift while fading it out. Each bubble stays in bubbles from creation until
 * its animation's end action removes it, and onStop cancels and removes any still in flight.
 * Images are picked at random from drawableList, which falls back to five built-in oval colors
 * when empty.
 */
package com.quavovik.aiqiu.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：从底部中间冒出，随机左右飘动上升并淡出
 */
public class BubblingLayout extends RelativeLayout {
    /**
     * The pool that bubble images are picked from.
     */
    private final List<Drawable> drawableList = new ArrayList<>();
    /**
     * Bubbles still animating, kept so onStop can find them.
     */
    private final List<View> bubbles = new ArrayList<>();
    private final Random random = new Random();

    /**
     * Only the XML-inflation constructor exists, so the view is created from layouts.
     */
    public BubblingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultDrawableList() {
        // Clearing first keeps exactly five entries across repeated calls.
        drawableList.clear();
        for (int color : new int[]{0xFFFF4D6D, 0xFFFFB300, 0xFF4DA6FF, 0xFF7ED321, 0xFFB36BFF}) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(color);
            drawableList.add(drawable);
        }
    }

    public void addRandomBubblingCount(int count) {
        for (int i = 0; i < count; i++) {
            // Starts are staggered 200 ms apart: a count of 3 starts bubbles at 0, 200 and 400 ms.
            addBubbling(i * 200L);
        }
    }

    private void addBubbling(long delay) {
        if (drawableList.isEmpty()) {
            setDefaultDrawableList();
        }
        // 24dp, which is 72 px at density 3.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        final ImageView bubble = new ImageView(getContext());
        bubble.setImageDrawable(drawableList.get(random.nextInt(drawableList.size())));
        LayoutParams params = new LayoutParams(size, size);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(bubble, params);
        bubbles.add(bubble);
        // Rises by the layout height minus one bubble, ending near the top; if the height is still
        // 0 it rises by one bubble size. The sideways drift is uniform within plus or minus two
        // bubble sizes.
        bubble.animate()
                .setStartDelay(delay)
                .setDuration(2500)
                .translationY(-Math.max(getHeight() - size, size))
                .translationX((random.nextFloat() - 0.5f) * size * 4)
                .alpha(0f)
                .withEndAction(() -> {
                    // Removing the bubble from both the list and the layout keeps finished bubbles
                    // from piling up.
                    bubbles.remove(bubble);
                    removeView(bubble);
                });
    }

    public void onStop() {
        // Iterates over a copy, so changes to bubbles during the loop can't disturb the iteration.
        for (View bubble : new ArrayList<>(bubbles)) {
            bubble.animate().cancel();
            removeView(bubble);
        }
        // Canceled animations don't run their end actions, so the list is cleared here.
        bubbles.clear();
    }
}
