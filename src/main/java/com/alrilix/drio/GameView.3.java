package com.alrilix.drio;

import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import lzy.sprite.Sprite;
import lzy.tool.GPoint;
import lzy.tool.SmsCallBack;
import lzy.tool.SmsHelper;
import lzy.tool.Sound;
import lzy.tool.Tool;

/**
 * Surface-based game screen; each update*Touch method runs one screen's touch logic, keyed on the
 * mapped touch state: 2 records the button under the finger, 4 tracks a drag, and 3 acts only if
 * the release lands on the same button.
 */
public class GameView extends SurfaceView implements TextWatcher, SurfaceHolder.Callback, TextView.OnEditorActionListener, ResultCallback,
		Battlefield, Runnable, SmsCallBack {
	static int screenWidth;
	static int screenHeight;
	public static float scaleX;
	public static int frameDelay = 50;
	public static String actionDir = "action/";
	public static String imageExt = ".png";
	public static boolean corrupted = false;
	public static byte[] flags = new byte[10];
	Sprite gunAction;
	Sprite sprite;
	GPoint touchPoint;
	GPoint dragPoint;
	float touchX;
	float scrollSpeed;
	TouchState touchState = TouchState.TOUCH_NONE;
	Thread gameThread;
	/**
	 * Clear no flags and set 3, which is ANTI_ALIAS_FLAG | FILTER_BITMAP_FLAG, so scaled bitmaps
	 * are drawn smoothed.
	 */
	PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, 3);
	byte menuState;
	byte connectState;
	byte mode;
	public byte mode2;
	public boolean exitConfirmed;
	byte dailyDay;
	boolean dailyPaid;
	float scrollY;
	byte selectedIndex;
	byte chosenMode;
	/**
	 * Doubles as the last touch y of a list drag; -1 means no drag is in progress.
	 */
	float angle;
	byte tutorialStep;
	byte pageIndex;
	byte pageIndex2;
	byte bannerOffset = 0;
	byte selectedButton;
	byte bulletType;
	byte dialogType;
	short distance;
	String inputText;
	Handler handler;
	/**
	 * Indices 2 and 3 are labels, not numbers; the skill purchase sends them to requestUse before
	 * any Integer.valueOf, which would throw on them.
	 */
	String[] itemPrices = new String[] { "1000", "3000", "6元", "8元", "8000" };
	String[] hintTexts;
	String[] nameFirstParts;
	SaveData gameData = SaveData.getInstance();
	byte[] buffer;
	byte[] extraFlags = new byte[3];

	// Shop screen: weapons, roles, skills and coin packs.
	void updateSelectTouch() {
		// The tutorial takes every touch first, then an open gift dialog, so shop buttons stay
		// inert under either.
		if (tutorialStep > 0) {
			onTutorialTouch();
		} else if (dialogType >= 0) {
			handleGiftTouch();
		} else
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				if (hitTest(0.0F, 0.0F, 100.0F, 60.0F))
					selectedButton = 1;
				else if (hitTest(51.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 2;
				else if (hitTest(227.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 3;
				else if (hitTest(403.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 4;
				else if (hitTest(579.0F, 68.0F, 175.0F, 58.0F))
					selectedButton = 5;
				else if (hitTest(screenWidth - 80, 0.0F, 62.0F, 80.0F))
					selectedButton = 10;
				if (chosenMode < 3) {
					if (hitTest(68.0F, 142.0F, 308.0F, 295.0F)) {
						angle = touchPoint.y;
						dragPoint.x = touchPoint.x;
						dragPoint.y = touchPoint.y;
					} else if (hitTest(412.0F, 370.0F, 120.0F, 94.0F)) {
						selectedButton = 6;
					} else if (hitTest(531.0F, 370.0F, 225.0F, 94.0F)) {
						selectedButton = 7;
					}
				} else if (chosenMode == 3) {
					for (byte b = 0; b < 8; b++) {
						// Two rows of four buttons; b=5 gives column 1, row 1, so x=142+178=320
						// and y=235+172=407.
						if (hitTest((b % 4 * 178 + 142), (b / 4 * 172 + 235), 66.0F, 50.0F)) {
							selectedButton = (byte) (b + 11);
							break;
						}
					}
				}
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				}
				break;
			case 4:
				if (chosenMode < 3 && angle != -1.0F) {
					if (hitTest(68.0F, 142.0F, 308.0F, 295.0F)) {
						// The list offset stays within [-140, 40].
						scrollY += touchPoint.y - angle;
						angle = touchPoint.y;
						if (scrollY > 40.0F) {
							scrollY = 40.0F;
						} else if (scrollY < -140.0F) {
							scrollY = -140.0F;
						}
					} else {
						dragPoint.x = 0.0F;
						dragPoint.y = 0.0F;
						System.out.println("here?" + angle);
						// Leaving the list mid-drag turns the last step into a fling; a 20-pixel
						// step gives speed 10.
						scrollSpeed = (touchPoint.y - angle) / 2.0F;
						angle = -1.0F;
					}
				}
				break;
			case 3:
				if (selectedButton == 1 && hitTest(0.0F, 0.0F, 100.0F, 60.0F)) {
					setState(mode2);
					gunAction = Tool.loadGun("gun" + gameData.gunType);
					sendScore(0);
				} else if (selectedButton == 2 && hitTest(51.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 0;
					selectedIndex = 0;
					// Weapons use entries 5 onward; roles share entries 0..4 by index modulo 5.
					setBarTarget(gameData.entries[selectedIndex + 5]);
				} else if (selectedButton == 3 && hitTest(227.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 1;
					selectedIndex = gameData.roleIndex;
					setBarTarget(gameData.entries[selectedIndex % 5]);
				} else if (selectedButton == 4 && hitTest(403.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 2;
					selectedIndex = 0;
				} else if (selectedButton == 5 && hitTest(579.0F, 68.0F, 175.0F, 58.0F)) {
					chosenMode = 3;
					selectedIndex = 0;
				} else if (selectedButton == 10 && hitTest(screenWidth - 80, 0.0F, 62.0F, 80.0F)) {
					setPayTip(0);
				}
				if (chosenMode < 3) {
					if (angle != -1.0F) {
						// Under 3 pixels of travel counts as a tap on a cell; more counts as a
						// fling.
						if (GPoint.length(touchPoint.x - dragPoint.x, touchPoint.y - dragPoint.y) < 3.0F) {
							if (chosenMode == 0) {
								for (byte b = 0; b < 15; b++) {
									// Three columns of 112x64 cells from (59,133); b=7 is column
									// 1, row 2, at (171,261).
									if (hitTest((b % 3 * 112 + 59), (b / 3 * 64 + 133), 112.0F, 64.0F)) {
										selectedIndex = b;
										setBarTarget(gameData.entries[selectedIndex + 5]);
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "武器_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							} else if (chosenMode == 1) {
								for (byte b = 0; b < 12; b++) {
									if (hitTest((b % 3 * 110 + 60), (scrollY + 143.0F + (b / 3 * 105)), 110.0F, 90.0F)) {
										// Cells 4 and 5 both select role 4; cell 11 becomes 10 and
										// is rejected below, keeping the previous selection.
										if (b > 4)
											b--;
										if (b < 10)
											selectedIndex = b;
										setBarTarget(gameData.entries[selectedIndex % 5]);
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "角色_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							} else if (chosenMode == 2) {
								for (byte b = 0; b < 5; b++) {
									if (hitTest((b % 3 * 107 + 90), (b / 3 * 80 + 140), 107.0F, 70.0F)) {
										selectedIndex = b;
										HashMap<String, String> hashMap = new HashMap<String, String>();
										hashMap.put("type", "技能_" + selectedIndex);
										MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
										break;
									}
								}
							}
						} else {
							scrollSpeed = (touchPoint.y - angle) / 2.0F;
						}
						dragPoint.x = 0.0F;
						dragPoint.y = 0.0F;
						angle = -1.0F;
					} else if (selectedButton == 6 && hitTest(412.0F, 370.0F, 120.0F, 94.0F)) {
						updatePayTip();
					} else if (selectedButton == 7 && hitTest(531.0F, 370.0F, 225.0F, 94.0F)) {
						if (chosenMode == 0) {
							if (gameData.gunOwned[selectedIndex]) {
								// Bought weapons use gunType 5 and up; values below 5 are a role's
								// own gun.
								gameData.gunType = (byte) (selectedIndex + 5);
								gameData.save();
							} else if (SaveData.getCoins() >= gameData.entries[selectedIndex + 5].getCount()) {
								SaveData.addCoins(-gameData.entries[selectedIndex + 5].getCount());
								gameData.gunType = (byte) (selectedIndex + 5);
								gameData.gunOwned[selectedIndex] = true;
								HashMap<String, String> hashMap = new HashMap<String, String>();
								hashMap.put("type", "武器_" + selectedIndex);
								MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								// Owning weapons 6, 8 and 9 together sets unlock flag 3 and
								// rebuilds the menu.
								if (gameData.gunOwned[6] && gameData.gunOwned[8] && gameData.gunOwned[9]) {
									gameData.unlockFlags[3] = 1;
									buildMenuItems();
								}
								gameData.save();
							} else {
								setPayTip(0);
							}
						} else if (chosenMode == 1) {
							if (gameData.roleOwned[selectedIndex]) {
								gameData.roleIndex = selectedIndex;
								// A role only replaces the gun while no bought weapon (gunType >=
								// 5) is equipped.
								if (gameData.gunType < 5)
									gameData.gunType = (byte) (selectedIndex % 5);
								gameData.save();
							} else {
								// Roles whose index modulo 5 is 4 cannot be bought with coins.
								if (selectedIndex % 5 == 4)
									requestUse(3);
								else if (SaveData.getCoins() >= gameData.entries[selectedIndex % 5].getCount()) {
									SaveData.addCoins(-gameData.entries[selectedIndex % 5].getCount());
									gameData.roleIndex = selectedIndex;
									if (gameData.gunType < 5)
										gameData.gunType = (byte) (selectedIndex % 5);
									gameData.roleOwned[selectedIndex] = true;
									gameData.save();
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("type", "角色_" + selectedIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								} else {
									setPayTip(0);
								}
							}
						} else if (chosenMode == 2) {
							if (gameData.skillOwned[selectedIndex]) {
								gameData.skillIndex = selectedIndex;
								gameData.save();
							} else if (selectedIndex == 2) {
								requestUse(13);
							} else if (selectedIndex == 3) {
								requestUse(14);
							} else {
								if (SaveData.getCoins() >= Integer.valueOf(itemPrices[selectedIndex]).intValue()) {
									SaveData.addCoins(-Integer.valueOf(itemPrices[selectedIndex]).intValue());
									gameData.skillIndex = selectedIndex;
									gameData.skillOwned[selectedIndex] = true;
									gameData.save();
									HashMap<String, String> hashMap = new HashMap<String, String>();
									hashMap.put("type", "技能_" + selectedIndex);
									MobclickAgent.onEvent(MainActivity.instance, "Item_Pay", hashMap);
								} else {
									setPayTip(0);
								}
							}
						}
					}
				} else if (chosenMode == 3) {
					for (byte b = 0; b < 8; b++) {
						if (selectedButton == b + 11 && hitTest((b % 4 * 178 + 142), (b / 4 * 172 + 235),
								66.0F, 50.0F)) {
							// Values 0..2 go to requestUse; 3 and above map to pay tip value - 3.
							if (buffer[b] > 2) {
								setPayTip(buffer[b] - 3);
							} else {
								requestUse(buffer[b]);
							}
							HashMap<String, String> hashMap = new HashMap<String, String>();
							hashMap.put("type", "金币_" + b);
							MobclickAgent.onEvent(MainActivity.instance, "Item_Count", hashMap);
							break;
						}
					}
				}
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			}
	}

	// First-start role selection and naming.
	void updateStartMenuTouch() {
		if (dialogType >= 0) {
			handleGiftTouch();
		} else
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				if (hitTest(208.0F, 153.0F, 124.0F, 134.0F))
					connectState = 0;
				else if (hitTest(341.0F, 153.0F, 124.0F, 134.0F))
					connectState = 1;
				else if (hitTest(477.0F, 153.0F, 124.0F, 134.0F))
					connectState = 2;
				else if (hitTest(301.0F, 281.0F, 194.0F, 74.0F))
					selectedButton = 1;
				else if (hitTest(305.0F, 103.0F, 175.0F, 56.0F))
					selectedButton = 2;
				else if (hitTest(482.0F, 103.0F, 65.0F, 56.0F))
					selectedButton = 3;
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				}
				break;
			case 3:
				if (selectedButton == 1 && hitTest(301.0F, 281.0F, 194.0F, 74.0F)) {
					// Only role card 0 is free; it is saved before sendSaveData so the sent data
					// holds it, and the role screen's image and sprite are freed before the state
					// change.
					if (connectState == 0) {
						gameData.roleIndex = 0;
						gameData.roleOwned[gameData.roleIndex] = true;
						gameData.save();
						pageIndex2 = 3;
						connectState = 0;
						sendSaveData();
						Tool.releaseImg(actionDir + "ui_role" + imageExt);
						sprite.recycle();
						setState((byte) 6);
					} else if (connectState == 1) {
						requestUse(3);
					} else if (connectState == 2) {
						// Role card 2 goes to requestUse only when flags[3] is set; otherwise a
						// pay tip is shown.
						if ((flags[3]) != 0)
							requestUse(6);
						else
							setPayTip(2);
					}
				} else if (selectedButton == 2 && hitTest(305.0F, 103.0F, 175.0F, 56.0F)) {
					inputText = gameData.name;
					// The name edit is posted to the handler rather than run here.
					handler.sendEmptyMessage(1);
				} else if (selectedButton == 3 && hitTest(482.0F, 103.0F, 65.0F, 56.0F)) {
					// Math.random() is below 1, so both indices stay within their arrays; an empty
					// array would throw.
					gameData.name = nameFirstParts[(int) (Math.random() * nameFirstParts.length)]
							+ hintTexts[(int) (Math.random() * hintTexts.length)];
				}
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			}
	}

	// Scrollable list screen with a close button.
	void updateScrollTouch() {
		switch (touchStateMap()[touchState.ordinal()]) {
		case 2:
			// The top list item can be pressed only while the list is scrolled less than 30 pixels
			// past its start.
			if (scrollY > -30.0F && hitTest(198.0F, 98.0F + scrollY, 172.0F, 50.0F))
				bulletType = 2;
			if (hitTest(48.0F, 90.0F, 704.0F, 338.0F)) {
				angle = touchPoint.y;
				dragPoint.x = touchPoint.x;
				dragPoint.y = touchPoint.y;
			} else if (hitTest(694.0F, 27.0F, 70.0F, 58.0F))
				bulletType = 1;
			touchState = TouchState.TOUCH_NONE;
			break;
		case 4:
			if (angle != -1.0F)
				if (hitTest(48.0F, 90.0F, 704.0F, 338.0F)) {
					scrollY += touchPoint.y - angle;
					angle = touchPoint.y;
					if (scrollY > 40.0F) {
						scrollY = 40.0F;
					} else if (scrollY < -450.0F) {
						scrollY = -450.0F;
					}
				} else {
					dragPoint.x = 0.0F;
					dragPoint.y = 0.0F;
					scrollSpeed = (touchPoint.y - angle) / 2.0F;
					angle = -1.0F;
				}
			break;
		case 3:
			if (bulletType == 1 && hitTest(694.0F, 27.0F, 70.0F, 58.0F)) {
				setState((byte) 3);
			} else if (bulletType == 2 && java.lang.Math.abs(dragPoint.y - angle) < 3) {
				handler.sendEmptyMessage(5);
			}
			bulletType = 0;
			scrollSpeed = (touchPoint.y - angle) / 2.0F;
			angle = -1.0F;
			touchState = TouchState.TOUCH_NONE;
			break;
		}
	}

	// Main menu, including the daily login reward dialog.
	void updateMainMenuTouch() {
		if (!corrupted) {
			if (exitConfirmed) {
				handleExitTouch();
			} else {
				// While the daily reward dialog is up it consumes every touch and returns, so menu
				// buttons underneath never fire.
				if (dailyDay > 0)
					switch (touchStateMap()[touchState.ordinal()]) {
					case 2:
						touchState = TouchState.TOUCH_NONE;
						if (hitTest(300.0F, 390.0F, 202.0F, 80.0F)) {
							selectedButton = 11;
						} else if (hitTest(697.0F, 34.0F, 60.0F, 60.0F)) {
							selectedButton = 12;
						}
						// Ids 11 and 12 are kept apart from the menu ids 1..10.
						return;
					case 3:
						if (selectedButton == 11 && hitTest(300.0F, 390.0F, 202.0F, 80.0F)) {
							if (dailyPaid) {
								if (dailyDay != 1)
									updatePayTip();
								dailyDay = 0;
								MobclickAgent.onEvent(MainActivity.instance, "Day_AllGet");
								Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
								dailyPaid = false;
							} else {
								// Free reward grows 50 per day: day 1 gives 100, day 3 gives 200,
								// day 7 gives 400.
								SaveData.addCoins((dailyDay - 1) * 50 + 100);
								gameData.save();
								if (dailyDay != 1)
									updatePayTip();
								dailyDay = 0;
								Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
								MobclickAgent.onEvent(MainActivity.instance, "Day_Free");
							}
						} else if (selectedButton == 12 && hitTest(697.0F, 34.0F, 60.0F, 60.0F)) {
							Tool.releaseImg(actionDir + "ui_denglu" + imageExt);
							dailyPaid = false;
							if (dailyDay != 1)
								updatePayTip();
							dailyDay = 0;
						}
						selectedButton = 0;
						touchState = TouchState.TOUCH_NONE;
						return;
					default:
						return;
					}
				else if (dialogType >= 0) {
					handleGiftTouch();
					return;
				} else if (menuState == 4) {
					onTouchOptions();
					return;
				}
			}
			switch (touchStateMap()[touchState.ordinal()]) {
			case 2:
				touchState = TouchState.TOUCH_NONE;
				for (byte b = 0; b < 4; b++) {
					if (hitTest((screenWidth - 200), (b * 90 + 64), 200.0F, 70.0F)) {
						selectedButton = (byte) (1 + b);
						// The pressed row index also becomes chosenMode; row 3 opens the shop on
						// tab 3.
						chosenMode = b;
						break;
					}
				}
				if (selectedButton != 0) {
					Sound.instance.playSound((byte) 36, 1.0F, 0);
				} else {
					for (byte b = 0; b < 5; b++) {
						// Press areas are 100x100 cells along the bottom edge, but a release must
						// land in the 80x80 area at the same x to act.
						if (hitTest((b * 100), (screenHeight - 100), 100.0F, 100.0F)) {
							selectedButton = (byte) (b + 5);
							break;
						}
					}
					if (hitTest((screenWidth - 180), screenHeight - 80, 180.0F, 80.0F)) {
						selectedButton = 10;
					}
					if (selectedButton != 0) {
						Sound.instance.playSound((byte) 36, 1.0F, 0);
					}
				}
				break;
			case 3:
				if (selectedButton == 1 && hitTest((screenWidth - 200), 64.0F, 200.0F, 70.0F)) {
					mode = 0;
					// One page per 100 units of distance; 350 gives page 3.
					pageIndex = (byte) ((int) distance / 100);
					// A negative roleIndex means no role has been picked yet, so the first-start
					// screen opens instead.
					if (gameData.roleIndex < 0) {
						setState((byte) 2);
					} else {
						setState((byte) 6);
					}
				} else if (selectedButton == 2 && hitTest((screenWidth - 200), 154.0F, 200.0F, 70.0F)) {
					// Modes 2 and 3 are locked until badges 2 and 6 are earned.
					if (gameData.badges[2] == 0) {
						break;
					}
					setState((byte) 5);
				} else if (selectedButton == 3 && hitTest((screenWidth - 200), 244.0F, 200.0F, 70.0F)) {
					if (gameData.badges[6] == 0) {
						break;
					}
					mode = 2;
					setState((byte) 7);
				} else if (selectedButton == 4 && hitTest((screenWidth - 200), 334.0F, 200.0F, 70.0F)) {
					setState((byte) 4);
					chosenMode = 3;
				} else if (selectedButton == 5 && hitTest(0.0F, screenHeight - 80, 80.0F, 80.0F)) {
					inputText = "";
					handler.sendEmptyMessage(2);
				} else if (selectedButton == 6 && hitTest(100.0F, screenHeight - 80, 80.0F, 80.0F)) {
					setOpenUI(true);
				} else if (selectedButton == 7 && hitTest(200.0F, screenHeight - 80, 80.0F, 80.0F)) {
					setState((byte) 9);
				} else if (selectedButton == 8 && hitTest(300.0F, screenHeight - 80, 80.0F, 80.0F)) {
					updatePayTip();
				} else if (selectedButton == 9 && hitTest(400.0F, screenHeight - 80, 80.0F, 80.0F)) {
					SmsHelper.moreGame();
				} else if (selectedButton == 10 && hitTest(screenWidth - 180.0F, screenHeight - 80, 180.0F, 80.0F)) {
					handler.sendEmptyMessage(5);
				}
				selectedButton = 0;
				touchState = TouchState.TOUCH_NONE;
				break;
			case 4:
				// The highlight follows the finger with no break and no sound, so the last
				// matching row wins.
				for (byte b = 0; b < 4; b++) {
					if (hitTest((screenWidth - 200), (b * 90 + 64), 200.0F, 70.0F)) {
						selectedButton = (byte) (1 + b);
						chosenMode = b;
					}
				}
				break;
			}
		}
	}

}
