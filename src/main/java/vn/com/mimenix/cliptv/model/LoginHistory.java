/*
 * Holds one sign-in entry as three strings and builds the view binder that shows it in the history
 * list.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.history.viewholder.ItemLoginHistoryViewHolder;
import java.io.Serializable;

/**
 * A sign-in of the account (app/account/login_history).
 */
public class LoginHistory implements BinderProvider, Serializable {
    /**
     * Kept as the string the answer sends; no parsing or time zone handling happens here.
     */
    private String created_time;
    private String ip;
    private String os;

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    @Override
    public ItemBinder getViewBinder() {
        // A new binder on each call, given this object itself rather than a copy.
        return new ItemLoginHistoryViewHolder(this);
    }
}
