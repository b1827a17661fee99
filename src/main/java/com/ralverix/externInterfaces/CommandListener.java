package com.ralverix.externInterfaces;

import com.norvedor.control.Command;
import com.norvedor.ui.profile.ProfileVideoInfo;

public interface CommandListener {
    /**
     * Receives a command aimed at a single profile video.
     */
    void onCommand(ProfileVideoInfo profileVideoInfo, Command command);
}
