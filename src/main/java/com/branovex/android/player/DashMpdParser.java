/*
 * Parses DASH MPD manifests through ExoPlayer's DashManifestParser and changes how several parts
 * are read. When parseBaseUrlsFirst is set, the manifest bytes are buffered and scanned once by
 * collectBaseUrls, and parsePeriod then takes each Period's resolved BaseURL by position, counting
 * Periods in periodIndex. parseAdaptationSet stores the set's audioSamplingRate and codecs
 * attributes in fields that buildFormat uses as defaults while the superclass builds that set's
 * formats. It also clears the scheme data cache that parseContentProtection fills through
 * cacheSchemeData. Each period's video adaptation sets may be merged by mergeAdaptationSets, and a
 * dynamic manifest without a location is rebuilt with the request uri as its location.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.branovex.android.SdkConsts;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.HttpClient;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.DashManifestParser;
import com.google.android.exoplayer2.source.dash.manifest.Descriptor;
import com.google.android.exoplayer2.source.dash.manifest.EventStream;
import com.google.android.exoplayer2.source.dash.manifest.Period;
import com.google.android.exoplayer2.source.dash.manifest.RangedUri;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.source.dash.manifest.SegmentBase;
import com.google.android.exoplayer2.source.dash.manifest.UrlTemplate;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Extends ExoPlayers DashManifestParser to resolve the BaseURL tags of each period up front,
 * fill in adaptation set defaults and optionally merge video adaptation sets.
 */
public class DashMpdParser extends DashManifestParser {

    /**
     * When true, parse reads the whole stream into memory so it can be read twice: once by
     * collectBaseUrls and once by the superclass.
     */
    private final boolean parseBaseUrlsFirst;
    /**
     * Enables mergeAdaptationSets at the end of every parsePeriod call.
     */
    private final boolean collapseTrickModeSets;
    /**
     * Replaces the manifest's minUpdatePeriodMs only when it is above zero, and only in the
     * rebuild of a dynamic manifest that has no location.
     */
    private final long minUpdatePeriodOverrideMs;
    /**
     * C.TIME_UNSET disables the override; any other value is applied to every SegmentTemplate
     * built by buildSegmentTemplate.
     */
    private final long durationOverrideMs;
    /**
     * One entry per Period in document order, null where a Period has no direct BaseURL child; it
     * is filled only by collectBaseUrls.
     */
    private List<String> baseUrls;
    /**
     * Keyed by the ContentProtection schemeIdUri. HashMap accepts a null key, so all elements
     * without that attribute share one entry. The cache is cleared at the start of every
     * adaptation set.
     */
    private final Map<String, DrmInitData.SchemeData> schemeDataCache = new HashMap<>();
    /**
     * Holds the current adaptation set's audioSamplingRate, or Format.NO_VALUE outside
     * parseAdaptationSet.
     */
    private int audioSamplingRate = Format.NO_VALUE;
    /**
     * Holds the current adaptation set's codecs attribute, or null outside parseAdaptationSet.
     */
    private String codecs = null;
    /**
     * Position of the next Period in baseUrls. It is reset by parse and advanced once per
     * parsePeriod call.
     */
    private int periodIndex = 0;

    /**
     * contentId goes to the superclass; the other arguments only set the final fields above.
     */
    public DashMpdParser(String contentId, boolean parseBaseUrlsFirst, boolean collapseTrickModes, long minUpdatePeriodOverrideMs, long durationOverrideMs) {
        super(contentId);
        this.parseBaseUrlsFirst = parseBaseUrlsFirst;
        this.collapseTrickModeSets = collapseTrickModes;
        this.minUpdatePeriodOverrideMs = minUpdatePeriodOverrideMs;
        this.durationOverrideMs = durationOverrideMs;
    }

