/*
 * Dialog submit handler that stores the typed text in game.inputText and calls sendResultCode only
 * for exactly 11 characters; any other entry posts message 8 to the game's handler.
 */
package com.alrilix.drio;

import android.content.DialogInterface;
import android.widget.EditText;

class PhoneSubmitListener implements DialogInterface.OnClickListener {
  private final EditText phoneInput;
  final MessageHandler owner;

  PhoneSubmitListener(final MessageHandler owner, final EditText phoneInput) {
    this.owner = owner;
    this.phoneInput = phoneInput;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.owner.game.inputText = this.phoneInput.getText().toString();
    // A 10- or 12-character entry takes the message 8 path, the same as an empty one.
    if ((this.owner.game.inputText.compareTo("") != 0)
        && (this.owner.game.inputText.length() == 11)) {
      this.owner.game.sendResultCode();
    } else {
      this.owner.game.handler.sendEmptyMessage(8);
    }
  }
}
