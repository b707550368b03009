/*
 * Lets a viewer coming from the player either buy a single clip or open the package list. initData
 * reads the clip id and streaming data from the intent extras, shows the price and wires the
 * buttons. Paying per clip first opens a terms dialog, and its OK button, enabled only while the
 * checkbox is ticked, sends the buy request. A successful purchase posts a PaymentEvent and closes
 * the screen; handleEvent also closes it when such an event arrives from elsewhere, and leaving by
 * back posts a cancel PlayerEvent.
 */
package vn.com.mimenix.cliptv.tv;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.net.ApiRequest;

import vn.com.mimenix.cliptv.R;
import vn.com.mimenix.cliptv.base.BaseActivity;
import vn.com.mimenix.cliptv.base.BundleKeys;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.event.PaymentEvent;
import vn.com.mimenix.cliptv.event.PlayerEvent;
import vn.com.mimenix.cliptv.model.StreamingData;
import vn.com.mimenix.cliptv.payment.ListPaymentPackageActivity;
import vn.com.mimenix.cliptv.payment.termsofuse.TermsOfUseActivity;

public class BuyAClipActivity extends BaseActivity {

    /**
     * Sent as the id in the buy request; Bundle.getInt yields 0 when the key is absent, so 0 is
     * also the value when the extra is missing.
     */
    private int clipId = 0;
    /**
     * Only used for the price label; when it is null the label keeps its layout text.
     */
    private StreamingData streamingData;

    @BindView(R.id.btn_pay_per_clip)
    Button btnPayPerClip;

    @BindView(R.id.btn_buy_package)
    Button btnBuyPackage;

    @BindView(R.id.tv_price_clip)
    TextView tvPriceClip;

    @BindView(R.id.btn_back)
    ImageView btnBack;

    @Override
    public void onBackPressed() {
        // Routes the hardware back key through the same listener so the player receives the cancel
        // event either way.
        backListener.onClick(btnBack);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // Returning here or at the null-bundle check comes before the listeners are attached, so
        // the buttons then do nothing.
        if (getIntent() == null) return;

        Bundle bundle = getIntent().getExtras().getBundle(BundleKeys.bundleStreamingObjectFromPlayer);
        if (bundle == null) return;

        // The clip id is read from the top-level extras, not from the nested bundle that carries
        // the streaming data.
        clipId = getIntent().getExtras().getInt(BundleKeys.clipIdFromPlayer);
        streamingData = (StreamingData) bundle.getSerializable(BundleKeys.streamingObjectFromPlayer);

        btnBack.setOnClickListener(backListener);
        btnPayPerClip.setOnClickListener(payPerClipListener);
        btnBuyPackage.setOnClickListener(buyPackageListener);
        // Listeners are already attached, so the buttons still work when no streaming data was
        // passed.
        if (streamingData == null) return;
        // For example, price 10 with unit "pts" shows "10 pts".
        tvPriceClip.setText(streamingData.getPrice() + " " + streamingData.getPriceUnit());
    }

