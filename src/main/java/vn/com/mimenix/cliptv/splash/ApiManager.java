package vn.com.mimenix.cliptv.splash;

import com.vn.mimenix.base.model.VegaObject;

import rx.Observable;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.DetectMobileObject;

/**
 * The splash screen's mobile-network sign-in calls, through the app's one API service.
 */
public class ApiManager {

    /** Asks for the operator page that recognises the subscriber on a mobile network. */
    public static Observable<VegaObject<DetectMobileObject>> detectMobile(String data) {
        return ClipApplication.getEndPoints().detectMobile(data);
    }

    /** Signs in with what the operator page answered. */
    public static Observable<VegaObject<Account>> parseMPSData(String data) {
        return ClipApplication.getEndPoints().parseMPSData(data);
    }
}
