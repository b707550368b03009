package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * What a slide, a push or a deep link points at: the content id and type, the action
 * (0 = open detail, else play) and the loaded content (scheduleData).
 */
public class SlideItem implements Serializable {
    private int id;
    private Type type;
    private String title;
    private int action;
    private String deeplinkTitle;
    private Object scheduleData;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getDeeplinkTitle() {
        return deeplinkTitle;
    }

    public void setDeeplinkTitle(String deeplinkTitle) {
        this.deeplinkTitle = deeplinkTitle;
    }

    public Object getScheduleData() {
        return scheduleData;
    }

    public void setScheduleData(Object scheduleData) {
        this.scheduleData = scheduleData;
    }
}
