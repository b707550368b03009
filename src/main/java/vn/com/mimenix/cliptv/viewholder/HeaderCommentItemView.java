/*
 * Binds the header of a comment list from the Program attached to the Comment. bindViewHolder
 * forwards to bindHeader, which chooses a title and shows the year and the description only when
 * they are present, parsing both as HTML.
 */
package vn.com.mimenix.cliptv.viewholder;

import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.adapter.DataBinder;
import com.vn.mimenix.adapter.ItemViewHolder;
import com.vn.mimenix.base.presenter.BaseViewHolder;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.model.Comment;
import vn.com.mimenix.cliptv.model.Program;

public class HeaderCommentItemView extends DataBinder {

    public class HeaderCommentViewHolder extends BaseViewHolder {

        @BindView(R.id.comment_header_title)
        TextView mTitle;

        @BindView(R.id.comment_header_created_time)
        TextView mCreatedTime;

        @BindView(R.id.comment_header_description)
        TextView mDescription;

        public HeaderCommentViewHolder(View v) {
            super(v);
        }
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        bindHeader(viewHolder, position);
    }

    public HeaderCommentItemView(Comment data) {
        super(data);
    }

    @Override
    public ItemViewHolder newHolder(View v) {
        return new HeaderCommentViewHolder(v);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.comment_header_view;
    }

    public void bindHeader(ItemViewHolder viewHolder, int position) {
        final HeaderCommentViewHolder holder = (HeaderCommentViewHolder) viewHolder;
        if (holder == null) return;

        // If the info is not a Program, including when it is null, binding stops and the views
        // keep whatever this holder showed before.
        if (!(((Comment) data).getInfo() instanceof Program)) return;

        Program program = (Program) ((Comment) data).getInfo();

        String title = "";
        // Title order: a non-empty original title, else a non-empty title, else an empty string;
        // for example, a null original title with a set title shows the title.
        if (program.getTitle_original() != null && program.getTitle_original().length() > 0) {
            title = program.getTitle_original();
        } else if (program.getTitle() != null && program.getTitle().length() > 0) {
            title = program.getTitle();
        }
        holder.mTitle.setText(title);

        // The year and the description are each hidden with GONE when null or empty, so an absent
        // value takes no space; otherwise the text is parsed as HTML before display.
        if (program.getPublished_year() != null && program.getPublished_year().length() > 0) {
            holder.mCreatedTime.setVisibility(View.VISIBLE);
            holder.mCreatedTime.setText(Html.fromHtml(program.getPublished_year()));
        } else {
            holder.mCreatedTime.setVisibility(View.GONE);
        }

        if (program.getDescription() != null && program.getDescription().length() > 0) {
            holder.mDescription.setVisibility(View.VISIBLE);
            holder.mDescription.setText(Html.fromHtml(program.getDescription()));
        } else {
            holder.mDescription.setVisibility(View.GONE);
        }
    }
}
