/*
 * Dialog button handler that starts a phone call to the owning handler's game supportId through
 * the shared MainActivity instance.
 */
package com.alrilix.drio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class CallClickListener implements DialogInterface.OnClickListener {
  final MessageHandler owner;

  CallClickListener(final MessageHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The CALL action dials at once instead of opening the dialer.
    final Intent intent = new Intent("android.intent.action.CALL",
        Uri.parse("tel:" + this.owner.game.supportId));
    MainActivity.instance.startActivity(intent);
  }
}
