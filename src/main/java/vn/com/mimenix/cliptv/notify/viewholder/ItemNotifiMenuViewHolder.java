/*
 * Presents one Notify as a row of a notification menu list and handles clicks on it. The list
 * machinery calls newHolder with a view inflated from getLayoutResource, then calls
 * bindViewHolder, which casts the holder and hands it to bindItem. bindItem reads the Notify held
 * in the inherited data field to fill the title, the HTML description and a reformatted date. A
 * click on the row sends a UiEvent through the holder.
 */
package vn.com.mimenix.cliptv.notify.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BasePresenter;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.event.UiEvent;
import vn.com.mimenix.cliptv.model.Notify;

public class ItemNotifiMenuViewHolder extends BasePresenter {


    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        bindItem(holder, position);
    }



    public ItemNotifiMenuViewHolder(Notify notify) {
            super(notify);
        }


        public void bindItem(final ItemViewHolder baseHolder, int position) {
            final ViewHolderNotifi holder = (ViewHolderNotifi) baseHolder;

            // An is_read of 0 gives a white title, and any other value gives the info text colour,
            // so an unread row stands out.
            if(((Notify) this.data).getIs_read() ==0){
                holder.tvtitle.setTextColor(holder.tvtitle.getContext().getResources().getColor(R.color.white));
            }else holder.tvtitle.setTextColor(holder.tvtitle.getContext().getResources().getColor(R.color.color_text_info_film));

            ((ViewHolderNotifi) baseHolder).tvtitle.setText(((Notify) this.data).getTitle());
            // A null description is shown as empty text, because Html.fromHtml is given ""
            // instead.
            String conten = ((Notify) this.data).getDescription();
            ((ViewHolderNotifi) baseHolder).contennotifi.setText(Html.fromHtml(conten != null ? conten : ""));


            // Only the text before the first space is converted, so "yyyy-MM-dd HH:mm:ss" input
            // becomes "dd/MM/yyyy". A null created_time throws inside the try, and the catch
            // blanks the date.
            String created_time = ((Notify) this.data).getCreated_time();
            try {
                ((ViewHolderNotifi) baseHolder).tv_date.setText(convertDate(created_time.split(" ")[0]));
            }catch(Exception e){
                ((ViewHolderNotifi) baseHolder).tv_date.setText("");
            }

            // The listener is replaced on each bind, so a recycled holder always reports the
            // Notify of its latest bind.
            holder.root_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The event carries the presenter's data, which lets the receiver tell which
                    // notification was tapped.
                    holder.sendEvent(new UiEvent(UiEvent.UiEventType.CLICK_ITEM_NOTIFI_MENU, data));
                }
            });
        }

    /**
     * Parses the text as yyyy-MM-dd and formats it as dd/MM/yyyy. On a ParseException it prints
     * the stack trace and returns "", so unparseable input gives a blank date and not an error.
     */
    private String convertDate(String strdate) throws ParseException {
        String datefromat = "";
        SimpleDateFormat timeformat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat old = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date da = old.parse(strdate);
            datefromat = timeformat.format(da);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return datefromat;

    }

    @Override
        public ItemViewHolder newHolder(View view) {
            return new ViewHolderNotifi(view);
        }

        @Override
        public int getLayoutResource() {
            return R.layout.item_notifi_menu;
        }

        /**
         * The annotated fields are filled by the generated binding class from the listed ids, and
         * they stay null until that binding has run.
         */
        public class ViewHolderNotifi extends BaseViewHolder {

        @BindView(R.id.tv_title)
        TextView tvtitle;

        @BindView(R.id.tv_conten_notifi)
        TextView contennotifi;

        @BindView(R.id.tv_date_notifi)
        TextView tv_date;

        @BindView(R.id.root_view)
        LinearLayout root_view;

        @BindView(R.id.ll_hearder)
        LinearLayout ll_hearder;

        @BindView(R.id.ll_conten)
        LinearLayout ll_conten;


            public ViewHolderNotifi(View view) {
                super(view);

            }
        }
}
