package com.norroto.additionsubtraction.TouchListner;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Lets the child drag one item with a finger. The item follows the finger above the other items,
 * with the basket figure kept on top of it; when the finger lifts, the screen decides whether the
 * item landed in the basket.
 */
public class MultiTouchListener implements View.OnTouchListener {

    public interface DragAndDrop {
        void onDropEvent(int pos, ImageView CurrentDragImg, int OrignalX, int OrignalY, MotionEvent event);
    }

    private final DragAndDrop dragAndDrop;
    private final int pos;
    private final ImageView CurrentDragImg;
    private final ImageView ivBasketGirl;
    private int OrignalX, OrignalY;
    private float dX, dY;

    public MultiTouchListener(DragAndDrop dragAndDrop, int pos, ImageView CurrentDragImg, ImageView ivBasketGirl) {
        this.dragAndDrop = dragAndDrop;
        this.pos = pos;
        this.CurrentDragImg = CurrentDragImg;
        this.ivBasketGirl = ivBasketGirl;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                OrignalX = (int) CurrentDragImg.getX();
                OrignalY = (int) CurrentDragImg.getY();
                // Raw coordinates, because the item's own coordinates move with it.
                dX = event.getRawX() - CurrentDragImg.getX();
                dY = event.getRawY() - CurrentDragImg.getY();
                CurrentDragImg.bringToFront();
                ivBasketGirl.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                CurrentDragImg.setX(event.getRawX() - dX);
                CurrentDragImg.setY(event.getRawY() - dY);
                break;
            case MotionEvent.ACTION_UP:
                dragAndDrop.onDropEvent(pos, CurrentDragImg, OrignalX, OrignalY, event);
                break;
        }
        return true;
    }
}
