/*
 * Calls the app's EndPoints interface against the stub server and checks each answer by blocking
 * on the first item of the returned observable. client() builds the client the way the app does,
 * on a base URL taken from the cliptv.api.url system property. The single test runs in this order:
 * a film lookup, its season and clips, one page of a day's TV schedule, a login, and then a
 * favourite that is added and removed again.
 */
package vn.com.mimenix.cliptv.api;

import static org.junit.Assert.assertEquals;

import com.vn.mimenix.net.ClientFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndPointsTest {

    /** The client as ClipApplication.createService builds it, on the base URL its setting names. */
    private static EndPoints client() {
        // The shared stub server is obtained before the client is built, so the client's requests
        // have a server to reach.
        StubServer.shared();
        return new ClientFactory.ApiClientBuilder()
                .baseUrl(System.getProperty("cliptv.api.url", "http://api.streaming.example/"))
                .build()
                .create(EndPoints.class);
    }

    @Test
    public void theClientReachesTheAppApiForALookupAPagedListAndAPostedChange() {
        EndPoints api = client();

        Film film = api.filmDetail(103).toBlocking().first().getData();
        assertEquals("Harbour Lights", film.getTitle());
        assertEquals(2, api.filmSeriesSeason(103).toBlocking().first().getData().getLists().size());
        // one path, app/lists/{id}/clips, read as a season object by the detail and as its list by the player's related videos
        assertEquals(2, api.programInSeasonx(1103, 200, 0).toBlocking().first().getList().size());

        // The day is formatted in UTC, so the date sent is the same whatever zone the JVM runs in.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The two programmes returned must follow each other: the first one's end timestamp equals
        // the second one's start.
        List<TvProgram> page = api.tvProgramInDay(1, day.format(new Date()), 2, 1).toBlocking().first().getData();
        assertEquals(2, page.size());
        assertEquals("Morning news", page.get(0).getTitle());
        assertEquals("Midday report", page.get(1).getTitle());
        assertEquals(page.get(0).getEnd_timestamp(), page.get(1).getStart_timestamp());

        Map<String, String> login = new HashMap<>();
        login.put("phone", "84900000001");
        login.put("device_id", "test-device");
        login.put("platform", "smart_phone");
        login.put("type", "auto");
        // Logging in as this phone yields account 501, and the favourite calls below come after
        // this login.
        assertEquals("501", api.doLogin(login).toBlocking().first().getData().getAccountId());
        assertEquals(0, api.favourite(101, Type.FILM, "add").toBlocking().first().getCode());
        assertEquals(1, api.filmDetail(101).toBlocking().first().getData().is_favorite());
        // Removing the favourite puts film 101 back to not favoured, which the last lookup
        // confirms as 0.
        api.favourite(101, Type.FILM, "remove").toBlocking().first();
        assertEquals(0, api.filmDetail(101).toBlocking().first().getData().is_favorite());
    }
}
