// Stand-in for the lzy engine's sprite: frames cut from images, grouped into actions, drawn on Tool.canvas.
/*
 * Action-definition format (plain text, one file per sprite, read once by the constructor):
 *
 *   # comment lines start with '#'; blank lines ignored
 *   f <frame> <img> <sx> <sy> <sw> <sh> <dx> <dy> [<img> <sx> <sy> <sw> <sh> <dx> <dy> ...]
 *       frame <frame> is one or more pieces: source rect (sx,sy,sw,sh) of image index <img>
 *       (index into the images array), drawn with its top-left at (dx,dy) from the draw origin
 *   a <action> <frame> <frame> ...
 *       action <action> is the sequence of frame indexes; its steps are positions in that list
 *
 * Frames and actions not listed are empty. Out-of-range indexes draw nothing; an action's step
 * wraps modulo its length. trans != 0 mirrors horizontally about the origin.
 */

package lzy.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alrilix.drio.GameView;

import java.util.ArrayList;
import java.util.List;

import lzy.tool.Tool;

public class Sprite {
    private static final String TAG = "Sprite";
    private static final int PIECE = 7;

    private Bitmap[] images;
    private int[][] frames;   // frame -> pieces, PIECE ints each: img sx sy sw sh dx dy
    private int[][] actions;  // action -> frame indexes
    private boolean recycled;

