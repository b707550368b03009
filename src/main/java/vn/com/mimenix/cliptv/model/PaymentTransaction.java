/*
 * Holds one payment line as three strings and builds the binder that shows it in the transaction
 * history.
 */
package vn.com.mimenix.cliptv.model;

import com.vn.mimenix.adapter.BinderProvider;
import com.vn.mimenix.adapter.ItemBinder;
import vn.com.mimenix.cliptv.history.viewholder.ItemHistoryTransaction;
import java.io.Serializable;

/**
 * A payment of the account (app/transaction_histories).
 */
public class PaymentTransaction implements BinderProvider, Serializable {
    private String name;
    private String time;
    /**
     * Already formatted text; no amount is parsed or summed here, so this class cannot total
     * payments.
     */
    private String money_display;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getMoney_display() {
        return money_display;
    }

    public void setMoney_display(String money_display) {
        this.money_display = money_display;
    }

    @Override
    public ItemBinder getViewBinder() {
        // Each call makes a new binder over this object.
        return new ItemHistoryTransaction(this);
    }
}
