/*
 * Serializable holder for one slide: a title, a thumbnail, a numeric id and a SlideItem, plus
 * slots for several kinds of related content objects. It has only plain getters and setters with
 * no checks. Any object or String field stays null, and id stays 0, until a caller sets it.
 * Nothing here requires that only one content slot is filled.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

public class SlideShow implements Serializable {

    private String title;
    private String thumb;
    private SlideItem item;
    private int id;
    /**
     * The content slots below are independent of each other and of id and title, so readers must
     * null-check each one they use.
     */
    private Channel channel;
    private Clip clip;
    private Film film;

    private Program program;
    private ScheduleData scheduleData;
    private ListItemDetail listItemDetail;

    public ListItemDetail getListItemDetail() {
        return listItemDetail;
    }

    public void setListItemDetail(ListItemDetail listItemDetail) {
        this.listItemDetail = listItemDetail;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public Clip getClip() {
        return clip;
    }

    public void setClip(Clip clip) {
        this.clip = clip;
    }

    public Program getProgram() {
        return program;
    }

    public void setProgram(Program program) {
        this.program = program;
    }

    public Film getFilm() {
        return film;
    }

    public void setFilm(Film film) {
        this.film = film;
    }

    public ScheduleData getScheduleData() {
        return scheduleData;
    }

    public void setScheduleData(ScheduleData scheduleData) {
        this.scheduleData = scheduleData;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public SlideItem getItem() {
        return item;
    }

    public void setItem(SlideItem item) {
        this.item = item;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
