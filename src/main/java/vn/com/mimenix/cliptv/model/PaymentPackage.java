/*
 * Holds one purchasable package as a serializable set of fields and accessors, and gives an
 * adapter a ChangePackageItem built around itself through getViewBinder. Most accessors read or
 * write one field unchanged. The few that derive a value are the confirm message, which turns null
 * into an empty string; the p_type checks, which ignore letter case; and the phone payment type
 * lookup, which maps a stored string to an integer code. Field names such as price_original and
 * show_cancel_button are kept as they stand, and Serializable lets whole instances be passed or
 * stored with all their fields.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.ItemBinder;
import com.vn.mimenix.adapter.BinderProvider;

import java.io.Serializable;

import vn.com.mimenix.cliptv.viewholder.ChangePackageItem;

public class PaymentPackage implements BinderProvider, Serializable {
    private int id;
    private String code;
    private String name;
    private int duration;
    private int price;
    private int price_original;
    private String title;
    private String suitable_device;
    private String thumb;
    private String logo;
    /**
     * Starts false explicitly, and the other booleans get the Java default, which is also false,
     * so a new package shows neither cancel control until a setter runs.
     */
    private boolean show_cancel_button = false;
    /**
     * Backs setShowConfirmCancelButton and isShowConfirmCancelButton. It is independent of
     * show_cancel_button, so the two flags can be set in any combination.
     */
    private boolean show_confirm_cancel;
    private String cancel_message;
    private String confirm_message;
    private int position;
    private String price_display;
    private String source;
    private String structure_registry_short_number;
    private String structure_registry_code;
    private String text_registry;
    private String text_cancel;
    private String text_change;
    private String btn_text_suggest;
    /**
     * A separate amount from price and price_original; getP_Price reads it directly, and nothing
     * in this class derives one of these amounts from another.
     */
    private int p_price;
    /**
     * isOTT and isTelco read this field in any letter case; a null value makes both return false.
     */
    private String p_type;

    private String quanlity_logo;
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setShowConfirmCancelButton(boolean show_confirm_cancel) {
        this.show_confirm_cancel = show_confirm_cancel;
    }

    public boolean isShowConfirmCancelButton() {
        return show_confirm_cancel;
    }



    /**
     * Kept as raw text; getPhonePaymentType turns it into a numeric code on each call instead of
     * storing the code.
     */
    private String phonePaymentType;

    /**
     * Has a single constant, so the type field is either K_PLUS or null.
     */
    public enum Type {
        K_PLUS,
    }

    private Type type;

    public void setShowCancelButton(boolean show_cancel_button) {
        this.show_cancel_button = show_cancel_button;
    }

    public boolean isShowCancelButton() {
        return show_cancel_button;
    }

    public void setCancelMessage(String cancel_message) {
        this.cancel_message = cancel_message;
    }

    public String getCancelMessage() {
        return cancel_message;
    }

    public void setConfirmMessage(String confirm_message) {
        this.confirm_message = confirm_message;
    }

    /**
     * Unlike getCancelMessage, this never returns null: an unset message comes back as the empty
     * string, so callers can show or measure it without a null check.
     */
    public String getConfirmMessage() {
        if (confirm_message == null) {
            return "";
        } else {
            return confirm_message;
        }

    }

    public String getPrice_display() {
        return price_display;
    }

    public void setPrice_display(String price_display) {
        this.price_display = price_display;
    }

    public String getSource() {
        return source;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStructure_registry_short_number() {
        return structure_registry_short_number;
    }

    public void setStructure_registry_short_number(String structure_registry_short_number) {
        this.structure_registry_short_number = structure_registry_short_number;
    }

    public String getStructure_registry_code() {
        return structure_registry_code;
    }

    public void setStructure_registry_code(String structure_registry_code) {
        this.structure_registry_code = structure_registry_code;
    }

    public String getText_registry() {
        return text_registry;
    }

    public void setText_registry(String text_registry) {
        this.text_registry = text_registry;
    }

    public String getText_cancel() {
        return text_cancel;
    }

    public void setText_cancel(String text_cancel) {
        this.text_cancel = text_cancel;
    }

    public String getText_change() {
        return text_change;
    }

    public void setText_change(String text_change) {
        this.text_change = text_change;
    }

    public String getSuitable_device() {
        return suitable_device;
    }

    public void setSuitable_device(String suitable_device) {
        this.suitable_device = suitable_device;
    }

    public String getBtn_text_suggest() {
        return btn_text_suggest;
    }

    public void setBtn_text_suggest(String btn_text_suggest) {
        this.btn_text_suggest = btn_text_suggest;
    }

    public int getP_Price() {
        return p_price;
    }

    /**
     * Lower-cases before comparing, so "OTT", "Ott" and "ott" all match. The null check comes
     * first, so an unset p_type returns false instead of throwing.
     */
    public boolean isOTT() {
        return p_type != null && p_type.toLowerCase().equals("ott");
    }

    /**
     * Works like isOTT: "TELCO" and "Telco" return true, while null or any other text returns
     * false. isOTT and isTelco can both be false at once.
     */
    public boolean isTelco() {
        return p_type != null && p_type.toLowerCase().equals("telco");
    }

    public String getPType() {
        return p_type;
    }

    public void setPType(String p_type) {
        this.p_type = p_type;
    }

    public String getQuanlityLogo() {
        return quanlity_logo;
    }

    public void setQuanlityLogo(String quanlity_logo) {
        this.quanlity_logo = quanlity_logo;
    }

    public void setPhonePaymentType(String phonePaymentType) {
        this.phonePaymentType = phonePaymentType;
    }

    /**
     * Maps the stored string to 1 for "viettel", 2 for "mobifone" and 0 for anything else,
     * ignoring case; for example "MobiFone" lowers to "mobifone" and yields 2. setPhonePaymentType
     * must run first, because calling toLowerCase on a null field throws NullPointerException.
     */
    public int getPhonePaymentType() {
        if(phonePaymentType.toLowerCase().equals("viettel")){
            return 1;
        } else if(phonePaymentType.toLowerCase().equals("mobifone")){
            return 2;
        }
        return 0;
    }

    /**
     * The no-argument constructor leaves every field at its default, so instances are filled in
     * through the setters.
     */
    public PaymentPackage() {
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    private String brief;
    private String expire_string;

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getExpire_string() {
        return expire_string;
    }

    public void setExpire_string(String expire_string) {
        this.expire_string = expire_string;
    }


    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice_original() {
        return price_original;
    }

    public void setPrice_original(int price_original) {
        this.price_original = price_original;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Returns a new ChangePackageItem on every call, built with this package itself. This model
     * has only one binder choice, unlike the branching in Program and the search models.
     */
    @Override
    public ItemBinder getViewBinder() {
        return new ChangePackageItem(this);
    }
}
