package com.alrilix.drio;

import android.graphics.Paint;

import lzy.tool.Tool;

/**
 * The battle map: layers of one-way platforms over a drop. Layer i (0 = top) has its floor at
 * mapOffset + i * maxFrames; nodeLayers[i] holds the solid spans of layer i as x pairs
 * {x0, x1, x0', x1', ...}. Fighters falling below screenHeight + 200 lose a life.
 */
public class Stage implements GameMap {
    // world size; static so GameView can use them before the first Stage is built
    static final int stageWidth = 1000;
    static final int screenHeight = 640;
    // spacing of the layers below the top floor (GameMap.mapOffset)
    static final int maxFrames = 100;

    // platform spans per layout, layer by layer; every layout has floor under x 330..680 (the
    // spawn points) on some layer. Layout 1 is level 1's tutorial: its top floor covers the
    // player's spawn (340) and the drop-down target (470) but not the enemy's (660), who lands
    // on layer 1 where the tutorial banners point.
    private static final int[][][] LAYOUTS = {
            {{260, 740}, {100, 420, 580, 900}, {200, 800}},
            {{220, 600}, {120, 880}, {40, 380, 620, 960}},
            {{150, 450, 550, 850}, {350, 650}, {100, 900}},
            {{300, 700}, {80, 360, 640, 920}, {300, 700}, {120, 880}},
            {{250, 750}, {50, 300, 400, 600, 700, 950}, {200, 800}},
    };
    // per scene: sky top, sky bottom, far shapes, platform body, platform top
    private static final int[][] COLORS = {
            {0xff4f86c6, 0xffbcdcf2, 0xff7f9fbf, 0xff6b5a48, 0xff9c8468},
            {0xffd99a4e, 0xfff7e0b0, 0xffc7935a, 0xff7a5a30, 0xffb08850},
            {0xff2f6f5f, 0xff9fd0b0, 0xff2c5a40, 0xff3d4f28, 0xff5a7a3a},
            {0xff5b6170, 0xffb7b9c2, 0xff444a58, 0xff4c525c, 0xff808890},
            {0xff1f1f26, 0xff4a4a55, 0xff30303a, 0xff3a3a3a, 0xff777777},
    };

    byte level;
    // 1 adds the weather overlay (levels 3, 10, 15, 17, 20, 24)
    byte type;
    // 0 city, 1 desert, 2 jungle, 3 docks, 4 prison: five levels each, level 0 uses the first
    byte scene;
    int[][] nodeLayers;

    public Stage(byte level, byte type) {
        this.level = level;
        this.type = type;
        scene = (byte) (level <= 0 ? 0 : Math.min(4, (level - 1) / 5));
        nodeLayers = LAYOUTS[Math.max(0, level) % LAYOUTS.length];
    }

    static int layerY(int layer) {
        return mapOffset + layer * maxFrames;
    }

    static boolean solidAt(int[][] layers, int layer, float x) {
        if (layer < 0 || layer >= layers.length) {
            return false;
        }
        int[] spans = layers[layer];
        for (int s = 0; s + 1 < spans.length; s += 2) {
            if (x >= spans[s] && x <= spans[s + 1]) {
                return true;
            }
        }
        return false;
    }

    // layer whose floor is crossed moving down from oldY to newY at x (floors at or above skipY
    // do not count), or -1
    static int floorCrossed(int[][] layers, float x, float oldY, float newY, float skipY) {
        for (int i = 0; i < layers.length; i++) {
            int y = layerY(i);
            if (y > skipY && y >= oldY && y <= newY && solidAt(layers, i, x)) {
                return i;
            }
        }
        return -1;
    }

    // nearest layer with floor at x at or below y, or -1
    static int floorBelow(int[][] layers, float x, float y) {
        for (int i = 0; i < layers.length; i++) {
            if (layerY(i) >= y && solidAt(layers, i, x)) {
                return i;
            }
        }
        return -1;
    }

    // nearest layer with floor at x above y and within two jumps, or -1
    static int floorAbove(int[][] layers, float x, float y) {
        for (int i = layers.length - 1; i >= 0; i--) {
            int fy = layerY(i);
            if (fy < y - 5 && y - fy <= 170 && solidAt(layers, i, x)) {
                return i;
            }
        }
        return -1;
    }

    /** Sky, distant shapes and platforms, in world coordinates (after the camera translate). */
    public void drawStage() {
        Paint paint = GameView.paint;
        int color = paint.getColor();
        int[] c = COLORS[scene];
        float left = GameView.cameraX2 - 20;
        float top = GameView.cameraY2 - 20;
        // sky in four bands from its top colour to its bottom colour
        for (int i = 0; i < 4; i++) {
            paint.setColor(blend(c[0], c[1], i / 3f));
            Tool.fillRect(left, top + i * 130, 840, 131, paint);
        }
        // distant shapes move at half the camera speed
        paint.setColor(c[2]);
        for (int i = 0; i < 9; i++) {
            float w = 70 + (i * 37) % 60;
            float h = 120 + (i * 53) % 140;
            float x = i * 130 - 120 + GameView.cameraX2 * 0.5f;
            Tool.fillRect(x, mapOffset + 200 - h, w, h + 400, paint);
        }
        for (int i = 0; i < nodeLayers.length; i++) {
            float y = layerY(i);
            int[] spans = nodeLayers[i];
            for (int s = 0; s + 1 < spans.length; s += 2) {
                float w = spans[s + 1] - spans[s];
                paint.setColor(c[3]);
                Tool.fillRect(spans[s] + 4, y + 8, w - 8, 14, paint);
                paint.setColor(c[4]);
                Tool.fillRect(spans[s], y, w, 8, paint);
            }
        }
        paint.setColor(color);
    }

    /** Sand (desert) or rain over the screen, in screen coordinates; only type 1 has any. */
    public void drawWeather() {
        if (type != 1) {
            return;
        }
        Paint paint = GameView.paint;
        int color = paint.getColor();
        boolean sand = scene == 1;
        long f = GameView.frameCount2;
        int w = GameView.screenWidth + 40;
        int h = GameView.screenHeight + 40;
        paint.setColor(sand ? 0x99e8c890 : 0x88c8d8ff);
        for (int i = 0; i < 60; i++) {
            float x = (i * 163 + f * (sand ? 19 : 4)) % w - 20;
            float y = (i * 97 + f * (sand ? 3 : 26)) % h - 20;
            if (sand) {
                Tool.fillRect(x, y, 6, 2, paint);
            } else {
                Tool.fillRect(x, y, 2, 14, paint);
            }
        }
        paint.setColor(color);
    }

    private static int blend(int a, int b, float t) {
        int r = 0xff000000;
        for (int shift = 0; shift <= 16; shift += 8) {
            int ca = (a >> shift) & 0xff;
            int cb = (b >> shift) & 0xff;
            r |= ((int) (ca + (cb - ca) * t) & 0xff) << shift;
        }
        return r;
    }
}
