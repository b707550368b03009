/*
 * Screen in which the user enters a new phone number or email and sends it as an update request,
 * with mode chosen by a fragment argument. bindViews sets up the views: it hides helper texts for
 * ZENID accounts, then applies the mode's title, hint, icon and visibility. Continue starts
 * disabled and a text watcher enables it. Continue, Done, Search or Enter calls submit, which
 * validates, checks that an account exists and sends an UpdatePhoneRequest inside a server-time
 * callback. The host must be a VegaIDActivityHome, because the focus chain goes through it.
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
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.VegaIDAccountObject;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;

public class UpdatePhoneFragment extends NativeFragmentBase {
    private EditText inputField;
    private TextView titleText, title1Text, messageText, message1Text, message2Text,
            continueButton;
    private ImageView clearButton, logoImage;
    private RelativeLayout phoneLayout;
    private String inputText;
    /**
     * Read once from the arguments in initViews; it drives both the screen texts and which
     * validation rules apply.
     */
    private boolean isEmailMode = false;
    @Override
    protected int getLayoutId() {
        return R.layout.update_phone_number_fragment;
    }
    @Override
    protected void initViews() {
        if (!isAdded()) return;
        if (activity != null) {
            activity.setToolbarVisibility(View.VISIBLE);
        }
        // getArguments() must be non-null; a missing boolean key reads as false, which gives phone
        // mode.
        isEmailMode = getArguments().getBoolean("send email or phone number");
        bindViews();
        setListeners();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Skips the focus setup when initViews returned early (fragment not added) and the views
        // were never bound.
        if (inputField == null) return;
        // Overwrites the chain set in setListeners with the field and Continue, after resetting
        // the old one.
        final ArrayList<View> focusChain = new ArrayList<>();
        focusChain.add(inputField);
        focusChain.add(continueButton);
        ((VegaIDActivityHome) getActivity()).resetFocusViews();
        ((VegaIDActivityHome) getActivity()).setFocusViews(focusChain);
        inputField.requestFocus();
    }
    private void setListeners() {
        // Initial chain uses the phone container instead of the field; onResume swaps in the
        // field.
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
        // Starts disabled; only the text watcher enables it once text exists.
        continueButton.setEnabled(false);
        activity.bindClearButton(inputField, clearButton);
        // ZENID accounts hide the helper texts here, but the mode branch below runs afterwards and
        // its visibility settings are the ones that stay.
        if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID) {
            messageText.setVisibility(View.GONE);
            message1Text.setVisibility(View.GONE);
            message2Text.setVisibility(View.GONE);
            title1Text.setVisibility(View.GONE);
        } else {
            messageText.setVisibility(View.VISIBLE);
            message1Text.setVisibility(View.VISIBLE);
            message2Text.setVisibility(View.VISIBLE);
            title1Text.setVisibility(View.VISIBLE);
        }
        final ScrollView scrollView = rootView.findViewById(R.id.scrollview);
        // Lets the scroll view take focus ahead of its children; the touch listener returns false,
        // so scrolling is not blocked.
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
        // Posted to run after layout, so focus and the soft keyboard reach an attached field.
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputField.requestFocusFromTouch();
                InputMethodManager lManager
                    = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                lManager.showSoftInput(inputField, 0);
            }
        });
        // Email mode hides the title and message texts; phone mode makes all four visible,
        // including for ZENID accounts.
        if (isEmailMode) {
            titleText.setText(getString(R.string.update_email));
            inputField.setHint(getString(R.string.input_email_hint));
            logoImage.setImageResource(R.drawable.email_logo);
            title1Text.setVisibility(View.GONE);
            messageText.setVisibility(View.GONE);
            message1Text.setVisibility(View.GONE);
            message2Text.setVisibility(View.GONE);
        } else {
            titleText.setText(getString(R.string.update_phone_number));
            inputField.setHint(getString(R.string.vg_input_phone));
            logoImage.setImageResource(R.drawable.ic_phone_edittext);
            title1Text.setVisibility(View.VISIBLE);
            messageText.setVisibility(View.VISIBLE);
            message1Text.setVisibility(View.VISIBLE);
            message2Text.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Order matters: validation fills inputText, and the account check runs before the field is
     * cleared or the loading dialog shows. An early return therefore leaves the input and the
     * button as they were.
     */
    private void submit() {
        if (!validateInput()) {
            return;
        }
        final VegaIDAccountObject account = AppState.getInstance().vegaIdAccount;
        // Without an account the submit is dropped silently, with no toast.
        if (account == null) {
            return;
        }
        continueButton.setEnabled(false);
        // inputText already holds the value to send, so the field can be cleared now; this also
        // makes the watcher keep Continue disabled.
        inputField.setText("");
        AnalyticsFacade.trackEvent("UPDATE_PHONE", "START", "");
        activity.showLoading(getString(R.string.loading_please), null);
        // Branches on whether the trimmed text parses as an email, regardless of isEmailMode.
        if (CryptoUtil.isValidEmail(inputText)) {
            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                @Override
                public void onResult(String time) {
                    // Uses the account captured above; a null identity card is replaced by a fixed
                    // literal string before it is sent.
                    String value = account.mIdentity_Card != null ? account.mIdentity_Card : "-696969696969";
                    final UpdatePhoneRequest request = new UpdatePhoneRequest(activity);
                    request.setIdentityCard( value);
                    request.setIsEmail(true);
                    request.setRequestTime(time);
                    // Only the email path sets an action string; the phone request has none.
                    request.setAction("update email");
                    request.setInput(inputText);
                    request.send();
                }
            });
        } else {
            UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
                @Override
                public void onResult(String time) {
                    // Reads the account again from AppState when the callback runs; a null
                    // identity card falls back to the same fixed literal as the email path.
                    String value = AppState.getInstance().vegaIdAccount.mIdentity_Card != null ?
                                   AppState.getInstance().vegaIdAccount.mIdentity_Card  :
                                   "-696969696969";
                    final UpdatePhoneRequest request = new UpdatePhoneRequest(activity);
                    request.setIdentityCard(value);
                    request.setIsEmail(false);
                    request.setRequestTime(time);
                    request.setInput(inputText);
                    request.send();
                }
            });
        }
    }
    /**
     * Trims before checking, so whitespace-only input hits the empty branch. Email mode checks for
     * empty, then email format; phone mode checks for empty, then phone format. Each failure shows
     * a toast and returns false.
     */
    private boolean validateInput() {
        inputText = inputField.getText().toString().trim();
        if (isEmailMode) {
            if (inputText.isEmpty()) {
                // Re-focuses the field and reopens the keyboard 300 ms later, so the user can
                // correct the input right after the toast.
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
     * Keeps Continue in step with the field: enabled for any non-empty text, disabled when
     * cleared, as after a submit.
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
            // Guards against a click arriving while no activity is attached, because
            // focusAndShowKeyboard goes through it.
            if (activity == null) return;
            inputField.requestFocus();
            activity.focusAndShowKeyboard(inputField);
        }
    };
    private TextView.OnEditorActionListener editorActionListener
        = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int id, KeyEvent event) {
            // Fires on IME Search or Done, or on an Enter key-down only, so one hardware Enter
            // press does not submit twice.
            if (id == EditorInfo.IME_ACTION_SEARCH
                || id == EditorInfo.IME_ACTION_DONE
                // by pressing Enter key on keyboard
                || (event != null
                    && (event.getAction() == KeyEvent.ACTION_DOWN
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                // The event is still consumed when there is no activity, but submit is skipped,
                // since it needs the activity for the loading dialog and the request.
                if (activity == null) return true;
                submit();
            }
            // Returning true consumes every editor action, including ones that do not submit.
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
