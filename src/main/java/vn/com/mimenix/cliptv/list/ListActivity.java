/*
 * initData finds the title and list views, wires the back button and attaches the adapter, then
 * starts the load only if the intent carries the bundle. loadList runs one ApiRequest bound to
 * this activity. It shows the loading indicator and, on a good reply, sets the title and appends
 * the clips as providers; any failure shows the api_error toast. handleEvent turns a clip's play
 * click into a Card and starts the player.
 */
package vn.com.mimenix.cliptv.list;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.event.DetailClickEvent;
import vn.com.mimenix.cliptv.film.player.FilmPlayerActivity;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Detail;
import vn.com.mimenix.cliptv.model.ListItemDetail;
import vn.com.mimenix.cliptv.model.Type;

/**
 * A list of clips opened from a slide, a menu or a link: the extra bundle
 * BundleKeys.bundleListSubCollection holds the list id (BundleKeys.typeListId), and the items
 * come from app/lists/{id}/clips. A clip's play button (DetailClickEvent) plays it as a clip
 * slide does: the player with its card, from the start.
 */
public class ListActivity extends BaseActivity {
    private TextView tvTitle;

    /**
     * Created once with the activity and only appended to: each loadList call adds its items after
     * those already shown.
     */
    private final BinderAdapter adapter = new BinderAdapter();

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        RecyclerView listDetail = (RecyclerView) findViewById(R.id.list_detail);
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        listDetail.setLayoutManager(new LinearLayoutManager(this));
        listDetail.setAdapter(adapter);
        Bundle bundle = getIntent().getBundleExtra(BundleKeys.bundleListSubCollection);
        // A bundle without the id key loads list 0, since getInt returns 0 for a missing key; with
        // no bundle nothing loads and the list stays empty without a message.
        if (bundle != null)
            loadList(bundle.getInt(BundleKeys.typeListId));
    }

    @Override
    public void handleEvent(Object event) {
        // The base handling runs first, so this screen only adds to it.
        super.handleEvent(event);
        // Only clicks whose payload is a list clip are handled; other DetailClickEvents pass
        // through untouched.
        if (event instanceof DetailClickEvent && ((DetailClickEvent) event).getPayload() instanceof ListItemDetail) {
            ListItemDetail clip = (ListItemDetail) ((DetailClickEvent) event).getPayload();
            Card card = new Card();
            card.setId(clip.getId());
            card.setDataType(Type.CLIP);
            card.setPayLoad(clip);
            card.setContinue(false);
            Bundle bundle = new Bundle();
            // The card travels as a Serializable extra under this literal key, and the receiving
            // screen has to read the same key.
            bundle.putSerializable("BUNDER_CARD", card);
            Intent intent = new Intent(this, FilmPlayerActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    private void loadList(int listId) {
        // Binding the request to this activity drops the reply once the activity is finishing, so
        // the callbacks never touch a closing screen.
        new ApiRequest.Builder<VegaObject<Detail<List<ListItemDetail>>>>()
                .observable(endPoints.getListDetail(listId))
                .callback(new ApiRequest.ApiCallback<VegaObject<Detail<List<ListItemDetail>>>>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onFinish(VegaObject<Detail<List<ListItemDetail>>> result) {
                        // The indicator is hidden before any check, so it never stays up after a
                        // reply.
                        hideLoading();
                        // A reply counts as good only with code 0 and non-null data. For example,
                        // code 1 with data still shows the toast and leaves the title and list as
                        // they were.
                        if (result == null || result.getCode() != 0 || result.getData() == null) {
                            showToast(getString(R.string.api_error));
                            return;
                        }
                        tvTitle.setText(result.getData().getTitle());
                        // A null list leaves the new title showing over an unchanged list. The
                        // copy gives the adapter the list typed as BinderProvider, which each
                        // ListItemDetail is.
                        if (result.getData().getLists() != null)
                            adapter.addProviders(new ArrayList<BinderProvider>(result.getData().getLists()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        hideLoading();
                        showToast(getString(R.string.api_error));
                    }
                })
                .context(this)
                .execute();
    }
}
