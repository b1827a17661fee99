/*
 * Records every rating change on the shared RatingState. On the first change only, it shows a hint
 * and schedules message 3 on the state's handler after RatingState.timeoutMs.
 */
package com.ralverix.uistatesImpl;

import android.widget.Toast;

import com.hedgehog.ratingbar.b_2;

import mlab.android.speedvideo.operator.R;

class RatingListener implements b_2 {

    final RatingState stateUi;

    RatingListener(final RatingState stateUi) {
        this.stateUi = stateUi;
    }

    @Override
    public void a(float rating) {
        stateUi.gradeValue = rating;
        // The sent flag stops later rating changes from scheduling a second message, while
        // gradeValue is still updated each time.
        if (!stateUi.sent) {
            stateUi.sent = true;
            Toast.makeText(stateUi.context,
                    stateUi.context.getString(R.string.hint_rating),
                    Toast.LENGTH_LONG).show();
            // Message 3 fires after RatingState.timeoutMs and is handled by the RatingState
            // handler.
            stateUi.handler.sendEmptyMessageDelayed(3, RatingState.timeoutMs);
        }
    }
}
