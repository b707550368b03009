/*
 * Chooses which ExoPlayer renderer plays which track group and which tracks inside each group it
 * plays, within the limits set through the setters (forced or preferred tracks, per-group
 * whitelists, HD and viewport limits, and the codec support level required). selectTracks first
 * maps each non-empty group to the renderer that supports its first format best. It then filters
 * the tracks of each group in the create*TrackGroup methods and picks a selection per renderer in
 * the select*Tracks methods. It records every surviving track and each pick in a SelectionState,
 * which travels as the result's info object. When ExoPlayer activates that result,
 * onSelectionActivated adds roles and descriptors from the manifest, plus thumbnail tracks, and
 * reports the state to the SelectionListener.
 */
package com.branovex.android.player;

import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.util.Pair;

import com.branovex.utils.Logger;
import com.branovex.android.PlayerSDK;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.TrackModel;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.VideoQualityList;
import com.branovex.android.player.models.VideoTrackQuality;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.RendererConfiguration;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectorResult;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ExtendedTrackSelector extends TrackSelector {
    private static final String TAG = "ExtendedTrackSelector";
    /**
     * Builds the one adaptive selection that selectVideoTracks creates over all kept tracks of the
     * chosen video group; the constructor stores whatever it is given.
     */
    private AbrTrackSelection.AbrTrackSelectionFactory trackSelectionFactory;
    private final boolean initialized;
    private final boolean tunnelingEnabled;
    private SelectionListener listener;
    /**
     * Nullable; when null, no manifest roles, descriptors or thumbnails are added in
     * onSelectionActivated.
     */
    private ManifestHolder manifestHolder;
    /**
     * -2 means no index has been set and the highest-scoring group wins; -1 disables video
     * selection; 0 or more picks the video group with that group index.
     */
    private int preferredVideoIndex = -2;
    private String preferredAudioLanguage;
    private String preferredTextLanguage;
    /**
     * Forced tracks take precedence over every other preference in the non-default selection path;
     * setting one to null disables selection for that type.
     */
    private VideoQualityList forcedVideoTrack;
    private AudioTrack forcedAudioTrack;
    private TextTrack forcedTextTrack;
    /**
     * When true, the matching select*Tracks method still fills the track store but returns no
     * selection, so that renderer ends up disabled.
     */
    private boolean videoSelectionDisabled;
    private boolean audioSelectionDisabled;
    private boolean textSelectionDisabled;
    private boolean hdAllowed = true;
    /**
     * Integer.MAX_VALUE in both dimensions until setMaxViewportSize is called;
     * createVideoTrackGroup reads these values to derive its pixel limit.
     */
    private int maxViewportWidth = Integer.MAX_VALUE;
    private int maxViewportHeight = Integer.MAX_VALUE;
    /**
     * With value 1 a format must be fully handled by the renderer; with any other value, formats
     * that exceed the renderer's capabilities are still kept (see checkFormatSupport).
     */
    private int requiredSupportLevel = PlayerSDK.DECODER_SELECTION_MODE;
    /**
     * Renderer positions in the capabilities array that findBestRenderer never assigns a group to.
     */
    private Set<Integer> excludedRenderers;
    /**
     * Keyed by track group index; each value holds the track indexes allowed within that group;
     * null means no restriction.
     */
    private Map<Integer, Set<Integer>> audioTrackWhitelist;
    private Map<Integer, Set<Integer>> subtitleTrackWhitelist;
    /**
     * Role strings; a text track whose TextTrackMetadata role is in this set is kept even when its
     * group is not in the subtitle whitelist.
     */
    private Set<String> textRoleFilter;
    /**
     * Despite the name, isExcluded treats this set as the track indexes to keep: when it is
     * non-null, video tracks whose index is not in it are dropped.
     */
    private Set<Integer> blacklistedTracks;
    /**
     * Video track from an earlier result; the next selectVideoTracks call reuses it if it is still
     * present, and then clears it.
     */
    private TrackModel lastResult;
    /**
     * Packs a (group index, track index) pair into width and height, matched against each
     * AudioTrack's representation index and index.
     */
    private Size audioSelection;
    private Size textSelection;

    public ExtendedTrackSelector() {
        // Defaults to a fresh adaptive factory, no manifest, no listener and tunneling off.
        this(new AbrTrackSelection.AbrTrackSelectionFactory(), null, null, false);
    }

    public ExtendedTrackSelector(AbrTrackSelection.AbrTrackSelectionFactory trackSelectionFactory, ManifestHolder manifestHolder, SelectionListener listener, boolean tunnelingEnabled) {
        super();
        initialized = true;
        this.trackSelectionFactory = trackSelectionFactory;
        this.manifestHolder = manifestHolder;
        this.listener = listener;
        this.tunnelingEnabled = tunnelingEnabled;
    }

    /**
     * No invalidate here, unlike the other setters, so the new set applies only from the next
     * selectTracks call, whenever that happens.
     */
    public void setBlacklistedTracks(int[] blacklistedTracks) {
        this.blacklistedTracks = toIntSet(blacklistedTracks);
    }

    /**
     * Each Size entry is read as (group index, track index); like the other whitelist setters,
     * this does not trigger reselection.
     */
    public void setAudioTrackWhitelist(List<Size> audioTracks) {
        audioTrackWhitelist = buildSelectionMap(audioTracks);
    }

    public void setSubtitleTrackWhitelist(List<Size> subTracks) {
        subtitleTrackWhitelist = buildSelectionMap(subTracks);
    }

    /**
     * Null input leaves any earlier filter in place instead of clearing it; roles are taken from
     * TextTrack.getRole of each entry.
     */
    public void setTextRoleFilter(List<TextTrack> textTracks) {
        if (textTracks != null) {
            ArrayList<String> filter = new ArrayList<>();
            for (TextTrack track : textTracks) {
                filter.add(track.getRole());
            }
            this.textRoleFilter = toSet(filter);
        }
    }

    /**
     * Also calls invalidate, which asks ExoPlayer through the TrackSelector invalidation listener
     * to run selectTracks again.
     */
    public void setExcludedRenderers(List<Integer> excludedRendererList) {
        excludedRenderers = toSet(excludedRendererList);
        invalidate();
    }

    public void setPreferredAudioLanguage(String preferredAudioLanguage) {
        this.preferredAudioLanguage = preferredAudioLanguage;
        invalidate();
    }

    public void setPreferredTextLanguage(String preferredTextLanguage) {
        this.preferredTextLanguage = preferredTextLanguage;
        invalidate();
    }

    public void setHdAllowed(boolean hdAllowed) {
        this.hdAllowed = hdAllowed;
        invalidate();
    }

    /**
     * A zero or negative dimension makes createVideoTrackGroup set the group pixel limit to 0,
     * after which selectVideoTracks drops every track with a known pixel count.
     */
    public void setMaxViewportSize(final int maxViewportWidth, final int maxViewportHeight) {
        this.maxViewportWidth = maxViewportWidth;
        this.maxViewportHeight = maxViewportHeight;
        invalidate();
    }

    /**
     * Compared against the literal 1 in checkFormatSupport; any other value selects the looser
     * rule.
     */
    public void setRequiredSupportLevel(int requiredSupportLevel) {
        this.requiredSupportLevel = requiredSupportLevel;
        invalidate();
    }

    /**
     * Passing null also sets videoSelectionDisabled. Because setPreferredVideoIndex writes the
     * same flag, whichever of the two setters runs last decides it.
     */
    public void setForcedVideoTrack(VideoQualityList forcedVideoTrack) {
        this.forcedVideoTrack = forcedVideoTrack;
        videoSelectionDisabled = forcedVideoTrack == null;
        invalidate();
    }

    /**
     * Example: passing 2 enables video and targets group 2; passing -1 disables video; passing -2
     * restores the highest-score default.
     */
    public void setPreferredVideoIndex(int videoIndex) {
        preferredVideoIndex = videoIndex;
        videoSelectionDisabled = videoIndex == -1;
        invalidate();
    }

    /**
     * Package-private way to force a new selectTracks pass without changing any setting.
     */
    void refreshSelection() {
        invalidate();
    }


    /**
     * Clears audioSelection so that the forced track is the only manual choice; null disables
     * audio selection entirely.
     */
    public void setForcedAudioTrack(AudioTrack forcedAudioTrack) {
        this.forcedAudioTrack = forcedAudioTrack;
        audioSelection = null;
        audioSelectionDisabled = forcedAudioTrack == null;
        invalidate();
    }

    /**
     * The reverse of setForcedAudioTrack: it clears the forced track, so the two manual modes
     * never coexist; null disables audio.
     */
    public void setAudioSelection(Size audioSelection) {
        this.audioSelection = audioSelection;
        forcedAudioTrack = null;
        audioSelectionDisabled = audioSelection == null;
        invalidate();
    }


    /**
     * Mirrors setForcedAudioTrack for text: it clears textSelection, and null disables text
     * selection.
     */
    public void setForcedTextTrack(TextTrack forcedTextTrack) {
        this.forcedTextTrack = forcedTextTrack;
        textSelection = null;
        textSelectionDisabled = forcedTextTrack == null;
        invalidate();
    }

    /**
     * Mirrors setAudioSelection for text; the Size holds (group index, track index).
     */
    public void setTextSelection(Size textSelection) {
        this.textSelection = textSelection;
        forcedTextTrack = null;
        textSelectionDisabled = textSelection == null;
        invalidate();
    }

    /**
     * Returns the renderer with the strictly highest support level for the group's first format.
     * On a tie the earlier renderer wins. It returns null when no non-excluded renderer gets above
     * FORMAT_UNSUPPORTED_TYPE or when every check throws.
     */
    private RendererCapabilities findBestRenderer(RendererCapabilities[] rendererCapabilities, TrackGroup group) {
        int maxSupportLevel = RendererCapabilities.FORMAT_UNSUPPORTED_TYPE;
        RendererCapabilities bestRenderer = null;
        // The scan ends as soon as one renderer reports FORMAT_HANDLED, since no later renderer
        // can beat that.
        for (int i = 0; i < rendererCapabilities.length && maxSupportLevel != RendererCapabilities.FORMAT_HANDLED; i++) {
            RendererCapabilities renderer = rendererCapabilities[i];
            boolean excluded = excludedRenderers != null && excludedRenderers.contains(i);
            if (!excluded) {
                try {
                    // Only the group's first format is checked; the other formats are checked
                    // later, track by track, in the create*TrackGroup methods.
                    final int formatSupport = renderer.supportsFormat(group.getFormat(0)) & RendererCapabilities.FORMAT_SUPPORT_MASK;
                    if (formatSupport > maxSupportLevel) {
                        maxSupportLevel = formatSupport;
                        bestRenderer = renderer;
                    }
                } catch (ExoPlaybackException e) {
                    Logger.warn(TAG, "Cannot determine format support: " + e.getMessage());
                }
            }
        }
        return bestRenderer;
    }

    /**
     * Dispatches on the chosen renderer's track type; a null return makes buildRendererTrackMap
     * skip the group entirely.
     */
    private TrackGroupInfo createTrackGroupInfo(RendererCapabilities renderer, TrackGroup trackGroup, int index, boolean useDefaults) {
        switch (renderer.getTrackType()) {
            case C.TRACK_TYPE_AUDIO:
                return createAudioTrackGroup(renderer, trackGroup, index, useDefaults);
            case C.TRACK_TYPE_VIDEO:
                return createVideoTrackGroup(renderer, trackGroup, index, useDefaults);
            case C.TRACK_TYPE_TEXT:
                return createTextTrackGroup(renderer, trackGroup, index, useDefaults);
            case C.TRACK_TYPE_METADATA:
                return createMetadataTrackGroup(renderer, trackGroup, index, useDefaults);
            default:
                Logger.error(TAG, "Not supported render type: " + renderer.getTrackType() + ", track group index: " + index + ", track type: " + trackGroup.getFormat(0).sampleMimeType);
                return null;
        }
    }

    /**
     * Returns true only when HD is disallowed and the width is at least 1280 or the height at
     * least 720. For example, 1280x720 is rejected while 960x540 is kept. A format with unset
     * dimensions is logged and always passes.
     */
    private boolean isHdFormat(Format format) {
        if (format.width > 0 && format.height > 0) {
            return !hdAllowed && (format.width >= 1280 || format.height >= 720);
        } else {
            Logger.error(TAG, "Format resolution is unset, resolution filtering will not work, format = " + format.toString());
        }
        return false;
    }

    /**
     * Returns a pair: first is true when the format must be dropped for lack of support, and
     * second is true when bit 0x8000 of the support value is set, which computeTrackScore receives
     * as its adaptive argument.
     */
    private Pair<Boolean, Boolean> checkFormatSupport(String tag, Format format, RendererCapabilities rendererCapabilities) {
        boolean noCodec;
        boolean flags;
        try {
            int supported = rendererCapabilities.supportsFormat(format);
            // Masks out the non-level bits, then compares the level. With requiredSupportLevel 1
            // anything below FORMAT_HANDLED is dropped; otherwise only levels below
            // FORMAT_EXCEEDS_CAPABILITIES are.
            noCodec = (requiredSupportLevel != 1 ? (supported & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_EXCEEDS_CAPABILITIES : (supported & RendererCapabilities.FORMAT_SUPPORT_MASK) < RendererCapabilities.FORMAT_HANDLED);

            flags = (supported & 0x8000) == 0x8000;
        } catch (ExoPlaybackException e) {
            Logger.error(TAG, formatRemovalMessage(tag, format, "Error: " + e.getMessage()));
            // A support check that throws counts as unsupported, so the track is dropped rather
            // than failing the whole selection.
            noCodec = true;
            flags = true;
        }
        return new Pair<Boolean, Boolean>(noCodec, flags);
    }

    /**
     * A format whose pixel count is unknown never counts as larger, so it survives the viewport
     * filter.
     */
    private boolean isLargerThan(Format format, int maxPixelCount) {
        int pixelCount = format.getPixelCount();
        return pixelCount != Format.NO_VALUE && pixelCount > maxPixelCount;
    }

    /**
     * Collects the usable video tracks of one group with a score per track. It also derives the
     * group's pixel limit, which is the pixel count of the smallest track that nearly fills the
     * viewport. Flags record why tracks were dropped: 0x02 not in the track set, 0x04 HD, 0x10 no
     * codec support.
     */
    private TrackGroupInfo createVideoTrackGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int index, boolean useDefaults) {
        ArrayList<TrackCandidate> tracks = new ArrayList<>();
        int maxBitrate = 0;
        int maxPixelCount = Integer.MAX_VALUE;
        float totalScore = 0f;
        int infoFlags = 0;

        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            // With useDefaults the track-set and HD filters are skipped, but codec support is
            // still checked below.
            if (!useDefaults) {
                // Drops the track when a set is configured and does not contain this index; for
                // example, with the set {0, 2}, track 1 is dropped.
                if (isExcluded(blacklistedTracks, i)) {
                    infoFlags |= 0x02;
                    Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_VIDEO), format, "Track blacklisted"));
                    continue;
                }
                if (isHdFormat(format)) {
                    infoFlags |= 0x04;
                    Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_VIDEO), format, "HD-Representation not permitted"));
                    continue;
                }
            }

            Pair<Boolean, Boolean> formatSupport = checkFormatSupport(trackTypeName(C.TRACK_TYPE_VIDEO), format, rendererCapabilities);
            if (formatSupport.first) {
                infoFlags |= 0x10;
                Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_VIDEO), format, "No codec support"));
                continue;
            }

            // Tracks with unknown dimensions neither set nor lower the pixel limit.
            if (format.width > 0 && format.height > 0) {
                if (maxViewportWidth > 0 && maxViewportHeight > 0) {
                    Point vp = DefaultTrackSelector.getMaxVideoSizeInViewport(true, maxViewportWidth, maxViewportHeight, format.width, format.height);
                    int pixelCount = format.width * format.height;
                    // The viewport-fitted size keeps the video's aspect ratio. Example: a
                    // 1920x1080 viewport with a 1920x1080 track gives 1920x1080, and since 1920 is
                    // at least 1881 and 1080 at least 1058, the limit becomes 2073600. A 3840x2160
                    // track also passes the check but cannot raise the limit.
                    if (format.width >= (int) (vp.x * 0.980000f) && format.height >= (int) (vp.y * 0.980000f) && pixelCount < maxPixelCount) {
                        maxPixelCount = pixelCount;
                    }
                } else {
                    // A non-positive viewport dimension forces the limit to 0, so every later
                    // track with a known pixel count is dropped in selectVideoTracks.
                    maxPixelCount = 0;
                }
            }

            // The rank from mediaSourceFactory is stored as the candidate's scoreLevel and also
            // feeds the bandwidth part of computeTrackScore.
            int formatBitrateRank = PlayerSDK.mediaSourceFactory.getFormatScore(format);
            float score = computeTrackScore(format, formatBitrateRank, formatSupport.second);
            tracks.add(new TrackCandidate(format, i, formatBitrateRank, score));
            // maxBitrate is folded through getTrackIndex one track at a time and becomes the
            // group's maxBitrateRank.
            maxBitrate = PlayerSDK.mediaSourceFactory.getTrackIndex(maxBitrate, formatBitrateRank);
            // The group total decides the default video group in selectVideoTracks: the highest
            // total among groups without trick modes wins.
            totalScore += score;
        }
        TrackGroupInfo trackGroupInfo = new TrackGroupInfo(tracks, index, trackGroup.trickModeIds, maxBitrate, totalScore);
        trackGroupInfo.maxPixelCount = maxPixelCount;
        trackGroupInfo.rejectionFlags = infoFlags;
        return trackGroupInfo;
    }

    /**
     * A group is read only if no audio whitelist is set, the whitelist has an entry for this group
     * index, or defaults are requested. Otherwise the whole group is flagged 0x02 and comes back
     * with no tracks.
     */
    private TrackGroupInfo createAudioTrackGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int index, boolean useDefaults) {
        ArrayList<TrackCandidate> tracks = new ArrayList<>();
        int infoFlags = 0;
        if (audioTrackWhitelist == null || audioTrackWhitelist.containsKey(index) || useDefaults) {
            for (int i = 0; i < trackGroup.length; i++) {
                Format format = trackGroup.getFormat(i);
                if (!useDefaults) {
                    // Inside an allowed group, a track is kept only if the group's index set lists
                    // it. For example, whitelist {1:{0}} keeps track 0 of group 1 and drops tracks
                    // 1 and up.
                    Set<Integer> selectionWhitelist = audioTrackWhitelist != null ? audioTrackWhitelist.get(index) : null;
                    if (selectionWhitelist != null && !selectionWhitelist.contains(i)) {
                        infoFlags |= 0x02;
                        Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_AUDIO), format, "Track blacklisted"));
                        continue;
                    }
                }
                Pair<Boolean, Boolean> formatSupport = checkFormatSupport(trackTypeName(C.TRACK_TYPE_AUDIO), format, rendererCapabilities);
                if (formatSupport.first) {
                    infoFlags |= 0x10;
                    Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_AUDIO), format, "No codec support"));
                } else {
                    // Audio and text candidates all get rank 0 and score 1, because selection for
                    // these types uses language, flags or manual picks, not scores.
                    tracks.add(new TrackCandidate(format, i, 0, 1f));
                }
            }
        } else {
            infoFlags |= 0x02;
            Logger.info(TAG, "Audio track group blacklisted with index: " + index);
        }
        TrackGroupInfo trackGroupInfo = new TrackGroupInfo(tracks, index, trackGroup.trickModeIds, 0, 1f);
        trackGroupInfo.rejectionFlags = infoFlags;
        return trackGroupInfo;
    }

    /**
     * Builds the text candidates of one group from the subtitle whitelist and the role filter.
     * Example: with whitelist {0:{1}} and a filter of {"x"}, a track in group 2 with role "x" is
     * kept through the filter. A track in group 2 without that role is dropped. In group 0 only
     * track 1 is kept.
     */
    private TrackGroupInfo createTextTrackGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int index, boolean useDefaults) {
        ArrayList<TrackCandidate> tracks = new ArrayList<>();
        // When true, every track of the group passes the role test; per-track indexes from the
        // whitelist still apply below.
        boolean selectWholeGroup = subtitleTrackWhitelist == null || subtitleTrackWhitelist.containsKey(index);
        int infoFlags = 0;
        // The role filter alone is enough to scan a group that the whitelist does not name, so
        // tracks can be kept by role alone.
        if (selectWholeGroup || textRoleFilter != null || useDefaults) {
            for (int i = 0; i < trackGroup.length; i++) {
                Format format = trackGroup.getFormat(i);
                if (!useDefaults) {
                    boolean isIncluded = false;
                    // Only the first TextTrackMetadata entry whose role is in the filter matters;
                    // the scan stops at it.
                    if (textRoleFilter != null && format.metadata != null) {
                        for (int mi = 0; mi < format.metadata.length(); mi++) {
                            Metadata.Entry metadata = format.metadata.get(mi);
                            if (metadata instanceof TextTrackMetadata) {
                                TextTrackMetadata txt = (TextTrackMetadata) metadata;
                                if (textRoleFilter.contains(txt.role)) {
                                    isIncluded = true;
                                    break;
                                }
                            }
                        }
                    }
                    Set<Integer> selectionWhitelist = subtitleTrackWhitelist != null ? subtitleTrackWhitelist.get(index) : null;
                    // Dropped when neither the role matched nor the group is whitelisted, or when
                    // the group's index set leaves this track out.
                    if (!(isIncluded || selectWholeGroup) || (selectionWhitelist != null && !selectionWhitelist.contains(i))) {
                        infoFlags |= 0x02;
                        Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_TEXT), format, "Track blacklisted"));
                        continue;
                    }
                }
                Pair<Boolean, Boolean> formatSupport = checkFormatSupport(trackTypeName(C.TRACK_TYPE_TEXT), format, rendererCapabilities);
                if (formatSupport.first) {
                    infoFlags |= 0x10;
                    Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_TEXT), format, "No codec support"));
                } else {
                    tracks.add(new TrackCandidate(format, i, 0, 1f));
                }
            }

        } else {
            infoFlags |= 0x02;
            Logger.info(TAG, "Subtitle track group blacklisted with index: " + index);
        }
        TrackGroupInfo trackGroupInfo = new TrackGroupInfo(tracks, index, trackGroup.trickModeIds, 0, 1f);
        trackGroupInfo.rejectionFlags = infoFlags;
        return trackGroupInfo;
    }

    /**
     * Keeps every track with no filtering at all; C.TRACK_TYPE_METADATA is stored as both the
     * candidate scoreLevel and the group rank.
     */
    private TrackGroupInfo createMetadataTrackGroup(RendererCapabilities rendererCapabilities, TrackGroup trackGroup, int index, boolean useDefaults) {
        ArrayList<TrackCandidate> tracks = new ArrayList<>();
        for (int i = 0; i < trackGroup.length; i++) {
            Format format = trackGroup.getFormat(i);
            tracks.add(new TrackCandidate(format, i, C.TRACK_TYPE_METADATA, 1f));
        }
        TrackGroupInfo trackGroupInfo = new TrackGroupInfo(tracks, index, trackGroup.trickModeIds, C.TRACK_TYPE_METADATA, 1f);
        trackGroupInfo.rejectionFlags = 0;
        return trackGroupInfo;
    }

    /**
     * Groups each non-empty track group under its best renderer. The lists keep track group order,
     * which the select*Tracks methods rely on for their first-match rules. Groups that no renderer
     * supports are reported, not mapped.
     */
    private Map<RendererCapabilities, List<TrackGroupInfo>> buildRendererTrackMap(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups, boolean useDefaults) {
        HashMap<RendererCapabilities, List<TrackGroupInfo>> map = new HashMap<>();

        for (int i = 0; i < trackGroups.length; i++) {
            TrackGroup trackGroup = trackGroups.get(i);
            if (trackGroup.length > 0) {
                RendererCapabilities bestRenderer = findBestRenderer(rendererCapabilities, trackGroup);
                if (bestRenderer != null) {
                    TrackGroupInfo trackGroupInfo = createTrackGroupInfo(bestRenderer, trackGroup, i, useDefaults);
                    if (trackGroupInfo != null) {
                        // Several groups can share one renderer, for example all audio groups
                        // under the single audio renderer.
                        if (!map.containsKey(bestRenderer)) {
                            map.put(bestRenderer, new ArrayList<>());
                        }
                        map.get(bestRenderer).add(trackGroupInfo);
                    }
                } else {
                    String mimeType = trackGroup.getFormat(0).sampleMimeType;
                    Logger.error(TAG, "Unsupported track group with index: " + i + ", type: " + mimeType);
                    if (listener != null) {
                        // Reports the track type as a priority code (video 0, audio 1, text 2,
                        // other 3) derived from the first format's MIME type.
                        listener.onUnsupportedTrackType(trackTypePriority(MimeTypes.getTrackType(mimeType)));
                    }
                }
            } else {
                Logger.error(TAG, "Empty track group with index: " + i);
            }
        }
        return map;
    }

    /**
     * Turns each video group into a VideoQualityList of tracks within the group's pixel limit,
     * stores every non-empty list, and then picks one list. Priority is forced track, then
     * preferred index, then highest score. The result holds the adaptive selection and the OR of
     * all rejection flags, with 0x08 added for tracks dropped as too large.
     */
    private Pair<TrackSelection, Integer> selectVideoTracks(final SelectionState selectionState, final List<TrackGroupInfo> trackInfos, final TrackGroupArray trackGroupArray) {
        VideoQualityList videoQualityForDefault = null;
        float defaultVideoScore = 0f;
        VideoQualityList videoQualityForIndex = null;
        int infoFlags = 0;

        for (TrackGroupInfo trackInfo : trackInfos) {
            VideoQualityList videoQualityList = new VideoQualityList();
            videoQualityList.setRepresentationIndex(trackInfo.groupIndex);
            videoQualityList.setSupportedFormats(trackInfo.trickModeIds);
            for (TrackCandidate track : trackInfo.tracks) {

                // Uses the limit from createVideoTrackGroup. Example: with a limit of 2073600, a
                // 3840x2160 track (8294400 pixels) is dropped and 1280x720 is kept.
                if (!isLargerThan(track.format, trackInfo.maxPixelCount)) {
                    VideoTrackQuality quality = new VideoTrackQuality(track.format);
                    // The group index is stored through setFlags as well as through the
                    // representation index.
                    quality.setFlags(trackInfo.groupIndex);
                    quality.setTrackIndex(track.trackIndex);
                    videoQualityList.addQuality(quality);
                } else {
                    infoFlags |= 0x08;
                    Logger.info(TAG, formatRemovalMessage(trackTypeName(C.TRACK_TYPE_VIDEO), track.format,
                            "Larger than screen size. Video pixels > Max pixels: %d > %d. Max viewport size W x H: %d x %d",
                            track.format.getPixelCount(), trackInfo.maxPixelCount, maxViewportWidth, maxViewportHeight));
                }
            }
            // Groups that lost every track are neither stored nor eligible to be picked.
            if (videoQualityList.getQualities().size() > 0) {
                selectionState.trackStore.addVideoTrack(videoQualityList);
                // Strictly greater, so on equal totals the earlier group stays the default, and a
                // total of 0 never qualifies. Groups with trick mode IDs never become the default.
                if (defaultVideoScore < trackInfo.totalScore && !trackInfo.hasTrickModes()) {
                    videoQualityForDefault = videoQualityList;
                    defaultVideoScore = trackInfo.totalScore;
                }

                // Only set when the preferred index names a stored group; otherwise the lookup
                // below yields null and no video selection is made.
                if (preferredVideoIndex >= 0 && videoQualityList.getRepresentationIndex() == preferredVideoIndex) {
                    videoQualityForIndex = videoQualityList;
                }
            }
            infoFlags |= trackInfo.rejectionFlags;
        }


        TrackSelection videoSelection = null;
        // The store is filled even when selection is disabled, so the listener still sees every
        // available quality.
        if (!videoSelectionDisabled) {
            if (!selectionState.useDefaults) {

                // The forced list is used as given. Its representation index picks the group and
                // its qualities' track indexes pick the tracks, so it must come from an earlier
                // result for the same track groups.
                if (forcedVideoTrack != null) {
                    selectionState.selectedVideoTrack = forcedVideoTrack;
                } else if (preferredVideoIndex != -2) {
                    selectionState.selectedVideoTrack = videoQualityForIndex;
                } else {
                    selectionState.selectedVideoTrack = videoQualityForDefault;
                }
            } else { // Default
                selectionState.selectedVideoTrack = videoQualityForDefault;
            }
            // An empty or missing pick leaves videoSelection null, which later disables the video
            // renderer.
            if (selectionState.selectedVideoTrack != null && selectionState.selectedVideoTrack.getQualities().size() > 0) {

                int[] formatsTracks = new int[selectionState.selectedVideoTrack.getQualities().size()];

                for (int i = 0; i < selectionState.selectedVideoTrack.getQualities().size(); i++) {
                    formatsTracks[i] = selectionState.selectedVideoTrack.getQualities().get(i).getTrackIndex();
                    // Compares each chosen quality with the previous result's selected video
                    // track; on a match, that track is marked selected in the new store, so a
                    // reselection keeps the viewer's quality.
                    if (lastResult != null) {
                        if (selectionState.selectedVideoTrack.getQualities().get(i).equals(lastResult.getSelectedVideoTrack())) {
                            selectionState.trackStore.setSelectedVideoTrack(lastResult.getSelectedVideoTrack());
                        }

                    }
                }
                // create an abr selection

                TrackGroup group = trackGroupArray.get(selectionState.selectedVideoTrack.getRepresentationIndex());
                // All chosen track indexes go into one adaptive selection over the picked group;
                // AbrTrackSelection then switches between them.
                videoSelection = trackSelectionFactory.createTrackSelection(group, formatsTracks);
            }
        }
        // Cleared on every call, so a stored last result affects only the next video selection.
        lastResult = null;
        return new Pair<>(videoSelection, infoFlags);
    }

    /**
     * Wraps every audio candidate as an AudioTrack in the shared store and notes the first
     * candidate matching the manual pair, the first matching the language and the first with the
     * default flag. It then picks one by priority: forced, manual pair, language, default flag,
     * first stored.
     */
    private Pair<TrackSelection, Integer> selectAudioTracks(final SelectionState selectionState, final List<TrackGroupInfo> trackInfos, final TrackGroupArray trackGroupArray) {
        AudioTrack audioTrackForLanguage = null;
        AudioTrack defaultTrack = null;
        AudioTrack preferredTrack = null;
        int infoFlags = 0;
        for (TrackGroupInfo trackInfo : trackInfos) {
            for (TrackCandidate track : trackInfo.tracks) {

                AudioTrack audioTrack = new AudioTrack(-1L, track.format);
                audioTrack.setRepresentationIndex(trackInfo.groupIndex);
                audioTrack.setIndex(track.trackIndex);

                // When several tracks match the pair, the last match wins; any candidate match is
                // a track that survived filtering.
                if (audioSelection != null && audioSelection.width == audioTrack.getRepresentationIndex() && audioSelection.height == audioTrack.getIndex()) {
                    preferredTrack = audioTrack;
                }

                boolean isDefault = (track.format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;

                boolean isSelected = false;

                if (preferredAudioLanguage != null) {
                    // Two checks: the preference equals the normalized language, or the lowercased
                    // preference equals the raw language. For example, the preference "EN" fails
                    // the first check but matches a track tagged "en" on the second.
                    isSelected = preferredAudioLanguage.equals(Util.normalizeLanguageCode(track.format.language));
                }

                if (!isSelected) {
                    if (preferredAudioLanguage != null) {
                        isSelected = preferredAudioLanguage.toLowerCase().equals(track.format.language);
                    }
                }

                // The first matching track wins for both the default flag and the language, in
                // group and track order.
                if (defaultTrack == null && isDefault) {
                    defaultTrack = audioTrack;
                }

                if (audioTrackForLanguage == null && isSelected) {
                    audioTrackForLanguage = audioTrack;
                }
                selectionState.trackStore.addAudioTrack(audioTrack);
            }
            infoFlags |= trackInfo.rejectionFlags;
        }

        TrackSelection selection = null;
        if (!audioSelectionDisabled) {
            if (!selectionState.useDefaults) {
                if (forcedAudioTrack != null) {
                    selectionState.selectedAudioTrack = forcedAudioTrack;
                } else if (audioSelection != null) {
                    selectionState.selectedAudioTrack = preferredTrack;
                } else if (audioTrackForLanguage != null) {
                    selectionState.selectedAudioTrack = audioTrackForLanguage;
                } else if (defaultTrack != null) {
                    selectionState.selectedAudioTrack = defaultTrack;
                } else { // Pick the first one
                    // The store is shared across renderers in one selectTracks call, so element 0
                    // is the first audio track added during that call.
                    if (selectionState.trackStore.getAudioTracks().size() > 0) {
                        selectionState.selectedAudioTrack = selectionState.trackStore.getAudioTracks().get(0);
                    }
                }
            } else { // Default
                // The defaults path ignores forced, manual and language preferences and uses only
                // the default flag or the first track.
                if (defaultTrack != null) {
                    selectionState.selectedAudioTrack = defaultTrack;
                } else { // Pick the first one
                    if (selectionState.trackStore.getAudioTracks().size() > 0) {
                        selectionState.selectedAudioTrack = selectionState.trackStore.getAudioTracks().get(0);
                    }
                }
            }
            if (selectionState.selectedAudioTrack != null) {
                TrackGroup group = trackGroupArray.get(selectionState.selectedAudioTrack.getRepresentationIndex());
                // no adaptive selection for audio/text
                selection = new FixedTrackSelection(group, selectionState.selectedAudioTrack.getIndex(), C.SELECTION_REASON_MANUAL, null);
            }
        }
        return new Pair<>(selection, infoFlags);
    }

    /**
     * Same flow as selectAudioTracks, applied to text. Each TextTrack also takes the role and
     * label from the first TextTrackMetadata entry of its format, and having such an entry marks
     * the track as selected.
     */
    private Pair<TrackSelection, Integer> selectTextTracks(final SelectionState selectionState, final List<TrackGroupInfo> trackInfos, final TrackGroupArray trackGroupArray) {
        TextTrack preferredTrackForSize = null;
        TextTrack textTrackForLanguage = null;
        TextTrack defaultTrack = null;
        int infoFlags = 0;
        for (TrackGroupInfo trackInfo : trackInfos) {
            for (TrackCandidate track : trackInfo.tracks) {
                TextTrack textTrack = new TextTrack(track.format);
                textTrack.setRepresentationIndex(trackInfo.groupIndex);
                textTrack.setIndex(track.trackIndex);
                if (track.format.metadata != null) {
                    for (int i = 0; i < track.format.metadata.length(); i++) {
                        Metadata.Entry entry = track.format.metadata.get(i);
                        if (entry instanceof TextTrackMetadata) {
                            TextTrackMetadata textTrackMetadata = (TextTrackMetadata) entry;
                            if (textTrackMetadata.role != null) {
                                textTrack.setRole(textTrackMetadata.role);
                            }
                            if (textTrackMetadata.label != null) {
                                textTrack.setLabel(textTrackMetadata.label);
                            }
                            // This mark decides which tracks onSelectionActivated leaves alone:
                            // tracks without TextTrackMetadata get their role replaced by a
                            // manifest URL.
                            textTrack.setSelected(true);
                            break;
                        }
                    }

                }
                // Same (group index, track index) matching as for audio; the last matching track
                // wins.
                if (textSelection != null && textSelection.width == textTrack.getRepresentationIndex() && textSelection.height == textTrack.getIndex()) {
                    preferredTrackForSize = textTrack;
                }

                boolean isDefault = (track.format.selectionFlags & C.SELECTION_FLAG_DEFAULT) != 0;

                boolean isSelected = false;

                if (preferredTextLanguage != null) {
                    isSelected = preferredTextLanguage.equals(Util.normalizeLanguageCode(track.format.language));
                }

                if (!isSelected) {
                    if (preferredTextLanguage != null) {
                        isSelected = preferredTextLanguage.toLowerCase().equals(track.format.language);
                    }
                }

                if (defaultTrack == null && isDefault) {
                    defaultTrack = textTrack;
                }

                if (textTrackForLanguage == null && isSelected) {
                    textTrackForLanguage = textTrack;
                }
                selectionState.trackStore.addTextTrack(textTrack);
            }
            infoFlags |= trackInfo.rejectionFlags;
        }

        TrackSelection selection = null;
        if (!textSelectionDisabled) {
            if (!selectionState.useDefaults) {
                if (forcedTextTrack != null) {
                    selectionState.selectedTextTrack = forcedTextTrack;
                } else if (textSelection != null) {
                    // As with audio, a manual pair that matches nothing leaves no text selection.
                    selectionState.selectedTextTrack = preferredTrackForSize;
                } else if (textTrackForLanguage != null) {
                    selectionState.selectedTextTrack = textTrackForLanguage;
                } else if (defaultTrack != null) {
                    selectionState.selectedTextTrack = defaultTrack;
                } else { // Pick the first one
                    if (selectionState.trackStore.getTextTracks().size() > 0) {
                        selectionState.selectedTextTrack = selectionState.trackStore.getTextTracks().get(0);
                    }
                }
            } else { // Default
                if (defaultTrack != null) {
                    selectionState.selectedTextTrack = defaultTrack;
                } else { // Pick the first one
                    if (selectionState.trackStore.getTextTracks().size() > 0) {
                        selectionState.selectedTextTrack = selectionState.trackStore.getTextTracks().get(0);
                    }
                }
            }
            if (selectionState.selectedTextTrack != null) {
                TrackGroup group = trackGroupArray.get(selectionState.selectedTextTrack.getRepresentationIndex());
                selection = new FixedTrackSelection(group, selectionState.selectedTextTrack.getIndex(), C.SELECTION_REASON_MANUAL, null);
            }
        }
        return new Pair<>(selection, infoFlags);
    }

    /**
     * Selects only the first track of the first metadata group; the flags of other groups are
     * ignored, and metadata groups always carry 0.
     */
    private Pair<TrackSelection, Integer> selectMetadataTracks(final SelectionState selectionState, final List<TrackGroupInfo> trackInfos, final TrackGroupArray trackGroupArray) {
        TrackSelection selection = null;
        int infoFlags = 0;
        if (trackInfos.size() > 0) {
            TrackGroupInfo trackInfo = trackInfos.get(0);

            if (trackInfo.tracks.size() > 0) {
                TrackCandidate track = trackInfo.tracks.get(0);
                selection = new FixedTrackSelection(trackGroupArray.get(trackInfo.groupIndex), track.trackIndex, C.SELECTION_REASON_MANUAL, null);
            }
            infoFlags |= trackInfo.rejectionFlags;
        }

        return new Pair<>(selection, infoFlags);
    }

    /**
     * Runs once per ExoPlayer selection pass. It maps groups to renderers and runs the
     * type-specific picker for each renderer that got groups, collecting one selection per
     * renderer slot. It then decides tunneling and builds renderer configurations, with null for
     * renderers that have no selection. A fresh SelectionState gathers all tracks and picks and is
     * returned as the result's info.
     */
    @Override
    public TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities, TrackGroupArray trackGroups, boolean useDefaults) throws ExoPlaybackException {
        final SelectionState selectionState = new SelectionState();
        selectionState.useDefaults = useDefaults;
        TrackSelection[] trackSelections = new TrackSelection[rendererCapabilities.length];

        // Renderers are looked up in this map by object, so two renderer slots share groups only
        // if they are the same object.
        Map<RendererCapabilities, List<TrackGroupInfo>> rendererTrackMap = buildRendererTrackMap(rendererCapabilities, trackGroups, useDefaults);

        // Starts from the constructor setting. It drops to false if any audio or video renderer
        // cannot tunnel its selection, or if two renderers of the same type can.
        boolean tunnelingSupported = tunnelingEnabled;

        int audio = -1;
        int video = -1;

        for (int i = 0; i < rendererCapabilities.length; i++) {
            RendererCapabilities rendererCapabilities1 = rendererCapabilities[i];
            Pair<TrackSelection, Integer> handlers = null;
            if (rendererTrackMap.containsKey(rendererCapabilities1)) {
                List<TrackGroupInfo> infos = rendererTrackMap.get(rendererCapabilities1);
                switch (rendererCapabilities1.getTrackType()) {
                    case C.TRACK_TYPE_AUDIO:
                        handlers = selectAudioTracks(selectionState, infos, trackGroups);
                        if (handlers.first != null) {
                            selectionState.audioSelectionReason = handlers.first.getSelectionReason();
                        }
                        // A renderer with no selection counts as not supporting tunneling, so a
                        // disabled audio renderer turns tunneling off.
                        if (tunnelingEnabled) {
                            if (supportsTunneling(handlers.first, rendererCapabilities1)) {
                                if (audio != -1) {
                                    // Disable tunneling if multiple audio renderers are supported.
                                    tunnelingSupported = false;
                                    // This break leaves the switch, so the track-count
                                    // notification below is skipped for this renderer; the
                                    // selection is still stored after the switch.
                                    break;
                                }
                                audio = i;
                            } else {
                                tunnelingSupported = false;
                            }
                        }
                        // The store is shared, so this fires only when no audio track at all has
                        // been stored so far although groups were mapped. The count argument is
                        // the OR of rejection flags and the first argument is the type code 1.
                        if (listener != null && selectionState.trackStore.getAudioTracks().size() == 0 && infos.size() > 0) {
                            listener.onTrackSelectionCount(1, handlers.second);
                        }
                        break;
                    case C.TRACK_TYPE_VIDEO:
                        handlers = selectVideoTracks(selectionState, infos, trackGroups);
                        if (handlers.first != null) {
                            selectionState.videoSelectionReason = handlers.first.getSelectionReason();
                        }
                        if (tunnelingEnabled) {
                            if (supportsTunneling(handlers.first, rendererCapabilities1)) {
                                if (video != -1) {
                                    // Disable tunneling if multiple video renderers are supported.
                                    tunnelingSupported = false;
                                    break;
                                }
                                video = i;
                            } else {
                                tunnelingSupported = false;
                            }
                        }
                        // Type code 0 for video. This fires when every mapped video group lost all
                        // its qualities.
                        if (listener != null && selectionState.trackStore.getVideoTracks().size() == 0 && infos.size() > 0) {
                            listener.onTrackSelectionCount(0, handlers.second);
                        }
                        break;
                    case C.TRACK_TYPE_TEXT:
                        handlers = selectTextTracks(selectionState, infos, trackGroups);
                        if (handlers.first != null) {
                            selectionState.textSelectionReason = handlers.first.getSelectionReason();
                        }
                        if (listener != null && selectionState.trackStore.getTextTracks().size() == 0 && infos.size() > 0) {
                            listener.onTrackSelectionCount(2, handlers.second);
                        }
                        break;
                    case C.TRACK_TYPE_METADATA:
                        handlers = selectMetadataTracks(selectionState, infos, trackGroups);
                        break;
                    default:
                        break;
                }
            } else {
                Logger.info(TAG, "No tracks found for renderer: " + trackTypeName(rendererCapabilities1.getTrackType()));
            }
            // Logs only; a null selection is still stored and later disables the renderer.
            if (handlers != null) {
                if (handlers.first == null) {
                    Logger.debug(TAG, "No track selection created for renderer: " + trackTypeName(rendererCapabilities1.getTrackType()));
                } else if (rendererCapabilities1.getTrackType() == C.TRACK_TYPE_TEXT) {
                    Logger.error(TAG, "The playback will not be blocked whilst the subtitles are loading");
                }
            }
            trackSelections[i] = handlers != null ? handlers.first : null;
        }

        // Tunneling needs exactly one audio renderer and one video renderer that both support it;
        // audio-only or video-only content turns it off.
        tunnelingSupported &= (audio != -1 && video != -1);

        TrackSelectionArray trackSelectionArray = new TrackSelectionArray(trackSelections);
        RendererConfiguration[] rendererConfigurations = new RendererConfiguration[rendererCapabilities.length];
        boolean[] rendererEnabledFlags = new boolean[rendererCapabilities.length];
        int audioSessionId = 0;
        // The audio session ID is generated only when tunneling stays on; otherwise the
        // configurations keep session ID 0.
        if (tunnelingSupported && Build.VERSION.SDK_INT >= 21) {
            audioSessionId = C.generateAudioSessionIdV21(PlayerSDK.getContext());
        } else if (tunnelingSupported) {
            Logger.error(TAG, "Tunneling is only supported on API >= 21!");
            tunnelingSupported = false;
        }
        if (tunnelingSupported) {
            Logger.info(TAG, "Enabled Tunneling Support");
        }
        // A renderer is enabled only when it has a selection. Only the recorded audio and video
        // slots get the tunneling configuration; the rest get the default configuration.
        for (int j = 0; j < rendererCapabilities.length; j++) {
            rendererEnabledFlags[j] = trackSelections[j] != null;
            if (!rendererEnabledFlags[j]) {
                rendererConfigurations[j] = null;
            } else if (tunnelingSupported && (j == audio || j == video)) {
                Logger.debug(TAG, "Enable Tunneling for renderer " + j);
                rendererConfigurations[j] = new RendererConfiguration(audioSessionId);
            } else {
                rendererConfigurations[j] = RendererConfiguration.DEFAULT;
            }
        }
        // The selection state is passed as the result's info, which is the object
        // onSelectionActivated receives later.
        return new ExtendedSelectorResult(trackGroups, rendererEnabledFlags, trackSelectionArray, selectionState, rendererConfigurations);
    }

    /**
     * True only if the renderer reports bit 0x20 for every format in the selection; a null
     * selection or a failing check gives false.
     */
    private static boolean supportsTunneling(TrackSelection trackSelection, RendererCapabilities rendererCapabilities) {
        if (trackSelection == null) {
            return false;
        }
        for (int i = 0; i < trackSelection.length(); i++) {
            try {
                int tunnelingSupport = rendererCapabilities.supportsFormat(trackSelection.getFormat(i)) & 0x20;
                // Every selected format must report tunneling support
                if (tunnelingSupport != 0x20) {
                    return false;
                }
            } catch (ExoPlaybackException e) {
                Logger.debug(TAG, "Unable to determine tunneling support: " + e.getMessage(), e);
                return false;
            }
        }
        return true;
    }

    /**
     * Called by ExoPlayer with the info of the result being activated. Only non-default states are
     * processed, so a default selection never reaches the listener.
     */
    @Override
    public void onSelectionActivated(Object selectionResult) {
        if (selectionResult instanceof SelectionState) {
            SelectionState state = (SelectionState) selectionResult;
            if (!state.useDefaults) {
                // Text tracks without TextTrackMetadata have their role overwritten with the URL
                // found in the manifest, which can be null when no URL is found.
                for (TextTrack textTrack : state.trackStore.getTextTracks()) {
                    if (!textTrack.isSelected()) {
                        if (manifestHolder != null) {
                            String manifestUrl = getManifestUrl(manifestHolder, textTrack.getFormat(), textTrack.getRepresentationIndex(), textTrack.getIndex());
                            textTrack.setRole(manifestUrl);
                        }
                    }
                }
                // Runs after the text roles are set and before the listener call, so the listener
                // sees thumbnails and descriptors in the same state.
                applyManifestMetadata(state);
                if (listener != null) {
                    listener.onSelectionChanged(state);
                }
            }
        }
    }

    /**
     * Package-private; consumed and cleared by the next selectVideoTracks call.
     */
    void setLastResult(TrackModel lastResult) {
        this.lastResult = lastResult;
    }

    /**
     * DASH manifests only. Adds a thumbnail track for each image adaptation set in every period
     * that is multi-segment and has a valid tile descriptor. Then it attaches each current-period
     * adaptation set's descriptors to the video, audio and text tracks in the store.
     */
    private void applyManifestMetadata(SelectionState state) {
        if (manifestHolder != null && manifestHolder.getManifest() instanceof DashManifest) {
            DashManifest manifest = (DashManifest) manifestHolder.getManifest();
            int pc = manifest.getPeriodCount();
            for (int i = 0; i < pc; i++) {
                Period period = manifest.getPeriod(i);
                for (AdaptationSet set : period.adaptationSets) {
                    // Only the first representation of each adaptation set decides whether the set
                    // holds images and supplies the thumbnail format.
                    Representation representation = set.representations.get(0);
                    if (MimeTypes.isImage(representation.format.containerMimeType)) {
                        ThumbnailDataTrack thumbnailTrack = new ThumbnailDataTrack(representation.format);
                        thumbnailTrack.setSelected(false);
                        thumbnailTrack.setStartTime(period.startMs);
                        // The value passed as the time shift is the period duration in
                        // milliseconds.
                        thumbnailTrack.setTimeShift(manifest.getPeriodDurationMs(i));

                        // Single-segment image representations are skipped without a log entry.
                        if (representation instanceof Representation.MultiSegmentRepresentation) {
                            Representation.MultiSegmentRepresentation mr = (Representation.MultiSegmentRepresentation) representation;
                            thumbnailTrack.setStartOffset(mr.getFirstSegmentNum());
                            long totalDuration = mr.getDurationUs(0, manifest.getPeriodDurationUs(i));
                            // Converts the whole period's duration from microseconds to whole
                            // seconds, truncating; for example, 5500000 µs gives 5.
                            thumbnailTrack.setEndOffset(TimeUnit.SECONDS.convert(totalDuration, TimeUnit.MICROSECONDS));
                            thumbnailTrack.setRepresentation(mr);
                            boolean foundDescriptor = false;
                            boolean parsedValues = false;
                            // Only the first 'thumbnail_tile' property is used
                            for (Descriptor descriptor : representation.essentialProperties) {
                                if (descriptor.schemeIdUri.toLowerCase().endsWith("thumbnail_tile")) {
                                    foundDescriptor = true;
                                    // The value must be two integers joined by 'x'. For example,
                                    // "10x5" gives 10 columns and 5 rows, while "10x5x2" or "ax5"
                                    // is logged as invalid and no thumbnail track is added.
                                    String[] bits = descriptor.value.split("x");
                                    if (bits.length == 2) {
                                        try {
                                            thumbnailTrack.setColumns(Integer.parseInt(bits[0]));
                                            thumbnailTrack.setRows(Integer.parseInt(bits[1]));
                                            parsedValues = true;
                                        } catch (NumberFormatException ignore) {
                                        }
                                    }
                                    break;
                                }
                            }
                            if (!foundDescriptor) {
                                Logger.error(TAG, "Could not find a 'thumbnail_tile' EssentialProperty.");
                            } else if (parsedValues) {
                                state.trackStore.addThumbnailTrack(thumbnailTrack);
                            } else {
                                Logger.error(TAG, "Invalid number format in Thumbnails EssentialProperty.");
                            }
                        }
                    }
                }
            }
            // -1 means no current period, and then no descriptors are attached.
            int index = manifestHolder.getPeriodIndex();
            if (index != -1) {
                Period period = manifest.getPeriod(index);
                applyAdaptationDescriptors(period, state.trackStore.getVideoTracks());
                applyAdaptationDescriptors(period, state.trackStore.getAudioTracks());
                applyAdaptationDescriptors(period, state.trackStore.getTextTracks());
            }
        }
    }

    /**
     * Uses each track's representation index as an adaptation set index in the given period.
     * Tracks whose index is out of range keep their old descriptors, and in-range tracks have
     * theirs replaced.
     */
    private void applyAdaptationDescriptors(Period period, List<? extends Track> tracks) {
        for (Track track : tracks) {
            int adaptationSetIndex = track.getRepresentationIndex();
            if (period.adaptationSets.size() > adaptationSetIndex) {
                AdaptationSet set = period.adaptationSets.get(adaptationSetIndex);
                ArrayList<Descriptor2> descriptor2s = new ArrayList<>();
                if (set != null) {
                    // Each descriptor is tagged with the integer passed alongside its list: role
                    // descriptors carry 0, essential 1, supplemental 2, accessibility 3, viewpoint
                    // 4, rating 5 and inband event streams 6.
                    addDescriptors(descriptor2s, set.roleDescriptors, 0);
                    addDescriptors(descriptor2s, set.accessibilityDescriptors, 3);
                    addDescriptors(descriptor2s, set.essentialProperties, 1);
                    addDescriptors(descriptor2s, set.supplementalProperties, 2);
                    addDescriptors(descriptor2s, set.viewpointDescriptors, 4);
                    addDescriptors(descriptor2s, set.ratingDescriptors, 5);
                    addDescriptors(descriptor2s, set.inbandEventStreams, 6);
                }
                track.setDescriptors(descriptor2s);
            }
        }
    }

    /**
     * Appends in list order and copies the scheme URI, value and ID of each descriptor into a
     * Descriptor2 with the given type.
     */
    private void addDescriptors(List<Descriptor2> descriptor2s, List<Descriptor> descriptors, int type) {
        for (Descriptor descriptor : descriptors) {
            descriptor2s.add(new Descriptor2(type, descriptor.schemeIdUri, descriptor.value, descriptor.id));
        }
    }

    /**
     * Finds a text track's source URL in the current manifest. DASH uses the base URL of the
     * representation at (period, adaptation set, representation). HLS matches subtitle renditions
     * by format. SmoothStreaming builds the request URI of chunk 0. Any other manifest type, or no
     * match, gives null.
     */
    private String getManifestUrl(ManifestHolder holder, Format format, int representationIndex, int index) {
        Object manifest = holder.getManifest();
        String url = null;
        if (manifest instanceof DashManifest) {
            int periodIndex = holder.getPeriodIndex();
            // Negative indexes or no current period give null; only the adaptation set index is
            // range-checked, not the representation index.
            if (periodIndex != -1 && representationIndex >= 0 && index >= 0) {
                List<AdaptationSet> adaptationSets = ((DashManifest) manifest).getPeriod(periodIndex).adaptationSets;
                if (representationIndex < adaptationSets.size()) {
                    url = adaptationSets.get(representationIndex).representations.get(index).baseUrl;
                }
            }
        } else if (manifest instanceof HlsManifest) {
            HlsManifest hlsManifest = (HlsManifest) manifest;
            // The last matching subtitle entry wins
            for (HlsMasterPlaylist.HlsUrl hlsUrl : hlsManifest.masterPlaylist.subtitles) {
                // Matches by Format equality with the text track's format, not by index.
                if (hlsUrl.format.equals(format)) {
                    try {
                        Uri uri = Uri.parse(hlsUrl.url);
                        if (uri.isAbsolute()) {
                            url = hlsUrl.url;
                        } else {
                            String baseUri = hlsManifest.masterPlaylist.baseUri;
                            // Relative URLs are joined to the directory of the master playlist.
                            // For example, base "a/b/master.m3u8" and "subs/en.m3u8" give
                            // "a/b/subs/en.m3u8". An error while doing so is logged and leaves url
                            // at its previous value.
                            String base = baseUri.substring(0, baseUri.lastIndexOf("/"));
                            url = base + "/" + hlsUrl.url;
                        }
                    } catch (Exception e) {
                        Logger.error(TAG, "Error parsing subtitles url: " + e.getMessage());
                    }
                }
            }
        } else if (manifest instanceof SsManifest) {
            SsManifest ssManifest = (SsManifest) manifest;
            // Here the representation index selects the stream element and the index selects the
            // track within it.
            if (ssManifest.streamElements != null && representationIndex >= 0 && representationIndex < ssManifest.streamElements.length) {
                url = ssManifest.streamElements[representationIndex].buildRequestUri(index, 0).toString();
            }
        }
        return url;
    }

    /**
     * Returns a weighted sum of four terms, each weight being a PlayerSDK field: an adaptive term,
     * the bandwidth for the rank, a codec term that depends on H.264, H.265 or other, and the
     * resolution as a fraction of 3840x2160.
     */
    private float computeTrackScore(Format format, int bitrateRank, boolean adaptive) {
        float bandwidthScore = PlayerSDK.mediaSourceFactory.getTrackBitrate(bitrateRank);

        float resolutionScore = 0;
        if (format.getPixelCount() != Format.NO_VALUE) {
            // Example: 1920x1080 gives 2073600 / 8294400 = 0.25, and 3840x2160 gives 1.0; unknown
            // resolution scores 0.
            resolutionScore = (float) format.getPixelCount() * 1.000000f / (3840 * 2160);
        }

        float codecScore;
        // The codec is found from the format's codecs string; anything that is neither H.264 nor
        // H.265 gets the same score whether adaptive or not.
        String codec = MimeTypes.getVideoMediaMimeType(format.codecs);
        if (MimeTypes.VIDEO_H264.equals(codec)) {
            codecScore = adaptive ? PlayerSDK.bufferHighFactor : PlayerSDK.throughputFactor;
        } else if (MimeTypes.VIDEO_H265.equals(codec)) {
            codecScore = adaptive ? PlayerSDK.bufferFactor : PlayerSDK.bufferLowFactor;
        } else {
            codecScore = PlayerSDK.safetyFactor;
        }

        float adaptiveScore = adaptive ? PlayerSDK.switchUpFactor : PlayerSDK.switchDownFactor;

        return PlayerSDK.highBandwidthThreshold * adaptiveScore + PlayerSDK.mediumBandwidthThreshold * bandwidthScore + PlayerSDK.lowBandwidthThreshold * codecScore + PlayerSDK.minBandwidthThreshold * resolutionScore;
    }

    /**
     * Null stays null, which the callers read as no restriction; duplicates collapse.
     */
    private Set<Integer> toIntSet(int[] items) {
        if (items != null) {
            HashSet<Integer> integerHashSet = new HashSet<>();
            for (int item : items) {
                integerHashSet.add(item);
            }
            return integerHashSet;
        }
        return null;
    }

    /**
     * Same null-preserving conversion as toIntSet, for lists.
     */
    private <T> Set<T> toSet(List<T> items) {
        if (items != null) {
            HashSet<T> set = new HashSet<>();
            for (T item : items) {
                set.add(item);
            }
            return set;
        }
        return null;
    }

    /**
     * Groups track indexes (height) by group index (width). For example, [(1,0), (1,2), (3,1)]
     * gives {1:{0,2}, 3:{1}}; null input gives null, meaning no whitelist.
     */
    private Map<Integer, Set<Integer>> buildSelectionMap(List<Size> selections) {
        if (selections != null) {
            Map<Integer, Set<Integer>> selectionMap = new HashMap<>();
            for (Size t : selections) {
                if (!selectionMap.containsKey(t.width)) {
                    selectionMap.put(t.width, new HashSet<>());
                }
                selectionMap.get(t.width).add(t.height);
            }
            return selectionMap;
        } else {
            return null;
        }
    }

    /**
     * True when a set exists and does not contain the index, so an empty set drops every track.
     */
    private boolean isExcluded(Set<Integer> excludedTracks, int index) {
        return excludedTracks != null && !excludedTracks.contains(index);
    }

    /**
     * The reason is formatted with its arguments first, in the default locale; the outer message
     * uses the English locale so numbers print the same on every device.
     */
    private static String formatRemovalMessage(String type, Format format, String reason, Object... arguments) {
        String formattedReason = String.format(reason, arguments);
        // Bitrate is integer-divided to kbps, so 2500000 prints as 2500 and an unset bitrate of -1
        // prints as 0.
        return String.format(Locale.ENGLISH, "Removed %s representation: %dx%d@%d kbps Framerate: %.2f [%s]",
                type, format.width, format.height, format.bitrate / 1000, format.frameRate, formattedReason);
    }

    /**
     * Readable track type names for log messages; unknown types print their numeric value.
     */
    private static String trackTypeName(int type) {
        switch (type) {
            case C.TRACK_TYPE_AUDIO:
                return "AUDIO";
            case C.TRACK_TYPE_VIDEO:
                return "VIDEO";
            case C.TRACK_TYPE_TEXT:
                return "TEXT";
            case C.TRACK_TYPE_METADATA:
                return "METADATA";
            default:
                return "TYPE = " + type;
        }
    }

    /**
     * These codes match the first argument used for onTrackSelectionCount in selectTracks: video
     * 0, audio 1, text 2.
     */
    private static int trackTypePriority(int type) {
        switch (type) {
            case C.TRACK_TYPE_VIDEO:
                return 0;
            case C.TRACK_TYPE_AUDIO:
                return 1;
            case C.TRACK_TYPE_TEXT:
                return 2;
            default:
                return 3;
        }
    }

    /**
     * Per-pass result that the listener receives: every track that survived filtering, in the
     * track store, plus the chosen video list, audio track and text track; each pick can be null.
     */
    public class SelectionState {
        public TrackModel trackStore = new TrackModel();
        public VideoQualityList selectedVideoTrack;
        public AudioTrack selectedAudioTrack;
        public TextTrack selectedTextTrack;

        /**
         * Selection reasons taken from the created selections; a type with no selection keeps 0.
         */
        int videoSelectionReason = 0;
        int audioSelectionReason = 0;
        int textSelectionReason = 0;
        boolean useDefaults;
    }

    /**
     * Filtered candidates of one track group, with the group's position in the TrackGroupArray,
     * its ranking values and the rejection flags gathered while filtering.
     */
    private class TrackGroupInfo {
        final List<TrackCandidate> tracks;
        final int groupIndex;
        int[] trickModeIds;
        final int maxBitrateRank;
        float totalScore;
        int rejectionFlags;
        /**
         * Pixel limit from the viewport; only video groups change it from Integer.MAX_VALUE.
         */
        int maxPixelCount = Integer.MAX_VALUE;

        TrackGroupInfo(final List<TrackCandidate> tracks,
                       final int groupIndex,
                       int[] trickModeIds,
                       final int maxBitrateRank,
                       float totalScore) {
            this.tracks = tracks;
            this.groupIndex = groupIndex;
            this.trickModeIds = trickModeIds;
            this.maxBitrateRank = maxBitrateRank;
            this.totalScore = totalScore;
        }

        /**
         * A group with any trick mode ID is never picked as the default video group.
         */
        boolean hasTrickModes() {
            return trickModeIds.length != 0;
        }
    }

    /**
     * One track that survived filtering: its format, its index inside the group, its rank (video
     * only; otherwise 0 or the metadata type) and its score.
     */
    private class TrackCandidate {
        final Format format;
        final int trackIndex;
        final int scoreLevel;
        final float score;

        TrackCandidate(Format format, int trackIndex, int scoreLevel, float score) {
            this.format = format;
            this.trackIndex = trackIndex;
            this.scoreLevel = scoreLevel;
            this.score = score;
        }
    }

    /**
     * Selector result whose equivalence check also asks an adaptive selection whether it would
     * switch away from the other result's current format.
     */
    private static class ExtendedSelectorResult extends TrackSelectorResult {
        public ExtendedSelectorResult(TrackGroupArray groups, boolean[] enabledFlags, TrackSelectionArray selections, Object info, RendererConfiguration[] rendererConfigurations) {
            // The groups and enabled flags are not stored; the base class derives enabled state
            // from the configurations and selections.
            super(rendererConfigurations, selections.getAll(), info);
        }

        /**
         * If the base check finds the renderer slot equivalent and this slot holds an
         * AbrTrackSelection, it is equivalent only when shouldReselect returns false for the other
         * selection's current format and reason. A missing other selection is passed as a null
         * format with an unknown reason.
         */
        @Override
        public boolean isEquivalent(TrackSelectorResult other, int index) {
            boolean equivalent = super.isEquivalent(other, index);
            if (equivalent && other != null) {
                TrackSelection thisSelection = selections.get(index);
                if (thisSelection != null && thisSelection instanceof AbrTrackSelection) {
                    AbrTrackSelection selection = (AbrTrackSelection) thisSelection;
                    TrackSelection otherSelection = other.selections.get(index);
                    return !selection.shouldReselect(otherSelection == null ? null : otherSelection.getSelectedFormat(),
                            otherSelection == null ? C.SELECTION_REASON_UNKNOWN : otherSelection.getSelectionReason());
                }
            }
            return equivalent;
        }
    }

    /**
     * Supplies the current manifest and period index for URL lookups, descriptors and thumbnails;
     * -1 from getPeriodIndex means no period.
     */
    public interface ManifestHolder {
        Object getManifest();

        int getPeriodIndex();
    }

    /**
     * Receives unsupported track types as priority codes, per-type rejection flags when every
     * track of a type was filtered out, and each activated non-default selection.
     */
    public interface SelectionListener {
        void onUnsupportedTrackType(int type);

        void onTrackSelectionCount(int trackType, int reasonCounts);

        void onSelectionChanged(SelectionState state);
    }
}
