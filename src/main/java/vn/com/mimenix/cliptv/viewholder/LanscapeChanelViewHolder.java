/*
 * Binds a home-screen row made of a title and a horizontal nested list of the row's items, which
 * are marked for landscape display. newHolder creates a HomeFragmentViewHolder and keeps it in
 * homeHolder for getHomeHolder. The holder's constructor sizes the nested list from ScreenLayout
 * and adds equal spacing around each item. On bind, the nested adapter is rebuilt only when the
 * row asks for it or the holder last showed another row. After a rebuild, a stored scroll position
 * is restored.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.BinderAdapter;
import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;
import com.vn.mimenix.widget.RecyclerViewWrapper;

import java.util.List;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.ScreenLayout;
import vn.com.mimenix.cliptv.base.SpacingItemDecoration;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.ImageDisplayType;

public class LanscapeChanelViewHolder extends DataBinder {

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemView((ItemViewHolder) holder, position);
    }

    public LanscapeChanelViewHolder(HomeRowObject video) {
        super(video);
    }

    /**
     * Holds only the most recent holder from newHolder and stays null until newHolder runs.
     */
    private HomeFragmentViewHolder homeHolder;

    @Override
    public ItemViewHolder newHolder(View root) {
        homeHolder = new HomeFragmentViewHolder(root);
        return homeHolder;
    }

    public HomeFragmentViewHolder getHomeHolder() {
        return homeHolder;
    }

    public void bindItemView(ItemViewHolder holder, int position) {
        try
        {
            // The cast sits inside the try, so a wrong holder type is printed and the row is left
            // unbound instead of crashing.
            HomeFragmentViewHolder viewHolder = (HomeFragmentViewHolder) holder;
            viewHolder.tvTitle.setText(((HomeRowObject) data).getTitle());
            viewHolder.films.setVisibility(View.VISIBLE);
            ((HomeRowObject) data).setTypeScreen(ImageDisplayType.IMAGE_LANDSCAPE);
            // The list adapter is built once per row object, and again when the holder last showed
            // another row. The flag is cleared first, so later binds into the same holder only
            // refresh the title and visibility and keep the existing adapter.
            if (((HomeRowObject) data).isCreatAdapter() || viewHolder.films.getTag(R.id.listfilm) != data)
            {
                ((HomeRowObject) data).setCreatAdapter(false);
                BinderAdapter adapter = new BinderAdapter();
                viewHolder.films.getRecyclerView().setScrollBarSize(0);
                viewHolder.films.getRecyclerView().setHorizontalScrollBarEnabled(false);
                // The row's item list is handed over as a raw List, and its entries become the
                // adapter's providers in list order.
                adapter.addProviders((List) ((HomeRowObject) data).getLists());
                viewHolder.films.setAdapter(adapter);
                // The tag stores the row object itself, so the check above compares by reference
                // and a different but equal row still triggers a rebuild.
                viewHolder.films.setTag(R.id.listfilm, data);
                // Restoring happens only with a positive stored x, so a saved position of item 0
                // is never restored. x is the item index and y its pixel offset; for example, x=5
                // and y=-40 put item 5 forty pixels before the list's start edge.
                if (((HomeRowObject) data).getPosStore()!=null&&((HomeRowObject) data).getPosStore().getX()>0){
                    scrollToPosition(viewHolder.films,((HomeRowObject) data).getPosStore().getX(),((HomeRowObject) data).getPosStore().getY());
                }

            }
        } catch (ClassCastException e)
        {
            e.printStackTrace();
        }
    }

    private void scrollToPosition(RecyclerViewWrapper rcvWrapper, int x, int y){
         Log.e("x y","x="+x+"_y="+y);

        // The cast requires the inner RecyclerView to use a LinearLayoutManager, otherwise it
        // throws ClassCastException.
        if (x>0){
            ((LinearLayoutManager)rcvWrapper.getRecyclerView().getLayoutManager()).scrollToPositionWithOffset(x, y);
        }

    }

    @Override
    public int getLayoutResource() {
        return R.layout.fragment_item_home_lanscape_chanel;
    }

    public class HomeFragmentViewHolder extends BaseViewHolder {

        @BindView(R.id.listfilm)
        public RecyclerViewWrapper films;
        @BindView(R.id.tvTitleCategoryFilm)
        public TextView tvTitle;

        public HomeFragmentViewHolder(View view) {
            super(view);
            ScreenLayout layout = ScreenLayout.getInstance();
            // The list height comes from getItemHeightWithMiniAndGap and is fixed when the holder
            // is created, so it does not change between binds.
            films.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) layout.getItemHeightWithMiniAndGap(films.getContext())));
            int padding = films.getContext().getResources().getDimensionPixelSize(R.dimen.padding_item_recyclerview);
            // One padding dimension is used for all four sides of the spacing decoration.
            films.addItemDecoration(new SpacingItemDecoration(padding, padding, padding, padding));
            films.setHorizontalScrollBarEnabled(false);
            // Scrollbars are turned off on both the wrapper and its inner RecyclerView.
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);
        }

    }

}
