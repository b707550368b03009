/*
 * Stand-in for the app's Google sign-in helper (package vn.com.mimenix.auth, not in the tree), which
 * wraps Google Sign-In, a sign-in service. Hears the sign-in's end: a token, or none.
 */
package vn.com.mimenix.auth;

public interface GoogleLoginCallback {
    void onTokenReceived(String token);

    void onCancelled();
}
