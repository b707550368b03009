/*
 * Declares the Retrofit service used for the app's back end. Each method maps one HTTP call
 * (menus, home rows, clips, films, shows, live channels and schedules, search, account, payment,
 * favourites, history, notifications) to an RxJava 1 Observable of the parsed response. Retrofit
 * generates the implementation and resolves relative paths against the base URL given when the
 * Retrofit instance is built. The converter parses each body into the declared type, most often
 * wrapped in VegaObject or VegaObjectList. Most calls carry a static X-Api-Version header of
 * 1.0.1; a few send 1.0.2 or none. Several methods share one path and differ only in the type the
 * same response is parsed into.
 */
package vn.com.mimenix.cliptv.api;

import com.vn.mimenix.base.model.VegaObject;
import com.vn.mimenix.base.model.VegaObjectList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

import vn.com.mimenix.cliptv.model.Account;
import vn.com.mimenix.cliptv.model.Card;
import vn.com.mimenix.cliptv.model.Channel;
import vn.com.mimenix.cliptv.model.Clip;
import vn.com.mimenix.cliptv.model.CollectionFilmObject;
import vn.com.mimenix.cliptv.model.Detail;
import vn.com.mimenix.cliptv.model.DetailFilmObject;
import vn.com.mimenix.cliptv.model.DetailShowObject;
import vn.com.mimenix.cliptv.model.DetectMobileObject;
import vn.com.mimenix.cliptv.model.Favorite;
import vn.com.mimenix.cliptv.model.FavoriteObject;
import vn.com.mimenix.cliptv.model.Film;
import vn.com.mimenix.cliptv.model.FingerPrinting;
import vn.com.mimenix.cliptv.model.ForceUpdate;
import vn.com.mimenix.cliptv.model.Genre;
import vn.com.mimenix.cliptv.model.HomeObject;
import vn.com.mimenix.cliptv.model.HomeRowObject;
import vn.com.mimenix.cliptv.model.IntroductionContent;
import vn.com.mimenix.cliptv.model.ListItemDetail;
import vn.com.mimenix.cliptv.model.ListSeason;
import vn.com.mimenix.cliptv.model.LoginHistory;
import vn.com.mimenix.cliptv.model.Menu;
import vn.com.mimenix.cliptv.model.Notify;
import vn.com.mimenix.cliptv.model.PaymentChangeInfo;
import vn.com.mimenix.cliptv.model.PaymentMethod;
import vn.com.mimenix.cliptv.model.PaymentPackage;
import vn.com.mimenix.cliptv.model.PaymentTransaction;
import vn.com.mimenix.cliptv.model.Policy;
import vn.com.mimenix.cliptv.model.Program;
import vn.com.mimenix.cliptv.model.ScheduleData;
import vn.com.mimenix.cliptv.model.SearchHeader;
import vn.com.mimenix.cliptv.model.SearchObject;
import vn.com.mimenix.cliptv.model.SlideShow;
import vn.com.mimenix.cliptv.model.StreamingData;
import vn.com.mimenix.cliptv.model.Suggest;
import vn.com.mimenix.cliptv.model.SuggestPackage;
import vn.com.mimenix.cliptv.model.TotalNotifiMenu;
import vn.com.mimenix.cliptv.model.TvProgram;
import vn.com.mimenix.cliptv.model.Type;
import vn.com.mimenix.cliptv.model.UploadAvatarModel;
import vn.com.mimenix.cliptv.model.WatchedHistory;

/**
 * No method holds state. Each request is built from its arguments when the returned Observable is
 * subscribed, and every new subscription sends it again.
 */
public interface EndPoints {
    /**
     * Takes no arguments, so every call sends the same GET. The menus come back as a List of Menu
     * inside the VegaObject wrapper.
     */
    @GET("app/menu/main")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Menu>>> mainMenu();

    @FormUrlEncoded
    @POST("set-language")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<String>> pushLangCode(
            @Field("lang") String lang
    );

    // Home page
    @GET("app/home")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<HomeRowObject>>> listHome();

    // Home menu page
    @GET("app/home")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<HomeRowObject>>> listHomeMenu(
            @Query("id") int id
    );

