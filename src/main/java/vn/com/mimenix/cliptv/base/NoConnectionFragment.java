/*
 * Fragment shown over content when the network is missing. Its retry button only posts a
 * NO_NETWORK_RETRY_CLICK UiEvent; it neither checks the network nor removes itself.
 */
package vn.com.mimenix.cliptv.base;

import android.os.Bundle;

import butterknife.OnClick;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;

public class NoConnectionFragment extends VegaFragment {

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_no_connection;
  }

  @Override
  protected void initData(Bundle savedInstanceState) {

  }

  @OnClick(R.id.btn_retry)
  public void retryClick() {
    postEvent(new UiEvent(UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK));
  }
}
