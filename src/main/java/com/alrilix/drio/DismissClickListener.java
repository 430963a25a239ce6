/*
 * Dialog button handler whose click does nothing; it keeps its MessageHandler owner but never
 * reads it.
 */
package com.alrilix.drio;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
  final MessageHandler owner;

  DismissClickListener(final MessageHandler owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
  }
}
