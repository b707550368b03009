/*
 * Binds a home row object to a portrait-style row made of a title and a horizontal list whose
 * items come from the row's own list. newHolder creates the inner HomeFragmentViewHolder, which
 * sizes the list to ScreenLayout's row height and adds equal spacing on all four sides, and keeps
 * it in the holder field. bindViewHolder sets the title, marks the row as portrait, and builds a
 * new BinderAdapter only when the row asks for one or the list last showed another row. The list
 * view's tag records which row it currently holds.
 */
package vn.com.mimenix.cliptv.model.viewholder;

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

public class PortraitHomeViewHolder extends DataBinder<HomeRowObject> {

    /**
     * Last holder made by newHolder; null until newHolder runs, and bindViewHolder does not update
     * it, so it can differ from the holder a later bind receives.
     */
    private HomeFragmentViewHolder holder;

    public PortraitHomeViewHolder(HomeRowObject data) {
        super(data);
    }


    @Override
    public ItemViewHolder newHolder(View itemView) {
        PortraitHomeViewHolder.HomeFragmentViewHolder mholder= new HomeFragmentViewHolder(itemView);
        holder = mholder;
        return mholder;
    }

    public HomeFragmentViewHolder getHolder() {
        return holder;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.portrait_item_fragment_home;
    }


    @Override
    public void bindViewHolder(ItemViewHolder providerViewHolder, int adapterPosition) {
        try {

            // A holder of another type throws ClassCastException, which the catch below logs,
            // leaving the row unbound.
            HomeFragmentViewHolder mHolder = (HomeFragmentViewHolder) providerViewHolder;
            mHolder.tvTitle.setText(data.getTitle());
            mHolder.films.setVisibility(View.VISIBLE);
            // Set on every bind, whether or not the adapter is rebuilt below.
            data.setTypeScreen(ImageDisplayType.IMAGE_PORTRAIT);

            // The flag is cleared before the adapter is built, so the inner adapter is created
            // once per row object, and again when the holder last showed a different row.
            if (data.isCreatAdapter() || mHolder.films.getTag(R.id.listfilm) != data) {
                data.setCreatAdapter(false);
                // Tagging the list with the row object lets a later bind compare by identity: a
                // recycled holder that showed row A fails the check when given row B, so it gets a
                // fresh adapter.
                mHolder.films.setTag(R.id.listfilm, data);

                BinderAdapter adapter = new BinderAdapter();
                mHolder.films.getRecyclerView().setScrollBarSize(0);
                // The raw cast skips generic type checking, so the elements are only checked when
                // the adapter uses them.
                adapter.addProviders((List) data.getLists());
                mHolder.films.setAdapter(adapter);

            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    public class HomeFragmentViewHolder extends BaseViewHolder {

        @BindView(R.id.listfilm)
        public RecyclerViewWrapper films;
        @BindView(R.id.tvTitleCategoryFilm)
        public TextView tvTitle;

        public HomeFragmentViewHolder(View itemView) {
            super(itemView);

            // films is used right after super(itemView), which relies on the base constructor
            // having filled the @BindView fields; width fills the parent, height comes from
            // ScreenLayout.
            films.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenLayout.getInstance().getRowHeight(films.getContext())));

            // The decoration is added once per holder here rather than in bindViewHolder, so
            // rebinding never stacks extra spacing.
            int paddingRecycler = itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.padding_item_recyclerview);
            films.addItemDecoration(new SpacingItemDecoration(
                    paddingRecycler, paddingRecycler, paddingRecycler, paddingRecycler));

            // Disabled on both the wrapper and its inner RecyclerView.
            films.setHorizontalScrollBarEnabled(false);
            films.getRecyclerView().setHorizontalScrollBarEnabled(false);

        }

    }
}
