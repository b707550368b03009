package vn.com.mimenix.projectbase.homescreenV1;

import vn.com.mimenix.projectbase.ActivitiBase;

/**
 * The home screen (first layout) that content items open their details in.
 */
public abstract class HomeActivityBase extends ActivitiBase {

    @Override
    protected boolean isHomeScreen() {
        return true;
    }
}
