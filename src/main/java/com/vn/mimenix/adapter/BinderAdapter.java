/*
 * Keeps a flat list in which each BinderProvider contributes one binder; its insert, remove and
 * clear methods notify RecyclerView of the change. Providers can be added one at a time, in bulk,
 * or in bulk with each DataBinder handed a reference to this adapter. Binder indexes serve
 * directly as adapter positions, which holds while every binder shows one row, as DataBinder does.
 */
package com.vn.mimenix.adapter;

import java.util.ArrayList;
import java.util.List;

public class BinderAdapter extends CompositeAdapter {

    public BinderAdapter() {
    }

    @Override
    public List<ItemBinder> getBinders() {
        return binders;
    }

    public void addProvider(BinderProvider provider) {
        if (provider == null)
            return;
        // The provider's binder must be a DataBinder, or this cast throws ClassCastException.
        DataBinder binder = (DataBinder) provider.getViewBinder();
        addBinder(binder);
    }

    public void addProviders(List<BinderProvider> providers) {
        if (providers != null)
            appendBinders(toBinders(providers));
    }

    public void addProvidersAttached(List<BinderProvider> providers, boolean attach) {
        if (providers != null)
            appendBinders(toBindersAttached(providers, attach));
    }

    public void addBinder(ItemBinder binder) {
        insertBinder(binder,binders.size());
    }

    /**
     * index may range from 0 to the binder count; later binders shift up by one, and their view
     * types shift with them.
     */
    public void insertBinder(ItemBinder binder, int index) {
        this.binders.add(index, binder);
        notifyItemInserted(index);
    }

    public void removeBinder(int index) {
        this.binders.remove(index);
        notifyItemRemoved(index);
    }

    public void clearBinders() {
        int count = binders.size();
        this.binders.clear();
        notifyItemRangeRemoved(0, count);
    }

    public void appendBinders(List<ItemBinder> providers) {
        // The count is taken before adding, so the range starts at the old end: with 3 binders and
        // 2 new ones, this calls notifyItemRangeInserted(3, 2).
        int previousCount = binders.size();
        addBinders(providers);
        notifyItemRangeInserted(previousCount, providers.size());
    }

    public static List<ItemBinder> toBinders(List<BinderProvider> providers) {
        if (providers == null)
            throw new IllegalArgumentException("List data can not null!");
        if (providers.size() == 0) {
            return new ArrayList<>();
        }
        List<ItemBinder> binders = new ArrayList<>();
        for (BinderProvider provider : providers) {
            binders.add(provider.getViewBinder());
        }
        return binders;
    }

    /**
     * When attach is true, each binder gets this adapter through adapter(), so it can reach it
     * later through getAdapter.
     */
    public List<ItemBinder> toBindersAttached(List<BinderProvider> providers, boolean attach) {
        if (providers == null)
            throw new IllegalArgumentException("List data can not null!");
        if (providers.size() == 0) {
            return new ArrayList<>();
        }
        List<ItemBinder> binders = new ArrayList<>();
        for (BinderProvider provider : providers) {
            DataBinder binder = (DataBinder) provider.getViewBinder();
            if (attach)
                binder.adapter(this);
            binders.add(binder);
        }
        return binders;
    }

    public ItemBinder findBinder(int position) {
        if (binders != null && binders.size() > position)
            return binders.get(position);
        return null;
    }

    public Object getItemData(int position) {
        return ((DataBinder) findBinder(position)).getData();
    }

    /**
     * Binders receive the adapter position itself, not the offset CompositeAdapter computes, which
     * would be 0 for a one-row binder.
     */
    @Override
    public int getBinderPosition(int position) {
        return position;
    }

}
