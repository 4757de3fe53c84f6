/*
 * A vertical letter index bar. setLetters supplies the entries, and each is drawn centred in an
 * equal slice of the view's height. A touch maps the finger's y position to a slice. While the
 * finger is down or moving, the bar highlights that slice and reports each new letter; on lift or
 * cancel it clears the highlight and reports the letter under the finger.
 */
package com.rennevan.visit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * 右侧字母索引条
 */
public class RightCharacterListView extends View {

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String charater, int i);

        void onTouchingLetterUp(String s);
    }

    private ArrayList<String> letters = new ArrayList<String>();
    private OnTouchingLetterChangedListener listener;
    /**
     * The highlighted index; it is -1 whenever no touch is active.
     */
    private int choose = -1;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RightCharacterListView(Context context) {
        super(context);
    }

    public RightCharacterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RightCharacterListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLetters(ArrayList<String> letters) {
        this.letters = letters;
        invalidate();
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.isEmpty()) {
            return;
        }
        int width = getWidth();
        float singleHeight = (float) getHeight() / letters.size();
        // The text size is 80% of a slice, capped at 12dp, so long lists shrink the letters.
        paint.setTextSize(Math.min(singleHeight * 0.8f, getResources().getDisplayMetrics().density * 12));
        for (int i = 0; i < letters.size(); i++) {
            paint.setColor(i == choose ? Color.parseColor("#ff8800") : Color.GRAY);
            String s = letters.get(i);
            float x = (width - paint.measureText(s)) / 2;
            // The baseline sits 80% of the way down the slice, keeping each letter inside its own
            // slice.
            float y = singleHeight * i + singleHeight * 0.8f;
            canvas.drawText(s, x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.isEmpty()) {
            // The touch is consumed even when there are no letters, so the gesture still goes no
            // further.
            return true;
        }
        // For example, with height 540, 27 letters and y=100: 100/540*27 = 5, the sixth letter.
        // The clamp keeps touches above or below the bar within range.
        int index = (int) (event.getY() / getHeight() * letters.size());
        index = Math.max(0, Math.min(letters.size() - 1, index));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // The listener hears about a letter only when the slice changes, not on every move
            // event.
            if (index != choose) {
                choose = index;
                if (listener != null) {
                    listener.onTouchingLetterChanged(letters.get(index), index);
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            choose = -1;
            if (listener != null) {
                listener.onTouchingLetterUp(letters.get(index));
            }
            invalidate();
            break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        return true;
    }
}
