/*
 * Row model for a film's detail screen: one instance carries the film, its season list, a current
 * season, the films in a season, listFilmMayBeYouLike and a scroll listener, and its type decides
 * which view holder draws the row. Callers fill it through setters, then getViewBinder reads type
 * and, for a SEASON row, the current season. Only three of the nine types get a holder; the rest
 * yield null.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;
import java.util.List;

import vn.com.mimenix.cliptv.listener.ActionListener;
import vn.com.mimenix.cliptv.viewholder.SectionSeriesFilmViewhoder;
import vn.com.mimenix.cliptv.viewholder.SeriesFilmHeaderViewHolder;
import vn.com.mimenix.cliptv.viewholder.SingleFilmHeaderViewHolder;

public class DetailFilmObject implements BinderProvider, Serializable, Cloneable {
    private String title;
    /**
     * Stored as given; nothing here keeps it in step with the size of lists.
     */
    private int total;
    private List<Film> lists;
    private Type type;
    private Film film;
    private int id;
    private List<Film> listFilmInSeason;
    private List<Season> SeasonList;
    private List<Film> listFilmMayBeYouLike;
    /**
     * Read by getViewBinder only for a SEASON row, where it is passed to the holder as a second
     * argument; if it was never set, that argument is null, so set it before asking for the
     * binder.
     */
    private Season currenSeason;
    /**
     * Only stored and handed back here; when it fires is up to whoever reads it through the
     * getter.
     */
    private ActionListener onScrollListener;

    public ActionListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(ActionListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public Season getCurrenSeason() {
        return currenSeason;
    }

    public void setCurrenSeason(Season currenSeason) {
        this.currenSeason = currenSeason;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<Film> getLists() {
        return lists;
    }

    public void setLists(List<Film> lists) {
        this.lists = lists;
    }

    public List<Season> getSeasonList() {
        return SeasonList;
    }

    public void setSeasonList(List<Season> seasonList) {
        SeasonList = seasonList;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Film getFilm() {
        return film;
    }

    public void setFilm(Film film) {
        this.film = film;
    }

    public List<Film> getListFilmInSeason() {
        return listFilmInSeason;
    }

    public void setListFilmInSeason(List<Film> listFilmInSeason) {
        this.listFilmInSeason = listFilmInSeason;
    }

    public List<Film> getListFilmMayBeYouLike() {
        return listFilmMayBeYouLike;
    }

    public void setListFilmMayBeYouLike(List<Film> listFilmMayBeYouLike) {
        this.listFilmMayBeYouLike = listFilmMayBeYouLike;
    }

    /**
     * Each call builds a fresh holder and nothing is cached; enum constants are compared with ==,
     * and a null type matches no branch.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (type == Type.HEADER) {
            return new SeriesFilmHeaderViewHolder(this);
        } else if (type == Type.SEASON) {
            return new SectionSeriesFilmViewhoder(this, this.getCurrenSeason());
        } else if (type == Type.HEADER_SINGLE_FILM) {
            return new SingleFilmHeaderViewHolder(this);
        }
        // Reached by MAYBE_YOU_LIKE, ITEM_SEASON, MAYBE_YOU_LIKE_SINGLE_FILM,
        // SHOW_ALL_DATA_SECTION, DETAIL_FILM, ITEM_MAYBE_YOU_LIKE and by an unset type.
        return null;
    }

    public enum Type {
        HEADER, SEASON, MAYBE_YOU_LIKE, ITEM_SEASON, MAYBE_YOU_LIKE_SINGLE_FILM, HEADER_SINGLE_FILM, SHOW_ALL_DATA_SECTION, DETAIL_FILM, ITEM_MAYBE_YOU_LIKE
    }
}