    @Override public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        DashManifest manifest;
        // Reset before each parse so that a reused parser matches Periods to baseUrls from
        // position zero.
        periodIndex = 0;
        if(parseBaseUrlsFirst) {
            // Pre-parse the period BaseURLs so that each period is parsed against its own base url.
            byte[] data = com.branovex.utils.StreamUtil.toByteArray(inputStream);
            collectBaseUrls(uri, new ByteArrayInputStream(data));
            manifest = super.parse(uri, new ByteArrayInputStream(data));
        } else {
            manifest = super.parse(uri, inputStream);
        }
        // Only dynamic manifests without a location are rebuilt. A static manifest, or one that
        // already has a location, is returned as parsed.
        if(manifest.location == null && manifest.dynamic) {
            // Dynamic manifests need a location for updates. If none is set, the manifest uri is used.
            Logger.info("MPDParser", "Applying Manifest Location for dynamic manifest Updates using " + uri.toString());
            // The periods are copied in order into a new list, because the DashManifest
            // constructor takes a list.
            List<Period> periods = new ArrayList<>(manifest.getPeriodCount());
            for(int i = 0; i<manifest.getPeriodCount(); i++) {
                periods.add(manifest.getPeriod(i));
            }

            long suggestedPresentationDelay = C.TIME_UNSET;
            if(manifest.suggestedPresentationDelayMs != C.TIME_UNSET) {
                suggestedPresentationDelay = manifest.suggestedPresentationDelayMs;
            } else {
                // Default to 30 seconds if the manifest does not suggest a presentation delay.
                suggestedPresentationDelay = 30000;
            }

            // All fields are carried over except three. The update period takes the override when
            // it is above zero (for example, 5000 replaces the parsed value, while 0 keeps it),
            // the presentation delay takes the value chosen above, and the location becomes uri.
            manifest = new DashManifest(manifest.availabilityStartTimeMs,
                    manifest.durationMs,
                    manifest.minBufferTimeMs,
                    manifest.dynamic,
                    minUpdatePeriodOverrideMs > 0 ? minUpdatePeriodOverrideMs : manifest.minUpdatePeriodMs,
                    manifest.timeShiftBufferDepthMs,
                    suggestedPresentationDelay,
                    manifest.publishTimeMs,
                    manifest.utcTiming,
                    uri,
                    periods);
        }
        return manifest;
    }

    /**
     * Scans the MPD for BaseURLs without building a manifest. The first BaseURL met outside a
     * Period becomes the parent, and later ones outside periods are ignored. The first BaseURL that
     * is a direct child of a Period is resolved against that parent, and one entry is appended per
     * Period, null when it has no direct BaseURL. The list is matched to periods by position.
     */
    protected void collectBaseUrls(Uri uri, InputStream inputStream) throws ParserException {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, null);
            int eventType = parser.next();
            if (eventType != XmlPullParser.START_TAG || !"MPD".equals(parser.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }

            // Starts as the manifest uri, so a relative BaseURL outside any Period resolves
            // against it.
            String parentBaseUrl = uri.toString();
            boolean setParentBaseUrl = false;
            // A new list for every scan, so entries from an earlier manifest never mix with this
            // one.
            baseUrls = new ArrayList<>();

            while (true) {
                eventType = parser.next();
                if (XmlPullParserUtil.isStartTag(parser, "BaseURL")) {
                    if (!setParentBaseUrl) {
                        parentBaseUrl = parseBaseUrl(parser, parentBaseUrl);
                        setParentBaseUrl = true;
                    }
                } else if (XmlPullParserUtil.isStartTag(parser, "Period")) {
                    // A Period's direct children sit one level deeper than the Period tag. BaseURL
                    // tags nested inside AdaptationSet or Representation are therefore skipped.
                    int expectedDepth = parser.getDepth() + 1;
                    String periodBaseUrl = null;
                    do {
                        eventType = parser.next();
                        // The null check keeps the first direct BaseURL when a Period has several.
                        if (periodBaseUrl == null && XmlPullParserUtil.isStartTag(parser, "BaseURL") && parser.getDepth() == expectedDepth) {
                            periodBaseUrl = parseBaseUrl(parser, parentBaseUrl);
                        }
                    } while (!XmlPullParserUtil.isEndTag(parser, "Period"));
                    // Added even when null, so the list index stays equal to the Period's
                    // position, as parsePeriod expects.
                    baseUrls.add(periodBaseUrl);
                }

                if (XmlPullParserUtil.isEndTag(parser, "MPD")) {
                    break;
                }
            }
        } catch (Exception ex) {
            // Every failure, including XML errors and the missing-MPD case above, ends up as this
            // one ParserException message.
            throw new ParserException("inputStream does not contain a valid media presentation description");
        }
    }

    @Override protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs) throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        boolean parsedBaseUrl = false;
        // A pre-scanned non-null entry replaces the inherited baseUrl. Because parsedBaseUrl is
        // then set, BaseURL tags met inside this Period are ignored.
        if(baseUrls != null && baseUrls.size() > periodIndex && baseUrls.get(periodIndex) != null) {
            baseUrl = baseUrls.get(periodIndex);
            parsedBaseUrl = true;
        }
        // Advanced even when no entry was used, so that the next Period reads the next position.
        periodIndex++;

        // Period-level segment information is passed only to AdaptationSets that come after it in
        // the Period, because each set is parsed as soon as it is met.
        SegmentBase segmentBase = null;
        do {
            xpp.next();

            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                if(!parsedBaseUrl) {
                    // Without a pre-scanned entry, only the first BaseURL in the Period is used.
                    // Later ones are skipped because parsedBaseUrl is true.
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    parsedBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentBase));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, /* parent= */ null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, /* parent= */ null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, /* parent= */ null);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Period"));

        if(collapseTrickModeSets) {
            // Merging runs per Period after all of its adaptation sets are parsed, so sets from
            // different Periods are never combined.
            adaptationSets = mergeAdaptationSets(adaptationSets);
        }

        // The duration is returned beside the Period so the superclass can derive the next
        // Period's default start.
        return Pair.create(buildPeriod(id, startMs, adaptationSets, eventStreams), durationMs);
    }

    @Override protected Format buildFormat(String id,
            String containerMimeType,
            int width,
            int height,
            float frameRate,
            float pixelWidthHeightRatio,
            int audioChannels,
            int audioSamplingRate,
            int bitrate,
            String language,
            String drmSchemeType,
            int selectionFlags,
            List<Descriptor> accessibilityDescriptors,
            String sampleMimeType,
            List<Descriptor> supplementalProperties) {
        // Representation-level values take priority. Only a missing value falls back to the one
        // stored from the enclosing AdaptationSet.
        if(audioSamplingRate == Format.NO_VALUE) {
            audioSamplingRate = this.audioSamplingRate;
        }

        // A null sample type is replaced by the adaptation set's raw codecs string. Outside an
        // adaptation set, that string is null as well.
        if(sampleMimeType == null) {
            sampleMimeType = this.codecs;
        }

        return super.buildFormat(id, containerMimeType, width, height, frameRate, pixelWidthHeightRatio, audioChannels, audioSamplingRate, bitrate, language,
                drmSchemeType, selectionFlags, accessibilityDescriptors, sampleMimeType, supplementalProperties);
    }

    @Override protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase) throws XmlPullParserException, IOException {
        // Clearing here limits deduplication by schemeIdUri to the ContentProtection elements of a
        // single adaptation set.
        schemeDataCache.clear();
        // Read before the superclass consumes the element, so that buildFormat sees these values
        // for every representation in the set.
        this.audioSamplingRate = parseInt(xpp, "audioSamplingRate", Format.NO_VALUE);
        this.codecs = xpp.getAttributeValue(null, "codecs");

        AdaptationSet adaptationSet = super.parseAdaptationSet(xpp, baseUrl, segmentBase);

        // Reset afterwards so that formats built outside this adaptation set do not inherit its
        // defaults.
        this.audioSamplingRate = Format.NO_VALUE;
        this.codecs = null;

        return adaptationSet;
    }

    @Override protected int parseAudioChannelConfiguration(XmlPullParser xpp) throws IOException, XmlPullParserException {
        // If the value is not a plain number, read it as a hex channel mask and count the channels in it.
        try {
            return super.parseAudioChannelConfiguration(xpp);
         } catch(NumberFormatException ex) {
            // The value is re-read as hexadecimal. A value that is not valid hex throws
            // NumberFormatException again, and that exception propagates.
            final long channelMap = Long.parseLong(parseString(xpp, "value", "0"), 16);
            int channelCount = 0;
            // Exactly six bits are counted. For example, "F801" sets all six and gives 6, while
            // "A" sets none of them and gives 0.
            if ((channelMap & 0x00008000) > 0) {
                channelCount++;
            }
            if ((channelMap & 0x00004000) > 0) {
                channelCount++;
            }
            if ((channelMap & 0x00002000) > 0) {
                channelCount++;
            }
            if ((channelMap & 0x00001000) > 0) {
                channelCount++;
            }
            if ((channelMap & 0x00000800) > 0) {
                channelCount++;
            }
            if ((channelMap & 0x00000001) > 0) {
                channelCount++;
            }

            // Moves the parser to the closing AudioChannelConfiguration tag so the caller resumes
            // after this element.
            do {
                xpp.next();
            } while (!XmlPullParserUtil.isEndTag(xpp, "AudioChannelConfiguration"));

            return channelCount;
        }
    }

    @Override protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp) throws XmlPullParserException, IOException
    {
        // Never assigned, so every returned pair carries a null scheme type.
        String schemeType = null;
        UUID selectedUuid = null;
        byte[] selectedData = null;
        DrmInitData.SchemeData fallbackSchemeData = null;

        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        do {
            xpp.next();

            // The xpp.next() call runs only after the start tag matches, and it moves onto the
            // element text. An empty element yields no TEXT event and is skipped. If several pssh
            // elements appear, the last one wins.
            if(XmlPullParserUtil.isStartTag(xpp, "cenc:pssh") && xpp.next() == XmlPullParser.TEXT) {
                selectedData = Base64.decode(xpp.getText(), 0);
                // A complete PSSH box yields its UUID. Otherwise the result is null, and the
                // decoded bytes are treated as a bare payload that needs wrapping.
                selectedUuid = PsshAtomUtil.parseUuid(selectedData);

                if(selectedUuid == null) {
                    if (schemeIdUri != null && schemeIdUri.startsWith("urn:uuid:")) {
                        // Takes the UUID from the text after the "urn:uuid:" prefix. A malformed
                        // suffix makes UUID.fromString throw IllegalArgumentException.
                        selectedUuid = UUID.fromString(schemeIdUri.substring("urn:uuid:".length()));
                    }

                    if(selectedUuid == null) {
                        // Fall back to detecting the DRM system from the raw data.
                        if(HttpClient.isPrimarySystemData(selectedData)) {
                            selectedUuid = SdkConsts.WIDEVINE_UUID;
                        } else if(HttpClient.isPlayReadyData(selectedData)) {
                            selectedUuid = SdkConsts.PLAYREADY_UUID;
                        }
                    }

                    if(selectedUuid != null) {
                        // The bare payload is wrapped into a PSSH box under the UUID that was
                        // found. Only this wrapped form goes on into the scheme data.
                        selectedData = PsshAtomUtil.buildPsshAtom(selectedUuid, selectedData);
                        Logger.info("MPDParser", "Wrapped CENC:PSSH into new PSSH-Box after identifying UUID " + selectedUuid);
                    } else {
                        throw new ParserException("Invalid pssh atom in cenc:pssh element. Unable to extract UUID for scheme data!");
                    }
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "mspr:pro") && xpp.next() == XmlPullParser.TEXT)
            {
                byte[] initData = Base64.decode(xpp.getText(), 0);
                // Kept only as a fallback, used when no cenc:pssh yields a UUID.
                fallbackSchemeData = new DrmInitData.SchemeData(SdkConsts.PLAYREADY_UUID, MimeTypes.VIDEO_MP4, initData);
            }
        } while(!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));

        // A usable cenc:pssh always wins over mspr:pro. The pro data is used only when no pssh
        // UUID was set, and it is labelled SdkConsts.PLAYREADY_UUID.
        if(fallbackSchemeData != null && selectedUuid == null) {
            selectedUuid = SdkConsts.PLAYREADY_UUID;
            selectedData = fallbackSchemeData.data;
            return Pair.create(schemeType, cacheSchemeData(schemeIdUri, selectedUuid, selectedData));
        } else if(selectedData != null && selectedUuid != null) {
            return Pair.create(schemeType, cacheSchemeData(schemeIdUri, selectedUuid, selectedData));
        } else {
            Logger.info("MPDParser", "Skipped unsupported ContentProtection element");
            // A null scheme data tells the caller that this element contributes no DRM data.
            return Pair.create(schemeType, null);
        }
    }

    @Override protected SegmentBase.SegmentTemplate buildSegmentTemplate(
            RangedUri initialization,
            long timescale,
            long presentationTimeOffset,
            double presentationDuration,
            long startNumber,
            long endNumber,
            List<SegmentBase.SegmentTimelineElement> segmentTimeline,
            UrlTemplate mediaTemplate,
            UrlTemplate initializationTemplate) {
        // The override is in milliseconds and is divided by 1000 here. For example, 90000 becomes
        // 90.0.
        if(durationOverrideMs != C.TIME_UNSET) {
            presentationDuration = durationOverrideMs/1000.0;
        }

        return super.buildSegmentTemplate(initialization,
                timescale,
                presentationTimeOffset,
                presentationDuration,
                startNumber,
                endNumber,
                segmentTimeline,
                mediaTemplate,
                initializationTemplate);
    }

    /**
     * Sets marked with the trick-mode scheme, and all non-video sets, pass through unchanged. The
     * remaining video sets are grouped and may be combined. When two or more such video sets
     * exist, the result lists the passed-through sets first and the video sets after them, so the
     * input order is not kept.
     */
    private List<AdaptationSet> mergeAdaptationSets(List<AdaptationSet> adaptationSets) {
        final List<AdaptationSet> mergedSets = new ArrayList<>();
        LinkedHashMap<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> trickModeSets = new LinkedHashMap<>();

        int trickModeSetCount = 0;
        for(AdaptationSet set : adaptationSets) {

            boolean isTrickModeSet = false;
            for(int i=0; i<set.essentialProperties.size() && !isTrickModeSet; i++) {
                // A set counts as trick mode if any essential or supplemental property uses this
                // scheme URI. Each loop stops at the first match.
                isTrickModeSet = "http://dashif.org/guidelines/trickmode".equals(set.essentialProperties.get(i).schemeIdUri);
            }

            for(int i=0; i<set.supplementalProperties.size() && !isTrickModeSet; i++) {
                isTrickModeSet = "http://dashif.org/guidelines/trickmode".equals(set.supplementalProperties.get(i).schemeIdUri);
            }

            if(set.type == C.TRACK_TYPE_VIDEO && !isTrickModeSet) {
                LinkedHashSet<Integer> clusterKeys = new LinkedHashSet<>();
                // Every representation's score is folded into one key for the whole set through
                // getTrackIndex, starting from 0. The distinct scores themselves become the
                // grouping keys.
                int clusterKey = 0;

                for(Representation rep : set.representations) {
                    int subClusterKey = PlayerSDK.mediaSourceFactory.getFormatScore(rep.format);
                    clusterKey = PlayerSDK.mediaSourceFactory.getTrackIndex(clusterKey, subClusterKey);
                    clusterKeys.add(subClusterKey);
                }

                // A set with representations of different scores joins one group per distinct
                // score. Groups keep the order in which each score was first seen.
                for(Integer clusterKeyIter : clusterKeys) {
                    LinkedHashSet<Pair<Integer, AdaptationSet>> clusterSet = trickModeSets.get(clusterKeyIter);
                    if(clusterSet == null) {
                        clusterSet = new LinkedHashSet<>();
                        trickModeSets.put(clusterKeyIter, clusterSet);
                    }
                    clusterSet.add(new Pair<>(clusterKey, set));
                }
                trickModeSetCount++;
            } else {
                mergedSets.add(set);
            }
        }

        Set<Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>>> entries = trickModeSets.entrySet();
        Iterator<Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>>> iterator = entries.iterator();
        // With one or no candidate video set, nothing is merged and the original list is returned.
        // Example: V1 with scores {3} and V2 with {5} form groups 3 and 5. If isTrackSupported for
        // their keys is true, both sets stay separate. If it is false, they become one combined
        // set.
        if(trickModeSetCount > 1 && iterator.hasNext()) {
            Set<Pair<Integer, AdaptationSet>> targetSet = iterator.next().getValue();
            // Records sets already present in the result, so a set that belongs to several groups
            // is added as its own entry at most once.
            Set<AdaptationSet> used = new LinkedHashSet<>();
            for(Pair<Integer, AdaptationSet> entry : targetSet) {
                used.add(entry.second);
            }
            // Each later group is folded into the running result. A result entry that is not
            // distinct from an entry of the group is replaced by their combination. Distinct
            // entries are carried over unless they were already combined in this round. A group
            // entry distinct from every result entry is added as it is, once.
            while(iterator.hasNext()) {
                Set<Pair<Integer, AdaptationSet>> mData = new LinkedHashSet<>();
                Set<Pair<Integer, AdaptationSet>> picked = new LinkedHashSet<>();
                Map.Entry<Integer, LinkedHashSet<Pair<Integer, AdaptationSet>>> iterEntry = iterator.next();
                LinkedHashSet<Pair<Integer, AdaptationSet>> iterSet = iterEntry.getValue();
                for(Pair<Integer, AdaptationSet> clusterKey : iterSet) {
                    int iterParentKey = clusterKey.first;
                    boolean combined = false;
                    for(Pair<Integer, AdaptationSet> curKey : targetSet) {
                        int curParentKey = curKey.first;
                        if(PlayerSDK.mediaSourceFactory.isTrackSupported(iterParentKey, curParentKey)) {
                            if(!picked.contains(curKey)) {
                                mData.add(curKey);
                            }
                        } else {
                            mData.remove(curKey);
                            mData.add(combineAdaptationSets(curKey, clusterKey));
                            picked.add(curKey);
                            used.add(clusterKey.second);
                            combined = true;
                        }
                    }
                    if(!combined && used.add(clusterKey.second)) {
                        mData.add(clusterKey);
                    }
                }
                // The result of this round becomes the comparison base for the next group.
                targetSet = mData;
            }

            for(Pair<Integer, AdaptationSet> picked : targetSet) {
                mergedSets.add(picked.second);
            }
            // Only at this point do the non-video and trick-mode sets, already in mergedSets, get
            // the surviving video sets appended after them.
            adaptationSets = mergedSets;
        }

        return adaptationSets;
    }

    /**
     * Builds a new AdaptationSet that holds the representations and descriptor lists of first
     * followed by those of second. It has no id and takes its track type from first. The returned
     * key combines both keys through getTrackIndex, so the pair can be compared in later merge
     * rounds.
     */
    private Pair<Integer, AdaptationSet> combineAdaptationSets(Pair<Integer, AdaptationSet> first, Pair<Integer, AdaptationSet> second) {
        List<Representation> representations = new ArrayList<>(first.second.representations);
        List<Descriptor> accessibilityDescriptors = new ArrayList<>(first.second.accessibilityDescriptors);
        List<Descriptor> trickModeScheme = new ArrayList<>(first.second.supplementalProperties);
        List<Descriptor> roleInfoScheme = new ArrayList<>(first.second.roleDescriptors);
        List<Descriptor> viewPointScheme = new ArrayList<>(first.second.viewpointDescriptors);
        List<Descriptor> ratingInfoScheme = new ArrayList<>(first.second.ratingDescriptors);
        List<Descriptor> essentialProperties = new ArrayList<>(first.second.essentialProperties);
        List<Descriptor> inbandEventStreams = new ArrayList<>(first.second.inbandEventStreams);

        representations.addAll(second.second.representations);
        accessibilityDescriptors.addAll(second.second.accessibilityDescriptors);
        trickModeScheme.addAll(second.second.supplementalProperties);
        roleInfoScheme.addAll(second.second.roleDescriptors);
        viewPointScheme.addAll(second.second.viewpointDescriptors);
        ratingInfoScheme.addAll(second.second.ratingDescriptors);
        essentialProperties.addAll(second.second.essentialProperties);
        inbandEventStreams.addAll(second.second.inbandEventStreams);

        int clusterKey = PlayerSDK.mediaSourceFactory.getTrackIndex(first.first, second.first);

        return new Pair<>(clusterKey,
                new AdaptationSet(AdaptationSet.ID_UNSET, first.second.type, representations, accessibilityDescriptors, essentialProperties,
                        trickModeScheme, roleInfoScheme, viewPointScheme, ratingInfoScheme, inbandEventStreams));
    }

    private DrmInitData.SchemeData cacheSchemeData(String id, UUID schemeId, byte[] schemeData) {
        // A second ContentProtection with the same schemeIdUri in the same adaptation set gets the
        // first element's scheme data back, and its own data is dropped.
        DrmInitData.SchemeData existingSchemeData = getCachedSchemeData(id);
        if(existingSchemeData != null) {
            Logger.info("MPDParser", "Manifest contains representations with inconsistent content protections");
            return existingSchemeData;
        }

        // Only the first scheme data created for each key is stored. The cache is cleared when
        // parseAdaptationSet next runs.
        DrmInitData.SchemeData newSchemeData = new DrmInitData.SchemeData(schemeId, MimeTypes.VIDEO_MP4, schemeData);
        schemeDataCache.put(id, newSchemeData);
        return newSchemeData;
    }

    private DrmInitData.SchemeData getCachedSchemeData(String id) {
        // containsKey separates a stored entry from no entry; only stored entries are returned.
        if(schemeDataCache.containsKey(id)) {
            return schemeDataCache.get(id);
        } else {
            return null;
        }
    }
}
