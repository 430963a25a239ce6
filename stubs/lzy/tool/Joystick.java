// Stand-in for the lzy engine's on-screen joystick: a base and a knob that follows one claimed pointer.
package lzy.tool;

import android.graphics.Bitmap;
import android.view.MotionEvent;

public class Joystick {
    private static final float MAX_TRAVEL = 50;

    private final float cx;
    private final float cy;
    private final Bitmap base;
    private final Bitmap knob;
    private final float radius;
    private int pointer = -1;
    private float knobX;
    private float knobY;

    /** Centred on (cx, cy); base is the pad (ui/j2), knob the stick (ui/j1). */
    public Joystick(float cx, float cy, Bitmap base, Bitmap knob) {
        this.cx = cx;
        this.cy = cy;
        this.base = base;
        this.knob = knob;
        this.radius = base == null ? 60 : Math.max(base.getWidth(), base.getHeight()) / 2f;
    }

    public void draw() {
        Tool.drawImage(base, cx, cy, 3);
        Tool.drawImage(knob, cx + knobX, cy + knobY, 3);
    }

    /** Knob offset from the centre (y down), at most 50 px long; (0, 0) when idle. */
    public GPoint getPostion() {
        return new GPoint(knobX, knobY);
    }

    /**
     * Offers one pointer of a touch event (masked action, game coordinates). A pointer going down
     * within 1.5 radii of the centre is claimed and followed until it goes up or is cancelled.
     * Returns true when the event was used.
     */
    public boolean onTouch(int action, int pointerId, float x, float y) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                if (pointer == -1 && GPoint.length(x - cx, y - cy) <= radius * 1.5f) {
                    pointer = pointerId;
                    follow(x, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                if (pointerId == pointer) {
                    follow(x, y);
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                if (pointerId == pointer) {
                    release();
                    return true;
                }
                return false;
            case MotionEvent.ACTION_CANCEL:
                if (pointer != -1) {
                    release();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private void follow(float x, float y) {
        float dx = x - cx;
        float dy = y - cy;
        float length = GPoint.length(dx, dy);
        if (length > MAX_TRAVEL) {
            dx = dx * MAX_TRAVEL / length;
            dy = dy * MAX_TRAVEL / length;
        }
        knobX = dx;
        knobY = dy;
    }

    private void release() {
        pointer = -1;
        knobX = 0;
        knobY = 0;
    }
}
