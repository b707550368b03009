/*
 * Joins the rows of its binders in list order. The total count is the sum of their counts, the
 * view type of a position is the index of the binder that owns it, and getBinderPosition turns the
 * position into an offset within that binder.
 */
package com.vn.mimenix.adapter;

import java.util.ArrayList;
import java.util.List;

public class CompositeAdapter extends MultiTypeAdapter {

    protected List<ItemBinder> binders = new ArrayList<>();

    @Override
    public int getItemCount() {
        int count = 0;
        for (int i = 0, size = binders.size(); i < size; i++) {
            count += binders.get(i).getItemCount();
        }
        return count;
    }

    public int getTotalCount() {
        return getItemCount();
    }

    // The view type is the index of the binder that owns the position
    @Override
    public int getItemViewType(int position) {
        int count = 0;
        for (int i = 0, size = binders.size(); i < size; i++) {
            count += binders.get(i).getItemCount();
            // E.g. with counts 2 and 3, position 3 fails 3<2 and passes 3<5, giving type 1.
            if (position < count)
                return i;
        }
        throw new IllegalArgumentException("arg position is invalid");
    }

    @Override
    public <T extends ItemBinder> T getBinder(int position) {
        // Takes a binder index, which is what the view type holds when MultiTypeAdapter calls
        // this.
        return (T) binders.get(position);
    }

    // Maps an adapter position to the position inside its owning binder
    @Override
    public int getBinderPosition(int position) {
        int pos = position;
        for (int i = 0, size = binders.size(); i < size; i++) {
            // Same example: 3-2=1, then 1-3=-2 is negative, so 1 is returned; a position past the
            // end returns its excess over the total.
            pos = pos - binders.get(i).getItemCount();
            if (pos < 0)
                return pos + binders.get(i).getItemCount();
        }
        return pos;
    }

    public List<ItemBinder> getBinders() {
        return binders;
    }

    public void addBinders(List<ItemBinder> binders) {
        this.binders.addAll(binders);
    }


}
