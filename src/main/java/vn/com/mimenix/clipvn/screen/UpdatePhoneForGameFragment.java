/*
 * Screen in which the user enters a new phone number or email, checks it locally, and sends an
 * update request. An argument picks the mode: bindViews adjusts title, hint, icon and helper
 * texts, and validateInput applies the email or phone rules. A Continue tap, or Done, Search or
 * Enter on the keyboard, runs submit. submit validates, clears the field, shows a loading dialog
 * and builds an UpdatePhoneRequest inside a server-time callback. The host must be a
 * VegaIDActivityHome, because the focus chain is registered through it.
 */
package vn.com.mimenix.clipvn.screen;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.api.UpdatePhoneRequest;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

public class UpdatePhoneForGameFragment extends NativeFragmentBase {
    private EditText inputField;
    private TextView titleText, title1Text, messageText, message1Text, message2Text,
            continueButton, foreignInfoText;
    private ImageView clearButton, logoImage;
    private RelativeLayout phoneLayout;
    private String inputText;
    /**
     * Set once from the fragment arguments in initViews; it chooses the layout texts and the
     * validation rules.
     */
    private boolean isEmailMode = false;

    @Override
    protected int getLayoutId() {
        return R.layout.update_phone_number_fragment_for_game;
    }
    @Override
    protected void initViews() {
        if (!isAdded()) return;
        if (activity != null) {
            activity.setToolbarVisibility(View.VISIBLE);
        }
        // getArguments() must be non-null and carry this boolean key; a missing key reads as
        // false, which gives phone mode.
        isEmailMode = getArguments().getBoolean("send email or phone number");
        bindViews();
        setListeners();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Replaces the chain that setListeners registered with the input field and Continue;
        // resetFocusViews is called first so the two chains are never merged.
        final ArrayList<View> focusChain = new ArrayList<>();
        focusChain.add(inputField);
        focusChain.add(continueButton);
        ((VegaIDActivityHome) getActivity()).resetFocusViews();
        ((VegaIDActivityHome) getActivity()).setFocusViews(focusChain);
        inputField.requestFocus();
    }
    private void setListeners() {
        // Registers the phone container and Continue as the focus chain. onResume later overwrites
        // it with the field itself.
        final ArrayList<View> focusChain = new ArrayList<>();
        focusChain.add(phoneLayout);
        focusChain.add(continueButton);
        ((VegaIDActivityHome) getActivity()).resetFocusViews();
        ((VegaIDActivityHome) getActivity()).setFocusViews(focusChain);
        inputField.setOnEditorActionListener(editorActionListener);
        inputField.addTextChangedListener(inputTextWatcher);
        continueButton.setOnClickListener(continueClickListener);
        phoneLayout.setOnClickListener(focusClickListener);
    }
    private void bindViews() {
        foreignInfoText = rootView.findViewById(R.id.tv_infor_foreign);
        phoneLayout = rootView.findViewById(R.id.relative_phone);
        logoImage = rootView.findViewById(R.id.username_logo);
        title1Text = rootView.findViewById(R.id.update_title1);
        titleText = rootView.findViewById(R.id.update_title);
        messageText = rootView.findViewById(R.id.update_message);
        message1Text = rootView.findViewById(R.id.update_message1);
        message2Text = rootView.findViewById(R.id.update_message2);
        inputField = rootView.findViewById(R.id.et_phone_number);
        clearButton = rootView.findViewById(R.id.clear_phone_number);
        continueButton = rootView.findViewById(R.id.btn_update_phone_continue);
        activity.bindClearButton(inputField, clearButton);
        final ScrollView scrollView = rootView.findViewById(R.id.scrollview);
        // Lets the scroll view take focus before its children, and its touch listener pulls focus
        // from touch. Returning false leaves the touch unconsumed, so scrolling still works.
        scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        scrollView.setFocusable(true);
        scrollView.setFocusableInTouchMode(true);
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.requestFocusFromTouch();
                return false;
            }
        });
        // Posted so that it runs once the field is attached and laid out; requesting focus and the
        // soft keyboard any earlier may have no effect.
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocusFromTouch();
                InputMethodManager lManager
                    = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(inputField, 0);
            }
        });
        // Email mode hides the phone-specific helper texts, including the foreign-number info;
        // phone mode shows all of them again.
        if (isEmailMode) {
            titleText.setText(getString(R.string.update_email));
            inputField.setHint(getString(R.string.input_email_hint));
            logoImage.setImageResource(R.drawable.email_logo);
            title1Text.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            message1Text.setVisibility(View.GONE);
            message2Text.setVisibility(View.GONE);
            foreignInfoText.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.update_phone_number));
            inputField.setHint(getString(R.string.vg_input_phone));
            logoImage.setImageResource(R.drawable.ic_phone_edittext);
            title1Text.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            message1Text.setVisibility(View.VISIBLE);
            foreignInfoText.setVisibility(View.VISIBLE);
            message2Text.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Does nothing unless validateInput passes; validateInput also stores the trimmed text in
     * inputText, which the request callbacks read after the field is cleared.
     */
    private void submit() {
        if (validateInput()) {
            continueButton.setEnabled(false);
            // Clearing the field fires the text watcher, which keeps Continue disabled until new
            // text is typed.
            inputField.setText("");
            AnalyticsFacade.trackEvent("UPDATE_PHONE", "START", "");
            activity.showLoading(getString(R.string.loading_please), null);
            // The branch follows whether the text is a valid email, not isEmailMode; in phone
            // mode, valid phone input that also passes the email check would still take this
            // branch.
            if (CryptoUtil.isValidEmail(inputText)) {
                // The request is built only inside the callback, so it carries the time string
                // that callback supplies.
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        final UpdatePhoneRequest request = new UpdatePhoneRequest(activity);
                        request.setIdentityCard(AppState.getInstance().vegaIdAccount.mIdentity_Card);
                        request.setIsEmail(true);
                        request.setRequestTime(time);
                        // Only the email request sets an action; the phone request below leaves it
                        // unset.
                        request.setAction("update email");
                        request.setInput(inputText);
                        request.send();
                    }
                });
            } else {
                UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                    @Override
                    public void onResult(String time) {
                        final UpdatePhoneRequest request = new UpdatePhoneRequest(activity);
                        request.setIdentityCard(AppState.getInstance().vegaIdAccount.mIdentity_Card);
                        request.setIsEmail(false);
                        request.setRequestTime(time);
                        request.setInput(inputText);
                        request.send();
                    }
                });
            }
        }
    }
    /**
     * Trims the text first, so "  abc  " is checked as "abc" and a field of spaces counts as
     * empty. Each failure shows a toast, returns false and reopens the keyboard on the field.
     */
    private boolean validateInput() {
        inputText = inputField.getText().toString().trim();
        if (isEmailMode) {
            if (inputText.isEmpty()) {
                // The 300 ms delay lets the toast appear before focus and the keyboard come back
                // to the field.
                inputField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputField.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(inputField, 0);
                    }
                }, 300);
                activity.showToast(getString(R.string.email_empty));
                return false;
            }
            if (!CryptoUtil.isValidEmail(inputText)) {
                inputField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputField.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(inputField, 0);
                    }
                }, 300);
                activity.showToast(getString(R.string.error_mail_format));
                return false;
            }
        } else {
            if (inputText.isEmpty()) {
                inputField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputField.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(inputField, 0);
                    }
                }, 300);
                activity.showToast(getString(R.string.phone_empty));
                return false;
            }
            if (!CryptoUtil.isValidPhone(inputText)) {
                inputField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        inputField.requestFocusFromTouch();
                        InputMethodManager lManager = (InputMethodManager)
                            getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        lManager.showSoftInput(inputField, 0);
                    }
                }, 300);
                activity.showToast(getString(R.string.error_phone_format));
                return false;
            }
        }
        return true;
    }
    /**
     * Continue is enabled only while the field holds at least one character, including spaces,
     * which validateInput later trims away.
     */
    private TextWatcher inputTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                continueButton.setEnabled(true);
            } else {
                continueButton.setEnabled(false);
            }
        }
        @Override
        public void afterTextChanged(Editable s) {
        }
    };
    private View.OnClickListener focusClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            inputField.requestFocus();
            activity.focusAndShowKeyboard(inputField);
        }
    };
    private TextView.OnEditorActionListener editorActionListener
        = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int id, KeyEvent event) {
            // Submits on the IME Search or Done action, or on an Enter key-down; the key-up half
            // of Enter is ignored so one press submits once.
            if (id == EditorInfo.IME_ACTION_SEARCH
                || id == EditorInfo.IME_ACTION_DONE
                // by pressing Enter key on keyboard
                || (event != null
                    && event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                submit();
            }
            // Always consumes the action, so the keyboard's default handling never runs, even for
            // actions that do not submit.
            return true;
        }
    };
    private View.OnClickListener continueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            submit();
        }
    };
    @Override
    protected String getTitle() {
        return null;
    }
}
