package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import lzy.sprite.Sprite;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback,
        TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {
    static int screenWidth;
    public static Paint paint;
    static long frameCount = 0L;
    public static int frameDelay = 50;
    public static String actionDir = "action/";
    public static String imageExt = ".png";
    public static ColorMatrix colorMatrix = new ColorMatrix();
    Sprite gunSprite;
    Sprite menuSprite;
    Sprite gunIconSprite;
    Sprite packSprite;
    byte selectedIndex;
    float scrollOffset;
    Bitmap itemIcons;
    byte shopTab;
    Bitmap[] numberImages;
    public byte state;
    public byte mode2;
    Handler handler;
    PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
            | Paint.FILTER_BITMAP_FLAG);
    float[] barWidths = new float[4];
    float[] barTargets = new float[4];
    float[] barSteps = new float[4];
    String[] itemNames = {"\u624b\u96f7+3", "\u5b50\u5f39+33%", "\u65e0\u9650\u624b\u96f7", "\u65e0\u9650\u5b50\u5f39",
            "\u4e09\u7ea7\u8df3"};
    String[] itemPrices = {"1000", "3000", "6\u5143", "8\u5143", "8000"};
    GameData gameData = GameData.getInstance();
    byte[] packIds;
    String[] packDescriptions;
    String[] packTitles;
    byte pressedButton;
    byte toastTime;
    byte dialogType;

    // Shop screen; shopTab 0: guns, 1: characters, 2: items, 3: packs
    void drawShop() {
        // Smooths scaled bitmaps and text for this screen. The filter is cleared at the end so
        // other screens draw without it.
        Tool.canvas.setDrawFilter(drawFilter);
        menuSprite.drawButton(0, 0, 0.0F, 0.0F, false);
        for (byte tab = 1; tab < 5; tab++) {
            if (shopTab + 1 == tab) {
                menuSprite.drawButton(0, tab, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, tab, 0.0F, 0.0F, false);
            }
        }
        if (shopTab == 0) {
            paint.setColor(-16777216);
            Tool.fillRect(410.0F, 269.0F, 344.0F, 112.0F, paint);
            if (pressedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            // The gun grid has 3 columns 112 wide and rows 64 tall. For example, selectedIndex 4
            // gives x = 1*112+59 = 171 and y = 1*64+133 = 197.
            float x = selectedIndex % 3 * 112 + 59;
            float y = selectedIndex / 3 * 64 + 133;
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 112.0F + x, 64.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 110.0F, y + 62.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 15; i++) {
                gunIconSprite.drawFrame(i, i % 3 * 112 + 115, i / 3 * 64 + 165, (byte) 0);
                if (gameData.gunOwned[i]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 106, i / 3 * 64 + 160, (byte) 0);
                }
            }
            // Gun slots on this tab map to gun ids 5 to 19, while gunOwned is indexed 0 to 14. The
            // +5 offset must match the currentGun check and goodsIndex below.
            gunSprite = Tool.loadGun("gun" + (selectedIndex + 5));
            // Within each 80-frame cycle, the first 40 frames show animation 1, and the last 40
            // layer animations 4 and 9.
            if (frameCount % 80L < 40L) {
                gunSprite.drawAnimation(1, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
            } else {
                gunSprite.drawAnimation(4, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
                gunSprite.drawAnimation(9, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + gameData.currentPlayer + imageExt));
            }
            // The color filter is set on the shared paint only while button 7 is pressed, and
            // cleared right after the buy frame so later drawing with paint is untinted.
            if (pressedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            if (gameData.gunOwned[selectedIndex]) {
                if (gameData.currentGun == selectedIndex + 5) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            if (pressedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (shopTab == 1) {
            paint.setColor(-16777216);
            Tool.fillRect(410.0F, 269.0F, 344.0F, 112.0F, paint);
            if (pressedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            // Clips the scrollable character grid. It must stay paired with the Tool.restore after
            // the loop.
            Tool.setClip(68.0F, 142.0F, 308.0F, 295.0F);
            float x;
            float y;
            // Characters are laid out in two blocks of five, 3 columns 110 apart and rows 105
            // apart, with the second block 210 lower. For example, selectedIndex 7 gives x =
            // 1*110+75 = 185 and y = scrollOffset+353.
            if (selectedIndex < 5) {
                x = selectedIndex % 3 * 110 + 75;
                y = scrollOffset + 143.0F + selectedIndex / 3 * 105;
            } else {
                x = (selectedIndex - 5) % 3 * 110 + 75;
                y = scrollOffset + 353.0F + (selectedIndex - 5) / 3 * 105;
            }
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 82.0F + x, 90.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 80.0F, y + 88.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 5; i++) {
                gunSprite = Tool.loadGun("gun" + i);
                gunSprite.drawAnimation(0, (int) frameCount, i % 3 * 110 + 115, scrollOffset + 223.0F + i / 3 * 105, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + i + imageExt));
                if (gameData.playerOwned[i]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 90, scrollOffset + 200.0F + i / 3 * 105, (byte) 0);
                }
                gunSprite.drawAnimation(0, (int) frameCount, i % 3 * 110 + 115, scrollOffset + 433.0F + i / 3 * 105, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + (i + 5) + imageExt));
                if (gameData.playerOwned[i + 5]) {
                    paint.setColor(-2293760);
                    Tool.setFontSize(18);
                    menuSprite.drawActionFrame(0, 9, i % 3 * 112 + 90, scrollOffset + 410.0F + i / 3 * 105, (byte) 0);
                }
            }
            Tool.restore();
            // Characters 5 to 9 reuse guns 0 to 4, the same gun each character is drawn with in
            // the grid.
            gunSprite = Tool.loadGun("gun" + selectedIndex % 5);
            if (frameCount % 80L < 40L) {
                gunSprite.drawAnimation(1, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
            } else {
                gunSprite.drawAnimation(4, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
                gunSprite.drawAnimation(9, (int) frameCount, 580.0F, 235.0F, (byte) 0,
                        Tool.LoadImage(actionDir + "player" + selectedIndex + imageExt));
            }
            // scroll bar
            paint.setColor(-16768996);
            Tool.fillRect(377.0F, 175.0F, 7.0F, 230.0F, paint);
            float offset;
            // The thumb position comes from scrollOffset clamped to [-110, 0]. For example,
            // scrollOffset -55 puts the thumb at 175 + 55/110*230 = 290, and -110 or less puts it
            // at 405, the end of the 230-pixel track.
            if (scrollOffset > 0.0F) {
                offset = 0.0F;
            } else {
                offset = scrollOffset;
            }
            float thumb = offset < -110.0F ? 110.0F : -offset;
            menuSprite.drawFrame(55, 381.0F, thumb / 110.0F * 230.0F + 175.0F, (byte) 0);
            if (pressedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            if (gameData.playerOwned[selectedIndex]) {
                if (gameData.currentPlayer == selectedIndex) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else if (selectedIndex % 5 == 4) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("4\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("4\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            if (pressedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (shopTab == 2) {
            if (pressedButton == 6) {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, true);
            } else {
                menuSprite.drawButton(0, 5, 0.0F, 0.0F, false);
            }
            if (pressedButton == 7) {
                paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            }
            if (gameData.itemOwned[selectedIndex]) {
                if (gameData.currentItem == selectedIndex) {
                    menuSprite.drawFrame(8, 0.0F, 0.0F, (byte) 0);
                } else {
                    menuSprite.drawFrame(7, 0.0F, 0.0F, (byte) 0);
                }
            } else if (selectedIndex == 2) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("6\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("6\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else if (selectedIndex == 3) {
                menuSprite.drawFrame(73, 0.0F, 0.0F, (byte) 0);
                paint.setTextSize(34.0F);
                paint.setColor(-16777216);
                Tool.drawString("8\u5143\u8d2d\u4e70", 641.0F, 437.0F, 3, paint);
                Tool.drawString("8\u5143\u8d2d\u4e70", 640.0F, 438.0F, 3, paint);
            } else {
                menuSprite.drawFrame(6, 0.0F, 0.0F, (byte) 0);
            }
            // The item grid has 3 columns 107 apart and rows 80 apart.
            float x = selectedIndex % 3 * 107 + 88;
            float y = selectedIndex / 3 * 80 + 144;
            paint.setColor(-16714761);
            Tool.canvas.drawRoundRect(new RectF(x, y, 64.0F + x, 70.0F + y), 5.0F, 5.0F, paint);
            paint.setColor(-12630971);
            Tool.canvas.drawRoundRect(new RectF(2.0F + x, 2.0F + y, x + 62.0F, y + 68.0F), 5.0F, 5.0F, paint);
            for (byte i = 0; i < 5; i++) {
                // Icons are cut from one strip in 50-pixel steps, so itemIcons must be at least
                // 250 wide for items 0 to 4.
                Tool.drawRegion(itemIcons, i * 50, 0, 50, 50, 1.0F, 1.0F, i % 3 * 107 + 118, i / 3 * 80 + 180);
                if (gameData.itemOwned[i]) {
                    menuSprite.drawActionFrame(0, 9, i % 3 * 107 + 100, i / 3 * 80 + 188, (byte) 0);
                }
            }
            // The selected item is shown again at 1.4x scale as a preview.
            Tool.drawRegion(itemIcons, selectedIndex * 50, 0, 50, 50, 1.4F, 1.4F, 578.0F, 206.0F);
            if (pressedButton == 7) {
                paint.setColorFilter(null);
            }
        } else if (shopTab == 3) {
            paint.setColor(-16777216);
            Tool.fillRect(49.0F, 121.0F, 702.0F, 340.0F, paint);
            paint.setColor(-2560);
            paint.setTextSize(24.0F);
            // Packs are laid out 4 per row in 178x172 cells. packIds[i] indexes the titles and
            // descriptions, and its frame is packIds[i]+1. Pack buttons count as pressed for ids
            // 11 and up. An empty packIds draws nothing.
            for (byte i = 0; i < packIds.length; i++) {
                packSprite.drawActionFrame(0, packIds[i] + 1, i % 4 * 178 + 56, i / 4 * 172 + 126, (byte) 0);
                packSprite.drawButton(0, 0, i % 4 * 178 + 56, i / 4 * 172 + 126, i + 11 == pressedButton);
                Tool.drawString(packTitles[packIds[i]], i % 4 * 178 + 130, i / 4 * 172 + 152, 3, paint);
                Tool.drawString(packDescriptions[packIds[i]], i % 4 * 178 + 105, i / 4 * 172 + 267, 3, paint);
                // This extra text depends on the slot position, not on the pack id.
                if (i == 1) {
                    Tool.drawString("\u90011000", i % 4 * 178 + 151, i / 4 * 172 + 228, 3, paint);
                } else if (i == 2) {
                    Tool.drawString("\u90012000", i % 4 * 178 + 151, i / 4 * 172 + 228, 3, paint);
                }
            }
        }
        // The stat panel is shown only for guns and characters.
        if (shopTab < 2) {
            paint.setColor(-20457);
            Tool.setFontSize(20);
            Tool.drawString("\u5a01\u529b", 475.0F, 286.0F, 8, paint);
            Tool.drawString("\u5c04\u901f", 475.0F, 311.0F, 8, paint);
            Tool.drawString("\u5b50\u5f39", 475.0F, 336.0F, 8, paint);
            Tool.drawString("\u540e\u5ea7\u529b", 475.0F, 361.0F, 8, paint);
            byte goodsIndex;
            if (shopTab == 0) {
                goodsIndex = (byte) (selectedIndex + 5);
            } else {
                goodsIndex = (byte) (selectedIndex % 5);
            }
            // goodsIndex 4 can only occur on tab 1, since tab 0 yields 5 or more. Its price is
            // drawn as fixed text instead of getPrice().
            if (goodsIndex == 4) {
                Tool.drawString("4\u5143", 734.0F, 151.0F, 8, paint);
            } else {
                Tool.drawString("\u91d1\u5e01:" + gameData.goods[goodsIndex].getPrice(), 734.0F, 151.0F, 8, paint);
            }
            Tool.drawString("" + gameData.goods[goodsIndex].name, 433.0F, 153.0F, 4, paint);
            paint.setColor(-16698835);
            Tool.fillRect(485.0F, 270.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 295.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 320.0F, 235.0F, 18.0F, paint);
            Tool.fillRect(485.0F, 345.0F, 235.0F, 18.0F, paint);
            // The track caps sit at 720, the track's right end (485+235).
            Tool.canvas.drawCircle(720.0F, 279.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 304.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 329.0F, 9.0F, paint);
            Tool.canvas.drawCircle(720.0F, 354.0F, 9.0F, paint);
            paint.setColor(-16646146);
            // stat bars grow or shrink towards their target width
            for (byte i = 0; i < 4; i++) {
                Tool.fillRect(485.0F, i * 25 + 270, barWidths[i], 18.0F, paint);
                // The clip is a 19x19 square starting at the bar's end, so only the right half of
                // the radius-9 circle shows and gives the bar a rounded tip.
                Tool.setClip(484.0F + barWidths[i], i * 25 + 270, 19.0F, 19.0F);
                Tool.canvas.drawCircle(484.0F + barWidths[i], i * 25 + 279, 9.0F, paint);
                Tool.restore();
                if (barWidths[i] < barTargets[i]) {
                    barWidths[i] += barSteps[i];
                    if (barWidths[i] > barTargets[i]) {
                        barWidths[i] = barTargets[i];
                    }
                } else if (barWidths[i] > barTargets[i]) {
                    barWidths[i] += barSteps[i];
                    if (barWidths[i] < barTargets[i]) {
                        barWidths[i] = barTargets[i];
                    }
                }
            }
        } else if (shopTab == 2) {
            paint.setColor(-20457);
            Tool.setFontSize(20);
            // Items 2 and 3 show their price on the buy button, so no coin price is drawn for them
            // here.
            if (selectedIndex != 2 && selectedIndex != 3) {
                Tool.drawString("\u91d1\u5e01:" + itemPrices[selectedIndex], 734.0F, 151.0F, 8, paint);
            }
            Tool.drawString(itemNames[selectedIndex], 432.0F, 153.0F, 4, paint);
            Tool.drawString(itemDescriptions[selectedIndex], 440.0F, 335.0F, 4, paint);
            Tool.drawString("\u9053\u5177\u63cf\u8ff0", 432.0F, 300.0F, 4, paint);
        }
        paint.setColor(-1);
        Tool.setFontSize(28);
        Tool.drawNumReturnWidth(numberImages[0], GameData.getCoins(), screenWidth - 84, 18, 10, 2, 0);
        if (shopTab < 3) {
            // four shrinking markers running around the buy button's border
            float dy = 0.0F;
            float dx = 0.0F;
            for (byte i = 0; i < 4; i++) {
                int step = (int) ((frameCount + i * 4) % 80L);
                // Each save is undone by the restore after drawing, so the translate and scale do
                // not build up across markers.
                Tool.save();
                int progress = step % 20;
                switch (step / 20) {
                    case 0:
                        dx = progress / 20.0F * 110.0F;
                        dy = 0.0F;
                        break;
                    case 1:
                        dy = progress / 20.0F * 70.0F;
                        dx = 110.0F;
                        break;
                    case 2:
                        dy = 70.0F;
                        dx = (20.0F - progress) / 20.0F * 110.0F;
                        break;
                    case 3:
                        dy = (20.0F - progress) / 20.0F * 70.0F;
                        dx = 0.0F;
                        break;
                    // The default case is never reached, because step is always below 80.
                    default:
                        break;
                }
                Tool.canvas.translate(415.0F + dx, 386.0F + dy);
                Tool.canvas.scale(0.8F - i * 0.1F, 0.8F - i * 0.1F);
                menuSprite.drawFrame(62, 0.0F, 0.0F, (byte) 0);
                Tool.restore();
            }
        }
        // A toast takes precedence over the dialog, and a negative dialogType means no dialog.
        if (toastTime > 0) {
            drawToast();
        } else if (dialogType >= 0) {
            drawDialog();
        }
        Tool.canvas.setDrawFilter(null);
    }
}
