/*
 * Row model for a show's detail screen, the Program counterpart of the film detail row: it carries
 * the program, seasons, a current season, programs in a season, listProgramMayBeYouLike and a list
 * of ListProgramSeason entries. Callers fill it through setters and then ask getViewBinder for a
 * holder, which depends on type alone. Only HEADER and SEASON map to a holder; the other six types
 * and an unset type yield null. Unlike the film row it is not Serializable.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.util.List;

import vn.com.mimenix.cliptv.listener.ActionListener;
import vn.com.mimenix.cliptv.viewholder.HeaderShowDetailViewHolder;
import vn.com.mimenix.cliptv.viewholder.SectionSeriesShowViewhoder;

public class DetailShowObject implements BinderProvider {
    private String title;
    private int total;
    private List<Program> lists;
    private Type type;
    private Program program;
    private List<Program> listProgramInSeason;
    private List<Program> listProgramMayBeYouLike;
    private List<Season> SeasonList;
    /**
     * Not read by getViewBinder; the SEASON holder is given only this object, so any season it
     * uses must come from this object's getters.
     */
    private Season currentSeaSon;
    private ActionListener onScrollListener;
    /**
     * Kept apart from SeasonList and listProgramInSeason; nothing here checks these fields against
     * each other.
     */
    private List<ListProgramSeason> listProgramSeasons;

    public ActionListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(ActionListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public Season getCurrentSeaSon() {
        return currentSeaSon;
    }

    public void setCurrentSeaSon(Season currentSeaSon) {
        this.currentSeaSon = currentSeaSon;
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

    public List<Program> getLists() {
        return lists;
    }

    public void setLists(List<Program> lists) {
        this.lists = lists;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public List<ListProgramSeason> getListProgramSeasons() {
        return listProgramSeasons;
    }

    public void setListProgramSeasons(List<ListProgramSeason> listProgramSeasons) {
        this.listProgramSeasons = listProgramSeasons;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }


    public List<Program> getListProgramInSeason() {
        return listProgramInSeason;
    }

    public void setListProgramInSeason(List<Program> listProgramInSeason) {
        this.listProgramInSeason = listProgramInSeason;
    }

    public List<Program> getListProgramMayBeYouLike() {
        return listProgramMayBeYouLike;
    }

    public void setListProgramMayBeYouLike(List<Program> listProgramMayBeYouLike) {
        this.listProgramMayBeYouLike = listProgramMayBeYouLike;
    }

    public List<Season> getSeasonList() {
        return SeasonList;
    }

    public void setSeasonList(List<Season> seasonList) {
        SeasonList = seasonList;
    }

    /**
     * Builds a new holder on each call; there is no HEADER_SINGLE_FILM branch here, so that type
     * gets null, whereas the film row maps it to a holder.
     */
    @Override
    public ItemBinder getViewBinder() {
        if (type == Type.HEADER) {
            return new HeaderShowDetailViewHolder(this);
        } else if (type == Type.SEASON) {
            return new SectionSeriesShowViewhoder(this);
        }
        return null;
    }

    /**
     * Eight row kinds, of which getViewBinder handles two; the names overlap the film row's Type,
     * but the two enums are separate types and do not convert.
     */
    public enum Type {
        HEADER, SEASON, MAYBE_YOU_LIKE, ITEM_SEASON, MAYBE_YOU_LIKE_SINGLE_FILM, HEADER_SINGLE_FILM, DISPLAY_ALL_SEASON_SHOW, ITEM_MAYBE_YOU_LIKE
    }
}
