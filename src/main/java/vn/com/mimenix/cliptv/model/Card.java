/*
 * Serializable holder with getters and setters and no checks. payLoad is typed Object, so whatever
 * is stored there must itself be Serializable for the card to pass through a Bundle or Intent.
 */
package vn.com.mimenix.cliptv.model;

import java.io.Serializable;

/**
 * What a screen hands to the next one: the content id, its type and the item itself (payLoad).
 */
public class Card implements Serializable {
    private int id;
    private int mId;
    private int IDFilm;
    private Type dataType;
    private Object payLoad;
    private String thumb;
    private boolean isContinue;
    private boolean trailer;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * mId has no setter, so it keeps its default of 0 unless it is set when the object is
     * deserialized.
     */
    public int getmId() {
        return mId;
    }

    public int getIDFilm() {
        return IDFilm;
    }

    public void setIDFilm(int IDFilm) {
        this.IDFilm = IDFilm;
    }

    public Type getDataType() {
        return dataType;
    }

    public void setDataType(Type dataType) {
        this.dataType = dataType;
    }

    public Object getPayLoad() {
        return payLoad;
    }

    public void setPayLoad(Object payLoad) {
        this.payLoad = payLoad;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean isContinue) {
        this.isContinue = isContinue;
    }

    public boolean isTrailer() {
        return trailer;
    }

    public void setTrailer(boolean trailer) {
        this.trailer = trailer;
    }
}
