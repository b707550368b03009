/*
 * One-method callback for a parameterless action.
 */
package vn.com.mimenix.cliptv.listener;

public interface ActionListener {
  public void onAction();
}
