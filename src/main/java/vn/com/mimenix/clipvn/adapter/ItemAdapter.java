/*
 * Feeds a RecyclerView from a list of VegaObjectBase items, and lets the items supply the layout
 * and view holder for their own view type. Each row is inflated from one shared wrapper layout.
 * Its ViewStub is replaced by the layout that getItemLayoutId finds by scanning the items for one
 * of the same view type, and createItemViewHolder scans the same way for a holder. Binding hands
 * the item at a position to its holder and, when a click listener is set, sends row clicks to it
 * with that position. The list is kept by reference and not copied, so the caller's later edits
 * show up in getItemCount and getItem.
 */
package vn.com.mimenix.clipvn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.object.VegaObjectBase;
import vn.com.mimenix.projectbase.adapter.ItemViewHolder;

public class ItemAdapter<T extends VegaObjectBase> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives the holder and the position that was captured when the row was last bound.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);
    }


    private static final int loadingTypeRes = R.string.type_loading;

    private Context context;
    private ArrayList<VegaObjectBase> items;
    private OnItemClickListener clickListener;
    /**
     * Replaces a view type of 0 when onCreateViewHolder looks up the view holder.
     */
    private int defaultViewType;
    /**
     * Margins in pixels, set on the RecyclerView.LayoutParams of every created row; all of them
     * start at 0.
     */
    private int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;


    public ItemAdapter(Context context, ArrayList<VegaObjectBase> items) {
        setContextAndItems(context, items);

    }

    /**
     * A null list is replaced by a new empty one, so getItemCount and the type scans never meet a
     * null list.
     */
    public void setContextAndItems(Context context, ArrayList<VegaObjectBase> items) {
        if (items == null) {
            items = new ArrayList<>();
        }

        this.context = context;
        this.items = items;
    }

    /**
     * Returns null instead of throwing for any position outside the list, e.g. getItem(5) or
     * getItem(-1) on a 3-item list.
     */
    public VegaObjectBase getItem(int position) {
        try {
            return items.get(position);
        } catch (Exception e) {
            return null;
        }
    }




    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // the LayoutParams that the margin call below casts.
        View itemView = LayoutInflater.from(context).inflate(R.layout.native_base_item_content, parent, false);

        // If no item has a layout for this type, getItemLayoutId returns 0 and inflating the stub
        // throws; the exception is printed and the row keeps only the empty wrapper.
        try {
            ViewStub viewStub = itemView.findViewById(R.id.view_stub);
            int itemLayoutId = getItemLayoutId(viewType);
            viewStub.setLayoutResource(itemLayoutId);
            viewStub.inflate();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // view type 0 falls back to the default view type
        int typeAgain = viewType;
        if (typeAgain == 0) {
            typeAgain = defaultViewType;
        }

        final int type = typeAgain;
        ((RecyclerView.LayoutParams)itemView.getLayoutParams()).setMargins(marginLeft, marginTop, marginRight, marginBottom);
        // The holder wraps the row with the stub content already inflated in it;
        // createItemViewHolder must return non-null here, since setAdapter is called on the result
        // right away.
        final ItemViewHolder<?> holder = createItemViewHolder(type, (ViewGroup) itemView);
        holder.setAdapter(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Expects every holder to come from onCreateViewHolder, so the cast to ItemViewHolder
        // holds; per getItem, a position past the end binds null.
        final ItemViewHolder itemHolder = (ItemViewHolder) viewHolder;
        itemHolder.bind(this.getItem(position));

        if (clickListener != null) {
            // A new listener is set on each bind, so the position it reports matches the data now
            // bound to the recycled row.
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickListener.onItemClick(itemHolder, position);
                }
            });
        }
    }

    /**
     * The first item whose view type matches and which returns a non-null holder wins, so the
     * result depends on item order. The winning item's getViewItemViewHolder is called twice: once
     * to test and once to return.
     */
    protected ItemViewHolder<?> createItemViewHolder(int viewType, ViewGroup view) {
        for (VegaObjectBase item : this.items) {
            if (item.getViewType() == viewType) {
                if (item.getViewItemViewHolder(viewType, view) != null) {
                    return item.getViewItemViewHolder(viewType, view);
                }
            }
        }
        return null;
    }

    /**
     * Same scan as createItemViewHolder: the first matching item with a positive id wins, and 0
     * means none was found, e.g. an empty list always gives 0.
     */
    protected int getItemLayoutId(int viewType) {
        for (VegaObjectBase item : this.items) {
            if (item.getViewType() == viewType) {
                if (item.getItemLayoutId(viewType) > 0) {
                    return item.getItemLayoutId(viewType);
                }
            }
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public int getItemViewType(int position) {
        // getViewType is called on getItem's result, so the position must lie inside the list.
        return getItem(position).getViewType();
    }


}
