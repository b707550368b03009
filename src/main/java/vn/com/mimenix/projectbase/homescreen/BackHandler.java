package vn.com.mimenix.projectbase.homescreen;

/**
 * Takes the back key first; true when it used it.
 */
public interface BackHandler {
    boolean handleBack();
}
