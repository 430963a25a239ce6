package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import java.util.Vector;

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.Joystick;
import lzy.tool.SmsCallBack;
import lzy.tool.Sound;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
    static int screenWidth;
    static int screenHeight;
    static Bitmap bombImage;
    static Bitmap bloodPoolImage;
    static Bitmap[] coinBitmaps;
    static float scale;
    public static Paint paint;
    public static boolean backStage;
    public static byte[] flags = new byte[10];
    static long frameCount2 = 0L;
    public static int frameDelay = 50;
    public static float cameraX2;
    public static float cameraY2;
    public static String actionDir = "action/";
    public static String imageDir = "image/";
    static Sprite bulletAction2 = null;
    Vector bullets = new Vector<>();
    Vector bulletList = new Vector<>();
    Vector actors = new Vector<>();
    Vector allySoldiers = new Vector<>();
    Vector blasts = new Vector<>();
    Vector coinDrops = new Vector<>();
    Vector coinList = new Vector<>();
    Sprite effectSheet;
    Vector effects = new Vector<>();
    Sprite endAction;
    float angle;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
    Sprite gunAction;
    GPoint touchPoint2;
    Joystick joystick;
    Bitmap numberImages[];
    Bitmap hitImage;
    byte[] itemIds = {5, 9, 12, 13, 14};
    Sprite pauseAction;
    Sprite shopAction;
    String[] coinLabels = new String[5];
    SaveData gameData = SaveData.getInstance();
    Player player;
    Sprite buttonSprite;
    float touchX;
    Vector sprites = new Vector<>();
    public byte state;
    public byte mode2;
    byte selectedButton;
    byte tutorialStep;
    // per-frame screen shake offsets
    private byte[] saveBuffer;
    private byte[] loadBuffer;
    byte iconState;
    byte recommendIndex;
    private byte idleTicks;
    byte bulletType;
    Handler handler;
    private SurfaceHolder holder;
    byte mode;
    Stage world;
    short bossCount;
    short hintTimer;
    short score;
    byte energy;
    byte menuState;
    Path arrowPath;

    void drawGame2() {
        Tool.save();
        // Shifts everything drawn until the restore below into world space; idleTicks indexes both
        // shake arrays, so it must stay below the shorter array's length.
        Tool.canvas.translate((-cameraX2) + saveBuffer[idleTicks], (-cameraY2) + loadBuffer[idleTicks]);
        world.drawStage();
        float ty = 0;
        Tool.setFontSize(22);
        // Each list is drawn from its end, so index 0 ends up on top of its own layer.
        for (int i = bullets.size() - 1; i >= 0; i--) {
            ((Debris) bullets.elementAt(i)).draw(bulletAction2);
        }
        // This filter adds anti-aliasing and bitmap filtering (flags 1 and 2) for actors through
        // blasts. It is cleared for blood pools and coins and set again for the HUD.
        Tool.canvas.setDrawFilter(drawFilter);
        for (int i = actors.size() - 1; i >= 0; i--) {
            ((Player) actors.elementAt(i)).render();
            Player p = (Player) actors.elementAt(i);
            if (p.justLanded != 1) {
                // distance label and arrow for actors outside the visible area
                float tx = 0;
                // The label is half the height above the ground line plus 200; with
                // Stage.screenHeight 480 and posY 80 it reads (480 + 200 - 80) / 2 = 300.
                int d = (int) (Stage.screenHeight + 200 - p.posY) / 2;
                paint.setColor(-1);
                // The first matching edge wins: above the view, then left, then right, then below.
                // An actor inside the view leaves tx at 0, which means no arrow is drawn.
                if (p.posY < cameraY2 + 80.0f) {
                    tx = p.posX;
                    ty = cameraY2 + 120.0f;
                    Tool.drawString(d + "", tx + 14.0f, ty + 28.0f, 3, paint);
                } else if (p.posX < cameraX2 + 80.0f) {
                    tx = cameraX2 + 100.0f;
                    ty = cameraY2 + 300.0f;
                    Tool.drawString(d + "", 10.0f + tx, ty, 4, paint);
                } else if (p.posX >= (cameraX2 + screenWidth) - 80.0f) {
                    tx = (cameraX2 + screenWidth) - 100.0f;
                    ty = cameraY2 + 300.0f;
                    Tool.drawString(d + "", tx - 20.0f, ty, 8, paint);
                } else if (p.posY >= (cameraY2 + screenHeight) - 80.0f) {
                    tx = p.posX;
                    ty = (cameraY2 + screenHeight) - 120.0f;
                    Tool.drawString(d + "", tx + 14.0f, ty - 5.0f, 3, paint);
                }
                if (tx != 0.0f) {
                    // The Stage.screenHeight terms cancel, leaving atan2(posX - tx, ty - posY).
                    // The arguments are in x, y order, so the angle is measured from the vertical
                    // axis.
                    float angle = (float) Math.atan2(p.posX - tx, Stage.screenHeight - p.posY - Stage.screenHeight + ty);
                    Tool.save();
                    Tool.canvas.translate(tx, ty);
                    // The canvas rotates in degrees, so pi / 2 radians becomes 90.
                    Tool.canvas.rotate((float) (angle / 3.141592653589793d * 180.0d));
                    // Team 1 gets an opaque green arrow, every other team opaque red.
                    if (p.team == 1) {
                        paint.setColor(-16711936);
                    } else {
                        paint.setColor(-65536);
                    }
                    Tool.canvas.drawPath(arrowPath, paint);
                    Tool.restore();
                }
            }
        }
        for (int i2 = effects.size() - 1; i2 >= 0; i2--) {
            ((Enemy) effects.elementAt(i2)).draw();
        }
        for (int i3 = bulletList.size() - 1; i3 >= 0; i3--) {
            ((Jumper) bulletList.elementAt(i3)).draw(bombImage);
        }
        for (int i4 = sprites.size() - 1; i4 >= 0; i4--) {
            ((FloatingDigit) sprites.elementAt(i4)).draw(numberImages[1], hitImage);
        }
        if (tutorialStep > 5 && tutorialStep < 9) {
            drawBanner();
        }
        for (int i5 = blasts.size() - 1; i5 >= 0; i5--) {
            ((Effect) blasts.elementAt(i5)).play();
        }
        Tool.canvas.setDrawFilter(null);
        for (int i6 = coinList.size() - 1; i6 >= 0; i6--) {
            ((Feather) coinList.elementAt(i6)).draw(bloodPoolImage);
        }
        for (int i7 = coinDrops.size() - 1; i7 >= 0; i7--) {
            Coin c = (Coin) coinDrops.elementAt(i7);
            // kind must be a valid index into coinBitmaps.
            c.draw(coinBitmaps[c.kind]);
        }
        // Pairs with the save at the top. The weather, joystick and HUD below are in screen
        // coordinates and do not shake.
        Tool.restore();
        world.drawWeather();
        joystick.draw();
        paint.setColor(-16777216);
        Tool.canvas.setDrawFilter(drawFilter);
        buttonSprite.drawCell(0, 0, 0.0f, 0.0f, false);
        buttonSprite.drawCell(0, 1, 0.0f, 0.0f, selectedButton == 1);
        buttonSprite.drawCell(0, 2, 0.0f, 0.0f, selectedButton == 2);
        buttonSprite.drawCell(0, 3, 0.0f, 0.0f, selectedButton == 3);
        paint.setColor(-331520);
        paint.setTextSize(16.0f);
        buttonSprite.drawCell(0, 4, 0.0f, 0.0f, selectedButton == 4);
        // Tutorial steps 9, 10 and 11 make buttons 4, 5 and 6 free. Those buttons read counts 0, 2
        // and 1 in that order.
        if (tutorialStep == 9) {
            Tool.drawString("免费", 493.0f, 464.0f, 3, paint);
        } else if (gameData.counts[0] > 0) {
            Tool.drawString(gameData.counts[0] + "个", 495.0f, 463.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 495.0f, 463.0f, 3, paint);
        }
        buttonSprite.drawCell(0, 5, 0.0f, 0.0f, selectedButton == 5);
        if (tutorialStep == 10) {
            Tool.drawString("免费", 50.0f, 235.0f, 3, paint);
        } else if (gameData.counts[2] > 0) {
            Tool.drawString(gameData.counts[2] + "个", 53.0f, 230.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 53.0f, 230.0f, 3, paint);
        }
        if (player.reserve == 0) {
            if (SaveData.getCoins() >= 100) {
                Tool.drawString("100金币", 612.0f, 464.0f, 3, paint);
            } else {
                Tool.drawString("6元无限", 612.0f, 464.0f, 3, paint);
            }
        }
        // Cell 6 is drawn separately as the separator between enemy life counts, so the sixth
        // button uses cell 7.
        buttonSprite.drawCell(0, 7, 0.0f, 0.0f, selectedButton == 6);
        if (tutorialStep == 11) {
            Tool.drawString("免费", 750.0f, 235.0f, 3, paint);
        } else if (gameData.counts[1] > 0) {
            Tool.drawString(gameData.counts[1] + "个", 753.0f, 230.0f, 3, paint);
        } else {
            Tool.drawString("10元5次", 753.0f, 230.0f, 3, paint);
        }
        paint.setColor(-4325632);
        paint.setTextSize(40.0f);
        if (player.unlimitedAmmo) {
            Tool.fillRect(200.0f, 25.0f, 10.0f, 2.0f, paint);
            Tool.fillRect(212.0f, 25.0f, 10.0f, 2.0f, paint);
        } else {
            Tool.drawNumReturnWidth(numberImages[0], player.ammo, 205, 14, 10, 0, 0);
        }
        if (player.unlimitedLives) {
            Tool.fillRect(123.0f, 25.0f, 10.0f, 2.0f, paint);
            Tool.fillRect(135.0f, 25.0f, 10.0f, 2.0f, paint);
        } else {
            Tool.drawNumReturnWidth(numberImages[0], player.reserve, 128, 14, 10, 0, 0);
        }
        Tool.drawNumReturnWidth(numberImages[0], player.lives, 55, 14, 10, 0, 0);
        paint.setColor(-16777216);
        paint.setTextSize(36.0f);
        if (tutorialStep > 0 && tutorialStep < 13) {
            drawStage();
        }
        if (mode == 2) {
            paint.setColor(-88343551);
            paint.setTextSize(30.0f);
            Tool.drawString("+", 582.0f, 38.0f, 4, paint);
            Tool.drawNumReturnWidth(numberImages[0], hintTimer - 1, 602, 15, 10, 0, 0);
        } else {
            int i8 = 0;
            byte j = 1;
            // Starts at 1, so actor 0 is never listed. Only team-2 actors not in allySoldiers are
            // counted. They go at x 588, 662 and 736, with a separator before every entry but the
            // first.
            while (j < actors.size()) {
                Player p2 = (Player) actors.elementAt(j);
                if ((!allySoldiers.contains(p2)) && p2.team == 2) {
                    if (i8 > 0) {
                        buttonSprite.drawCellTransformed(0, 6, 0.0f, 0.0f, (byte) 0);
                    }
                    Tool.drawNumReturnWidth(numberImages[0], p2.lives, (i8 * 74) + 588, 15, 10, 0, 0);
                    i8++;
                }
                j++;
            }
        }
        switch (menuState) {
            case 1:
                if (mode == 1) {
                    endAction.drawCellTransformed(0, 11, 0.0f, 0.0f, (byte) 0);
                } else {
                    endAction.drawCellTransformed(0, 4, 0.0f, 0.0f, (byte) 0);
                }
                // Integer division picks the cell, so an energy of 35 draws cell 3.
                endAction.drawCellTransformed(0, energy / 10, 0.0f, 0.0f, (byte) 0);
                endAction.drawCell(0, flags[3] == 0 ? 10 : 7, 0.0f, 0.0f, bulletType == 2);
                endAction.drawCell(0, iconState == 0 ? 8 : 6, 0.0f, 0.0f, bulletType == 1);
                paint.setTextSize(16.0f);
                paint.setColor(-10066330);
                // Values 0 to 4 index coinLabels, itemIds and the effect frames; any higher value
                // shows the fixed 10-yuan offer instead.
                if (recommendIndex < 5) {
                    Tool.drawString(coinLabels[recommendIndex], 277.0f, 338.0f, 4, paint);
                    // The icon pulses between scale 0.5 and 0.595 with a period of 20 frames;
                    // frame 47 gives 0.5 + 7 * 0.005 = 0.535.
                    effectSheet.drawFrameScaled(recommendIndex, 397.0f, 313.0f, 0.5f + (((float) (frameCount2 % 20)) * 0.005f), (byte) 0);
                    // itemIds maps the recommendation to a purchase slot, so index 2 checks slot
                    // 12.
                    if (gameData.purchased[itemIds[recommendIndex]]) {
                        Tool.save();
                        Tool.canvas.translate(422.0f, 310.0f);
                        Tool.canvas.rotate(-30.0f);
                        paint.setColor(-1048576);
                        Tool.drawRect(-10, 2, 74, 30, paint);
                        Tool.drawRect(-9, 3, 72, 28, paint);
                        paint.setTextSize(22.0f);
                        Tool.drawString("已购买", -7.0f, 24.0f, 4, paint);
                        Tool.restore();
                    }
                } else {
                    Tool.drawString("10元", 277.0f, 338.0f, 4, paint);
                    shopAction.drawFrame(9, 400.0f, 313.0f, (byte) 0);
                }
                paint.setColor(-1);
                paint.setTextSize(30.0f);
                Tool.drawString("" + bossCount, 355.0f, 167.0f, 4, paint);
                // lives 1 shows 2, and any lives of 3 or more shows 0.
                Tool.drawString("" + Math.min(Math.max(3 - player.lives, 0), 4), 355.0f, 213.0f, 4, paint);
                Tool.drawString("" + score, 355.0f, 256.0f, 4, paint);
                break;
            case 2:
                endAction.drawCellTransformed(0, 5, 0.0f, -26.0f, (byte) 0);
                pauseAction.drawCell(0, 0, 0.0f, 0.0f, false);
                pauseAction.drawCell(1, 0, 0.0f, 0.0f, bulletType == 1);
                pauseAction.drawCell(1, 1, 0.0f, 0.0f, bulletType == 2);
                pauseAction.drawCell(1, 2, 0.0f, 0.0f, bulletType == 3);
                endAction.drawCell(0, 9, 0.0f, -26.0f, bulletType == 4);
                paint.setTextSize(16.0f);
                paint.setColor(-10066330);
                if (recommendIndex < 5) {
                    Tool.drawString(coinLabels[recommendIndex], 277.0f, 375.0f, 4, paint);
                    effectSheet.drawFrameScaled(recommendIndex, 397.0f, 342.0f, 0.5f + (((float) (frameCount2 % 20)) * 0.005f), (byte) 0);
                    if (gameData.purchased[itemIds[recommendIndex]]) {
                        Tool.save();
                        Tool.canvas.translate(422.0f, 342.0f);
                        Tool.canvas.rotate(-30.0f);
                        paint.setColor(-1048576);
                        Tool.drawRect(-10, 2, 74, 30, paint);
                        Tool.drawRect(-9, 3, 72, 28, paint);
                        paint.setTextSize(22.0f);
                        Tool.drawString("已购买", -7.0f, 24.0f, 4, paint);
                        Tool.restore();
                        break;
                    }
                } else {
                    Tool.drawString("10元", 277.0f, 375.0f, 4, paint);
                    shopAction.drawFrame(9, 400.0f, 342.0f, (byte) 0);
                    break;
                }
                break;
            case 4:
                pauseAction.drawCell(0, 1, 0.0f, 0.0f, false);
                // Each toggle uses cells 0 to 2 when off and 3 to 5 when on.
                pauseAction.drawCell(2, Sound.instance.offMisuc ? 0 : 3, 0.0f, 0.0f, bulletType == 1);
                pauseAction.drawCell(2, Sound.instance.offSound ? 1 : 4, 0.0f, 0.0f, bulletType == 2);
                pauseAction.drawCell(2, Sound.instance.offVibrator ? 2 : 5, 0.0f, 0.0f, bulletType == 3);
                break;
            default:
                break;
        }
        // The dialogs come last so they cover the HUD and the menus.
        drawCardFlip();
        drawResultDialog();
        drawPauseDialog();
        Tool.canvas.setDrawFilter(null);
    }

    @Override
    public void run() {
        while (true) {
            // While backgrounded the loop only wakes once a second and neither updates nor draws.
            if (backStage) {
                try {
                    Thread.sleep(1000L);
                    continue;
                } catch (Exception e) {
                    // an interrupted pause falls through to one frame
                }
            }
            long cur_time = System.currentTimeMillis();
            try {
                runState();
                // Drawing holds the holder's monitor, so code synchronized on the same holder
                // cannot run in the middle of a frame.
                synchronized (this.holder) {
                    drawFrame();
                }
                try {
                    // A failure in updateState ends the thread for good, while failures in
                    // runState, drawFrame or the sleep are only logged and the loop goes on.
                    updateState();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return;
                }
                long elapsed = System.currentTimeMillis() - cur_time;
                // Pads each frame to frameDelay; with 50 ms and 12 ms of work the thread sleeps 38
                // ms, about 20 frames a second.
                if (elapsed < frameDelay) {
                    Thread.sleep(frameDelay - elapsed);
                }
                // touchX receives the measured frame rate, 1000 divided by the whole frame's
                // milliseconds; a 50 ms frame gives 20. A 0 ms frame throws here, so the frame is
                // logged and frameCount2 is not advanced.
                this.touchX = 1000L / (System.currentTimeMillis() - cur_time);
                frameCount2++;
            } catch (Exception e3) {
                e3.printStackTrace();
            }
        }
    }
}
