// Stands in for Tencent IM's TIMOfflinePushSettings: keeps what is set.
package com.tencent.imsdk;

import android.net.Uri;

public class TIMOfflinePushSettings {
    private boolean enabled;
    private Uri c2cMsgRemindSound;
    private Uri groupMsgRemindSound;

    public boolean isEnabled() { return enabled; }
    public void setEnabled(boolean enabled) { this.enabled = enabled; }
    public Uri getC2cMsgRemindSound() { return c2cMsgRemindSound; }
    public void setC2cMsgRemindSound(Uri sound) { c2cMsgRemindSound = sound; }
    public Uri getGroupMsgRemindSound() { return groupMsgRemindSound; }
    public void setGroupMsgRemindSound(Uri sound) { groupMsgRemindSound = sound; }
}
