/*
 * Holds the settings a player instance starts with, in final fields that are filled once, either
 * from the nested Builder or from a Parcel. The Builder starts from fixed defaults and can layer
 * values from a Bundle keyed by INTENT_* strings (applyBundle) or copy them from an existing
 * instance (applyConfig); build then fills in the content type from the URL through formatFromUrl
 * when none was given. An instance can be written back into a Bundle with saveToBundle, whose keys
 * applyBundle reads again, or sent across processes with writeToParcel and rebuilt by the Parcel
 * constructor through CREATOR. Those two parcel methods must keep exactly the same field order.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.branovex.utils.Logger;
import com.branovex.android.SdkConsts;
import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.AdvertsData;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Encapsulates the configuration of a player instance.
 * An instance can be created programmatically through the {@link Builder} or from the
 * settings stored in a {@link android.os.Bundle}.
 * <p>
 * The {@link Builder} allows to combine the properties of an existing {@link PlayerConfig}
 * instance and a bundle.
 * </p>
 */
public class PlayerConfig implements Parcelable {

    /**
     * The Parcelable framework looks up this static field to rebuild instances. The two public
     * helpers only exist so the overridden methods can delegate to them.
     */
    public static final Parcelable.Creator<PlayerConfig> CREATOR = new Creator<PlayerConfig>() {

        @Override
        public PlayerConfig createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, which reads the fields back in the
            // order writeToParcel wrote them.
            return parseParcel(in);
        }

        @Override
        public PlayerConfig[] newArray(int size) {
            // Returns an array of nulls of the requested length, as the framework expects.
            return newPlayerConfigArray(size);
        }

        public PlayerConfig parseParcel(Parcel in) {
            return new PlayerConfig(in);
        }

