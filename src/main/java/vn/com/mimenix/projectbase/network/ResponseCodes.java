/*
 * Holds the server's result codes, which init replaces from app resources, and decides which
 * non-success codes count as fake errors. Before init the success code is 0, the expired-session
 * code 401 and the fake-error list empty.
 */
package vn.com.mimenix.projectbase.network;

import android.content.Context;

import vn.com.mimenix.projectbase.R;

public class ResponseCodes {
	public static int successCode;
	public static int sessionExpiredCode = 401;
	public static int unknownCode = -1;
	public static int[] fakeErrorCodes = new int[0];

	public static void init(Context context) {
		try {
			successCode = Integer.valueOf(context.getString(R.string.request_code_success));
			sessionExpiredCode = Integer.valueOf(context.getString(R.string.request_code_session_expired));
			// If a number fails to parse, the exception is swallowed: fields read before it keep
			// their new values and later ones keep their defaults.
			fakeErrorCodes = context.getResources().getIntArray(R.array.list_fake_error_success);
		} catch (NumberFormatException e) {
		}
	}
	
	/**
	 * True only for a code that differs from the success code and appears in the list. With the
	 * list {5}, code 5 gives true, while a listed success code gives false.
	 */
	public static boolean isFakeError(int code) {
		if(code != successCode && fakeErrorCodes != null && fakeErrorCodes.length > 0) {
			for (int errorCode : fakeErrorCodes) {
				if(code == errorCode)
					return true;
			}
		}

		return false;
	}
}
