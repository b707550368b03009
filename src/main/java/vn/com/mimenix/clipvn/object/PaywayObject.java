/*
 * Row model for the payment list, with one constructor per row kind. Method rows take a recharge
 * type and a click handler, the header takes a title, amount and balance, Google Play rows are
 * filled through public fields, and step rows use setStepStatus. Both the layout and the binding
 * switch on the view type's resource id. Card rows get their own holder, which fetches card types
 * from the server on each bind and, on submit, sends a top-up for the chosen type and the
 * logged-in account.
 */
package vn.com.mimenix.clipvn.object;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.ListCardTypeRequest;
import vn.com.mimenix.clipvn.base.NativeActivityBase;
import vn.com.mimenix.clipvn.payment.TopupRequest;
import vn.com.mimenix.clipvn.util.ValueUtils;
import vn.com.mimenix.projectbase.adapter.ItemViewHolder;
import vn.com.mimenix.projectbase.model.ApiError;
import vn.com.mimenix.projectbase.paging.JsonResponse;
import vn.com.mimenix.projectbase.paging.PaymentCallback;

/**
 * A row of the payment screens, by view type: the header (package, price, balance), the step row,
 * a payment method (tapping it tells the click handler), the card top-up form, or a Google Play
 * product (tapping it tells its listener the product id).
 */
public class PaywayObject extends VegaObjectBase {
    /**
     * The caller sets these for Google Play rows; binding reads only the product id, product name
     * and VND price.
     */
    public String mIDGoogle, mProductIDGoogle, mProductNameGoogle, mPriceUSAGoogle, mPriceVNDGoogle,
            mPriceVegaGoogle, isSub;
    /**
     * May be null, in which case tapping a Google row does nothing.
     */
    public CoinPackageListener mListenerGoogle;

    private RechargeTypeObject rechargeType;
    private HandleOnClick clickHandler;
    private String packageTitle, amount, balance;
    /**
     * Index into the steps string array; see the cap where it is read.
     */
    private int stepStatus;

    public PaywayObject() {
    }

    public PaywayObject(RechargeTypeObject rechargeType, HandleOnClick clickHandler) {
        this.rechargeType = rechargeType;
        this.clickHandler = clickHandler;
    }

    public PaywayObject(String packageTitle, String amount, String balance) {
        this.packageTitle = packageTitle;
        this.amount = amount;
        this.balance = balance;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // Card and header rows have their own layouts, and step, Google and method rows share the
        // third one.
        if (viewType == R.string.type_pay_by_card) return R.layout.payway_item_card_clipvn;
        if (viewType == R.string.type_header_item_payway) return R.layout.payway_item_header_clipvn;
        return R.layout.payway_item_clipvn;
    }

    @Override
    public ItemViewHolder<?> getViewItemViewHolder(final int viewType, ViewGroup parent) {
        if (viewType == R.string.type_pay_by_card) {
            // The card form is bound by a separate holder class.
            return new CardHolder(parent);
        }
        return new ItemViewHolder<PaywayObject>(parent) {
            @Override
            public void bind(final PaywayObject item) {
                TextView name = (TextView) itemView.findViewById(R.id.payway_name);
                if (viewType == R.string.type_header_item_payway) {
                    name.setText(item.packageTitle);
                    ((TextView) itemView.findViewById(R.id.payway_amount)).setText(
                            ValueUtils.formatNumber(Integer.parseInt(item.amount)) + " VNĐ");
                    ((TextView) itemView.findViewById(R.id.payway_balance)).setText(item.balance);
                } else if (viewType == R.string.type_step_pay) {
                    // The index is capped at 2, so a status of 5 shows the third step; a negative
                    // status would be out of range.
                    name.setText(itemView.getContext().getResources()
                            .getStringArray(R.array.payway_steps_clipvn)[Math.min(item.stepStatus, 2)]);
                } else if (viewType == R.string.pay_by_google) {
                    // For example, name "100 Xu" with price "22000" shows "100 Xu - 22000 VNĐ".
                    name.setText(item.mProductNameGoogle + " - " + item.mPriceVNDGoogle + " VNĐ");
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (item.mListenerGoogle != null) {
                                item.mListenerGoogle.onCoinPackageListener(item.mProductIDGoogle);
                            }
                        }
                    });
                } else {
                    // Any other view type is treated as a method row, which needs the two-argument
                    // constructor so that rechargeType and clickHandler are set.
                    name.setText(item.rechargeType.mName);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            item.clickHandler.onClickCallback(item.rechargeType);
                        }
                    });
                }
            }
        };
    }

    /** The card form: card type (from the billing host's card list), serial; sends a top-up. */
    static class CardHolder extends ItemViewHolder<PaywayObject> {
        /**
         * Server type codes by position, read by the selected spinner index at submit.
         */
        private final ArrayList<String> types = new ArrayList<>();

        CardHolder(View view) {
            super(view);
        }

        @Override
        public void bind(PaywayObject item) {
            final Spinner typeView = (Spinner) itemView.findViewById(R.id.card_type);
            final EditText serialView = (EditText) itemView.findViewById(R.id.card_serial);
            final EditText pinView = (EditText) itemView.findViewById(R.id.card_pin);
            final ArrayList<String> names = new ArrayList<>();
            // The spinner shows the names list, which fills in when the card-type answer arrives.
            final ArrayAdapter<String> adapter = new ArrayAdapter<>(itemView.getContext(),
                    android.R.layout.simple_spinner_item, names);
            typeView.setAdapter(adapter);
            // Records the hosting activity in AppState before the card-type request is made; the
            // context must be a NativeActivityBase, or the cast throws.
            AppState.getInstance().currentActivity = (NativeActivityBase) itemView.getContext();
            ListCardTypeRequest cardTypes = new ListCardTypeRequest();
            cardTypes.setListener(new PaymentCallback() {
                @Override
                public void onError(String message) {
                }

                @Override
                public void onResult(boolean success, ApiError error, JsonResponse response) {
                    // On failure, or on onError, which does nothing, the spinner stays empty, and
                    // submit then always shows the empty-card toast.
                    if (!success) return;
                    try {
                        // Expects an array of objects that each have "type" and "name". A parse
                        // error stops partway and keeps the pairs already added, and the adapter
                        // is still refreshed.
                        JSONArray array = new JSONArray(response.rawJson);
                        for (int i = 0; i < array.length(); i++) {
                            types.add(array.getJSONObject(i).getString("type"));
                            names.add(array.getJSONObject(i).getString("name"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    adapter.notifyDataSetChanged();
                }
            });
            cardTypes.execute();
            itemView.findViewById(R.id.card_submit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NativeActivityBase activity = (NativeActivityBase) itemView.getContext();
                    int selected = typeView.getSelectedItemPosition();
                    String serial = serialView.getText().toString().trim();
                    // Submit needs a selection that exists in the type list, a non-empty serial
                    // and a logged-in account; the PIN is not checked and may be sent empty.
                    if (selected < 0 || selected >= types.size() || serial.isEmpty()
                            || AppState.getInstance().vegaIdAccount == null) {
                        activity.showToast(activity.getString(R.string.card_empty_clipvn));
                        return;
                    }
                    // The loading indicator is shown before the top-up request goes out.
                    activity.showLoading(activity.getString(R.string.loading_please), null);
                    // The top-up carries the serial, trimmed PIN, the type code (not its display
                    // name) and the account id.
                    new TopupRequest(activity, null, serial, pinView.getText().toString().trim(), types.get(selected),
                            AppState.getInstance().vegaIdAccount.mId).send();
                }
            });
        }
    }
}
