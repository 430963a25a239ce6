package com.alrilix.drio;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import lzy.tool.SmsCallBack;
import lzy.tool.Tool;

public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback, Battlefield, Runnable, SmsCallBack {

	// 画笔
	public static Paint paint;
	static long frameCount2 = 0;
	public static float cameraX2, cameraY2;
	public static int frameDelay = 50;

	float cameraX, cameraY;
	Handler handler;
	public byte state;// 游戏状态
	/**
	 * backStage is static, so all views share one value.
	 */
	public static boolean backStage;
	SaveData gameData = SaveData.getInstance();//读取存档数据
	byte menuState;
	public byte mode2;
	Bitmap[] animFrames;// 动画图像
	byte bulletType;
	byte tutorialStep;// 教学流程
	String[] tipLines;//显示行
	byte bannerOffset = 0;// 图像进入动画的过程
	byte dialogType, confirmChoice;//交易类型、对话框选项

	// 新手引导提示
	void drawStage() {
		// Only the listed steps draw anything; 0 and any other value draw nothing. animFrames must
		// hold every index the current step reads.
		switch (tutorialStep) {
		case 1:
			Tool.drawImage(animFrames[0], 150, 240, 20);
			Tool.drawStringArray(tipLines, 160, 280, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			// The pulse radius cycles every 15 frames from 5 up to 33 pixels. At frame 14 it is 14
			// * 2 + 5 = 33, and at frame 15 it drops back to 5.
			Tool.canvas.drawCircle(139, 378, frameCount2 % 15 * 2 + 5, paint);
			// paint is static and shared, so it goes back to opaque white after the translucent
			// ring. Otherwise later draws would inherit the 0x99 alpha.
			paint.setColor(0xffffffff);
			// The pointer slides right from x 102 to 177 in 3-pixel steps over 26 frames, then
			// jumps back.
			Tool.drawImage(animFrames[1], 102 + frameCount2 % 26 * 3, 320, 20);
			break;
		case 2:
			Tool.canvas.save();
			Tool.canvas.translate(710, 170);
			// Scaling by -1 after the translate mirrors the bitmap, so it extends left from x 710.
			// save and restore keep the flip off later draws.
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();
			Tool.drawStringArray(tipLines, 504, 210, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(748, 305, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 726, 225 + bannerOffset, 20);
			break;
		case 3:
			// Map-anchored tips subtract the camera and add mapOffset so they scroll with the map.
			// Screen-anchored steps use fixed coordinates.
			Tool.drawImage(animFrames[0], 380 - cameraX2, -cameraY2 + GameMap.mapOffset - 236, 20);
			Tool.drawStringArray(tipLines, 390 - cameraX2, -cameraY2 + GameMap.mapOffset - 208, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[2], 365 - cameraX2, -cameraY2 + GameMap.mapOffset - 120 + bannerOffset, 3);
			break;
		case 4:
			Tool.canvas.save();
			Tool.canvas.translate(328 - cameraX2, -cameraY2 + GameMap.mapOffset - 155);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 122 - cameraX2, -cameraY2 + GameMap.mapOffset - 120, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[2], 365 - cameraX2, -cameraY2 + GameMap.mapOffset - 180 + bannerOffset, 3);
			break;
		case 5:
			Tool.drawImage(animFrames[0], 150, 240, 20);
			Tool.drawImage(animFrames[2], 470 - cameraX2, -cameraY2 + GameMap.mapOffset + 48 + bannerOffset, 3);
			Tool.drawStringArray(tipLines, 160, 280, 24, 21, 0xff000000);
			break;
		case 6:
			Tool.canvas.save();
			Tool.canvas.translate(690, 250);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 484, 280, 24, 21, 0xff000000);
			Tool.drawImage(animFrames[1], 703, 310 + bannerOffset, 20);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(724, 408, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			break;
		case 7:
			Tool.canvas.save();
			Tool.canvas.translate(580, 280);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 375, 310, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(610, 432, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 583, 345 + bannerOffset, 20);
			break;
		case 8:
			Tool.canvas.save();
			Tool.canvas.translate(315 - cameraX2, -cameraY2 + GameMap.mapOffset - 180);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 110 - cameraX2, -cameraY2 + GameMap.mapOffset - 150, 24, 21, 0xff000000);
			break;
		case 9:
			Tool.canvas.save();
			Tool.canvas.translate(480, 265);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 273, 297, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(493, 434, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 470, 348 + bannerOffset, 20);
			break;
		case 10:
			Tool.canvas.save();
			Tool.canvas.translate(58, 60);
			Tool.canvas.scale(1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			paint.setColor(0xff000000);
			paint.setTextSize(21);
			Tool.drawString("点击免费获得一次", 77, 90, 4, paint);
			Tool.drawStringArray(tipLines, 77, 114, 24, 21, 0xffef0000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(58, 200, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 24, 110 + bannerOffset, 20);
			break;
		case 11:
			Tool.canvas.save();
			Tool.canvas.translate(720, 60);
			Tool.canvas.scale(-1, 1);
			Tool.canvas.drawBitmap(animFrames[0], 0, 0, paint);
			Tool.canvas.restore();

			Tool.drawStringArray(tipLines, 515, 90, 24, 21, 0xff000000);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(751, 200, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xffffffff);
			Tool.drawImage(animFrames[1], 727, 110 + bannerOffset, 20);
			break;
		case 12:
			Tool.drawImage(animFrames[0], 560 - cameraX2, -cameraY2 + GameMap.mapOffset - 190, 20);
			Tool.drawStringArray(tipLines, 570 - cameraX2, -cameraY2 + GameMap.mapOffset - 160, 24, 21, 0xff000000);
			break;
		case 20:
			// Left alignment stays set on the shared paint after this step.
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(308, 283, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			// The grey rect is inset 4 pixels inside the cyan one, which leaves a 4-pixel cyan
			// border.
			Tool.canvas.drawRoundRect(new RectF(300, 310, 474, 409), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(304, 314, 470, 405), 9, 9, paint);
			Tool.drawStringArray(tipLines, 310, 340, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 286, 205 + bannerOffset, 20);
			break;
		case 21:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(116, 162, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(150, 180, 284, 259), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(154, 184, 280, 255), 9, 9, paint);
			Tool.drawStringArray(tipLines, 160, 215, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 95, 75 + bannerOffset, 20);
			break;
		case 22:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(644, 428, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(568, 304, 718, 363), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(572, 308, 714, 359), 9, 9, paint);
			Tool.drawStringArray(tipLines, 588, 338, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 618, 375 + bannerOffset, 20);
			break;
		case 23:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(46, 30, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(60, 55, 184, 114), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(64, 59, 180, 110), 9, 9, paint);
			Tool.drawStringArray(tipLines, 72, 80, 24, 21, 0xffffffff);
			Tool.drawRegion(animFrames[0], 0, 0, animFrames[0].getWidth(), animFrames[0].getHeight(), 1, -1, 30, 100
					- bannerOffset);
			break;
		case 24:
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setColor(0x99ffffff);
			Tool.canvas.drawCircle(519, 428, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(0xff02e7fc);
			Tool.canvas.drawRoundRect(new RectF(438, 300, 612, 379), 10, 10, paint);
			paint.setColor(0xff606060);
			Tool.canvas.drawRoundRect(new RectF(442, 304, 608, 375), 9, 9, paint);
			Tool.drawStringArray(tipLines, 450, 330, 24, 21, 0xffffffff);
			Tool.drawImage(animFrames[0], 500, 376 + bannerOffset, 20);
			break;
		}
	}

	@Override
	public void setBackStage(boolean onOff) {
		if (backStage != onOff) {
			backStage = onOff;
		}
	}

	/**
	 * Pausing only moves menuState from 0 to 2, and resuming only from 2 back to 0. Other menu
	 * states are left untouched.
	 */
	void setGamePause(boolean onOff) {
		if (onOff) {
			if (menuState == 0) {
				bulletType = 0;
				menuState = 2;
			}
		} else {
			if (menuState == 2) {
				menuState = 0;
			}
		}
	}

	/**
	 * Closing returns to menuState 2 in state 8 but to 0 in state 3. Every other state ignores the
	 * call.
	 */
	void setOpenUI(boolean onOff) {
		if (state == 8) {
			bulletType = 0;
			if (onOff) {
				menuState = 4;
			} else {
				menuState = 2;
			}
		} else if (state == 3) {
			if (onOff) {
				menuState = 4;
			} else {
				menuState = 0;
			}
		}
	}

	void setPayTip(int type) {
		// Short-circuit keeps paid indexed only for types 1 to 4, reading paid[0] to paid[3].
		// Types 0 and 5 and above always open the dialog. Types 1 to 4 open it only while their
		// paid entry is 0, and otherwise the call does nothing.
		if (type == 0 || type >= 5 || gameData.paid[type - 1] == 0) {
			dialogType = (byte) type;
			cameraX = 0.5f;
			cameraY = 0.2f;
			// Each opened dialog starts with its first option selected.
			confirmChoice = 0;
			if (type != 6) {
				HashMap<String, String> map = new HashMap<String, String>();
				// The price label index is offset by 4, so type 0 reads priceTexts[4] and type 2
				// reads priceTexts[6]. Type 6 never reaches this analytics event.
				map.put("type", priceTexts[type + 4]);
				MobclickAgent.onEvent(MainActivity.instance, "LiBao_Count", map);
			}
		}
	}

}
