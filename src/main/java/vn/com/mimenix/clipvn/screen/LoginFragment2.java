/*
 * Drives a login screen that binds the input fields and buttons, checks the typed username and
 * password, and sends them with ApiRequest once UrlAndNetworkUtils.notifyTimeListener supplies a
 * timestamp. Google and Facebook sign-in first obtain a token, then fetch the user profile with
 * SocialUserInfoFetcher and parse it with Gson. After a second timestamp lookup, they pass the
 * token, profile id, name and raw profile to SocialLoginController.authorize. The host activity is
 * cast to VegaIDActivityHome and shares state with the fragment: the focus-navigation views, the
 * skipPasswordFocus flag, the Google login manager, and the Facebook callback manager that
 * onActivityResult feeds. Flags in the AppState singleton choose the layout and the username hint,
 * and decide which screen the register and forgot-password buttons open.
 */
package vn.com.mimenix.clipvn.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Handler;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

import vn.com.mimenix.clipvn.AppState;
import vn.com.mimenix.clipvn.R;
import vn.com.mimenix.clipvn.account.ApiRequest;
import vn.com.mimenix.clipvn.account.SocialLoginController;
import vn.com.mimenix.clipvn.account.SocialUserInfoFetcher;
import vn.com.mimenix.clipvn.base.NativeFragmentBase;
import vn.com.mimenix.clipvn.home.HomeConstants;
import vn.com.mimenix.clipvn.home.VegaIDActivityHome;
import vn.com.mimenix.clipvn.object.FacebookObject;
import vn.com.mimenix.clipvn.object.GoogleObj;
import vn.com.mimenix.clipvn.object.OnRequestSocialListener;
import vn.com.mimenix.clipvn.object.OnTimeListener;
import vn.com.mimenix.clipvn.object.ServiceOTT;
import vn.com.mimenix.clipvn.screen.music.MusicHomeFragment;
import vn.com.mimenix.clipvn.screen.music.MusicLoginFragment;
import vn.com.mimenix.clipvn.screen.music.MusicRegisterFragment;
import vn.com.mimenix.clipvn.util.AnalyticsFacade;
import vn.com.mimenix.clipvn.util.CryptoUtil;
import vn.com.mimenix.clipvn.util.PrefsStore;
import vn.com.mimenix.clipvn.util.UrlAndNetworkUtils;
import vn.com.mimenix.auth.GoogleLoginCallback;
import vn.com.mimenix.auth.GoogleLoginManager;

/**
 * Relies on the inherited activity and rootView fields; rootView must be inflated from getLayoutId
 * before initViews runs.
 */
public class LoginFragment2 extends NativeFragmentBase {

	/**
	 * Log tag used only by the Facebook callback's cancel and error branches.
	 */
	private static final String MESSAGES_ERROR = "ERROR FACEBOOK";

	EditText usernameInput;
	EditText passwordInput;
	TextView loginButton, registerButton, forgotPasswordButton;
	TextView googleLoginButton;
	LoginButton facebookLoginButton;

	private ImageView clearUserButton, clearPasswordButton;
	private TextView fastPlayButton;
	private TextView loginLabel;

	@Override
	protected int getLayoutId() {
		// ZENID accounts get their own layout. bindViews dereferences most views it looks up
		// without null checks, so both layouts must supply the same ids.
		if (AppState.getInstance().accountType == HomeConstants.AccountType.ZENID){
			return R.layout.zenid_login_fragment;
		}
		return R.layout.layout_fragment_login;
	}

	private RelativeLayout usernameLayout;
	private RelativeLayout passwordLayout;

	@Override
	protected void initViews() {
		// Leaves early when detached or without an activity, because later steps call getString
		// and cast getActivity() to VegaIDActivityHome.
		if (!isAdded()){
			return;
		}
		if (getActivity() == null){
			return;
		}
		// Must come first, since every listener assignment below uses the fields it fills.
		bindViews();

		fastPlayButton.setOnClickListener(fastPlayListener);
		loginButton.setOnClickListener(loginListener);
		registerButton.setOnClickListener(registerListener);
		forgotPasswordButton.setOnClickListener(forgotPasswordListener);
		googleLoginButton.setOnClickListener(googleLoginListener);

		// The activity wires the username's clear icon and uses clearPasswordButton as the
		// show/hide toggle for the password field.
		activity.bindClearButton(usernameInput, clearUserButton);
		activity.bindPasswordToggle(passwordInput, clearPasswordButton);

		passwordInput.setOnEditorActionListener(editorActionListener);
		if (((VegaIDActivityHome) getActivity()).isFastPlayAvailable()){
			fastPlayButton.setVisibility(View.VISIBLE);
		} else {
			fastPlayButton.setVisibility(View.GONE);
		}

		// Tapping anywhere on a field's row, not just the EditText, focuses that field and opens
		// the keyboard.
		usernameLayout.setOnClickListener(createFocusListener(usernameInput));
		passwordLayout.setOnClickListener(createFocusListener(passwordInput));
		// This registration runs again on every onResume.
		setupFacebookLogin();
	}

