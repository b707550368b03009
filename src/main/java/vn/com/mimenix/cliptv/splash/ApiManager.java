package vn.com.mimenix.cliptv.splash;

import com.vn.mimenix.base.model.VegaObject;

import rx.Observable;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.DetectMobileObject;

/**
 * The splash screen's calls for the sign-in by mobile network (MPS), on the app's client.
 */
public class ApiManager {

    public static Observable<VegaObject<DetectMobileObject>> detectMobile(String data) {
        return ClipApplication.getEndPoints().detectMobile(data);
    }

    public static Observable<VegaObject<Account>> parseMPSData(String data) {
        return ClipApplication.getEndPoints().parseMPSData(data);
    }
}
