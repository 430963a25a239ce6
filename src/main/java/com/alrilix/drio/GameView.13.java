package com.alrilix.drio;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.game.UMGameAgent;

import java.util.HashMap;
import java.util.Vector;

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.SmsHelper;
import lzy.tool.Sound;
import lzy.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

public class GameView extends SurfaceView implements TextWatcher,
		SurfaceHolder.Callback, TextView.OnEditorActionListener, Battlefield,Runnable,SmsCallBack,ResultCallback {

	public byte state;
	public static GameView instance = null;
	byte mode;

	public byte mode2;
	public static byte menuMode = 0;

	static int screenWidth;
	static int screenHeight;

	static long frameCount2 = 0;
	public boolean isReady;
	public boolean exitConfirmed;

	public static int frameDelay = 50;

	public static String actionDir = "action/";
	public static String imageExt = ".png";

	byte bannerOffset = 0;
	byte[] touchBuffer = new byte[3];
	TouchState touchState = TouchState.TOUCH_NONE;
	Sprite buttonSprite;
	Sprite gunAction;
	Sprite effectSheet, shopAction, digitSprite;
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0,
			Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	public static Paint paint;

	float touchY;
	Bitmap[] cardImages;
	short distance;
	float scrollY;
	Bitmap digitSheet;
	float angle;
	byte pageIndex;
	JSONObject rankData;
	byte matchMode;
	byte recommendIndex;
	byte cooldown;
	String[] dayNames;
	byte chosenMode;
	byte unlockedPage;
	Bitmap[] animFrames;
	Bitmap[] numberImages;
	Stage world;
	String inputText;
	Player player;
	short coinsSpent;
	Handler handler;
	String[] coinLabels = new String[5];
	String[] itemNames = { "\u624b\u96f7+3", "\u5b50\u5f39+33%", "\u65e0\u9650\u624b\u96f7",
			"\u65e0\u9650\u5b50\u5f39", "\u4e09\u7ea7\u8df3" };
	String[] itemPrices = { "1000", "3000", "6\u5143", "8\u5143", "8000" };
	SaveData gameData = SaveData.getData();
	Vector actors = new Vector<>();
	Bitmap bg;
	Vector enemies;
	GPoint touchPoint;
	GPoint dragPoint;
	GPoint touchPoint2;
	byte selectedButton;
	byte tutorialStep;
	byte lastDir;
	byte dialogType;

	void drawMainMenu() {
		Tool.canvas.setDrawFilter(drawFilter);
		buttonSprite.drawFrame(2, 10, 0, 0, (byte) 0);
		paint.setColor(Color.BLACK);
		Tool.fillRect(49, 121, 702, 340, paint);
		buttonSprite.drawFrame(2, 11, 0, 0, (byte) 0);

		// angle == -1 means no list drag is in progress. In that case distance eases halfway
		// toward pageIndex * 100 each frame, e.g. 0 to 100, 150, 175 for page 2.
		if (angle == -1)
			distance += (pageIndex * 100 - distance) / 2.0f;
		Tool.setFontSize(33);
		Tool.setClip(49, 121, 702, 340);
		for (byte i = 0; i < 5; i++) {
			Tool.canvas.save();
			// A card exactly at distance scales to 1.0 (100 * 0.0055 + 0.45). Cards 100 or more
			// units away stay at 0.45.
			float scale = (100 - Math.min(Math.abs(i * 100 - distance), 100)) * 0.0055f + 0.45f;
			// Cards sit 320 px apart, and distance * 3.2 moves one card width per 100 units of
			// distance.
			Tool.canvas.translate(screenWidth / 2 + i * 320 - distance * 3.2f,
					screenHeight / 2 + 5);
			Tool.canvas.scale(scale, scale);
			Tool.drawImage(cardImages[i], 0, 0, 3);
			if (i > unlockedPage) {
				paint.setColor(0x77000000);
				Tool.fillRect(-200, -115, 400, 228, paint);
				paint.setColor(Color.WHITE);
				buttonSprite.drawFrame(3, 5, 0, 0, (byte) 0);
			}
			buttonSprite.drawFrame(3, i, 0, -12, (byte) 0);
			Tool.canvas.restore();
			// A level button is live only on an unlocked page, and only for the first level or
			// when the level before it (index pageIndex * 5 + i - 1) has stars.
			if (!(pageIndex > unlockedPage)
					&& (pageIndex * 5 + i == 0 || gameData.levelStars[pageIndex * 5 + i
							- 1] != 0)) {
				buttonSprite.drawFrame(2, (gameData.levelStars[pageIndex * 5 + i] + 6), 95 * i
						+ 170, screenHeight - 100, (byte) 0);
				buttonSprite.drawFrame(2, i, 95 * i + 170, screenHeight - 100, (byte) 0);
			} else
				buttonSprite.drawFrame(2, 5, 95 * i + 170, screenHeight - 100, (byte) 0);
		}

		Tool.restore();

		if (isReady) {
			paint.setColor(0x99FFFFFF);
			Tool.canvas
					.drawCircle(207, 340 + 79, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(Color.WHITE);
			Tool.drawImage(animFrames[0], 180, 340 + bannerOffset, 0x14);
		}
		drawResultDialog();
		Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(),
				screenWidth - 84, 18, 10, 2, 0);
		Tool.canvas.setDrawFilter(null);
	}

	byte confirmChoice;
	byte giftIndex;

	void drawRewardPanel() {
		Tool.canvas.setDrawFilter(drawFilter);
		if (mode == 0) {
			buttonSprite.drawFrame(2, 10, 0, 0, (byte) 0);
		} else
			buttonSprite.drawFrame(2, 14, 0, 0, (byte) 0);
		paint.setColor(Color.BLACK);
		Tool.fillRect(49, 121, 355, 340, paint);
		buttonSprite.drawFrame(2, 12, 0, 0, (byte) 0);
		Tool.setFontSize(22);
		paint.setColor(0xFFFFB017);
		Tool.drawString(gameData.nickName, 155, 184, 3, paint);
		Tool.drawString(gameData.nickName, 154, 183, 3, paint);
		Tool.drawString(gameData.nickName, 154, 183, 3, paint);
		paint.setColor(0xFFFFB017);
		Tool.setFontSize(0x14);
		String text = "关卡说明";
		if (mode == 2) {
			int time1 = (int) ((System.currentTimeMillis() / 1000) % (24 * 60 * 60 * 1000));
			// one try comes back per full hour, up to 6
			if (time1 - gameData.refillTime>=3600)
			{
				// Every full 3600 s since refillTime returns one try, capped at 6. With 7300 s
				// elapsed, 2 tries are added and refillTime moves on by 7200, so the leftover 100
				// s still counts toward the next try.
				gameData.remainingTries=(byte) Math.min(6, gameData.remainingTries+((time1 - gameData.refillTime)/3600));
				gameData.refillTime += (time1 - gameData.refillTime) / 3600 * 3600;
			}
			// Seconds left until the next try, shown as minutes:seconds. For example, 125 s shows
			// as "(2:5)".
			int time=(gameData.refillTime+3600 - time1);
			String subTxt = "";
			if (gameData.remainingTries < 6)
				subTxt = "(" + (time / 60) + ":"
						+ (time % 60) + ")";
			text = ("剩余次数:" + gameData.remainingTries + subTxt);
			Tool.drawString(text, 590, 103, 4, paint);

			text = "奖励说明";
		}
		Tool.drawString(text, 427, 153, 4, paint);
		if (mode == 2) {
			Tool.setClip(430, 167, 290, 87);
			Tool.drawStringArray(dayNames, 438, 183 + scrollY, 0x16,
					18, 0xFFFFFFFF);
			Tool.restore();
			paint.setColor(0xFF00201C);
			Tool.fillRect(724, 155, 7, 95, paint);
			// Every 75 units of scroll moves the scrollbar thumb 95 px down the track.
			buttonSprite.drawModule(55, 728, 155 + -scrollY / 75.0f * 95, (byte) 0);
		} else
			Tool.drawStringArray(dayNames, 437, 183, 0x16, 20, 0xffffffff);
		if (selectedButton == 3)
			buttonSprite.drawButton(0, 5, 220, 0, true);
		else
			buttonSprite.drawButton(0, 5, 220, 0, false);
		if (selectedButton == 2)
			buttonSprite.drawButton(2, 13, 0, 0, true);
		else
			buttonSprite.drawButton(2, 13, 0, 0, false);
		if (menuMode == 13 || menuMode == 3)
			gunAction.drawFrameWithImage(0, (int) frameCount2, 150, 285, (byte) 0,
					Tool.LoadImage(actionDir + "player" + 9 + imageExt));
		else
			gunAction.drawFrameWithImage(0, (int) frameCount2, 150, 285, (byte) 0,
					Tool.LoadImage(actionDir + "player"
							+ gameData.playerType + imageExt));
		if (menuMode == 11) {
			Tool.fillRect(0xFF211C19, 268, 270, 100, 36, paint);
			digitSprite.drawModule(13, 310, 288, (byte) 0);
		} else if (menuMode == 14) {
			Tool.fillRect(0xFF211C19, 268, 270, 100, 36, paint);
			digitSprite.drawModule(12, 310, 288, (byte) 0);
		} else if (gameData.gunIndex > 4)
			digitSprite.drawModule(gameData.gunIndex - 5, 310, 288, (byte) 0);
		if (menuMode == 12) {
			Tool.fillRect(0xFF211C19, 268, 177, 100, 42, paint);
			Tool.drawRegion(digitSheet, 50, 0, 50, 50, 1.0f, 1.0f, 313, 198);
		} else if (gameData.itemIndex >= 0) {
			Tool.fillRect(0xFF211C19, 268, 177, 100, 42, paint);
			Tool.drawRegion(digitSheet, gameData.itemIndex * 50, 0, 50, 50, 1.0f, 1.0f,
					313, 198);
		}
		Tool.drawNumReturnWidth(numberImages[0], SaveData.getCoins(),
				screenWidth - 84, 18, 10, 2, 0);

		paint.setColor(0xFFFFB017);
		if (giftIndex == 5) {
			text = "金币礼包";
			Tool.drawString(text, 427, 300, 4, paint);
			shopAction.drawModule(9, 580, 330, (byte) 0);
		} else {
			text = itemNames[giftIndex];
			Tool.drawString(text, 427, 300, 4, paint);
			Tool.drawRegion(digitSheet, giftIndex * 50, 0, 50, 50, 1.3f, 1.3f,
					580, 330);
			text = itemPrices[giftIndex];
			paint.setColor(Color.BLACK);
			Tool.drawString(text, 426, 365, 4, paint);
		}

		paint.setColor(0xFFFFB017);
		if (recommendIndex < 5) {
			text = "推荐武器";
			Tool.drawString(text, 66, 371, 4, paint);
			paint.setColor(Color.BLACK);
			Tool.drawString(coinLabels[recommendIndex], 68, 439, 4, paint);
			effectSheet.drawModuleScaled(recommendIndex, 225, 395, 0.8f, (byte) 0);
		} else {
			Tool.drawString("金币礼包", 66, 371, 4, paint);
			paint.setColor(Color.BLACK);
			Tool.drawString("10元", 68, 439, 4, paint);
			shopAction.drawModule(9, 225, 395, (byte) 0);
		}

		buttonSprite.drawButtonScaled(0, 12, 286, 410, 0.85f, selectedButton == 8);
		buttonSprite.drawButtonScaled(0, 12, 644, 335, 0.85f, selectedButton == 9);
		if (isReady) {
			paint.setColor(0x99FFFFFF);
			Tool.canvas
					.drawCircle(529, 345 + 77, frameCount2 % 15 * 2 + 5, paint);
			paint.setColor(Color.WHITE);
			Tool.drawImage(animFrames[0], 500, 345 + bannerOffset, 0x14);
		}

		else if (menuMode > 0 && menuMode <= 10) {
			paint.setColor(0x99000000);
			Tool.fillRect(0, 0, screenWidth, screenHeight, paint);
			Tool.drawImage(bg, screenWidth / 2, screenHeight / 2, 0x03);
		}

		int time;

		// four markers running round the edge of a 110 x 70 rectangle
		float x = 0;
		float y = 0;
		// Each marker is 4 frames behind the previous one. One lap takes 80 frames, 20 per side.
		for (byte i = 0; i < 4; i++) {
			time = (int) ((frameCount2 + i * 4) % 80);
			Tool.save();
			int subTime = time % 20;
			switch (time / 20) {
			case 0:
				x = 0;
				y = 110 * (subTime / 20.0f);
				break;
			case 1:
				x = 70 * (subTime / 20.0f);
				y = 110;
				break;
			case 2:
				x = 70;
				y = 110 * ((20 - subTime) / 20.0f);
				break;
			case 3:
				x = 70 * ((20 - subTime) / 20.0f);
				y = 0;
				break;
			}
			// x and y are applied swapped here, so the 110 px leg runs horizontally and the 70 px
			// leg vertically.
			Tool.canvas.translate(635 + y, 386 + x);
			// Trailing markers shrink: 0.8, 0.7, 0.6, 0.5.
			Tool.canvas.scale(0.8f - i * 0.1f, 0.8f - i * 0.1f);
			buttonSprite.drawModule(62, 0, 0, (byte) 0);
			Tool.restore();
		}

		// The stage overlay takes priority, so the result dialog is drawn only when tutorialStep
		// is 0 or less.
		if (tutorialStep>0)
			drawStage();
		else if (dialogType >= 0)
			drawResultDialog();

		Tool.canvas.setDrawFilter(null);
	}

	void handleMainTouch() {
		// While a dialog is open, all touches go to the dialog handler and the menu underneath
		// gets none.
		if (dialogType >= 0) {
			handleGiftTouch();
			return;
		}
		switch (touchState) {
		case TOUCH:
			touchState = TouchState.TOUCH_NONE;
			// The first matching rectangle wins. Some rectangles overlap: for example, button 7
			// covers y 197..227 of button 10's area and is tested first.
			if (hitTest(0, 0, 100, 56))
				selectedButton = 1;
			else if (hitTest(58, 131, 113, 45))
				selectedButton = 2;
			else if (hitTest(169, 131, 113, 45))
				selectedButton = 3;
			else if (hitTest(280, 131, 113, 45))
				selectedButton = 4;
			else if (lastDir != 0 && (hitTest(412, 370, 225, 94)))
				selectedButton = 5;
			else if (hitTest(632, 370, 120, 94))
				selectedButton = 6;
			else if (hitTest(441, 197, 153, 113))
				selectedButton = 7;
			else if (hitTest(605, 235, 129, 84))
				selectedButton = 8;
			else if (hitTest(605, 146, 129, 84))
				selectedButton = 9;
			else if (hitTest(441, 150, 156, 77))
				selectedButton = 10;
			else if (hitTest(screenWidth - 80, 0, 62, 80))
				selectedButton = 11;
			else if (hitTest(441, 337, 137, 48))
				matchMode = 1;
			else if (hitTest(586, 337, 137, 48))
				matchMode = 3;
			else if (hitTest(60, 180, 340, 270)) {
				// angle holds the last y of a list drag. -1 marks no drag.
				angle = touchPoint.y;

				dragPoint.x = touchPoint.x;
				dragPoint.y = touchPoint.y;
			}
			if (selectedButton != 0) {
				Sound.instance.playSound((byte) 36, 1f, 0);
			}
			break;
		case UP:
			// An action fires only when the finger lifts inside the same rectangle that was
			// pressed. Sliding off before release cancels it.
			if (selectedButton == 1 && hitTest(0, 0, 100, 56)) {
				setState((byte) 3);
			} else if (selectedButton == 2 && hitTest(58, 131, 113, 45)) {
				chosenMode = 0;
			} else if (selectedButton == 3 && hitTest(169, 131, 113, 45)) {
				chosenMode = 1;
			} else if (selectedButton == 4 && hitTest(280, 131, 113, 45)) {
				chosenMode = 2;
				MobclickAgent.onEvent(MainActivity.instance, "Dekaron_Count");
			} else if (selectedButton == 5 && hitTest(412, 370, 225, 94)) {
				// The coin check happens before the request, and cooldown is set to 60 when the
				// request is sent.
				if (SaveData.getCoins() < coinsSpent) {
					setPayTip(0);
				} else {
					cooldown = 60;
					new HttpFetchThread(this, "&sid=4&cs=[" + matchMode + "]");
					lastDir = 0;
				}
			} else if (selectedButton == 6 && hitTest(632, 370, 120, 94)) {
				updatePayTip();
			} else if (selectedButton == 7 && hitTest(441, 197, 153, 113)) {
				chosenMode = 1;
				setState((byte) 4);
			} else if (selectedButton == 8 && hitTest(605, 235, 129, 84)) {
				chosenMode = 0;
				setState((byte) 4);
			} else if (selectedButton == 9 && hitTest(605, 146, 129, 84)) {
				chosenMode = 2;
				setState((byte) 4);
			} else if (selectedButton == 10 && hitTest(441, 150, 156, 77))
			{
				inputText=gameData.nickName;
				handler.sendEmptyMessage(1);
			}else if (selectedButton == 11
					&& hitTest(screenWidth - 80, 0, 62, 80)) {
				setPayTip(0);
			} else if (angle != -1) {
				// a tap (no drag) on a rank row starts a challenge against that entry
				if (chosenMode == 2 && touchPoint.x > 300 && touchPoint.x < 385&&
						GPoint.length(touchPoint.x-dragPoint.x, touchPoint.y-dragPoint.y)<2) {
					if (SaveData.getCoins() < coinsSpent)
						setPayTip(0);
					else {
						// Coins are taken and saved before the rank entry is read.
						SaveData.addCoins(-coinsSpent);
						// Rank rows are 31 px tall, start at y 212 and move with scrollY. A touch
						// at y 274 with scrollY 0 picks row 2. The result is then clamped to
						// 0..99.
						byte index = (byte) ((touchPoint.y - 212 - scrollY) / 31);
						gameData.save();
						if (index < 0)
							index = 0;
						else if (index > 99)
							index = 99;
						try {
							JSONArray data = rankData.getJSONArray("rank");
							data = data.getJSONArray(index);
							mode=1;
							loadStage((byte)0);
							// Fields 2 and 3 of the rank entry become the enemy's byte arguments,
							// and field 0 its name string.
							Enemy2 enemy=new Enemy2((byte) data.getInt(2),(byte) data.getInt(3),data.getString(0), this, Stage.screenWidth/2+140,-130,(byte) 2, world,(byte) (2+Math.random()*4));
							enemies.add(enemy);
						} catch (Exception e) {
						e.printStackTrace();
					}
					}
				} else
					touchY = (touchPoint.y - angle) / 2;
				dragPoint.x=dragPoint.y=0;
				angle = -1;
			}
			selectedButton = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		case DRAG:
			if (angle != -1) {
				if (hitTest(60, 180, 340, 270)) {
					scrollY += touchPoint.y - angle;
					angle = touchPoint.y;
					// The list scroll stays within -2870..40.
					if (scrollY > 40)
						scrollY = 40;
					else if (scrollY < -2870)
						scrollY = -2870;
				} else {
					dragPoint.x=dragPoint.y=0;
					touchY = (touchPoint.y - angle) / 2;
					angle = -1;
				}

			}
			break;
		}

	}

	void handleGiftTouch() {
		switch (touchState) {
		case TOUCH:
			touchState = TouchState.TOUCH_NONE;
			if (hitTest(200, 110, 58, 52))
				confirmChoice = 0x01;
			else if (hitTest(441, 315, 125, 52))
				confirmChoice = 0x02;
			if (confirmChoice != 0)
				Sound.instance.playSound((byte) 36, 1f, 0);
			break;
		case UP:
			if (confirmChoice == 1 && hitTest(200, 110, 58, 52)) {
				// Cancelling dialog types 5 or 6 ends the round with lives set to -2.
				if (dialogType == 5 || dialogType == 6) {
					player.lives = -2;
					endRound();
				}
				if (dialogType != 6) {
					HashMap<String, String> map = new HashMap<String, String>();
					// Analytics labels come from priceTexts at dialogType + 4, the same offset
					// passed to requestUse.
					map.put("type", priceTexts[dialogType + 4]);
					MobclickAgent.onEvent(MainActivity.instance,
							"LiBao_Cancel", map);
				}
				dialogType = -1;
			} else if (confirmChoice == 2 && hitTest(441, 315, 125, 52)) {
				if (dialogType != 6) {
					requestUse(4 + dialogType);
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("type", priceTexts[dialogType + 4]);
					MobclickAgent.onEvent(MainActivity.instance,
							"LiBao_Enter", map);
				} else {
					// Confirming dialog 6 revives the player: reviveUsed is set, lives become 4,
					// gun 20 is equipped, and the player goes back at the front of actors.
					gameData.reviveUsed = true;
					player.lives=4;
					player.switchGun((byte)20);
					actors.insertElementAt(player, 0);
				}
				dialogType = -1;
			}
			confirmChoice = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}

	byte bulletType;

	void handleExitTouch() {
		switch (touchState) {
		case TOUCH:
			touchState = TouchState.TOUCH_NONE;
			// The pressed choice is remembered until release. Only a release inside the same
			// rectangle acts on it.
			if (hitTest(232, 310, 127, 61))
				bulletType = 0x01;
			else if (hitTest(199, 100, 66, 56))
				bulletType = 0x03;
			else if (hitTest(439, 310, 127, 61))
				bulletType = 0x02;
			break;
		case UP:
			if (bulletType == 1 && hitTest(232, 310, 127, 61)) {
				// Analytics is told the process is ending before the exit call.
				UMGameAgent.onKillProcess(MainActivity.instance);
				SmsHelper.exit();
			} else if (bulletType == 3 && hitTest(199, 100, 66, 56)) {
				exitConfirmed = false;
			} else if (bulletType == 2 && hitTest(439, 310, 127, 61))
				requestUse(5);
			bulletType = 0;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}

}