        public PlayerConfig[] newPlayerConfigArray(int size) {
            return new PlayerConfig[size];
        }
    };
    /**
     * Start position, 0 unless the builder, the bundle key INTENT_POSITION_TO_PLAY or a copied
     * config sets it.
     */
    public final long positionToPlay;
    /**
     * Builder default is -2 for every track group index and -1 for this subtitle track index,
     * while the audio track index defaults to 0.
     */
    public final  int subtitleTrackGroupIdx;

    public final int     subtitleTrackIdx;


    /**
     * Both clipping bounds default to -9223372036854775807 in the builder and keep that value
     * through bundle and parcel round trips unless set.
     */
    public final long clippingStart;
    public final long clippingEnd;
    public final int audioTrackGroupIdx;
    public final int audioTrackIdx;
    /**
     * Defaults to 1.0f in the builder and can only come from a Float under INTENT_AUDIO_VOLUME
     * when read from a bundle.
     */
    public final float audioVolume;
    public final int videoTrackGroupIdx;
    /**
     * Null unless set by setAbrConfiguration, the bundle or a copied config, unlike the buffer,
     * live, network and trickplay settings, which start from SdkConsts defaults.
     */
    public final AbrConfiguration abrConfiguration;
    public final BufferConfiguration bufferConfiguration;
    public final boolean mergeVideoTracks;
    public final int videoCodecFilter;
    /**
     * Defaults to PlayerSDK.defaultScreenSize; x limits the width and y the height.
     */
    public final Point videoSizeFilter;
    public final String downloadFolder;
    public final boolean tunnelingEnabled;
    public final int analyticsSessionType;
    public final String userId;
    public final LiveConfiguration liveConfiguration;
    public final NetworkConfiguration networkConfiguration;
    public final TrickplayConfiguration trickplayConfiguration;
    public final boolean trickplayEnabled;
    /**
     * Held as an AdvertsData object here, but it travels through bundles and parcels as the Bundle
     * returned by toBundle and is rebuilt with the AdvertsData(Bundle) constructor.
     */
    public final AdvertsData adsData;
    public final String configurationUrl;
    public final String configurationId;
    public final String contentUrl;
    /**
     * Instances from Builder.build never hold -1 here, because build either guesses a type or
     * throws.
     */
    public final int contentType;
    public final boolean startPlaying;
    public final boolean live;
    public final boolean threeSixty;
    public final String preferredTextLanguage;
    public final String preferredAudioLanguage;
    /**
     * Unmodifiable and non-null on the builder path; the builder's null list becomes an empty one.
     */
    public final List<SideloadedTrack> sideloadedTracks;
    /**
     * Stored as a parsed object but written to bundles and parcels as its JSON text.
     */
    public final JSONObject metadata;
    /**
     * The two parameter bundles get the header values from INTENT_HEADER_PARAMS_BUNDLE and the two
     * query bundles get INTENT_QUERY_PARAMS_BUNDLE, each then overlaid with its own specific key
     * in applyBundle.
     */
    public final Bundle contentParameters;
    public final Bundle segmentParameters;
    public final Bundle contentQueryParameters;
    public final Bundle segmentQueryParameters;
    public final DrmConfiguration drmConfiguration;
    public final boolean preservePlayerViewSurface;
    public final boolean pushBlackScreenOnDispose;
    /** The playback speed to start with; not saved with the configuration. */
    public final float playbackSpeed;
    /**
     * Matches a lowercased last path segment that ends in manifest(format=...) with the format
     * made of letters, digits and hyphens, for example manifest(format=mpd-time-csf).
     */
    private static final Pattern manifestFormatPattern = Pattern.compile(".*manifest\\(format=([a-zA-z0-9-]+)\\)");

    /**
     * Copies every builder field by reference, so Bundles, the JSONObject and configuration
     * objects are shared with the builder. The sideloaded track list is wrapped read-only, with
     * null replaced by an empty list.
     */
    private PlayerConfig(Builder b) {
        this.positionToPlay = b.positionToPlay;
        this.clippingStart = b.clippingStart;
        this.clippingEnd = b.clippingEnd;
        this.subtitleTrackGroupIdx = b.subtitleTrackGroupIdx;
        this.subtitleTrackIdx = b.subtitleTrackIdx;
        this.audioTrackGroupIdx = b.audioTrackGroupIdx;
        this.audioTrackIdx = b.audioTrackIdx;
        this.audioVolume = b.audioVolume;
        this.videoTrackGroupIdx = b.videoTrackGroupIdx;
        this.abrConfiguration = b.abrConfiguration;
        this.bufferConfiguration = b.bufferConfiguration;
        this.mergeVideoTracks = b.mergeVideoTracks;
        this.videoCodecFilter = b.videoCodecFilter;
        this.videoSizeFilter = b.videoSizeFilter;
        this.downloadFolder = b.downloadFolder;
        this.tunnelingEnabled = b.tunnelingEnabled;
        this.analyticsSessionType = b.analyticsSessionType;
        this.userId = b.userId;
        this.liveConfiguration = b.liveConfiguration;
        this.networkConfiguration = b.networkConfiguration;
        this.trickplayConfiguration = b.trickplayConfiguration;
        this.trickplayEnabled = b.trickplayEnabled;
        this.playbackSpeed = b.playbackSpeed;
        this.adsData = b.adsData;
        this.configurationUrl = b.configurationUrl;
        this.configurationId = b.configurationId;
        this.contentUrl = b.contentUrl;
        this.contentType = b.contentType;
        this.startPlaying = b.startPlaying;
        this.live = b.live;
        this.threeSixty = b.threeSixty;
        this.preferredTextLanguage = b.preferredTextLanguage;
        this.preferredAudioLanguage = b.preferredAudioLanguage;
        this.sideloadedTracks = Collections.unmodifiableList(b.sideloadedTracks == null ? new ArrayList<SideloadedTrack>() : b.sideloadedTracks);
        this.metadata = b.metadata;
        this.contentParameters = b.contentParameters;
        this.segmentParameters = b.segmentParameters;
        this.contentQueryParameters = b.contentQueryParameters;
        this.segmentQueryParameters = b.segmentQueryParameters;
        this.drmConfiguration = b.drmConfiguration;
        this.preservePlayerViewSurface = b.preservePlayerViewSurface;
        this.pushBlackScreenOnDispose = b.pushBlackScreenOnDispose;
    }

    /**
     * This constructor is used by the android parcel framework.
     *
     * @param in the parcel to read the configuration from
     */
    protected PlayerConfig(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them. Moving, adding or
        // dropping a read here without the matching write shifts every later value.
        this.positionToPlay = in.readLong();
        this.clippingStart = in.readLong();
        this.clippingEnd = in.readLong();
        this.subtitleTrackGroupIdx = in.readInt();
        this.subtitleTrackIdx = in.readInt();
        this.audioTrackGroupIdx = in.readInt();
        this.audioTrackIdx = in.readInt();
        this.audioVolume = in.readFloat();
        this.videoTrackGroupIdx = in.readInt();
        this.abrConfiguration = in.readParcelable(AbrConfiguration.class.getClassLoader());
        this.bufferConfiguration = in.readParcelable(BufferConfiguration.class.getClassLoader());
        // Booleans were written as 1 or 0, so any non-zero int reads back as true.
        this.mergeVideoTracks = in.readInt() != 0;
        this.videoCodecFilter = in.readInt();
        this.videoSizeFilter = in.readParcelable(Point.class.getClassLoader());
        this.downloadFolder = in.readString();
        this.tunnelingEnabled = in.readInt() != 0;
        this.analyticsSessionType = in.readInt();
        this.userId = in.readString();
        this.liveConfiguration = in.readParcelable(LiveConfiguration.class.getClassLoader());
        this.networkConfiguration = in.readParcelable(NetworkConfiguration.class.getClassLoader());
        this.trickplayConfiguration = in.readParcelable(TrickplayConfiguration.class.getClassLoader());
        this.trickplayEnabled = in.readInt() != 0;
        // Playback speed is not in the parcel, so every parcelled copy restarts at 1.0f whatever
        // the sender held.
        this.playbackSpeed = 1.0f;

        // Ads data travels as a Bundle; a null Bundle leaves adsData null instead of building an
        // empty AdvertsData.
        final Bundle adsData = in.readParcelable(Bundle.class.getClassLoader());
        if (adsData != null) {
            this.adsData = new AdvertsData(adsData);
        } else {
            this.adsData = null;
        }
        this.configurationUrl = in.readString();
        this.configurationId = in.readString();
        this.contentUrl = in.readString();
        this.contentType = in.readInt();
        this.startPlaying = in.readInt() != 0;
        this.live = in.readInt() != 0;
        this.threeSixty = in.readInt() != 0;
        this.preferredTextLanguage = in.readString();
        this.preferredAudioLanguage = in.readString();
        // The class loader lets the parcel instantiate SideloadedTrack entries written by
        // writeList.
        this.sideloadedTracks = in.readArrayList(SideloadedTrack.class.getClassLoader());

        // Metadata arrives as JSON text. Unparseable text is logged and the field becomes null,
        // unlike applyBundle, which throws on bad JSON.
        final String meta = in.readString();
        JSONObject metadata = null;
        if (null != meta) {
            try {
                metadata = new JSONObject(meta);
            } catch (JSONException e) {
                Logger.error("PlayerConfig", "Exception reading metadata: " + e);
            }
        }

        this.metadata = metadata;
        this.contentParameters = in.readParcelable(Bundle.class.getClassLoader());
        this.segmentParameters = in.readParcelable(Bundle.class.getClassLoader());
        this.contentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());
        this.segmentQueryParameters = in.readParcelable(Bundle.class.getClassLoader());
        this.drmConfiguration = in.readParcelable(DrmConfiguration.class.getClassLoader());
        this.preservePlayerViewSurface = in.readInt() != 0;
        this.pushBlackScreenOnDispose = in.readInt() != 0;
    }

    /**
     * Collects settings in mutable fields, then build checks the content type and hands the whole
     * set to the private PlayerConfig constructor. It can only be created from a Bundle or from an
     * existing PlayerConfig, so every builder starts with a content URL or with a copied
     * configuration.
     */
    public static final class Builder {

        /**
         * These initial values are what applyBundle keeps for keys the bundle lacks, since each
         * lookup passes the current field as its default.
         */
        private long positionToPlay = 0L;
        private long clippingStart = -9223372036854775807L;
        private long clippingEnd = -9223372036854775807L;
        private int subtitleTrackGroupIdx = -2;
        private int subtitleTrackIdx = -1;
        private int audioTrackGroupIdx = -2;
        private int audioTrackIdx = 0;

        private int videoTrackGroupIdx = -2;

        /**
         * Codec filter and merge flag defaults come from PlayerSDK fields read when the builder is
         * created.
         */
        private int videoCodecFilter = PlayerSDK.DECODER_SELECTION_MODE;

        /**
         * -1 means no content type chosen yet; build replaces it with the type guessed from the
         * URL.
         */
        private int contentType = -1;
        private int analyticsSessionType = 0;

        private float audioVolume = 1.0f;
        private AbrConfiguration abrConfiguration = null;
        /**
         * Buffer, live, network and trickplay settings start from shared SdkConsts instances,
         * referenced rather than copied.
         */
        private BufferConfiguration bufferConfiguration = SdkConsts.DEFAULT_BUFFER_CONFIGURATION;

        private LiveConfiguration liveConfiguration = SdkConsts.DEFAULT_LIVE_CONFIGURATION;

        private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_NETWORK_CONFIGURATION;

        private TrickplayConfiguration trickplayConfiguration = SdkConsts.DEFAULT_TRICKPLAY_CONFIGURATION;
        private boolean trickplayEnabled = false;
        private float playbackSpeed = 1.0f;

        private DrmConfiguration drmConfiguration = null;
        private AdvertsData adsData = null;

        /**
         * Builder default for the size filter, read from PlayerSDK when the builder is created.
         */
        private Point videoSizeFilter = PlayerSDK.defaultScreenSize;
        private String downloadFolder = null;
        private String userId = null;
        private String configurationUrl = null;
        private String configurationId = null;

        private String contentUrl = null;
        private String preferredTextLanguage = null;
        private String preferredAudioLanguage = null;

        private boolean mergeVideoTracks = PlayerSDK.MERGE_VIDEO_TRACKS;

        private boolean tunnelingEnabled = false;
        private boolean startPlaying = true;
        private boolean live = false;
        private boolean threeSixty = false;
        private Bundle contentParameters = null;
        private Bundle segmentParameters = null;
        private Bundle contentQueryParameters = null;
        private Bundle segmentQueryParameters = null;

        /**
         * Stays null until a bundle or config supplies tracks; the PlayerConfig constructor turns
         * null into an empty list.
         */
        private List<SideloadedTrack> sideloadedTracks = null;

        private JSONObject metadata = null;

        private boolean preservePlayerViewSurface = false;
        private boolean pushBlackScreenOnDispose = false;

        /**
         * Creates a builder from an otherwise unstructured bundle. The bundle must contain
         * the playback URL under the key INTENT_URL.
         *
         * @param bundle the bundle holding the configuration values
         */
        public Builder(Bundle bundle) {
            // Fails with NullPointerException for a null bundle or a missing URL and with
            // IllegalArgumentException for a value of the wrong type, as applyBundle does.
            applyBundle(bundle);
        }

        /**
         * Starts from every value of the given configuration, including playback speed, so setters
         * and applyBundle can change only what differs.
         */
        public Builder(PlayerConfig config) {
            applyConfig(config);
        }

        /**
         * Returns the default when the value is missing and the value itself when its runtime
         * class is the required type or a subtype of it. Otherwise it throws with the given
         * message, so an Integer stored under a key that expects a Long fails rather than being
         * widened.
         */
        private static Object checkedValue(Object value, Class<?> requiredType, Object defaultValue, String errorMessage) throws IllegalArgumentException {
            if (value == null) {
                return defaultValue;
            }
            if (!requiredType.isAssignableFrom(value.getClass())) {
                throw new IllegalArgumentException(errorMessage);
            }
            return value;
        }

        /**
         * Apply a Bundle to the fields of Builder.
         *
         * @param bundle Bundle
         */
        public Builder applyBundle(Bundle bundle) {
            // Requires a non-null bundle because every value is read straight from it.
            if (bundle == null) {
                throw new NullPointerException("Null Bundle not permitted!");
            }


            // The URL is required up front, so a bundle without INTENT_URL fails before any field
            // of the builder is changed.
            final String contentUrl = (String) checkedValue(bundle.get("INTENT_URL"), String.class, null, "Expected a String for the value of INTENT_URL");
            if (contentUrl == null) {
                throw new NullPointerException("No URL specified. Use SdkConsts.INTENT_URL to inject the playback URL");
            }

            // From here on each lookup passes the builder's current value as its default, so
            // missing keys keep what the builder already holds, either its initial value or one
            // copied by applyConfig.
            this.startPlaying = (Boolean) checkedValue(bundle.get("INTENT_START_PLAYING"), Boolean.class, startPlaying, "Expected a Boolean for the value of INTENT_START_PLAYING");
            this.drmConfiguration = (DrmConfiguration) checkedValue(bundle.get("INTENT_DRM_CONFIGURATION"), DrmConfiguration.class, drmConfiguration, "Expected a DrmConfiguration for the value of INTENT_DRM_CONFIGURATION");
            // Must be a Long: a bundle filled with putInt for this key fails in checkedValue with
            // IllegalArgumentException instead of being converted.
            this.positionToPlay = (Long) checkedValue(bundle.get("INTENT_POSITION_TO_PLAY"), Long.class, positionToPlay, "Expected a Long for the value of INTENT_POSITION_TO_PLAY");
            this.clippingStart = (Long) checkedValue(bundle.get("INTENT_CLIPPING_START"), Long.class, clippingStart, "Expected a Long for the value of INTENT_CLIPPING_START");
            this.clippingEnd = (Long) checkedValue(bundle.get("INTENT_CLIPPING_END"), Long.class, clippingEnd, "Expected a Long for the value of INTENT_CLIPPING_END");
            this.audioTrackGroupIdx = (Integer) checkedValue(bundle.get("INTENT_AUDIO_TRACK_GROUP_IDX"), Integer.class, audioTrackGroupIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_GROUP_IDX");
            this.audioTrackIdx = (Integer) checkedValue(bundle.get("INTENT_AUDIO_TRACK_IDX"), Integer.class, audioTrackIdx, "Expected a int for the value of INTENT_AUDIO_TRACK_IDX");
            this.subtitleTrackGroupIdx = (Integer) checkedValue(bundle.get("INTENT_SUBTITLE_TRACK_GROUP_IDX"), Integer.class, subtitleTrackGroupIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_GROUP_IDX");
            this.subtitleTrackIdx = (Integer) checkedValue(bundle.get("INTENT_SUBTITLE_TRACK_IDX"), Integer.class, subtitleTrackIdx, "Expected a int for the value of INTENT_SUBTITLE_TRACK_IDX");
            this.audioVolume = (Float) checkedValue(bundle.get("INTENT_AUDIO_VOLUME"), Float.class, audioVolume, "Expected a float for the value of INTENT_AUDIO_VOLUME");
            this.videoTrackGroupIdx = (Integer) checkedValue(bundle.get("INTENT_VIDEO_TRACK_GROUP_IDX"), Integer.class, videoTrackGroupIdx, "Expected a int for the value of INTENT_VIDEO_TRACK_GROUP_IDX");
            this.abrConfiguration = (AbrConfiguration) checkedValue(bundle.get("INTENT_ABR_CONFIGURATION"), AbrConfiguration.class, abrConfiguration, "Expected an AbrConfiguration for the value of INTENT_ABR_CONFIGURATION");

            this.mergeVideoTracks = (Boolean) checkedValue(bundle.get("INTENT_MERGE_VIDEO_TRACKS"), Boolean.class, mergeVideoTracks, "Expected a boolean for the value of INTENT_MERGE_VIDEO_TRACKS");
            this.videoCodecFilter = (Integer) checkedValue(bundle.get("INTENT_VIDEO_CODEC_FILTER"), Integer.class, videoCodecFilter, "Expected a int for the value of INTENT_VIDEO_CODEC_FILTER");
            this.videoSizeFilter = (Point) checkedValue(bundle.get("INTENT_VIDEO_SIZE_FILTER"), Point.class, videoSizeFilter, "Expected a Point for the value of INTENT_VIDEO_SIZE_FILTER");
            this.tunnelingEnabled = (Boolean) checkedValue(bundle.get("INTENT_TUNNELING_ENABLED"), Boolean.class, tunnelingEnabled, "Expected a boolean for the value of INTENT_TUNNELING_ENABLED");
            // The type is read before validation, so SdkConsts.validateContentType sees either the
            // bundle's value or the builder's current one, which is -1 unless set earlier.
            this.contentType = (Integer) checkedValue(bundle.get("INTENT_CONTENT_TYPE"), Integer.class, contentType, "Expected a int for the value of INTENT_CONTENT_TYPE");
            SdkConsts.validateContentType(contentType);
            this.preferredAudioLanguage = (String) checkedValue(bundle.get("INTENT_PREFERRED_AUDIO_LANGUAGE"), String.class, preferredAudioLanguage, "Expected a String for the value of INTENT_PREFERRED_AUDIO_LANGUAGE");
            this.preferredTextLanguage = (String) checkedValue(bundle.get("INTENT_PREFERRED_TEXT_LANGUAGE"), String.class, preferredTextLanguage, "Expected a String for the value of INTENT_PREFERRED_TEXT_LANGUAGE");

            this.bufferConfiguration = (BufferConfiguration) checkedValue(bundle.get("INTENT_BUFFER_CONFIGURATION"), BufferConfiguration.class, bufferConfiguration, "Expected a BufferConfiguration for the value of INTENT_BUFFER_CONFIGURATION");
            this.userId = (String) checkedValue(bundle.get("INTENT_USER_ID"), String.class, userId, "Expected a String for the value of INTENT_USER_ID");

            this.liveConfiguration = (LiveConfiguration) checkedValue(bundle.get("INTENT_LIVE_CONFIGURATION"), LiveConfiguration.class, liveConfiguration, "Expected a LiveConfiguration for the value of INTENT_LIVE_CONFIGURATION");
            this.networkConfiguration = (NetworkConfiguration) checkedValue(bundle.get("INTENT_NETWORK_CONFIGURATION"), NetworkConfiguration.class, networkConfiguration, "Expected a NetworkConfiguration for the value of INTENT_NETWORK_CONFIGURATION");
            this.trickplayConfiguration = (TrickplayConfiguration) checkedValue(bundle.get("INTENT_TRICKPLAY_CONFIGURATION"), TrickplayConfiguration.class, trickplayConfiguration, "Expected a TrickplayConfiguration for the value of INTENT_TRICKPLAY_CONFIGURATION");
            this.trickplayEnabled = (Boolean) checkedValue(bundle.get("INTENT_TRICKPLAY_ENABLED"), Boolean.class, trickplayEnabled, "Expected a boolean for the value of INTENT_TRICKPLAY_ENABLED");
            // Ads data is replaced only when the bundle carries one; otherwise the builder keeps
            // any AdvertsData it already had.
            final Bundle adsDataBundle = (Bundle) checkedValue(bundle.get("INTENT_ADVERTS_DATA"), Bundle.class, null, "Expected a Bundle for the value of INTENT_ADVERTS_DATA");
            if (adsDataBundle != null) {
                this.adsData = new AdvertsData(adsDataBundle);
            }
            this.downloadFolder = (String) checkedValue(bundle.get("INTENT_DOWNLOAD_FOLDER"), String.class, downloadFolder, "Expected a String for the value of INTENT_DOWNLOAD_FOLDER");
            this.analyticsSessionType = (Integer) checkedValue(bundle.get("INTENT_ANALYTICS_SESSION_TYPE"), Integer.class, analyticsSessionType, "Expected a int for the value of INTENT_ANALYTICS_SESSION_TYPE");
            this.configurationUrl = (String) checkedValue(bundle.get("INTENT_CONFIGURATION_URL"), String.class, configurationUrl, "Expected a String for the value of INTENT_CONFIGURATION_URL");
            this.configurationId = (String) checkedValue(bundle.get("INTENT_CONFIGURATION_ID"), String.class, configurationId, "Expected a String for the value of INTENT_CONFIGURATION_ID");
            // Goes through setContentUrl, so an empty string under INTENT_URL passes the null
            // check above but fails here with NullPointerException.
            setContentUrl((String) checkedValue(bundle.get("INTENT_URL"), String.class, this.contentUrl, "Expected a String for the value of INTENT_URL"));

            this.live = (Boolean) checkedValue(bundle.get("INTENT_LIVE"), Boolean.class, live, "Expected a boolean for the value of INTENT_LIVE");
            this.threeSixty = (Boolean) checkedValue(bundle.get("INTENT_THREESIXTY"), Boolean.class, threeSixty, "Expected a boolean for the value of INTENT_THREESIXTY");
            this.preservePlayerViewSurface = (Boolean) checkedValue(bundle.get("INTENT_PRESERVE_PLAYER_VIEW_SURFACE"), Boolean.class, preservePlayerViewSurface, "Expected a boolean for the value of INTENT_PRESERVE_PLAYER_VIEW_SURFACE");
            this.pushBlackScreenOnDispose = (Boolean) checkedValue(bundle.get("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE"), Boolean.class, pushBlackScreenOnDispose, "Expected a boolean for the value of INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE");

            // A new list is built from this bundle alone, so tracks the builder held before, such
            // as those copied by applyConfig, are replaced rather than merged.
            List<SideloadedTrack> sideloadedTracks = new ArrayList<>();
            // checkedValue only checks that the value is an ArrayList; its elements are not
            // checked, so a non-Bundle element fails with ClassCastException when the loop reaches
            // it.
            @SuppressWarnings("unchecked") final Collection<Bundle> subtitles = (Collection<Bundle>) checkedValue(bundle.get("INTENT_SUBTITLE_BUNDLE_ARRAYLIST"), ArrayList.class, Collections.<Bundle>emptyList(), "Expected an ArrayList of Bundle for the value of INTENT_SUBTITLE_BUNDLE_ARRAYLIST");

            // Extract the subtitle list
            for (Bundle subtitle : subtitles) {
                // Language and name may be missing and stay null; URL and MIME type are required
                // and checked just below.
                String url = (String) checkedValue(subtitle.get("INTENT_SUBTITLE_URL"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_URL");
                String mimeType = (String) checkedValue(subtitle.get("INTENT_SUBTITLE_MIME_TYPE"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_MIME_TYPE");
                String language = (String) checkedValue(subtitle.get("INTENT_SUBTITLE_LANGUAGE"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_LANGUAGE");
                String name = (String) checkedValue(subtitle.get("INTENT_SUBTITLE_NAME"), String.class, null, "Expected a String for the value of INTENT_SUBTITLE_NAME");

                if (url == null) {
                    throw new NullPointerException("null subtitle URL not permitted!");
                }
                if (mimeType == null) {
                    throw new NullPointerException("null subtitle mime type not permitted!");
                }
                final SideloadedTrack.SubtitleBuilder sideloadedTrackBuilder = new SideloadedTrack.SubtitleBuilder()
                        .setLabel(name)
                        .setMimeType(mimeType)
                        .setUrl(url)
                        .setLanguage(language);
                final SideloadedTrack sideloadedTrack = sideloadedTrackBuilder.build();
                sideloadedTracks.add(sideloadedTrack);
            }


            // Ready-made tracks come after the ones built from subtitle bundles, so list order is
            // subtitles, then these tracks, then the thumbnail track.
            @SuppressWarnings("unchecked") final ArrayList<SideloadedTrack> sideloadedTracksArrayList = (ArrayList<SideloadedTrack>) checkedValue(bundle.get("INTENT_SIDELOADED_TRACKS_ARRAYLIST"), ArrayList.class, null, "Expected an ArrayList of SideloadedTrack for the value of INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            if (sideloadedTracksArrayList != null) {
                sideloadedTracks.addAll(sideloadedTracksArrayList);
            }

            // The thumbnail entry is looked up under this literal key. Only its URL and duration
            // are copied into the sideloaded track.
            final ThumbnailDataTrack thumbnailDataTrack = (ThumbnailDataTrack) checkedValue(bundle.get("com.branovex.thumbnail.data"), ThumbnailDataTrack.class, null, "Expected a ThumbnailDataTrack for the value of SdkConsts.INTENT_THUMBNAILS_DATA");
            // A thumbnail entry adds one more track; any other fields of ThumbnailDataTrack are
            // not carried over.
            if (thumbnailDataTrack != null) {
                final SideloadedTrack.ThumbnailBuilder sideloadedTrackBuilder = new SideloadedTrack.ThumbnailBuilder()
                        .setUrl(thumbnailDataTrack.getUrl())
                        .setDuration(thumbnailDataTrack.getDuration());
                final SideloadedTrack sideloadedTrack = sideloadedTrackBuilder.build();
                sideloadedTracks.add(sideloadedTrack);
            }

            // Copies the assembled list so the builder holds its own ArrayList.
            this.sideloadedTracks = new ArrayList<>(sideloadedTracks);


            // Metadata must be a JSON string. Text that does not parse throws
            // IllegalArgumentException, and a missing key keeps the builder's existing metadata.
            final String meta = (String) checkedValue(bundle.get("INTENT_METADATA"), String.class, null, "Expected a stringified JSON for the value of INTENT_METADATA");
            if (meta != null) {
                try {
                    this.metadata = new JSONObject(meta);
                } catch (JSONException e) {
                    throw new IllegalArgumentException("Invalid JSON Object for key INTENT_METADATA: " + meta);
                }
            }

            // The four parameter bundles are always recreated here, so parameter bundles copied
            // from a previous config are dropped and only this bundle's values remain.
            contentParameters = new Bundle();
            segmentParameters = new Bundle();
            contentQueryParameters = new Bundle();
            segmentQueryParameters = new Bundle();

            // Bundle.EMPTY stands in for missing keys so the putAll calls below need no null
            // checks.
            final Bundle queryParams = (Bundle) checkedValue(bundle.get("INTENT_QUERY_PARAMS_BUNDLE"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_QUERY_PARAMS_BUNDLE");
            final Bundle headerParams = (Bundle) checkedValue(bundle.get("INTENT_HEADER_PARAMS_BUNDLE"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_HEADER_PARAMS_BUNDLE");

            // Header values go into both the content and the segment parameters, and query values
            // into both query bundles.
            contentParameters.putAll(headerParams);
            segmentParameters.putAll(headerParams);
            contentQueryParameters.putAll(queryParams);
            segmentQueryParameters.putAll(queryParams);


            // Specific bundles are merged after the shared ones, so they win on duplicate keys:
            // header X=a with content parameter X=b gives contentParameters X=b and
            // segmentParameters X=a.
            contentParameters.putAll((Bundle) checkedValue(bundle.get("INTENT_CONTENT_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_PARAMETERS"));
            segmentParameters.putAll((Bundle) checkedValue(bundle.get("INTENT_SEGMENT_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_PARAMETERS"));
            contentQueryParameters.putAll((Bundle) checkedValue(bundle.get("INTENT_CONTENT_QUERY_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_CONTENT_QUERY_PARAMETERS"));
            segmentQueryParameters.putAll((Bundle) checkedValue(bundle.get("INTENT_SEGMENT_QUERY_PARAMETERS"), Bundle.class, Bundle.EMPTY, "Expected a Bundle for the value of INTENT_SEGMENT_QUERY_PARAMETERS"));

            return this;
        }

        /**
         * Copies every field by reference, so the builder shares Bundles, the metadata object,
         * configuration objects and the read-only track list with the given config. A later
         * applyBundle replaces the list and the parameter bundles rather than editing them.
         */
        public Builder applyConfig(final PlayerConfig config) {
            if (config == null) {
                throw new NullPointerException("Null PlayerConfig not permitted!");
            }
            this.positionToPlay = config.positionToPlay;
            this.clippingStart = config.clippingStart;
            this.clippingEnd = config.clippingEnd;
            this.subtitleTrackGroupIdx = config.subtitleTrackGroupIdx;
            this.subtitleTrackIdx = config.subtitleTrackIdx;
            this.audioTrackGroupIdx = config.audioTrackGroupIdx;
            this.audioTrackIdx = config.audioTrackIdx;
            this.audioVolume = config.audioVolume;
            this.videoTrackGroupIdx = config.videoTrackGroupIdx;
            this.abrConfiguration = config.abrConfiguration;
            this.bufferConfiguration = config.bufferConfiguration;
            this.mergeVideoTracks = config.mergeVideoTracks;
            this.videoCodecFilter = config.videoCodecFilter;
            this.videoSizeFilter = config.videoSizeFilter;
            this.downloadFolder = config.downloadFolder;
            this.tunnelingEnabled = config.tunnelingEnabled;
            this.analyticsSessionType = config.analyticsSessionType;
            this.userId = config.userId;
            this.liveConfiguration = config.liveConfiguration;
            this.networkConfiguration = config.networkConfiguration;
            this.trickplayConfiguration = config.trickplayConfiguration;
            this.trickplayEnabled = config.trickplayEnabled;
            this.playbackSpeed = config.playbackSpeed;
            this.adsData = config.adsData;
            this.configurationUrl = config.configurationUrl;
            this.configurationId = config.configurationId;
            this.contentUrl = config.contentUrl;
            this.contentType = config.contentType;
            this.preferredTextLanguage = config.preferredTextLanguage;
            this.preferredAudioLanguage = config.preferredAudioLanguage;
            this.startPlaying = config.startPlaying;
            this.live = config.live;
            this.threeSixty = config.threeSixty;
            this.sideloadedTracks = config.sideloadedTracks;
            this.metadata = config.metadata;
            this.contentParameters = config.contentParameters;
            this.segmentParameters = config.segmentParameters;
            this.contentQueryParameters = config.contentQueryParameters;
            this.segmentQueryParameters = config.segmentQueryParameters;
            this.drmConfiguration = config.drmConfiguration;
            this.preservePlayerViewSurface = config.preservePlayerViewSurface;
            this.pushBlackScreenOnDispose = config.pushBlackScreenOnDispose;
            return this;
        }

        /**
         * Sets the initial playback position.
         *
         * @param positionToPlay the position to start playback at
         */
        public Builder setPositionToPlay(long positionToPlay) {
            // No range check; any long is kept as given.
            this.positionToPlay = positionToPlay;
            return this;
        }

        /**
         * Index of the initial subtitle track group.
         *
         * @param subtitleTrackGroupIdx the subtitle track group index
         */
        public Builder setSubtitleTrackGroupIdx(int subtitleTrackGroupIdx) {
            this.subtitleTrackGroupIdx = subtitleTrackGroupIdx;
            return this;
        }

        /**
         * Index of the initial subtitle track within the current subtitle track group.
         *
         * @param subtitleTrackIdx the subtitle track index
         */
        public Builder setSubtitleTrackIdx(int subtitleTrackIdx) {
            this.subtitleTrackIdx = subtitleTrackIdx;
            return this;
        }

        /**
         * The initial audio track group index.
         *
         * @see #subtitleTrackGroupIdx for the semantics of this value.
         */
        public Builder setAudioTrackGroupIdx(int audioTrackGroupIdx) {
            this.audioTrackGroupIdx = audioTrackGroupIdx;
            return this;
        }

        /**
         * The initial audio track index.
         *
         * @see #subtitleTrackGroupIdx for the semantics of this value.
         */
        public Builder setAudioTrackIdx(int audioTrackIdx) {
            this.audioTrackIdx = audioTrackIdx;
            return this;
        }

        /**
         * Initial audio volume.
         *
         * @param audioVolume the initial volume
         */
        public Builder setAudioVolume(float audioVolume) {
            this.audioVolume = audioVolume;
            return this;
        }

        /**
         * Index the initial video track group.
         */
        public Builder setVideoTrackGroupIdx(int videoTrackGroupIdx) {
            this.videoTrackGroupIdx = videoTrackGroupIdx;
            return this;
        }

        /**
         * Sets the ABR configuration.
         */
        public Builder setAbrConfiguration(AbrConfiguration abrConfiguration) {
            this.abrConfiguration = abrConfiguration;
            return this;
        }

        /**
         * Sets the buffer configuration.
         */
        public Builder setBufferConfiguration(BufferConfiguration bufferConfiguration) {
            this.bufferConfiguration = bufferConfiguration;
            return this;
        }

        /**
         * Sets the video size filter.
         *
         * @param videoSizeFilter The Point's x value sets the filter for the video's width and the
         *                        y value for the video's height.
         */
        public Builder setVideoSizeFilter(Point videoSizeFilter) {
            this.videoSizeFilter = videoSizeFilter;
            return this;
        }

        /**
         * Sets the analytics session type.
         */
        public Builder setAnalyticsSessionType(int analyticsSessionType) {
            this.analyticsSessionType = analyticsSessionType;
            return this;
        }

        /**
         * Sets the configuration for live streams.
         */
        public Builder setLiveConfiguration(LiveConfiguration liveConfiguration) {
            this.liveConfiguration = liveConfiguration;
            return this;
        }

        /**
         * Sets the configuration for the networking layer.
         */
        public Builder setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
            this.networkConfiguration = networkConfiguration;
            return this;
        }

        /**
         * Sets custom trick play behaviour.
         */
        public Builder setTrickplayConfiguration(TrickplayConfiguration trickplayConfiguration) {
            this.trickplayConfiguration = trickplayConfiguration;
            return this;
        }


        /**
         * Sets whether trick play is enabled.
         */
        public Builder setTrickplayEnabled(boolean trickplayEnabled) {
            this.trickplayEnabled = trickplayEnabled;
            return this;
        }

        /**
         * Sets the content URL. Must not be null or empty.
         */
        public Builder setContentUrl(String contentUrl) {
            // Rejects an empty string as well as null, both with NullPointerException.
            if (contentUrl == null || contentUrl.isEmpty()) {
                throw new NullPointerException("Content url cannot be null or empty.");
            }
            this.contentUrl = contentUrl;
            return this;
        }

        /**
         * Sets whether playback starts right away.
         */
        public Builder setPlaybackSpeed(float playbackSpeed) {
            // Only builder-made instances keep this value; saveToBundle leaves it out and the
            // Parcel constructor resets it to 1.0f.
            this.playbackSpeed = playbackSpeed;
            return this;
        }

        /**
         * Defaults to true when never set.
         */
        public Builder setStartPlaying(boolean startPlaying) {
            this.startPlaying = startPlaying;
            return this;
        }


        /**
         * Sets the preferred text language.
         */
        public Builder setPreferredTextLanguage(String language) {
            this.preferredTextLanguage = language;
            return this;
        }

        /**
         * Sets the preferred audio language.
         */
        public Builder setPreferredAudioLanguage(String language) {
            this.preferredAudioLanguage = language;
            return this;
        }

        /**
         * Builds the final configuration instance. If no content type was set, it is guessed
         * from the content URL.
         *
         * @throws IllegalArgumentException if the content type can not be determined
         */
        public PlayerConfig build() {
            // Only an unset type (-1) triggers guessing. The guessed value is stored in the
            // builder, so a later setContentUrl followed by build keeps the earlier type.
            if(contentType == -1) {
                contentType = PlayerConfig.formatFromUrl(contentUrl);
                if(contentType == -1){
                    // Also reached through formatFromUrl's NullPointerException path when
                    // contentUrl is null, which happens before this check.
                    throw new IllegalArgumentException("Unable to determine the content format from '" + contentUrl + "'. Please specify the format explicitly");
                }
            }
            // Any type other than -1, including one set explicitly, is passed on without checking
            // it against the URL.
            return new PlayerConfig(this);
        }
    }

    /**
     * Determines the content format from the URL extension.
     *
     * @param url the URL to analyse
     * @return 0 for DASH, 1 for HLS, 2 for SmoothStreaming, 3 for other files or -1 if the
     * format can not be guessed.
     */
    public static int formatFromUrl(String url) {
        // Null is rejected outright; a URL without any path is still examined as a whole string.
        if(url == null) {
            throw new NullPointerException("NULL url not permitted!");
        }
        // Uri.parse separates query and fragment from the path, so the checks below see file names
        // without parameters.
        final Uri uri = Uri.parse(url);

        String path = uri.getLastPathSegment();
        if (path != null) {
            url = path;
        } else {
            Logger.error("PlayerConfig", "Unable to extract last path segment from " + url);
        }

        // Matching is case-insensitive, so Stream.ism/Manifest and .MPD are recognised.
        String u = url.toLowerCase();
        // These three suffixes are matched without a dot and in this order, so any segment ending
        // in m3u8 gives 1 before the others are tried.
        if (u.endsWith("m3u8")) {
            return 1;
        } else if (u.endsWith("mpd")) {
            return 0;
        } else if (u.endsWith("manifest")) {
            return 2;
        } else if (u.endsWith(".mp4") ||
                u.endsWith(".mp3") ||
                u.endsWith(".ismv") ||
                u.endsWith(".aac") ||
                u.endsWith(".piff") ||
                u.endsWith(".webm")) {

            // Plain media files by extension; these checks do include the dot, so a name like
            // foomp4 does not match.
            return 3;
        } else {
            // Fallback for segments such as manifest(format=mpd-time-csf), which end in a closing
            // parenthesis and so miss the manifest suffix check.
            Matcher matcher = manifestFormatPattern.matcher(u);

            // matches() requires the whole string to fit the pattern, so text after the closing
            // parenthesis makes the match fail.
            if (matcher.matches()) {
                // Group 0 is the whole matched string, so mpd or m3u8 anywhere in it decides the
                // result; mpd-time-csf yields 0.
                path = matcher.group(0);
                if (path.contains("mpd")) {
                    return 0;
                } else if (path.contains("m3u8")) {
                    return 1;
                }
            }
            // Reached for unknown suffixes and for manifest(format=...) values naming neither mpd
            // nor m3u8; the caller must then supply the type.
            Logger.error("PlayerConfig", "Unable to guess format for URL: " + u + ". Please specify the content type explicitly.");
            return -1;
        }
    }

    /**
     * Saves the current state of this configuration to a bundle.
     *
     * @param bundle the bundle to add the values.
     */
    public void saveToBundle(Bundle bundle) {
        // Writes values into the caller's bundle under the keys applyBundle reads, so the result
        // can rebuild an equal builder; existing keys with the same names are overwritten.
        if (bundle == null) {
            throw new NullPointerException("null Bundle not permitted");
        }
        // The URL is written first; applyBundle needs it present to accept the bundle again.
        bundle.putString("INTENT_URL", contentUrl);
        bundle.putLong("INTENT_POSITION_TO_PLAY", positionToPlay);
        bundle.putLong("INTENT_CLIPPING_START", clippingStart);
        bundle.putLong("INTENT_CLIPPING_END", clippingEnd);
        bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", audioTrackGroupIdx);
        bundle.putInt("INTENT_AUDIO_TRACK_IDX", audioTrackIdx);
        bundle.putInt("INTENT_SUBTITLE_TRACK_GROUP_IDX", subtitleTrackGroupIdx);
        bundle.putInt("INTENT_SUBTITLE_TRACK_IDX", subtitleTrackIdx);
        bundle.putBoolean("INTENT_START_PLAYING", startPlaying);
        // Saving the resolved type means a builder made from this bundle skips URL guessing in
        // build.
        bundle.putInt("INTENT_CONTENT_TYPE", contentType);
        bundle.putFloat("INTENT_AUDIO_VOLUME", audioVolume);
        bundle.putParcelable("INTENT_DRM_CONFIGURATION", drmConfiguration);
        bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", videoTrackGroupIdx);
        bundle.putParcelable("INTENT_ABR_CONFIGURATION", abrConfiguration);
        bundle.putString("INTENT_PREFERRED_AUDIO_LANGUAGE", preferredAudioLanguage);
        bundle.putString("INTENT_PREFERRED_TEXT_LANGUAGE", preferredTextLanguage);
        bundle.putString("INTENT_DOWNLOAD_FOLDER", downloadFolder);
        bundle.putBoolean("INTENT_TUNNELING_ENABLED", tunnelingEnabled);
        bundle.putInt("INTENT_VIDEO_CODEC_FILTER", videoCodecFilter);
        bundle.putParcelable("INTENT_VIDEO_SIZE_FILTER", videoSizeFilter);
        bundle.putInt("INTENT_ANALYTICS_SESSION_TYPE", analyticsSessionType);
        bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", bufferConfiguration);
        bundle.putString("INTENT_USER_ID", userId);
        bundle.putParcelable("INTENT_LIVE_CONFIGURATION", liveConfiguration);
        bundle.putParcelable("INTENT_NETWORK_CONFIGURATION", networkConfiguration);
        bundle.putParcelable("INTENT_TRICKPLAY_CONFIGURATION", trickplayConfiguration);
        bundle.putBoolean("INTENT_TRICKPLAY_ENABLED", trickplayEnabled);
        // Ads data is stored as its Bundle form because applyBundle expects a Bundle under
        // INTENT_ADVERTS_DATA.
        bundle.putParcelable("INTENT_ADVERTS_DATA", adsData != null ? adsData.toBundle() : null);
        bundle.putBoolean("INTENT_MERGE_VIDEO_TRACKS", mergeVideoTracks);
        bundle.putString("INTENT_CONFIGURATION_URL", configurationUrl);
        bundle.putString("INTENT_CONFIGURATION_ID", configurationId);
        bundle.putBoolean("INTENT_LIVE", live);
        bundle.putBoolean("INTENT_THREESIXTY", threeSixty);
        // All tracks, including those first given as subtitle bundles or thumbnail data, are saved
        // under the ready-made track key, so reading them back does not rebuild them from subtitle
        // bundles.
        bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", new ArrayList<>(sideloadedTracks));

        // These four bundles are stored directly; when read back they become the specific
        // overrides merged over the empty shared header and query bundles.
        bundle.putBundle("INTENT_CONTENT_PARAMETERS", contentParameters);
        bundle.putBundle("INTENT_SEGMENT_PARAMETERS", segmentParameters);
        bundle.putBundle("INTENT_CONTENT_QUERY_PARAMETERS", contentQueryParameters);
        bundle.putBundle("INTENT_SEGMENT_QUERY_PARAMETERS", segmentQueryParameters);

        // Stored as JSON text because applyBundle only accepts a String under INTENT_METADATA.
        bundle.putString("INTENT_METADATA", metadata != null ? metadata.toString() : null);

        bundle.putBoolean("INTENT_PRESERVE_PLAYER_VIEW_SURFACE", preservePlayerViewSurface);
        bundle.putBoolean("INTENT_PUSH_BLACK_SCREEN_ON_DISPOSE", pushBlackScreenOnDispose);
    }

    /**
     * Creates a builder initialised with the values of this configuration.
     */
    public Builder toBuilder() {
        // Copies this configuration's values, including playback speed, by reference into a new
        // builder.
        return new Builder(this);
    }


    @Override
    public int describeContents() {
        // No special contents such as file descriptors are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is the wire format and must match the Parcel constructor read for read.
        // Playback speed is not written.
        parcel.writeLong(this.positionToPlay);
        parcel.writeLong(this.clippingStart);
        parcel.writeLong(this.clippingEnd);
        parcel.writeInt(this.subtitleTrackGroupIdx);
        parcel.writeInt(this.subtitleTrackIdx);
        parcel.writeInt(this.audioTrackGroupIdx);
        parcel.writeInt(this.audioTrackIdx);
        parcel.writeFloat(this.audioVolume);
        parcel.writeInt(this.videoTrackGroupIdx);
        parcel.writeParcelable(this.abrConfiguration, i);
        parcel.writeParcelable(this.bufferConfiguration, i);
        // Booleans are written as 1 or 0 ints and read back with a non-zero test.
        parcel.writeInt(this.mergeVideoTracks ? 1 : 0);
        parcel.writeInt(this.videoCodecFilter);
        parcel.writeParcelable(this.videoSizeFilter, i);
        parcel.writeString(this.downloadFolder);
        parcel.writeInt(this.tunnelingEnabled ? 1 : 0);
        parcel.writeInt(this.analyticsSessionType);
        parcel.writeString(this.userId);
        parcel.writeParcelable(this.liveConfiguration, i);
        parcel.writeParcelable(this.networkConfiguration, i);
        parcel.writeParcelable(this.trickplayConfiguration, i);
        parcel.writeInt(this.trickplayEnabled ? 1 : 0);

        // Ads data is flattened to a Bundle; null writes a null parcelable, which the reader turns
        // back into a null field.
        parcel.writeParcelable(this.adsData != null ? this.adsData.toBundle() : null, i);

        parcel.writeString(this.configurationUrl);
        parcel.writeString(this.configurationId);
        parcel.writeString(this.contentUrl);
        parcel.writeInt(this.contentType);
        parcel.writeInt(this.startPlaying ? 1 : 0);
        parcel.writeInt(this.live ? 1 : 0);
        parcel.writeInt(this.threeSixty ? 1 : 0);
        parcel.writeString(this.preferredTextLanguage);
        parcel.writeString(this.preferredAudioLanguage);
        // writeList pairs with readArrayList in the Parcel constructor.
        parcel.writeList(this.sideloadedTracks);

        // Metadata is sent as JSON text and parsed again on the receiving side, where bad text
        // becomes null.
        parcel.writeString(metadata != null ? metadata.toString() : null);

        parcel.writeParcelable(this.contentParameters, i);
        parcel.writeParcelable(this.segmentParameters, i);
        parcel.writeParcelable(this.contentQueryParameters, i);
        parcel.writeParcelable(this.segmentQueryParameters, i);
        parcel.writeParcelable(this.drmConfiguration, i);
        parcel.writeInt(this.preservePlayerViewSurface ? 1 : 0);
        parcel.writeInt(this.pushBlackScreenOnDispose ? 1 : 0);
    }
}
