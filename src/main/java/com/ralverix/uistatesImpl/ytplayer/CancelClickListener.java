/*
 * Click handler that does nothing, used for the redirect dialog's cancel button.
 */
package com.ralverix.uistatesImpl.ytplayer;

import android.content.DialogInterface;

final class CancelClickListener
    implements DialogInterface.OnClickListener {
  @Override
  public void onClick(DialogInterface dialog, int which) {

  }
}
