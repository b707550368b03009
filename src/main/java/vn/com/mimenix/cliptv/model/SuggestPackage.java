/*
 * Holds one suggested package duration with its id, titles and price, and builds the binder that
 * shows it as a choice.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.viewholder.ItemSuggestPackage;
import java.io.Serializable;

/**
 * A suggested duration of a package (app/payment/suggest_duration).
 */
public class SuggestPackage implements BinderProvider, Serializable {
    private int id;
    private String title;
    /**
     * Held apart from title; neither is derived from the other.
     */
    private String title_promotion;
    /**
     * An int amount; no display form is made here.
     */
    private int price;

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

    public String getTitle_promotion() {
        return title_promotion;
    }

    public void setTitle_promotion(String title_promotion) {
        this.title_promotion = title_promotion;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    @Override
    public ItemBinder getViewBinder() {
        // A new binder on each call over this same object.
        return new ItemSuggestPackage(this);
    }
}
