/*
 * Receives a profile video's info together with a ParseCallback command.
 */
package com.ralverix.externInterfaces;

import com.norvedor.callback.ParseCallback;
import com.norvedor.ui.profile.ProfileVideoInfo;

public interface CommandListener {
    void onCommand(ProfileVideoInfo profileVideoInfo, ParseCallback command);
}
