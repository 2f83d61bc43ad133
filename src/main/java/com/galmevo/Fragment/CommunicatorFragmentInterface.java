/*
 * Contract for a host that puts fragments into its content area, either adding or replacing them,
 * with an animation flag.
 */
package com.galmevo.Fragment;

import android.support.v4.app.Fragment;

public interface CommunicatorFragmentInterface {
    public void addContentFragment(Fragment fragment,boolean animation);

    public void setContentFragment(Fragment fragment,boolean animation);
}