    public Sprite(String definitionText, Bitmap[] images) {
        this.images = images == null ? new Bitmap[0] : images;
        List<int[]> frameList = new ArrayList<>();
        List<int[]> actionList = new ArrayList<>();
        String[] lines = definitionText == null ? new String[0] : definitionText.split("\n");
        for (int n = 0; n < lines.length; n++) {
            String line = lines[n].trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] tokens = line.split("\\s+");
            try {
                int index = Integer.parseInt(tokens[1]);
                int[] values = new int[tokens.length - 2];
                for (int i = 0; i < values.length; i++) {
                    values[i] = Integer.parseInt(tokens[i + 2]);
                }
                if (tokens[0].equals("f") && values.length % PIECE == 0) {
                    put(frameList, index, values);
                } else if (tokens[0].equals("a")) {
                    put(actionList, index, values);
                } else {
                    Log.w(TAG, "bad definition line " + (n + 1) + ": " + line);
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "bad definition line " + (n + 1) + ": " + line);
            }
        }
        frames = frameList.toArray(new int[0][]);
        actions = actionList.toArray(new int[0][]);
    }

    private static void put(List<int[]> list, int index, int[] values) {
        while (list.size() <= index) {
            list.add(null);
        }
        list.set(index, values);
    }

    /** Number of steps of an action (0 if it is empty or out of range). */
    public int length(int action) {
        if (action < 0 || action >= actions.length || actions[action] == null) {
            return 0;
        }
        return actions[action].length;
    }

    /** Frame #frame at (x, y). */
    public void drawFrame(int frame, float x, float y, byte trans) {
        paintFrame(frame, x, y, 1, 1, trans, GameView.paint, null);
    }

    /** Frame #frame scaled about (x, y). */
    public void drawFrameScaled(int frame, float x, float y, float scale, byte trans) {
        paintFrame(frame, x, y, scale, scale, trans, GameView.paint, null);
    }

    /** Step step (wrapped) of action at (x, y). */
    public void drawFrame(int action, int step, float x, float y, byte trans) {
        paintFrame(frameOf(action, step), x, y, 1, 1, trans, GameView.paint, null);
    }

    /** Step step of action scaled about (x, y) by sx and sy separately. */
    public void drawFrameScaled(int action, int step, float x, float y, float sx, float sy) {
        paintFrame(frameOf(action, step), x, y, sx, sy, 0, GameView.paint, null);
    }

    /** Step step of action; darkened by GameView.colorMatrix when pressed. */
    public void drawButton(int action, int step, float x, float y, boolean pressed) {
        paintFrame(frameOf(action, step), x, y, 1, 1, 0, paintFor(pressed), null);
    }

    /** drawButton scaled about (x, y). */
    public void drawButtonScaled(int action, int step, float x, float y, float scale, boolean pressed) {
        paintFrame(frameOf(action, step), x, y, scale, scale, 0, paintFor(pressed), null);
    }

    /** Step step of action with image slot 0 replaced by image0 (a character skin). */
    public void drawFrame(int action, int step, float x, float y, byte trans, Bitmap image0) {
        paintFrame(frameOf(action, step), x, y, 1, 1, trans, GameView.paint, image0);
    }

    // The other names the game's screens call these by.
    public void drawPart(int frame, float x, float y, byte trans) {
        drawFrame(frame, x, y, trans);
    }

    public void drawModule(int frame, float x, float y, byte trans) {
        drawFrame(frame, x, y, trans);
    }

    public void drawModuleScaled(int frame, float x, float y, float scale, byte trans) {
        drawFrameScaled(frame, x, y, scale, trans);
    }

    public void drawCell(int action, int step, float x, float y, byte trans) {
        drawFrame(action, step, x, y, trans);
    }

    public void drawCellTransformed(int action, int step, float x, float y, byte trans) {
        drawFrame(action, step, x, y, trans);
    }

    public void drawActionFrame(int action, int step, float x, float y, byte trans) {
        drawFrame(action, step, x, y, trans);
    }

    public void drawCell(int action, int step, float x, float y, boolean pressed) {
        drawButton(action, step, x, y, pressed);
    }

    public void drawCellFiltered(int action, int step, float x, float y, boolean pressed) {
        drawButton(action, step, x, y, pressed);
    }

    public void drawCellScaled(int action, int step, float x, float y, float sx, float sy) {
        drawFrameScaled(action, step, x, y, sx, sy);
    }

    public void drawActionFrame(int action, int step, float x, float y, byte trans, Bitmap image0) {
        drawFrame(action, step, x, y, trans, image0);
    }

    public void drawAnimation(int action, int step, float x, float y, byte trans, Bitmap image0) {
        drawFrame(action, step, x, y, trans, image0);
    }

    public void drawFrameWithImage(int action, int step, float x, float y, byte trans, Bitmap image0) {
        drawFrame(action, step, x, y, trans, image0);
    }

    /** Drops the sprite's data (the bitmaps belong to Tool's cache and are not recycled). */
    public void recycle() {
        images = new Bitmap[0];
        frames = new int[0][];
        actions = new int[0][];
        recycled = true;
    }

    /** True after recycle(); Tool loads such a sprite again instead of handing it out. */
    public boolean isRecycled() {
        return recycled;
    }

    private int frameOf(int action, int step) {
        int length = length(action);
        return length == 0 ? -1 : actions[action][Math.floorMod(step, length)];
    }

    private static Paint paintFor(boolean pressed) {
        if (!pressed) {
            return GameView.paint;
        }
        Paint paint = new Paint(GameView.paint);
        paint.setColorFilter(new ColorMatrixColorFilter(GameView.colorMatrix));
        return paint;
    }

    private void paintFrame(int frame, float x, float y, float sx, float sy, int trans, Paint paint, Bitmap image0) {
        if (frame < 0 || frame >= frames.length || frames[frame] == null) {
            return;
        }
        int[] pieces = frames[frame];
        Canvas canvas = Tool.canvas;
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(trans != 0 ? -sx : sx, sy);
        for (int p = 0; p + PIECE <= pieces.length; p += PIECE) {
            int img = pieces[p];
            Bitmap image = img == 0 && image0 != null ? image0
                    : img >= 0 && img < images.length ? images[img] : null;
            if (image == null) {
                continue;
            }
            int srcX = pieces[p + 1];
            int srcY = pieces[p + 2];
            int w = pieces[p + 3];
            int h = pieces[p + 4];
            int dx = pieces[p + 5];
            int dy = pieces[p + 6];
            canvas.drawBitmap(image, new Rect(srcX, srcY, srcX + w, srcY + h),
                    new RectF(dx, dy, dx + w, dy + h), paint);
        }
        canvas.restore();
    }
}
