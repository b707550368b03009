/*
 * Binds a DetailShowObject to a section that shows its "may be you like" programs in a two-column
 * vertical grid. newHolder wraps the layout in a MayBeYouLikeViewHolder. bindItem tags every
 * program with the MAY_BE_YOU_LIKE show type, then hands the list to the BinderAdapter kept in
 * adapter3. shownProviders remembers which list object that adapter holds, so rebinding the same
 * list only reattaches the adapter, while a different list gets a fresh adapter.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.Program;

public class MayBeYoulikeShow extends DataBinder<DetailShowObject> {

    /**
     * The adapter outlives single binds: it is created on the first bind and reused on later ones
     * while the program list stays the same.
     */
    private BinderAdapter adapter3;
    /**
     * Compared by reference, not by contents: a new list object with equal items counts as a
     * change, and items added to the same list object do not.
     */
    private List shownProviders;
    private MayBeYouLikeViewHolder viewHolder;

    protected MayBeYoulikeShow() {
        super(null);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.viewholder_canyou_like_series_film;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ItemViewHolder) holder, position);
    }

    public void bindItem(ItemViewHolder holder, int position) {
        viewHolder = (MayBeYouLikeViewHolder) holder;
        // A new grid manager with two columns is set on every bind.
        GridLayoutManager layoutManager = new GridLayoutManager(viewHolder.tv_can_like.getContext(), 2, GridLayoutManager.VERTICAL, false);
        viewHolder.recyclerView.setLayoutManager(layoutManager);
        if (adapter3 == null) {
            adapter3 = new BinderAdapter();
            viewHolder.recyclerView.setAdapter(adapter3);
        }

        // The list must be non-null. Programs are re-tagged on every bind, before the identity
        // check below, so the tag is applied even when the adapter is reused.
        for (int i = 0; i < data.getListProgramMayBeYouLike().size(); i++) {
            data.getListProgramMayBeYouLike().get(i).setShowType(Program.ShowType.MAY_BE_YOU_LIKE);
        }

        List mayBeYouLike = data.getListProgramMayBeYouLike();


        // Example: on the first bind with list A, adapter3 was just created and shownProviders is
        // null, so A is added to it. A second bind with A adds nothing. A bind with list B gives a
        // new adapter that receives B and replaces the one holding A.
        if (mayBeYouLike != shownProviders) {
            if (shownProviders != null) {
                adapter3 = new BinderAdapter();
            }
            adapter3.addProviders(mayBeYouLike);
            shownProviders = mayBeYouLike;
        }
        // Set on every bind so the RecyclerView gets the new adapter after a list change, and a
        // recycled view gets this binder's adapter again.
        viewHolder.recyclerView.setAdapter(adapter3);
    }


    @Override
    public ItemViewHolder newHolder(View view) {
        return new MayBeYouLikeViewHolder(view);
    }

    /**
     * The ids must match views in the layout from getLayoutResource. tv_can_like is used only for
     * its Context when the grid manager is built.
     */
    public class MayBeYouLikeViewHolder extends BaseViewHolder {

        @BindView(R.id.lis_can_like_series_film)
        RecyclerViewWrapper recyclerView;
        @BindView(R.id.tv_can_like)
        TextView tv_can_like;


        public MayBeYouLikeViewHolder(View view) {
            super(view);

        }
    }
}
