// Stand-in for the ScratchCardLayout library: a FrameLayout whose children lie under the scratch
// drawable. The cover is a grid of cells; a finger moving over the layout clears the cells it passes,
// and the card is complete once half of them are cleared.
package dev.skymansandy.scratchcardlayout.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import dev.skymansandy.scratchcardlayout.listener.ScratchListener;

import java.util.Arrays;

public class ScratchCardLayout extends FrameLayout {
    private static final int GRID = 10;

    private final boolean[] cleared = new boolean[GRID * GRID];
    private Drawable scratchDrawable;
    private ScratchListener listener;
    private boolean scratchEnabled = true, started, complete;
    private float lastX, lastY;

    public ScratchCardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setScratchListener(ScratchListener listener) {
        this.listener = listener;
    }

    public void setScratchEnabled(boolean enabled) {
        scratchEnabled = enabled;
    }

    public void setScratchDrawable(Drawable drawable) {
        scratchDrawable = drawable;
        invalidate();
    }

    public void resetScratch() {
        Arrays.fill(cleared, false);
        started = false;
        complete = false;
        invalidate();
    }

    // This layout keeps no cache of found views
    public void _$_clearFindViewByIdCache() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratchEnabled) {
            return super.onTouchEvent(event);
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = event.getX();
            lastY = event.getY();
            if (!started) {
                started = true;
                listener.onScratchStarted();
            }
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            scratch(event.getX(), event.getY());
        }
        return true;
    }

    private void scratch(float x, float y) {
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int step = 0; step <= 2 * GRID; step++) {
            int column = (int) ((lastX + (x - lastX) * step / (2 * GRID)) / cellWidth);
            int row = (int) ((lastY + (y - lastY) * step / (2 * GRID)) / cellHeight);
            if (column >= 0 && column < GRID && row >= 0 && row < GRID) {
                cleared[row * GRID + column] = true;
            }
        }
        lastX = x;
        lastY = y;
        invalidate();
        int count = 0;
        for (boolean cell : cleared) {
            if (cell) count++;
        }
        int percent = count * 100 / cleared.length;
        listener.onScratchProgress(this, percent);
        if (percent >= 50 && !complete) {
            complete = true;
            listener.onScratchComplete();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (scratchDrawable == null) return;
        scratchDrawable.setBounds(0, 0, getWidth(), getHeight());
        float cellWidth = getWidth() / (float) GRID, cellHeight = getHeight() / (float) GRID;
        for (int i = 0; i < cleared.length; i++) {
            if (!cleared[i]) {
                canvas.save();
                canvas.clipRect((i % GRID) * cellWidth, (i / GRID) * cellHeight,
                        (i % GRID + 1) * cellWidth, (i / GRID + 1) * cellHeight);
                scratchDrawable.draw(canvas);
                canvas.restore();
            }
        }
    }
}