	public void bindViews() {

		// Looks up every view from rootView and applies the flag-driven visibility, focus and hint
		// settings; it runs once per initViews call.
		loginLabel = (TextView) rootView.findViewById(R.id.tv_LoginButton);

		usernameLayout = (RelativeLayout) rootView.findViewById(R.id.relative_username);
		passwordLayout = (RelativeLayout) rootView.findViewById(R.id.relative_password);

		fastPlayButton = (TextView) rootView.findViewById(R.id.btn_fast_play);
		clearPasswordButton = (ImageView) rootView.findViewById(R.id.clear_text_pass);
		clearUserButton = (ImageView) rootView.findViewById(R.id.clear_text_user);

		usernameInput = (EditText) rootView.findViewById(R.id.et_username);
		passwordInput = (EditText) rootView.findViewById(R.id.et_password);


		loginButton = (TextView) rootView.findViewById(R.id.btn_login);
		registerButton = (TextView) rootView.findViewById(R.id.btn_register);
		forgotPasswordButton = (TextView) rootView.findViewById(R.id.btn_forgot_password);
		googleLoginButton = (TextView) rootView.findViewById(R.id.tv_loginGooglePlus);

		passwordInput.setTypeface(Typeface.DEFAULT);

		// hide password
		passwordInput.setTransformationMethod(new PasswordTransformationMethod());
		// With skipRegister set, the forgot-password entry is hidden and the username hint is
		// switched further below.
		if(AppState.getInstance().skipRegister){
			forgotPasswordButton.setVisibility(View.GONE);
		} else{
			forgotPasswordButton.setVisibility(View.VISIBLE);
		}

		// Focus order for key navigation is username row, password row, then login button.
		// resetFocusViews runs first so earlier entries are dropped, and onResume rebuilds the
		// same list.
		ArrayList<View> list = new ArrayList<View>();
		list.add(usernameLayout);
		list.add(passwordLayout);
		list.add(loginButton);
		
		((VegaIDActivityHome)getActivity()).resetFocusViews();
		((VegaIDActivityHome)getActivity()).setFocusViews(list);

		final ScrollView scrollView = (ScrollView) rootView.findViewById(R.id.scrollview);
		// Descendant focus is blocked and the ScrollView itself is made focusable. The touch
		// listener then takes focus on touch, and returning false still lets the ScrollView handle
		// the event and scroll.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				view.requestFocusFromTouch();
				return false;
			}
		});

		// A username saved by an earlier attempt is prefilled, and focus jumps to the password
		// field.
		if(!PrefsStore.getUsername(activity).equals("")){
			usernameInput.setText(PrefsStore.getUsername(activity));
			passwordInput.requestFocus();
		}
		// The activity can also ask for password focus; attemptLogin clears this flag before
		// sending.
		if(((VegaIDActivityHome)getActivity()).skipPasswordFocus){
			passwordInput.requestFocus();
		}
		if(AppState.getInstance().skipRegister){
			usernameInput.setHint(getString(R.string.hint_username_vi));
		}else{
			usernameInput.setHint(getString(R.string.hint_username_foreign));
		}

	}

	/**
	 * Builds a row-tap handler bound to one EditText; focus is requested before the activity shows
	 * the keyboard for it.
	 */
	private View.OnClickListener createFocusListener(final EditText input) {
		return new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				input.requestFocus();
				activity.focusAndShowKeyboard(input);
			}
		};
	}

	@Override
	protected String getTitle() {
		return getString(R.string.login);
	}

	private View.OnClickListener fastPlayListener = new View.OnClickListener() {
		public void onClick(View view) {
			// Clears the stored password hash, then sends a request identified by the device key
			// instead of a typed username once the timestamp arrives.
			activity.showLoading(getString(R.string.loading_please), null);
			PrefsStore.clearPasswordMd5(activity);
			UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
				@Override
				public void onResult(String timestamp) {
					ApiRequest request = new ApiRequest(activity);
					request.setType("device");
					request.setTimestamp(timestamp);
					request.setUsername(CryptoUtil.getDeviceKey(activity));
					request.setType(20);
					request.send();
				}
			});
		}
	};

	private OnEditorActionListener editorActionListener = new OnEditorActionListener() {
		public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
			// Search, Done, or an Enter key-down starts a login. keyEvent is null for plain IME
			// actions, so it is checked before use. Every action is reported as handled.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE
					|| keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				attemptLogin();
				return true;
			}
			return true;
		}
	};

	private OnClickListener forgotPasswordListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The NHAC service opens MusicLoginFragment as the new root; every other service opens
			// ServiceFragment.
			if (AppState.getInstance().serviceOtt == ServiceOTT.NHAC) {
				activity.showFragmentAsRoot(new MusicLoginFragment(), null);
			} else{
				activity.showFragmentAsRoot(new ServiceFragment(), null);
			}
		}
	};

	/**
	 * Hold the trimmed values captured by attemptLogin; sendLoginRequest reads them later inside
	 * an asynchronous callback.
	 */
	private String username, password;
	// Link Google
	private View.OnClickListener googleLoginListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			AnalyticsFacade.trackEvent("LOGIN_GG", "START", "");
			// The manager is created lazily and stored on the activity, so repeated taps reuse one
			// instance.
			if (((VegaIDActivityHome) getActivity()).googleLoginManager == null) {
				((VegaIDActivityHome) getActivity()).googleLoginManager = new GoogleLoginManager(activity);
			}
			((VegaIDActivityHome) getActivity()).googleLoginManager.login(new GoogleLoginCallback() {
				@Override
				public void onTokenReceived(final String token) {
					// getString needs an attached fragment, so a fixed literal is used when the
					// callback arrives after detachment.
					final String loading = isAdded() ? getString(R.string.loading_please) : "Xin vui lòng chờ trong giây lát";
					activity.showLoading(loading, null);
					new SocialUserInfoFetcher(getActivity()).setAccessToken(token).fetchGoogleUserInfo(new OnRequestSocialListener() {
						@Override
						public void onSuccess(final String userInfo) {
							// The profile JSON supplies the id (sent as social key) and name (sent
							// as player); the Google token itself goes as the social id.
							final GoogleObj googleObj = new Gson().fromJson(userInfo, GoogleObj.class);
							UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
								@Override
								public void onResult(String timestring) {
									SocialLoginController auth = new SocialLoginController(activity);
									auth.setLoginType("8");
									auth.setSocialId(token);
									auth.setPlayer(googleObj.getName());
									auth.setSocialKey(googleObj.getId());
									auth.setUserInfo(userInfo);
									auth.setRequestTime(timestring);
									auth.authorize();
								}
							});
						}

						@Override
						public void onFailed(String message) {
							// The loading overlay shown after the token arrived is removed before
							// the message appears.
							Log.e("Social message G", message);
							// As SocialLoginController's errors: the overlay goes and the error shows.
							activity.hideLoading();
							activity.showToastWithCode(-404, message);
						}
					});
				}

				// Nothing to undo here, because the overlay is only shown once a token is
				// received.
				@Override
				public void onCancelled() {
				}
			});

		}
	};

	private View.OnClickListener registerListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// When returning to the previous screen is enabled, the button only pops the back
			// stack, and does so only if an entry exists. Otherwise the mode flags pick a screen.
			// For example, registerMode other than NORMAL_REGISTER, skipRegister false and
			// accountType VEGAGAME open GameLoginFragment.
			if(AppState.getInstance().isBackToPrevious){
				if(getActivity().getSupportFragmentManager().getBackStackEntryCount() > 0){
					getActivity().getSupportFragmentManager().popBackStack();
				}
			}else{
				// Normal registration, and the skipRegister case, both go to a register screen
				// chosen by service: MusicRegisterFragment for NHAC, RegisterFragment otherwise.
				if (AppState.getInstance().registerMode == HomeConstants.RegisterMode.NORMAL_REGISTER) {
					if (AppState.getInstance().serviceOtt != ServiceOTT.NHAC) {
						activity.showFragmentAsRoot(new RegisterFragment(), null);
					} else {
						activity.showFragmentAsRoot(new MusicRegisterFragment(), null);
					}
				} else {
					if (AppState.getInstance().skipRegister) {
						if (AppState.getInstance().serviceOtt != ServiceOTT.NHAC) {
							activity.showFragmentAsRoot(new RegisterFragment(), null);
						} else {
							activity.showFragmentAsRoot(new MusicRegisterFragment(), null);
						}
					} else{
						if (AppState.getInstance().accountType == HomeConstants.AccountType.VEGAGAME) {
							activity.showFragmentAsRoot(new GameLoginFragment(), null);
						} else if (AppState.getInstance().serviceOtt == ServiceOTT.NHAC) {
							activity.showFragmentAsRoot(new MusicHomeFragment(), null);
						} else {
							activity.showFragmentAsRoot(new ZenLoginFragment(), null);
						}
					}
				}
			}
		}
	};

	private View.OnClickListener loginListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// block double taps for a second
			loginButton.setEnabled(false);
			// The Handler posts to the current (UI) thread's looper and re-enables the button
			// after 1000 ms; attemptLogin runs right away.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (loginButton != null) {
						loginButton.setEnabled(true);
					}
				}
			}, 1000);
			attemptLogin();
		}
	};

	/**
	 * Sends the stored username as both the username and the account name, with the password
	 * passed through CryptoUtil.encryptPassword. It must run after attemptLogin has filled the
	 * fields.
	 */
	public void sendLoginRequest() {
		UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
			@Override
			public void onResult(String timestamp) {
				ApiRequest request = new ApiRequest(activity);
				request.setType(0);
				request.setUsername(username);
				request.setAccountName(username);

				request.setTimestamp(timestamp);
				request.setPassword(CryptoUtil.encryptPassword(password));
				request.send();
			}
		});
	}

	/**
	 * Binds the Facebook button to this fragment, asks for the email read permission, and
	 * registers with the activity's callbackManager, which gets results through onActivityResult.
	 */
	public void setupFacebookLogin(){
		facebookLoginButton = (LoginButton) rootView.findViewById(R.id.btn_loginFacebook);
		facebookLoginButton.setFragment(this);
		facebookLoginButton.setReadPermissions(Arrays.asList("email"));
		facebookLoginButton.registerCallback(((VegaIDActivityHome)getActivity()).callbackManager, new FacebookCallback() {
			@Override
			public void onSuccess(Object loginResult) {
				handleLoginResult((LoginResult)loginResult);
			}

			// Returns silently when detached, because getString and the activity are needed.
			// Loading is shown before the profile fetch starts.
			public void handleLoginResult(final LoginResult result){
				if (activity == null){
					return;
				}

				if (!isAdded()) {
					return;
				}

				activity.showLoading(getString(R.string.loading_please), null);

				AnalyticsFacade.trackEvent("LOGIN_FB", "START", "");
				final String token = result.getAccessToken().getToken();
				new SocialUserInfoFetcher(getActivity())
						.setAccessToken(token)
						.fetchFacebookUserInfo(new OnRequestSocialListener() {
							@Override
							public void onSuccess(final String userInfo) {
								// Only a non-empty profile is parsed and sent on for
								// authorization.
								if (userInfo != null && !userInfo.isEmpty()) {
									final FacebookObject facebookObject = new Gson().fromJson(userInfo, FacebookObject.class);
									UrlAndNetworkUtils.notifyTimeListener(activity, new OnTimeListener() {
										@Override
										public void onResult(String timestring) {
											SocialLoginController auth = new SocialLoginController(activity);
											auth.setLoginType("4");
											// Reads the same access token that was captured as
											// token above.
											auth.setSocialId(result.getAccessToken().getToken());
											auth.setUserInfo(userInfo);
											auth.setSocialKey(facebookObject.getId());
											auth.setPlayer(facebookObject.getName());
											auth.setRequestTime(timestring);
											auth.authorize();
										}
									});
								}
							}

							@Override
							public void onFailed(String message) {
								// Logs the failure to analytics, hides the overlay and shows the
								// message.
								AnalyticsFacade.trackEvent("LOGIN_FB", "ERROR", "facebook message : " + message);
								activity.hideLoading();
								activity.showToastWithCode(-404, message);
							}
						});

			}

			@Override
			public void onCancel() {
				// Cancel and error only log; no loading overlay has been shown at this point.
				AnalyticsFacade.trackEvent("LOGIN_FB", "ERROR", "login facebook cancel");
				Log.e(MESSAGES_ERROR, "CANCEL");
			}

			@Override
			public void onError(FacebookException e) {
				AnalyticsFacade.trackEvent("LOGIN_FB", "ERROR", "can't connect to facebook");
				Log.e(MESSAGES_ERROR, "facebook message : " + e.getMessage());
			}
		});
	}

	private void attemptLogin() {
		// Trims both fields, so "  " becomes empty and is rejected below. An exception here is
		// only reported to analytics, and validation continues with the previous values.
		try {
			if (this.usernameInput != null) {
				this.username = this.usernameInput.getText().toString().trim();
			}

			if (this.passwordInput != null) {
				this.password = this.passwordInput.getText().toString().trim();
			}
		} catch (Exception e) {
			AnalyticsFacade.trackEvent("LOGIN", "CONNECTION_ERROR", e.toString());
		}

		if (username != null){
			// Empty username: shows a toast and focuses the field, then after 300 ms requests
			// touch focus and opens the soft keyboard. The delay lets focus settle first; failures
			// inside are only logged.
			if (username.isEmpty()) {

				activity.showToast(getString(R.string.username_empty));
				usernameInput.requestFocus();
				usernameInput.postDelayed(new Runnable() {
					@Override
					public void run() {
						try {
							usernameInput.requestFocusFromTouch();
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(usernameInput, 0);
						} catch (Exception e) {
							Log.e("Error Login",e.toString());
						}
					}
				},300);
				return;
			}
		}

		if (password != null){
			// Same handling for an empty password, with its own message.
			if (password.isEmpty()) {
				activity.showToast(getString(R.string.login_error_pass));
				passwordInput.requestFocus();

				passwordInput.postDelayed(new Runnable() {
					@Override
					public void run() {
						passwordInput.requestFocusFromTouch();
						try {
							InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.showSoftInput(passwordInput, 0);
						} catch (Exception e) {
							Log.e("Error Login",e.toString());
						}
					}
				}, 300);
				return;
			}
		}

		activity.showLoading(getString(R.string.loading_please), null);
		// Saving the username here lets bindViews prefill it the next time this screen is built.
		PrefsStore.saveUsername(activity, username);
		// Clears the activity's password-focus request; a failing cast is ignored so the login
		// still goes out.
		try {
			((VegaIDActivityHome)getActivity()).skipPasswordFocus = false;
		} catch (Exception e) {}
		sendLoginRequest();
		AnalyticsFacade.trackEvent("LOGIN", "START", "");
	}

	@Override
	public void onStart() {
		super.onStart();
		// Clears the Facebook SDK's current login, so the button starts from a logged-out state.
		LoginManager.getInstance().logOut();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The back button is shown only when isBackToPrevious is set, matching the register
		// button's pop-back behaviour.
		if (activity != null){
			if(AppState.getInstance().isBackToPrevious){
				if (activity != null) {
					activity.setBackButtonVisibility(View.VISIBLE);
				}
			} else{
				if (activity != null) {
					activity.setBackButtonVisibility(View.GONE);
				}
			}
		}
		// Repeats the Facebook log-out and callback registration on every resume.
		LoginManager.getInstance().logOut();
		setupFacebookLogin();
		// The focus list is rebuilt only when views were bound, since initViews may have returned
		// early.
		if (usernameLayout != null && passwordLayout != null && loginButton != null){
			ArrayList<View> list = new ArrayList<>();
			list.add(usernameLayout);
			list.add(passwordLayout);
			list.add(loginButton);

			((VegaIDActivityHome)getActivity()).resetFocusViews();
			((VegaIDActivityHome)getActivity()).setFocusViews(list);
		}
		if (clearUserButton != null) {
			clearUserButton.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an attached fragment forwards results. The Facebook login result reaches the
		// registered FacebookCallback through the activity's callbackManager here.
		if(isAdded()){
			super.onActivityResult(requestCode, resultCode, data);
			((VegaIDActivityHome)getActivity()).callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}

}
