/*
 * Shows the body of one notification inside DetailActivity. initData reads the notification id
 * from the arguments, where it is stored as a float, and requests that notification's info. On
 * success the title, if non-empty, becomes the activity title and the HTML description is rendered
 * into the content view. On error only the loading indicator is hidden.
 */
package vn.com.mimenix.cliptv.notify;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.activities.DetailActivity;
import vn.com.mimenix.cliptv.api.EndPoints;
import vn.com.mimenix.cliptv.base.BaseFragment;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Notify;

public class NotifiMenuDetailFragment extends BaseFragment {

    @BindView(R.id.tv_conten_noti)
    TextView tv_conten_noti;

    /**
     * The id truncated from the float argument; for example, 42.0f becomes 42.
     */
    private int menuId;
    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_notifi_menu_detail;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The sender stores the id with putFloat, so it has to be read with getFloat, since getInt
        // would return the default 0 for a float entry. The arguments must be set, or
        // getArguments() returns null here.
        menuId = (int) getArguments().getFloat("EVENT_NOTIFI_MENU");
        loadNotifyDetail(menuId);
    }

    private void loadNotifyDetail(int getnotifyId) {
        EndPoints endPoint = ClipApplication.getEndPoints();
        new ApiRequest.Builder()
                .observable(endPoint.getNotifyInfo(getnotifyId))
                .callback(new ApiRequest.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish(Object object) {
                        // The result is cast unchecked to VegaObject<Notify>; a result of another
                        // type fails here with a ClassCastException.
                        handleDetail((VegaObject<Notify>) object);
                    }

                    @Override
                    public void onError(Throwable error) {
                        error.printStackTrace();
                        hideLoading();

                    }

                    public void handleDetail(VegaObject<Notify> response) {
                        // Loading is hidden before the checks so that it is cleared on every
                        // outcome, including a null response or null data, which leave the view
                        // unchanged.
                        hideLoading();
                        if (response != null ) {
                            if (response.getData() != null) {
                                // The title is only pushed when the host is a DetailActivity;
                                // under any other host only the content text is set.
                                if (NotifiMenuDetailFragment.this.getActivity() != null
                                        && NotifiMenuDetailFragment.this.getActivity() instanceof DetailActivity) {
                                    if (response.getData().getTitle() != null && response.getData().getTitle().length() > 0) {
                                        ((DetailActivity) NotifiMenuDetailFragment.this.getActivity()).setTitle(response.getData().getTitle());
                                    }
                                }
                                // The description is parsed as HTML, so tags in it become styled
                                // text rather than literal characters.
                                String s = response.getData().getDescription();
                                tv_conten_noti.setText(Html.fromHtml(s));
                            }
                        }
                    }
                })
                .context(this)
                .tag("get_list")
                .execute();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
