// Stand-in for the lzy engine's drawing helper: loads and caches assets, draws shapes, images and text on Tool.canvas.
package lzy.tool;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.alrilix.drio.GameView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import lzy.sprite.Sprite;

public final class Tool {
    private static final String TAG = "Tool";

    /** The canvas of the frame being drawn; every draw goes here. */
    public static Canvas canvas;
    /** Set by MainActivity before anything loads; its assets are read. */
    public static Context context;

    // Path -> bitmap; a path that failed to load maps to null so it is logged once.
    private static final HashMap<String, Bitmap> images = new HashMap<>();
    // Action or gun name -> sprite.
    private static final HashMap<String, Sprite> sprites = new HashMap<>();

    private Tool() {
    }

    // ---- assets ----

    /** Decodes assets/<path> once and returns the cached bitmap; null (logged once) if it cannot be read. */
    public static synchronized Bitmap LoadImage(String path) {
        if (images.containsKey(path)) {
            return images.get(path);
        }
        Bitmap bitmap = null;
        try (InputStream in = context.getAssets().open(path)) {
            bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                Log.w(TAG, "cannot decode image " + path);
            }
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "missing image " + path + ": " + e);
        }
        images.put(path, bitmap);
        return bitmap;
    }

    /** Sprite from assets action/<name>.txt over the images action/<img>.png; cached by name. */
    public static synchronized Sprite loadAction(String name, String[] imageNames) {
        Sprite sprite = sprites.get(name);
        if (sprite == null || sprite.isRecycled()) {
            Bitmap[] bitmaps = new Bitmap[imageNames.length];
            for (int i = 0; i < imageNames.length; i++) {
                bitmaps[i] = LoadImage(GameView.actionDir + imageNames[i] + GameView.imageExt);
            }
            sprite = new Sprite(readText(GameView.actionDir + name + ".txt"), bitmaps);
            sprites.put(name, sprite);
        }
        return sprite;
    }

    /** Character-with-gun sprite "gunN": slot 0 = action/player0.png (a skin replaces it), slot 1 = action/gunN.png. */
    public static synchronized Sprite loadGun(String name) {
        Sprite sprite = sprites.get(name);
        if (sprite == null || sprite.isRecycled()) {
            Bitmap[] bitmaps = {
                LoadImage(GameView.actionDir + "player0" + GameView.imageExt),
                LoadImage(GameView.actionDir + name + GameView.imageExt)
            };
            sprite = new Sprite(readText(GameView.actionDir + name + ".txt"), bitmaps);
            sprites.put(name, sprite);
        }
        return sprite;
    }

    /** Drops one image from the cache (the bitmap itself is left alone). */
    public static synchronized void releaseImg(String path) {
        images.remove(path);
    }

    /** Drops every cached image (no bitmap is recycled). */
    public static synchronized void releaseAllImgge() {
        images.clear();
    }

    /** Drops every cached sprite. */
    public static synchronized void releaseAllAction() {
        sprites.clear();
    }

    private static String readText(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "missing action definition " + path + ": " + e);
            return "";
        }
    }

    // ---- canvas state ----

    public static void save() {
        canvas.save();
    }

    public static void restore() {
        canvas.restore();
    }

    /** Saves the canvas, then clips to the rectangle (x, y, w, h); a restore() ends it. */
    public static void setClip(float x, float y, float w, float h) {
        canvas.save();
        canvas.clipRect(x, y, x + w, y + h);
    }

    // ---- shapes ----

    public static void fillRect(float x, float y, float w, float h, Paint paint) {
        canvas.drawRect(x, y, x + w, y + h, paint);
    }

    /** Sets the paint's colour, then fills (x, y, w, h). */
    public static void fillRect(int argb, float x, float y, float w, float h, Paint paint) {
        paint.setColor(argb);
        fillRect(x, y, w, h, paint);
    }

    /** Outline of (x, y, w, h); the paint is left in FILL style. */
    public static void drawRect(float x, float y, float w, float h, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(x, y, x + w, y + h, paint);
        paint.setStyle(Paint.Style.FILL);
    }

    // ---- images ----

    /** Draws with GameView.paint at a J2ME anchor: 1 HCENTER, 2 VCENTER, 4 LEFT, 8 RIGHT, 16 TOP, 32 BOTTOM. */
    public static void drawImage(Bitmap image, float x, float y, int anchor) {
        if (image == null) {
            return;
        }
        if ((anchor & 1) != 0) {
            x -= image.getWidth() / 2f;
        } else if ((anchor & 8) != 0) {
            x -= image.getWidth();
        }
        if ((anchor & 2) != 0) {
            y -= image.getHeight() / 2f;
        } else if ((anchor & 32) != 0) {
            y -= image.getHeight();
        }
        canvas.drawBitmap(image, x, y, GameView.paint);
    }

    /** Draws the source rect (sx, sy, sw, sh) scaled and centred on (x, y); a negative scale flips it. */
    public static void drawRegion(Bitmap image, int sx, int sy, int sw, int sh,
            float scaleX, float scaleY, float x, float y) {
        if (image == null) {
            return;
        }
        canvas.save();
        canvas.translate(x, y);
        canvas.scale(scaleX, scaleY);
        canvas.drawBitmap(image, new Rect(sx, sy, sx + sw, sy + sh),
                new RectF(-sw / 2f, -sh / 2f, sw / 2f, sh / 2f), GameView.paint);
        canvas.restore();
    }

    /**
     * Draws value with a sheet of glyphs 0-9 side by side (cell = width / glyphs), top at y,
     * align 0 left / 1 centre / 2 right of x, gap px between digits; returns the width drawn.
     */
    public static int drawNumReturnWidth(Bitmap sheet, int value, float x, float y, int glyphs, int align, int gap) {
        if (sheet == null || glyphs <= 0) {
            return 0;
        }
        String digits = Long.toString(Math.abs((long) value));
        int cell = sheet.getWidth() / glyphs;
        int height = sheet.getHeight();
        int width = digits.length() * cell + (digits.length() - 1) * gap;
        float left = align == 1 ? x - width / 2f : align == 2 ? x - width : x;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(i) - '0';
            float dx = left + i * (cell + gap);
            canvas.drawBitmap(sheet, new Rect(d * cell, 0, (d + 1) * cell, height),
                    new RectF(dx, y, dx + cell, y + height), GameView.paint);
        }
        return width;
    }

    // ---- text ----

    public static void setFontSize(int size) {
        GameView.paint.setTextSize(size);
    }

    /** Draws text at a J2ME anchor (3 centre both ways, 4 left on the baseline, 8 right on the baseline). */
    public static void drawString(String text, float x, float y, int anchor, Paint paint) {
        if (text == null) {
            return;
        }
        if ((anchor & 1) != 0) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else if ((anchor & 8) != 0) {
            paint.setTextAlign(Paint.Align.RIGHT);
        } else {
            paint.setTextAlign(Paint.Align.LEFT);
        }
        if ((anchor & 2) != 0) {
            y -= (paint.ascent() + paint.descent()) / 2f;
        } else if ((anchor & 16) != 0) {
            y -= paint.ascent();
        } else if ((anchor & 32) != 0) {
            y -= paint.descent();
        }
        canvas.drawText(text, x, y, paint);
    }

    /** Draws lines left-aligned with GameView.paint, line i's baseline at y + i * lineHeight. */
    public static void drawStringArray(String[] lines, float x, float y, int lineHeight, int textSize, int argb) {
        if (lines == null) {
            return;
        }
        Paint paint = GameView.paint;
        paint.setTextSize(textSize);
        paint.setColor(argb);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i] != null) {
                canvas.drawText(lines[i], x, y + i * lineHeight, paint);
            }
        }
    }

    /** Wraps text character by character to maxWidth px measured with GameView.paint; '\n' forces a break. */
    public static String[] getStringArray(String text, int maxWidth) {
        List<String> lines = new ArrayList<>();
        if (text == null) {
            return new String[0];
        }
        StringBuilder line = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            int cp = text.codePointAt(i);
            i += Character.charCount(cp);
            if (cp == '\n') {
                lines.add(line.toString());
                line.setLength(0);
                continue;
            }
            int end = line.length();
            line.appendCodePoint(cp);
            if (end > 0 && GameView.paint.measureText(line, 0, line.length()) > maxWidth) {
                lines.add(line.substring(0, end));
                line.delete(0, end);
            }
        }
        if (line.length() > 0 || lines.isEmpty()) {
            lines.add(line.toString());
        }
        return lines.toArray(new String[0]);
    }

    public static double toRadians(double degrees) {
        return Math.toRadians(degrees);
    }
}
