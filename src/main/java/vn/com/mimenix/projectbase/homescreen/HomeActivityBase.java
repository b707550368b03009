package vn.com.mimenix.projectbase.homescreen;

import vn.com.mimenix.projectbase.ActivitiBase;

/**
 * The home screen that content items open their details in.
 */
public abstract class HomeActivityBase extends ActivitiBase {

    @Override
    protected boolean isHomeScreen() {
        return true;
    }
}
