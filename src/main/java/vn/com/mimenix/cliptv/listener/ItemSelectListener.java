/*
 * Callback that receives the selected position together with its Type data.
 */
package vn.com.mimenix.cliptv.listener;

import vn.com.mimenix.cliptv.model.Type;

public interface ItemSelectListener {
  public void onItemSelected(int position, Type data);
}