    private View.OnClickListener buyPackageListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // This screen stays open underneath and is closed by handleEvent once a purchase
            // success event is posted.
            Intent intent = new Intent(BuyAClipActivity.this, ListPaymentPackageActivity.class);
            startActivity(intent);
        }
    };

    private View.OnClickListener payPerClipListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showTermsDialog();
        }
    };

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The event is posted before finish so the player learns the purchase was abandoned.
            postEvent(new PlayerEvent(PlayerEvent.PlayerEventType.BUY_A_CLIP_CANCEL));
            finish();
        }
    };

    /**
     * Calls the buyPerClip endpoint for clipId, showing the loading indicator on start and hiding
     * it on either error or result.
     */
    private void buyClip() {
        new ApiRequest.Builder()
                .observable(endPoints.buyPerClip(clipId))
                .callback(new ApiRequest.ApiCallback<VegaObject>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onError(Throwable err) {
                        hideLoading();
                        err.printStackTrace();
                        // The user only sees a generic connection message; the cause goes to the
                        // log.
                        showToast(getString(R.string.err_connect_server));
                    }

                    @Override
                    public void onFinish(VegaObject res) {
                        handleResult(res);
                    }

                    public void handleResult(VegaObject result) {
                        hideLoading();
                        // The server message is shown whatever the result code is.
                        showToast(result.getMessage());
                        // Code 0 means success; any other code leaves the screen open so the user
                        // can retry or go back.
                        if (result.getCode() == 0) {
                            // Skips posting and finishing if the activity is already closing.
                            if (!isFinishing()) {
                                postEvent(new PaymentEvent(PaymentEvent.PaymentType.BUY_PACKAGE_SUCCESS));
                                finish();
                            }
                        }
                    }
                }).context(BuyAClipActivity.this).execute();
    }

    private void showTermsDialog() {
        try {
            // A new dialog is built on each tap, so the checkbox starts from its layout state
            // every time.
            Dialog dialogTerms = new Dialog(BuyAClipActivity.this, R.style.Theme_Dialog_70);
            dialogTerms.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogTerms.setContentView(R.layout.dialog_terms);
            dialogTerms.setCancelable(true);
            dialogTerms.setCanceledOnTouchOutside(true);

            CheckBox cbTerms = dialogTerms.findViewById(R.id.cb_terms);
            Button btnOk = dialogTerms.findViewById(R.id.btn_ok);

            // The OK button is only usable once the terms are accepted
            if (cbTerms.isChecked()) {
                btnOk.setEnabled(true);
                btnOk.setBackground(getResources().getDrawable(R.drawable.button_selected));
            } else {
                btnOk.setEnabled(false);
                btnOk.setBackground(getResources().getDrawable(R.drawable.button_normal));
            }

            // Keeps the OK button's enabled state and background in step with later ticks and
            // unticks.
            cbTerms.setOnCheckedChangeListener((CompoundButton compoundButton, boolean checked) -> {
                if (checked) {
                    btnOk.setEnabled(true);
                    btnOk.setBackground(getResources().getDrawable(R.drawable.button_selected));
                } else {
                    btnOk.setEnabled(false);
                    btnOk.setBackground(getResources().getDrawable(R.drawable.button_normal));
                }
            });

            String termsText = "I agree to the Terms and Conditions";
            String termsTextClick = "Terms and Conditions";

            // Picks the checkbox label; the second argument is the phrase inside the first that
            // becomes the tappable link.
            if (ClipApplication.language.equals("en")) {
                setTermsText(cbTerms, termsText, termsTextClick);
            } else {
                setTermsText(cbTerms, "  \u1005\u100a\u1039\u1038\u1019\u103a\u1025\u1039\u1038\u1005\u100a\u1039\u1038\u1000\u1019\u1039\u1038\u1000\u102d\u102f\u101e\u1031\u1018\u102c\u1010\u1030\u1015\u102b\u101e\u100a\u1039",
                        "\u1005\u100a\u1039\u1038\u1019\u103a\u1025\u1039\u1038\u1005\u100a\u1039\u1038\u1000\u1019\u1039\u1038");
            }

            // The request is started before the dialog is dismissed; the result arrives through
            // buyClip's callback.
            btnOk.setOnClickListener((View view) -> {
                buyClip();
                dialogTerms.dismiss();
            });

            dialogTerms.show();
        } catch (Exception e) {
            // Any failure while building the dialog is logged and no dialog is shown.
            e.printStackTrace();
        }
    }

    private void setTermsText(CheckBox checkbox, String text, String term) {
        // Builds the linked label only when the text is at least as long as the term; otherwise
        // the plain text is shown with no link.
        if (text.length() >= term.length()) {
            checkbox.setText(buildTermsSpan(checkbox, text, term));
            // LinkMovementMethod is needed for the ClickableSpan to receive taps on the checkbox
            // text.
            checkbox.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            checkbox.setText(text);
        }
    }

    private CharSequence buildTermsSpan(CheckBox cbTerms, String text, String term) {
        SpannableString s = new SpannableString(text);
        if (!text.isEmpty() && !term.isEmpty()) {
            int start = text.indexOf(term);
            int end = start + term.length();
            // Color
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.RED);
            // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the phrase from taking on
            // the style.
            s.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Underline
            UnderlineSpan underlineSpan = new UnderlineSpan();
            s.setSpan(underlineSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Tapping the link also ticks the box, which enables OK through the checked
                    // listener, before the terms screen opens.
                    cbTerms.setChecked(true);
                    Intent i = new Intent(BuyAClipActivity.this, TermsOfUseActivity.class);
                    startActivity(i);
                }
            };
            s.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }

    @Override
    public void handleEvent(Object object) {
        super.handleEvent(object);
        // Closes this screen when a purchase succeeds elsewhere, for example a package bought from
        // the list opened by the buy-package button.
        if (object instanceof PaymentEvent) {
            PaymentEvent paymentEvent = (PaymentEvent) object;
            if (paymentEvent.getType() == PaymentEvent.PaymentType.BUY_PACKAGE_SUCCESS) {
                if (!isFinishing()) {
                    finish();
                }
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.buy_a_clip_activity;
    }

    @Override
    protected boolean isEventBusEnabled() {
        // Returns true so this screen takes part in the event bus; handleEvent depends on
        // receiving PaymentEvent from it.
        return true;
    }

}