    // Detect mobile page
    @FormUrlEncoded
    @POST("/auth/get-detect-mobile-url")
    Observable<VegaObject<DetectMobileObject>> detectMobile(
            @Field("data") String data
    );

    // Home page
    @GET("app/home/recommendation")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<HomeRowObject>>> listRecommendation();

    /**
     * Static .json resource with no version header. The body is parsed straight into a list rather
     * than a VegaObject wrapper.
     */
    @GET("app/film_singles.json")
    Observable<List<Card>> tvSingles();

    /**
     * Same pattern as tvSingles: a bare list of Card with no version header.
     */
    @GET("app/film_series.json")
    Observable<List<Card>> tvSeries();

    /**
     * Bare list of Menu from a static .json path; compare mainMenu, which returns its menus
     * wrapped in VegaObject.
     */
    @GET("app/menu_film.json")
    Observable<List<Menu>> menuFilm();

    // Clip detail
    @GET("app/clip/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Clip>> clipDetail(@Path("id") int id);

    // Clip detail relate
    @GET("app/clip/{id}/relate")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Clip>>> clipRelate(@Path("id") int id);

    // Clip list in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObjectList<Clip>> clipInSeason(@Path("id") int id);

    // Show detail
    @GET("app/show/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Program>> programDetail(@Path("id") int id);

    // Show detail suggestion show
    @GET("app/show/may_be_enjoy")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Program>>> programSuggest(
            @Query("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Show detail list of show in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<DetailShowObject>>> programInSeason(
            @Path("id") StringBuilder id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );


    // Film series detail season
    @GET("app/film/{id}/seasons")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ListSeason>> filmSeriesSeason(@Path("id") int id);

    // Show detail list of season
    @GET("app/show/{id}/seasons")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ListSeason>> programSeason(@Path("id") int id);

    // Film series detail list of clip in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<DetailFilmObject>>> filmSeriesFilmInSeason(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Film series detail list of clip in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<DetailFilmObject>> filmSeriesFilmInSeasonOnlyId(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Film series detail list of show in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObjectList<Program>> programInSeasonx(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Show detail list of show in season
    @GET("app/lists/{id}/clips")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<DetailShowObject>> programSeasonOnlyId(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Search suggestion
    @GET("app/search/suggest")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<SearchObject>>> searchSuggest(
            @Query("keyword") String keyword
    );

    // Search list
    @GET("app/search")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<SearchObject>>> searchListDetail(
            @Query("keyword") String keyword,
            @Query("type") String type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Search list
    @GET("app/search")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<SearchHeader>>> searchList(
            @Query("keyword") String keyword,
            @Query("type") String type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Film detail
    @GET("app/film/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Film>> filmDetail(@Path("id") int id);

    // Film detail suggestion film
    @GET("app/film/may_be_enjoy")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Film>>> filmSuggest(
            @Query("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * app/menu/{id}/contents is shared with programList, tvChannels and tvWatchAgain, and the same
     * body is parsed into whichever element type the chosen method declares. limit and offset are
     * ints, so both are always sent, for example ?limit=20&offset=0.
     */
    @GET("app/menu/{id}/contents")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Film>>> filmList(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same request as filmList, with the items parsed as Program.
     */
    @GET("app/menu/{id}/contents")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Program>>> programList(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same contents request, with the items parsed as Channel.
     */
    @GET("app/menu/{id}/contents")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> tvChannels(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Unpaged list of every live channel; compare tvHotChannels, which pages with limit and
     * offset.
     */
    @GET("app/live_channel")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> tvAllChannel();

    /**
     * Single channel chosen by the numeric id in the path, for example app/live_channel/12.
     */
    @GET("app/live_channel/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Channel>> tvChannelDetail(@Path("id") int id);

    /**
     * One of the few calls that sends X-Api-Version 1.0.2. live_id is a String, so a null value
     * drops the parameter instead of failing.
     */
    @GET("app/live/check_streaming")
    @Headers(value = {"X-Api-Version: 1.0.2"})
    Observable<VegaObject<StreamingData>> checkScheduleChannel(
            @Query("live_id") String live_id
    );

    /**
     * Paged featured channels with no channel id, unlike the schedule calls that follow.
     */
    @GET("app/live_channel/features")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> tvHotChannels(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Unpaged channels under app/live_channel_record, the path prefix that tvLoggedPrograms and
     * tvLoggedTimes also use.
     */
    @GET("app/live_channel_record")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> tvLoggedChannels();

    /**
     * day is sent as whatever String the caller formats, while tvWatchAgainProgramInDay sends its
     * day as a long. Callers must therefore pass different forms to the two calls.
     */
    @GET("app/live_channel_schedule/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<TvProgram>>> tvProgramInDay(
            @Query("live_channel_id") int channelId,
            @Query("day") String day,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * day is a long and is written in decimal into the query, next to live_channel_id, limit and
     * offset.
     */
    @GET("app/live_channel_schedule/records")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<TvProgram>>> tvWatchAgainProgramInDay(
            @Query("live_channel_id") int channelId,
            @Query("day") long day,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * tvProgramDetail and tvProgramDetail1 request the same URL and differ only in result type:
     * ScheduleData here, TvProgram in tvProgramDetail1.
     */
    @GET("app/live_channel_schedule/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ScheduleData>> tvProgramDetail(@Path("id") int id);

    /**
     * Same request as tvProgramDetail, parsed as TvProgram.
     */
    @GET("app/live_channel_schedule/{id}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<TvProgram>> tvProgramDetail1(@Path("id") int id);

    /**
     * Both path segments are filled from arguments and URL-encoded. A date string containing a
     * slash is sent as %2F inside one segment rather than adding a segment.
     */
    @GET("app/live_channel_record/{id}/day/{date}")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<TvProgram>>> tvLoggedPrograms(
            @Path("id") int channelId,
            @Path("date") String date
    );

    /**
     * Returns the recorded days for a channel as plain strings inside VegaObject.
     */
    @GET("app/live_channel_record/{id}/days")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<String>>> tvLoggedTimes(@Path("id") int channelId);

    /**
     * Paged featured schedule entries with no channel filter.
     */
    @GET("app/live_channel_schedule/features")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<TvProgram>>> tvFeatures(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Contents path again, with the items parsed as TvProgram.
     */
    @GET("app/menu/{id}/contents")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<TvProgram>>> tvWatchAgain(
            @Path("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Days come back as Long values. The channel id goes in the path, with paging in the query.
     */
    @GET("app/live_channel/{id}/schedule_days")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Long>>> tvTimeSchedules(
            @Path("id") int channelId,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Unlike tvTimeSchedules, the channel id goes in the live_channel_id query parameter, not in
     * the path.
     */
    @GET("app/live_channel_schedule/record_days")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Long>>> tvWatchAgainTimeSchedules(
            @Query("live_channel_id") int channelId,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    // Menu sub
    @GET("app/menu/{id}/subs")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Menu>>> menuSub(@Path("id") int id);


    // Menu sub
    @GET("app/menu/live_follow_provider/subs")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Menu>>> liveTvMenuByProvider();

    /**
     * clipId is sent under the query name id. The response is a VegaObject with no type argument.
     */
    @GET("smart_tv/get_streams/check_rule")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> CheckRule(
            @Query("id") int clipId,
            @Query("type") String type
    );

    @GET
    Observable<ResponseBody> getDataMPS(@Url String url);

    //====================================
    //============= ACCOUNT ==============
    //====================================
    @Headers(value = {"X-Api-Version: 1.0.1"})
    @POST("app/vote/check")
    Observable<VegaObject> checkVote(
            @Query("id") int comicID,
            @Query("type") String type
    );

    /**
     * The fixed ?dev=1 stays in the URL while the map entries go into the form body. A null key or
     * value in the map makes Retrofit throw IllegalArgumentException.
     */
    @FormUrlEncoded
    @POST("app/account/auth_for_box?dev=1")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Account>> logIn(@FieldMap Map<String, String> params);

    /**
     * Same map-to-form encoding as logIn, but on app/account/auth and without the dev query.
     */
    @FormUrlEncoded
    @POST("app/account/auth")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Account>> doLogin(@FieldMap Map<String, String> params);

    /**
     * Six separate form fields with no version header. Any null argument is left out of the body
     * rather than sent empty.
     */
    @FormUrlEncoded
    @POST("auth/validate")
    Observable<VegaObject> validateDevice(
            @Field("lang") String lang,
            @Field("platform") String platform,
            @Field("device_id") String device_id,
            @Field("version") String version,
            @Field("sign") String sign,
            @Field("os") String os
    );

    /**
     * Posts the caller's string as the form field data with no version header; the response is
     * parsed as Account.
     */
    @FormUrlEncoded
    @POST("auth/parse-mps-data")
    Observable<VegaObject<Account>> parseMPSData(
            @Field("data") String data
    );

    /**
     * Takes no arguments and returns the Account inside VegaObject.
     */
    @GET("app/account")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Account>> profile();

    @Headers(value = {"X-Api-Version: 1.0.1"})
    @POST("app/account/logout")
    Observable<VegaObject> logOut();

    /**
     * Paged login history, parsed as an ArrayList rather than a List.
     */
    @GET("app/account/login_history")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ArrayList<LoginHistory>>> loginHistory(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * mobile is sent as a form field, unlike getOTP and verifyOTP, which put the number in the URL
     * query.
     */
    @FormUrlEncoded
    @Headers(value = {"X-Api-Version: 1.0.1"})
    @POST("app/account/trial_subscribe")
    Observable<VegaObject> checkTrial(
            @Field("mobile") String mobile
    );

    /**
     * Unpaged payment methods returned as an ArrayList.
     */
    @GET("app/payment/methods")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ArrayList<PaymentMethod>>> PaymentMethods();

    /**
     * Sends each map entry as a form field with no version header. A null key or value throws
     * before the request is sent.
     */
    @FormUrlEncoded
    @POST("app/streaming/log-time")
    Observable<VegaObject> logTimeInPlayer(
            @FieldMap Map<String, String> params
    );

    //====================================
    //========== PAYMENT =================
    //====================================
    @GET("app/package")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<PaymentPackage>>> paymentPackages(@Query("version") String version);

    /**
     * campID goes out as id and the argument named os goes out as version. For example,
     * getSuggestPackage(3, x) requests ?id=3&version=x.
     */
    @GET("app/payment/suggest_duration")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<SuggestPackage>>> getSuggestPackage(
            @Query("id") int campID,
            @Query("version") String os
    );

    /**
     * new_package_id is a String, so a null value leaves it out of the query. The public modifier
     * is already implied for interface methods.
     */
    @GET("app/payment/change_package_confirm")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    public Observable<VegaObject<PaymentChangeInfo>> paymentChangeInfo(@Query("new_package_id")
                                                                               String new_package_id);

    /**
     * Paged transaction histories returned as an ArrayList.
     */
    @GET("app/transaction_histories")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ArrayList<PaymentTransaction>>> paymentHistory(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Posts the form map to package_action and parses the response as Account. A null key or value
     * in the map throws.
     */
    @FormUrlEncoded
    @Headers(value = {"X-Api-Version: 1.0.1"})
    @POST("app/account/package_action")
    Observable<VegaObject<Account>> accountPayment(
            @FieldMap Map<String, String> params
    );

    /**
     * version and os are sent as query strings, and the result is parsed as ForceUpdate.
     */
    @GET("app/info/force_update")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ForceUpdate>> checkForceUpdate(
            @Query("version") String version,
            @Query("os") String os
    );

    /**
     * Posts the form map to app/device/exist and parses the reply as Account.
     */
    @FormUrlEncoded
    @POST("app/device/exist")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Account>> checkPushNotification(@FieldMap Map<String, String> params);

    /**
     * Posts the map to app/device/subscribe; only a VegaObject with no type argument comes back.
     */
    @FormUrlEncoded
    @POST("app/device/subscribe")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> registerPushNotification(@FieldMap Map<String, String> params);

    /**
     * No version header and no arguments. The payload is parsed as a String inside VegaObject.
     */
    @GET("auth/get_random_key")
    Observable<VegaObject<String>> getRandomKey();

    @GET("app/get_streams?test_show_popup")
    @Headers(value = {"X-Api-Version: 1.0.2"})
    Observable<VegaObject> getStream(
            @Query("content_id") int vodID,
            @Query("content_type") String scope
    );

    /**
     * Same request as getStream plus a dismiss parameter. A null dismiss is omitted, which makes
     * the URL identical to getStream's.
     */
    @GET("app/get_streams?test_show_popup")
    @Headers(value = {"X-Api-Version: 1.0.2"})
    Observable<VegaObject> getStream409(
            @Query("content_id") int vodID,
            @Query("content_type") String scope,
            @Query("dismiss") String dismiss
    );

    /**
     * No arguments; the filter options are parsed as a list of Genre.
     */
    @GET("app/film/filter")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Genre>>> getFilter();

    /**
     * Every map entry becomes a query parameter, so the caller chooses the filter keys. A null key
     * or value makes Retrofit throw.
     */
    @GET("app/film/get_list_film")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> getFilterResult(@QueryMap Map<String, String> params);

    /**
     * type is a Type object turned into its string form by Retrofit's string converter, which uses
     * toString by default. Four other methods also use app/favorite/lists with different element
     * types.
     */
    @GET("app/favorite/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Favorite>>> getFavoriteList(
            @Query("type") Type type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same request shape as getFavoriteList, with the items parsed as Channel.
     */
    @GET("app/favorite/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> getFavoriteChannels(
            @Query("type") Type type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * contents is passed as a single query string. getHisDuration sends the same parameter to
     * app/history/exists and also parses Suggest items.
     */
    @GET("app/favorite/exists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Suggest>>> getFavourite(@Query("contents") String contents);

    /**
     * Same shape as getFavourite but on the history path, parsed into an ArrayList.
     */
    @GET("app/history/exists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ArrayList<Suggest>>> getHisDuration(@Query("contents") String contents);

    /**
     * type is a plain String here, unlike getFavoriteList's Type; the items are parsed as
     * HomeObject.
     */
    @GET("app/favorite/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<HomeObject>>> getListFavoDetail(
            @Query("type") String type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same favourite list request with a String type, with the items parsed as FavoriteObject.
     */
    @GET("app/favorite/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<FavoriteObject>>> getListFavourite(
            @Query("type") String type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same favourite list request with a String type, with the items parsed as Channel.
     */
    @GET("app/favorite/lists")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<Channel>>> getListFavouriteDetail(
            @Query("type") String type,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * clip_id is the single form field, and the reply is a VegaObject with no type argument.
     */
    @FormUrlEncoded
    @POST("app/clip/buy")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> buyPerClip(@Field("clip_id") int clipId);

    /**
     * Sends the form map with X-Api-Version 1.0.2, unlike buyPerClip, which sends 1.0.1.
     */
    @FormUrlEncoded
    @POST("app/schedule/buy")
    @Headers(value = {"X-Api-Version: 1.0.2"})
    Observable<VegaObject> buyScheduleChannel(@FieldMap Map<String, String> params);

    /**
     * The Java parameter position is sent as the field duration. For example, historyTrack(9,
     * "clip", 120) posts content_id=9&content_type=clip&duration=120.
     */
    @FormUrlEncoded
    @POST("app/history/track")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> historyTrack(
            @Field("content_id") int contentId,
            @Field("content_type") String contentType,
            @Field("duration") int position
    );

    /**
     * content_type is a Type turned into its string form by Retrofit's string converter; action is
     * passed exactly as given.
     */
    @FormUrlEncoded
    @POST("app/favorite/make")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> favourite(
            @Field("content_id") int contentId,
            @Field("content_type") Type contentType,
            @Field("action") String action
    );

    /**
     * No arguments; the counts are parsed as TotalNotifiMenu.
     */
    @GET("app/notify/count")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<TotalNotifiMenu>> getCountNotifiMenu();

    /**
     * Posts id, type and action as three form fields.
     */
    @FormUrlEncoded
    @POST("app/vote")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> voteFilm(
            @Field("id") int id,
            @Field("type") String type,
            @Field("action") String action
    );

    /**
     * Posts id and action as form fields to app/history/remove.
     */
    @FormUrlEncoded
    @POST("app/history/remove")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> removeItemWatchHistory(
            @Field("id") int id,
            @Field("action") String action
    );

    /**
     * Paged watched history, parsed as WatchedHistory items.
     */
    @GET("app/history")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<WatchedHistory>>> getWatchedHistory(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * The trailing slash stays in the path, so the id is appended as app/notify/view/?id=3.
     */
    @GET("app/notify/view/")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Notify>> getNotifyInfo(@Query("id") int idNotify);

    /**
     * version and os go in the query, and the reply is a VegaObject with no type argument.
     */
    @GET("app/info/status")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject> getStatusPayment(
            @Query("version") String version,
            @Query("os") String os
    );

    /**
     * A GET that sends is_read as an int query value. For example, getUpdateStatusNoti(3, 1)
     * requests app/notify/update?id=3&is_read=1.
     */
    @GET("app/notify/update")
    @Headers({"X-Api-Version: 1.0.1"})
    Observable<VegaObject> getUpdateStatusNoti(
            @Query("id") int idNotify,
            @Query("is_read") int isRead
    );

    /**
     * Paged notifications returned as an ArrayList.
     */
    @GET("app/notify")
    @Headers({"X-Api-Version: 1.0.1"})
    Observable<VegaObject<ArrayList<Notify>>> getNotify(
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * No arguments; the reasons come back as an ArrayList of String.
     */
    @GET("app/common/cancel_package_reason")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    public Observable<VegaObject<ArrayList<String>>> questionList();

    /**
     * Slides are selected by the id query parameter.
     */
    @GET("app/slider/get_by_category")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<List<SlideShow>>> getSlide(@Query("id") int id);

    /**
     * Uses the smart_tv path prefix, as CheckRule does, and parses the reply as FingerPrinting.
     */
    @GET("smart_tv/common/cfpt")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<FingerPrinting>> FingerPrinting();

    /**
     * The only method whose response is wrapped in CollectionFilmObject instead of VegaObject; the
     * items are parsed as Channel.
     */
    @GET("app/collection/detail")
    @Headers({"X-Api-Version: 1.0.1"})
    Observable<CollectionFilmObject<List<Channel>>> getCollectionDetailList(
            @Query("id") int id,
            @Query("limit") int limit,
            @Query("offset") int offset
    );

    /**
     * Same lists path as the season methods above, but unpaged and parsed into Detail wrapping
     * ListItemDetail items.
     */
    @GET("app/lists/{id}/clips")
    @Headers({"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Detail<List<ListItemDetail>>>> getListDetail(
            @Path("id") int id
    );

    @Headers(value = {"X-Api-Version: 1.0.1"})
    @POST("app/account/get_otp")
    Observable<VegaObject> getOTP(@Query("mobile") String mobile);

    /**
     * mobile and otp both go in the URL query with an empty body, and the reply is parsed as
     * Account.
     */
    @Headers({"X-Api-Version: 1.0.1"})
    @POST("app/account/verify_otp")
    Observable<VegaObject<Account>> verifyOTP(
            @Query("mobile") String mobile,
            @Query("otp") String otp
    );

    /**
     * The leading slash makes Retrofit resolve the path from the host root, dropping any path
     * segments of the base URL, as with detectMobile. Retrofit writes each part's disposition as
     * form-data; name="<part name>". This part name therefore yields name="avatar";
     * filename="avataruser.png" followed by the closing quote.
     */
    @Headers(value = {"X-Api-Version: 1.0.1"})
    @Multipart
    @POST("/app/account/update-avatar")
    Observable<VegaObject<UploadAvatarModel>> postImage(
            @Part("user_id") RequestBody userId,
            @Part("avatar\"; filename=\"avataruser.png\" ") RequestBody image
    );

    /**
     * The introduction, privacy policy and terms of use calls share IntroductionContent and differ
     * only in path. A null lang drops the query parameter.
     */
    @GET("app/introduction")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<IntroductionContent>> getIntroduction(@Query("lang") String lang);

    @GET("app/privacy-policy")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<IntroductionContent>> getPrivacyPolicy(@Query("lang") String lang);

    @GET("app/terms-of-use")
    @Headers(value = {"X-Api-Version: 1.0.1"})
    Observable<VegaObject<IntroductionContent>> getTermsOfUse(@Query("lang") String lang);


    /**
     * No arguments; the reply is parsed as Policy.
     */
    @GET("app/info/policy")
    @Headers({"X-Api-Version: 1.0.1"})
    Observable<VegaObject<Policy>> policy();
}
