/*
 * Renders up to three welcome tabs from a Welcome's string list and keeps one of them marked as
 * selected. bindData writes the first three strings into the labels and gives each labelled tab a
 * click listener. When the loop reaches the Welcome's index, it announces that tab through a "Tabs
 * welcome click" broadcast and highlights it. The listener from createTabClickListener repeats the
 * same broadcast and highlight for the tapped tab, so the row and the value sent out stay in step.
 * A click does not change the Welcome's index.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Welcome;

public class WelcomeTabView extends DataBinder {

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindData((ItemViewHolder) holder, position);
    }

    public WelcomeTabView(Welcome data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View holderView) {
        return new WelcomeTabViewHolder(holderView);

    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void bindData(ItemViewHolder holder, int position) {
        // holder1 and the repeated casts of holder refer to the same object; a holder of any other
        // class throws ClassCastException here.
        WelcomeTabViewHolder holder1 = (WelcomeTabViewHolder) holder;
        // A null or empty list skips everything, leaving the labels, listeners and highlight as
        // the holder already had them.
        if (((Welcome) data).getArrString() != null && ((Welcome) data).getArrString().size() > 0) {
            for (int i = 0; i < ((Welcome) data).arrString.size(); i++) {
                // Only positions 0 to 2 have a tab, so this switch ignores entries after the
                // third. With fewer than three entries, the remaining tabs are not touched.
                switch (i) {
                    case 0:
                        ((WelcomeTabViewHolder) holder).tab1.setText(((Welcome) data).getArrString().get(i));
                        ((WelcomeTabViewHolder) holder).tab1.setOnClickListener(createTabClickListener((WelcomeTabViewHolder) holder, 0));
                        break;
                    case 1:
                        ((WelcomeTabViewHolder) holder).tab2.setText(((Welcome) data).getArrString().get(i));
                        ((WelcomeTabViewHolder) holder).tab2.setOnClickListener(createTabClickListener((WelcomeTabViewHolder) holder, 1));
                        break;
                    case 2:
                        ((WelcomeTabViewHolder) holder).tab3.setText(((Welcome) data).getArrString().get(i));
                        ((WelcomeTabViewHolder) holder).tab3.setOnClickListener(createTabClickListener((WelcomeTabViewHolder) holder, 2));
                        break;
                }
                // Announce and highlight the initially selected tab
                if (((Welcome) data).getIndex()==i) {
                    // Runs for at most one i, the one equal to the index. For example, a list of
                    // three with index 1 sends value 1 and highlights tab2. An index that is
                    // negative, or not below the list size, sends nothing and changes no
                    // highlight.
                    Intent i1 = new Intent("Tabs welcome click");
                    i1.putExtra("value", i);
                    // The broadcast uses lineTab1's Context and goes out on every bind, so
                    // receivers get the index again each time the row is rebound.
                    holder1.lineTab1.getContext().sendBroadcast(i1);
                    // An index of 3 or more that still lies inside the list is broadcast but
                    // matches no case, so the highlight stays as it was.
                    switch (((Welcome) data).getIndex()) {
                        case 0:
                            // The selected tab gets a visible underline and white text. The other
                            // two get underlines set to GONE, so they take no space, and gray
                            // text.
                            holder1.lineTab1.setVisibility(View.VISIBLE);
                            holder1.lineTab2.setVisibility(View.GONE);
                            holder1.lineTab3.setVisibility(View.GONE);
                            holder1.tab1.setTextColor(holder1.tab1.getContext().getResources().getColor(R.color.white));
                            holder1.tab2.setTextColor(holder1.tab2.getContext().getResources().getColor(R.color.gray_text_color));
                            holder1.tab3.setTextColor(holder1.tab3.getContext().getResources().getColor(R.color.gray_text_color));
                            break;
                        case 1:
                            holder1.lineTab1.setVisibility(View.GONE);
                            holder1.lineTab2.setVisibility(View.VISIBLE);
                            holder1.lineTab3.setVisibility(View.GONE);
                            holder1.tab1.setTextColor(holder1.tab1.getContext().getResources().getColor(R.color.gray_text_color));
                            holder1.tab2.setTextColor(holder1.tab2.getContext().getResources().getColor(R.color.white));
                            holder1.tab3.setTextColor(holder1.tab3.getContext().getResources().getColor(R.color.gray_text_color));
                            break;
                        case 2:
                            holder1.lineTab1.setVisibility(View.GONE);
                            holder1.lineTab2.setVisibility(View.GONE);
                            holder1.lineTab3.setVisibility(View.VISIBLE);
                            holder1.tab1.setTextColor(holder1.tab1.getContext().getResources().getColor(R.color.gray_text_color));
                            holder1.tab2.setTextColor(holder1.tab2.getContext().getResources().getColor(R.color.gray_text_color));
                            holder1.tab3.setTextColor(holder1.tab3.getContext().getResources().getColor(R.color.white));
                            break;
                    }
                }
            }
        }

    }

    /**
     * Returns a listener fixed to one holder and one position from 0 to 2. A click sends that
     * position as the "value" extra and then applies the matching highlight, the same way bindData
     * marks the initial selection.
     */
    private View.OnClickListener createTabClickListener(final WelcomeTabViewHolder holder, final int position) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent("Tabs welcome click");
                i.putExtra("value", position);
                // Sent before the highlight changes, using the clicked view's Context. The
                // highlight code below matches bindData's, so changes to either path need the same
                // change in the other.
                v.getContext().sendBroadcast(i);
                switch (position) {
                    case 0:
                        holder.lineTab1.setVisibility(View.VISIBLE);
                        holder.lineTab2.setVisibility(View.GONE);
                        holder.lineTab3.setVisibility(View.GONE);
                        holder.tab1.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        holder.tab2.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        holder.tab3.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        break;
                    case 1:
                        holder.lineTab1.setVisibility(View.GONE);
                        holder.lineTab2.setVisibility(View.VISIBLE);
                        holder.lineTab3.setVisibility(View.GONE);
                        holder.tab1.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        holder.tab2.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        holder.tab3.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        break;
                    case 2:
                        holder.lineTab1.setVisibility(View.GONE);
                        holder.lineTab2.setVisibility(View.GONE);
                        holder.lineTab3.setVisibility(View.VISIBLE);
                        holder.tab1.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        holder.tab2.setTextColor(v.getContext().getResources().getColor(R.color.gray_text_color));
                        holder.tab3.setTextColor(v.getContext().getResources().getColor(R.color.white));
                        break;
                }

            }

        };

    }

    @Override
    public int getLayoutResource() {
        {
            // The same layout serves phone and tablet, unlike the other welcome rows, which choose
            // by device class.
            return R.layout.cnew_item_tabs_welcome;
        }
    }


  /**
   * WelcomeTabView$WelcomeTabViewHolder_ViewBinding assigns these fields from the matching ids.
   */
  public class WelcomeTabViewHolder extends BaseViewHolder {
        @BindView(R.id.ln_parent_tabs)
        LinearLayout mParentTabs;
        @BindView(R.id.tab1)
        TextView tab1;
        @BindView(R.id.tab2)
        TextView tab2;
        @BindView(R.id.tab3)
        TextView tab3;
        @BindView(R.id.line_tab1)
        ImageView lineTab1;
        @BindView(R.id.line_tab2)
        ImageView lineTab2;
        @BindView(R.id.line_tab3)
        ImageView lineTab3;

        public WelcomeTabViewHolder(View itemView) {
            super(itemView);
        }
    }
}
