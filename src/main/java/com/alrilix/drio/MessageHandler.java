/*
 * Turns message codes from the game into UI work on the main thread. Code 1 puts the game's hidden
 * name field in single-line, done-key mode and opens the soft keyboard on it. Codes 2, 5, 8 and 9
 * each build and show one AlertDialog whose buttons get listeners holding this handler, and 2 and
 * 9 also hand their EditText to the confirm listener. Any other code is ignored.
 */
package com.alrilix.drio;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Runs on the UI thread what the game thread asks for: the name keyboard and the dialogs.
 * Created in GameView.surfaceCreated.
 */
class MessageHandler extends Handler {
    // Phone-number dialog, sent by GameView.onResult when an exchange code is accepted.
    static final int MSG_PHONE = 9;

    final GameView game;

    MessageHandler(GameView game) {
        // Bound to the main looper, so handleMessage runs on the UI thread whichever thread built
        // the handler or sends to it; views, the keyboard and dialogs may only be touched there.
        super(Looper.getMainLooper());
        this.game = game;
    }

    @Override
    public void handleMessage(Message msg) {
        // Declared once for the whole switch, since all cases share one scope and several of them
        // reuse these names.
        AlertDialog.Builder builder;
        EditText edit;
        // Codes not matched below, such as 3 or 7, fall out of the switch with no effect.
        switch (msg.what) {
            case 1:
                // edit the player name in the hidden field, starting from game.inputText (read
                // first: setSingleLine sets the old text again, which the watcher copies into it)
                String name = game.inputText == null ? "" : game.inputText;
                game.et.setSingleLine(true);
                game.et.setImeOptions(EditorInfo.IME_ACTION_DONE);
                game.et.setStr(name);
                game.et.requestFocus();
                InputMethodManager imm = (InputMethodManager) MainActivity.instance
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null; then the field keeps the focus but no keyboard
                // is asked for.
                if (imm != null) {
                    imm.showSoftInput(game.et, 0);
                }
                break;
            case 2:
                // exchange code
                edit = new EditText(MainActivity.instance);
                edit.setSingleLine(true);
                builder = new AlertDialog.Builder(MainActivity.instance);
                builder.setTitle("兑换码");
                builder.setMessage("请输入兑换码");
                builder.setView(edit);
                builder.setPositiveButton("确定", new PhoneNumberConfirmListener(this, edit));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                builder.show();
                break;
            case 5:
                // contact support
                builder = new AlertDialog.Builder(MainActivity.instance);
                builder.setTitle("联系客服");
                builder.setMessage("客服电话: " + game.supportId + "\n是否拨打?");
                builder.setPositiveButton("拨打", new CallClickListener(this));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                builder.show();
                break;
            case 8:
                // the phone number is not 11 digits
                builder = new AlertDialog.Builder(MainActivity.instance);
                builder.setTitle("提示");
                builder.setMessage("请输入正确的11位手机号码");
                builder.setPositiveButton("确定", new DismissClickListener(this));
                builder.show();
                break;
            case MSG_PHONE:
                edit = new EditText(MainActivity.instance);
                edit.setSingleLine(true);
                // The phone input type makes the keyboard offer digits for the 11-digit number the
                // dialog asks for.
                edit.setInputType(InputType.TYPE_CLASS_PHONE);
                builder = new AlertDialog.Builder(MainActivity.instance);
                builder.setTitle("手机号码");
                builder.setMessage("兑换码已提交,请输入11位手机号码领取奖励");
                builder.setView(edit);
                builder.setPositiveButton("提交", new PhoneSubmitListener(this, edit));
                builder.setNegativeButton("取消", new CancelClickListener(this));
                builder.show();
                break;
        }
    }
}
