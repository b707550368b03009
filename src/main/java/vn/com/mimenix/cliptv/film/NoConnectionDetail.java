/*
 * Fragment shown when the film detail cannot load offline; its two buttons post UiEvents that
 * FilmDetailActivity.handleEvent turns into a retry or a back action.
 */
package vn.com.mimenix.cliptv.film;

import android.os.Bundle;

import butterknife.OnClick;

import com.vn.mimenix.base.ui.VegaFragment;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;

public class NoConnectionDetail extends VegaFragment {
    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_no_connection_detail;
    }

    @OnClick(R.id.btn_retry)
    public void retryClick() {

        // The activity reloads only if the network is back by now.
        postEvent(new UiEvent(UiEvent.UiEventType.NO_NETWORK_RETRY_CLICK));
    }

    @OnClick(R.id.btn_back)
    public void backClick() {
        postEvent(new UiEvent(UiEvent.UiEventType.BACK_CLICK));
    }
}
