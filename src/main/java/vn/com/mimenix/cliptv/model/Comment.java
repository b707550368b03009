/*
 * Serializable binder provider. getViewBinder picks the row view from which fields are set, so one
 * class serves three row kinds. info and listRelate hold plain Objects, which must themselves be
 * Serializable for the block to be serialized.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.HeaderCommentItemView;
import vn.com.mimenix.cliptv.viewholder.RelateAllCommentItemView;
import vn.com.mimenix.cliptv.viewholder.RelateCommentItemView;
import java.io.Serializable;
import java.util.List;

/**
 * A block of the detail screen: its header (info: the film or show), a grid of related items
 * (listRelate) or a line that opens them all (lineTitle).
 */
public class Comment implements BinderProvider, Serializable {
    private Object info;
    private List<Object> listRelate;
    private String lineTitle;
    private boolean singleFilm;

    public Object getInfo() {
        return info;
    }

    public void setInfo(Object info) {
        this.info = info;
    }

    public List<Object> getListRelate() {
        return listRelate;
    }

    public void setListRelate(List<Object> listRelate) {
        this.listRelate = listRelate;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public boolean isSingleFilm() {
        return singleFilm;
    }

    public void setSingleFilm(boolean singleFilm) {
        this.singleFilm = singleFilm;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Order matters here: info wins over lineTitle, and lineTitle wins over the grid. For
        // example, a block with both info and lineTitle still renders as a header, and one with
        // neither falls to RelateCommentItemView even when listRelate is null.
        if (info != null)
            return new HeaderCommentItemView(this);
        if (lineTitle != null)
            return new RelateAllCommentItemView(this);
        return new RelateCommentItemView(this);
    }
}
