/*
 * Dialog confirm handler that copies the input field into game.inputText; a non-empty entry is cut
 * to at most 11 characters and sent with sendExchangeCode.
 */
package com.alrilix.drio;

import android.content.DialogInterface;
import android.widget.EditText;

class PhoneNumberConfirmListener implements DialogInterface.OnClickListener {
  private final EditText phoneInput;
  final MessageHandler owner;

  PhoneNumberConfirmListener(final MessageHandler owner, final EditText phoneInput) {
    this.owner = owner;
    this.phoneInput = phoneInput;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    this.owner.game.inputText = this.phoneInput.getText().toString();
    // An empty entry sends nothing, but inputText has still been overwritten with the empty
    // string.
    if (this.owner.game.inputText.compareTo("") != 0) {
      if (this.owner.game.inputText.length() > 11) {
        this.owner.game.inputText = this.owner.game.inputText.substring(0, 11);
      }
      this.owner.game.sendExchangeCode();
    }
  }
}
