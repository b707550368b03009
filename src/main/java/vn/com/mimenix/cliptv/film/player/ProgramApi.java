package vn.com.mimenix.cliptv.film.player;

import com.vn.mimenix.base.model.VegaObject;

import java.util.List;

import rx.Observable;
import vn.com.mimenix.cliptv.base.ClipApplication;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.Film;

/**
 * The play-completed panels' calls: the next clip and the films to suggest, on the app's client.
 */
public class ProgramApi {

    public static Observable<VegaObject<Clip>> clipDetail(int id) {
        return ClipApplication.getEndPoints().clipDetail(id);
    }

    public static Observable<VegaObject<List<Film>>> filmSuggest(int id, int limit, int offset) {
        return ClipApplication.getEndPoints().filmSuggest(id, limit, offset);
    }
}
