/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash.manifest;

import android.net.Uri;
import android.util.Base64;
import android.util.Pair;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.XmlPullParserUtil;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads an MPEG-DASH MPD into a DashManifest: periods, adaptation sets, representations and segment templates. */
public class DashManifestParser {
    private static final Pattern DURATION = Pattern.compile(
            "^(-)?P(([0-9]*)Y)?(([0-9]*)M)?(([0-9]*)D)?(T(([0-9]*)H)?(([0-9]*)M)?(([0-9.]*)S)?)?$");

    private final String contentId;

    public DashManifestParser() {
        this(null);
    }

    public DashManifestParser(String contentId) {
        this.contentId = contentId;
    }

    public DashManifest parse(Uri uri, InputStream inputStream) throws IOException {
        try {
            XmlPullParser xpp = XmlPullParserFactory.newInstance().newPullParser();
            xpp.setInput(inputStream, null);
            if (xpp.next() != XmlPullParser.START_TAG || !"MPD".equals(xpp.getName())) {
                throw new ParserException("inputStream does not contain a valid media presentation description");
            }
            return parseMediaPresentationDescription(xpp, uri.toString());
        } catch (XmlPullParserException e) {
            throw new ParserException(e);
        }
    }

    protected DashManifest parseMediaPresentationDescription(XmlPullParser xpp, String baseUrl)
            throws XmlPullParserException, IOException {
        long availabilityStartTime = parseDateTime(xpp, "availabilityStartTime", C.TIME_UNSET);
        long durationMs = parseDuration(xpp, "mediaPresentationDuration", C.TIME_UNSET);
        long minBufferTimeMs = parseDuration(xpp, "minBufferTime", C.TIME_UNSET);
        boolean dynamic = "dynamic".equals(xpp.getAttributeValue(null, "type"));
        long minUpdateTimeMs = dynamic ? parseDuration(xpp, "minimumUpdatePeriod", C.TIME_UNSET) : C.TIME_UNSET;
        long timeShiftBufferDepthMs = dynamic ? parseDuration(xpp, "timeShiftBufferDepth", C.TIME_UNSET) : C.TIME_UNSET;
        long suggestedPresentationDelayMs = dynamic ? parseDuration(xpp, "suggestedPresentationDelay", C.TIME_UNSET) : C.TIME_UNSET;
        long publishTimeMs = parseDateTime(xpp, "publishTime", C.TIME_UNSET);
        UtcTimingElement utcTiming = null;
        Uri location = null;
        List<Period> periods = new ArrayList<>();
        long nextPeriodStartMs = dynamic ? C.TIME_UNSET : 0;
        boolean seenFirstBaseUrl = false;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                if (!seenFirstBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "UTCTiming")) {
                utcTiming = new UtcTimingElement(xpp.getAttributeValue(null, "schemeIdUri"), xpp.getAttributeValue(null, "value"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Location")) {
                location = Uri.parse(xpp.nextText());
            } else if (XmlPullParserUtil.isStartTag(xpp, "Period")) {
                Pair<Period, Long> result = parsePeriod(xpp, baseUrl, nextPeriodStartMs);
                Period period = result.first;
                // A period with no start throws here even in a dynamic manifest. ExoPlayer instead
                // treats such a period in a live manifest as an announced early-access period and
                // drops it, throwing only if another period follows it.
                if (period.startMs == C.TIME_UNSET) {
                    throw new ParserException("Unable to determine start of period " + periods.size());
                }
                long periodDurationMs = result.second;
                nextPeriodStartMs = periodDurationMs == C.TIME_UNSET ? C.TIME_UNSET : period.startMs + periodDurationMs;
                periods.add(period);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "MPD"));
        // A static manifest whose duration cannot be found keeps C.TIME_UNSET here, and a dynamic
        // one never takes the end of its last period. ExoPlayer uses that end for both kinds and
        // throws for a static manifest whose duration stays unknown.
        if (durationMs == C.TIME_UNSET && !dynamic && nextPeriodStartMs != C.TIME_UNSET) {
            durationMs = nextPeriodStartMs;
        }
        if (periods.isEmpty()) {
            throw new ParserException("No periods found.");
        }
        return new DashManifest(availabilityStartTime, durationMs, minBufferTimeMs, dynamic, minUpdateTimeMs,
                timeShiftBufferDepthMs, suggestedPresentationDelayMs, publishTimeMs, utcTiming, location, periods);
    }

    protected Pair<Period, Long> parsePeriod(XmlPullParser xpp, String baseUrl, long defaultStartMs)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        long startMs = parseDuration(xpp, "start", defaultStartMs);
        long durationMs = parseDuration(xpp, "duration", C.TIME_UNSET);
        SegmentBase segmentBase = null;
        List<AdaptationSet> adaptationSets = new ArrayList<>();
        List<EventStream> eventStreams = new ArrayList<>();
        boolean seenFirstBaseUrl = false;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                if (!seenFirstBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "AdaptationSet")) {
                adaptationSets.add(parseAdaptationSet(xpp, baseUrl, segmentBase));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EventStream")) {
                eventStreams.add(parseEventStream(xpp));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                segmentBase = parseSegmentBase(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, null);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Period"));
        return Pair.create(buildPeriod(id, startMs, adaptationSets, eventStreams), durationMs);
    }

    protected Period buildPeriod(String id, long startMs, List<AdaptationSet> adaptationSets, List<EventStream> eventStreams) {
        return new Period(id, startMs, adaptationSets, eventStreams);
    }

    protected AdaptationSet parseAdaptationSet(XmlPullParser xpp, String baseUrl, SegmentBase segmentBase)
            throws XmlPullParserException, IOException {
        int id = parseInt(xpp, "id", AdaptationSet.ID_UNSET);
        int contentType = parseContentType(xpp);
        String mimeType = xpp.getAttributeValue(null, "mimeType");
        // Unlike ExoPlayer, this stub never passes the adaptation-set codecs on to
        // representations. In ExoPlayer a representation with no codecs attribute inherits this
        // value; here such a representation's format gets null codecs.
        String codecs = xpp.getAttributeValue(null, "codecs");
        int width = parseInt(xpp, "width", Format.NO_VALUE);
        int height = parseInt(xpp, "height", Format.NO_VALUE);
        float frameRate = parseFrameRate(xpp, Format.NO_VALUE);
        int audioChannels = Format.NO_VALUE;
        int audioSamplingRate = parseInt(xpp, "audioSamplingRate", Format.NO_VALUE);
        String language = xpp.getAttributeValue(null, "lang");
        List<DrmInitData.SchemeData> drmSchemeDatas = new ArrayList<>();
        String drmSchemeType = null;
        List<Descriptor> accessibility = new ArrayList<>();
        List<Descriptor> essential = new ArrayList<>();
        List<Descriptor> supplemental = new ArrayList<>();
        List<Descriptor> roles = new ArrayList<>();
        List<Descriptor> viewpoints = new ArrayList<>();
        List<Descriptor> ratings = new ArrayList<>();
        List<Descriptor> inband = new ArrayList<>();
        List<String[]> representationAttributes = new ArrayList<>();
        List<Object[]> representations = new ArrayList<>();
        boolean seenFirstBaseUrl = false;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                if (!seenFirstBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "ContentProtection")) {
                Pair<String, DrmInitData.SchemeData> protection = parseContentProtection(xpp);
                if (protection.first != null) {
                    drmSchemeType = protection.first;
                }
                if (protection.second != null) {
                    drmSchemeDatas.add(protection.second);
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "Accessibility")) {
                accessibility.add(parseDescriptor(xpp, "Accessibility"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EssentialProperty")) {
                essential.add(parseDescriptor(xpp, "EssentialProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "SupplementalProperty")) {
                supplemental.add(parseDescriptor(xpp, "SupplementalProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Role")) {
                roles.add(parseDescriptor(xpp, "Role"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Viewpoint")) {
                viewpoints.add(parseDescriptor(xpp, "Viewpoint"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "Rating")) {
                ratings.add(parseDescriptor(xpp, "Rating"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "InbandEventStream")) {
                inband.add(parseDescriptor(xpp, "InbandEventStream"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "AudioChannelConfiguration")) {
                audioChannels = parseAudioChannelConfiguration(xpp);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                // Here and for SegmentList, the period-level segment base is not passed as parent,
                // so its timescale, offsets and initialization are not inherited. ExoPlayer passes
                // the enclosing SegmentBase or SegmentList as parent. In this stub only
                // SegmentTemplate inherits.
                segmentBase = parseSegmentBase(xpp, (SegmentBase.SingleSegmentBase) null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, segmentBase instanceof SegmentBase.SegmentTemplate
                        ? (SegmentBase.SegmentTemplate) segmentBase : null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "Representation")) {
                representations.add(parseRepresentation(xpp, baseUrl, mimeType, width, height, frameRate, audioChannels,
                        audioSamplingRate, language, roleFlags(roles), accessibility, segmentBase));
                // The first known track type is kept and later ones are ignored. ExoPlayer checks
                // that every representation's type agrees and fails on a mismatch.
                contentType = contentType != C.TRACK_TYPE_UNKNOWN ? contentType
                        : trackTypeOf(((Format) representations.get(representations.size() - 1)[0]));
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "AdaptationSet"));
        List<Representation> built = new ArrayList<>();
        for (Object[] r : representations) {
            Format format = (Format) r[0];
            if (!drmSchemeDatas.isEmpty()) {
                format = format.copyWithDrmInitData(new DrmInitData(drmSchemeType, drmSchemeDatas.toArray(
                        new DrmInitData.SchemeData[drmSchemeDatas.size()])));
            }
            @SuppressWarnings("unchecked") List<Descriptor> repEssential = (List<Descriptor>) r[3];
            built.add(Representation.newInstance(contentId, -1, format, (String) r[1], (SegmentBase) r[2], inband, repEssential));
        }
        return new AdaptationSet(id, contentType, built, accessibility, essential, supplemental, roles, viewpoints, ratings, inband);
    }

    private Object[] parseRepresentation(XmlPullParser xpp, String baseUrl, String adaptationSetMimeType, int adaptationSetWidth,
                                         int adaptationSetHeight, float adaptationSetFrameRate, int adaptationSetAudioChannels,
                                         int adaptationSetAudioSamplingRate, String language, int selectionFlags,
                                         List<Descriptor> accessibility, SegmentBase segmentBase)
            throws XmlPullParserException, IOException {
        String id = xpp.getAttributeValue(null, "id");
        int bandwidth = parseInt(xpp, "bandwidth", Format.NO_VALUE);
        String mimeType = parseString(xpp, "mimeType", adaptationSetMimeType);
        String codecs = xpp.getAttributeValue(null, "codecs");
        int width = parseInt(xpp, "width", adaptationSetWidth);
        int height = parseInt(xpp, "height", adaptationSetHeight);
        float frameRate = parseFrameRate(xpp, adaptationSetFrameRate);
        int audioChannels = adaptationSetAudioChannels;
        int audioSamplingRate = parseInt(xpp, "audioSamplingRate", adaptationSetAudioSamplingRate);
        List<Descriptor> supplemental = new ArrayList<>();
        List<Descriptor> essential = new ArrayList<>();
        boolean seenFirstBaseUrl = false;
        // Only the children below are read. A ContentProtection or InbandEventStream inside a
        // Representation is skipped here, while ExoPlayer adds them to that representation's DRM
        // data and event streams.
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "BaseURL")) {
                if (!seenFirstBaseUrl) {
                    baseUrl = parseBaseUrl(xpp, baseUrl);
                    seenFirstBaseUrl = true;
                }
            } else if (XmlPullParserUtil.isStartTag(xpp, "AudioChannelConfiguration")) {
                audioChannels = parseAudioChannelConfiguration(xpp);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentBase")) {
                // As at the adaptation-set level, a SegmentBase or SegmentList here starts from no
                // parent, whereas ExoPlayer inherits from the enclosing one.
                segmentBase = parseSegmentBase(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentList")) {
                segmentBase = parseSegmentList(xpp, null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTemplate")) {
                segmentBase = parseSegmentTemplate(xpp, segmentBase instanceof SegmentBase.SegmentTemplate
                        ? (SegmentBase.SegmentTemplate) segmentBase : null);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SupplementalProperty")) {
                supplemental.add(parseDescriptor(xpp, "SupplementalProperty"));
            } else if (XmlPullParserUtil.isStartTag(xpp, "EssentialProperty")) {
                essential.add(parseDescriptor(xpp, "EssentialProperty"));
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "Representation"));
        Format format = buildFormat(id, mimeType, width, height, frameRate, Format.NO_VALUE, audioChannels, audioSamplingRate,
                bandwidth, language, null, selectionFlags, accessibility, codecs, supplemental);
        return new Object[]{format, baseUrl, segmentBase != null ? segmentBase : new SegmentBase.SingleSegmentBase(), essential};
    }

    /** Builds a representation's format; the sample MIME type comes from the container type and the codecs. */
    protected Format buildFormat(String id, String containerMimeType, int width, int height, float frameRate,
                                 float pixelWidthHeightRatio, int audioChannels, int audioSamplingRate, int bitrate,
                                 String language, String drmSchemeType, int selectionFlags,
                                 List<Descriptor> accessibilityDescriptors, String codecs, List<Descriptor> supplementalProperties) {
        String sampleMimeType = getSampleMimeType(containerMimeType, codecs);
        return new Format(id, null, containerMimeType, sampleMimeType, codecs, bitrate, Format.NO_VALUE, width, height,
                frameRate, Format.NO_VALUE, pixelWidthHeightRatio, audioChannels, audioSamplingRate, Format.NO_VALUE,
                Format.NO_VALUE, Format.NO_VALUE, selectionFlags, language, Format.NO_VALUE, Format.NO_VALUE, null, null, null);
    }

    /**
     * An audio or video container whose codecs give no known sample type falls back to the
     * container type here. ExoPlayer returns null in that case and for other unmatched containers.
     */
    private static String getSampleMimeType(String containerMimeType, String codecs) {
        if (MimeTypes.isAudio(containerMimeType)) {
            String type = MimeTypes.getAudioMediaMimeType(codecs);
            return type != null ? type : containerMimeType;
        } else if (MimeTypes.isVideo(containerMimeType)) {
            String type = MimeTypes.getVideoMediaMimeType(codecs);
            return type != null ? type : containerMimeType;
        } else if (MimeTypes.APPLICATION_MP4.equals(containerMimeType) && codecs != null) {
            if (codecs.startsWith("stpp")) {
                return MimeTypes.APPLICATION_TTML;
            } else if (codecs.startsWith("wvtt")) {
                return MimeTypes.APPLICATION_MP4VTT;
            }
        }
        return containerMimeType;
    }

    private static int trackTypeOf(Format format) {
        int type = MimeTypes.getTrackType(format.sampleMimeType);
        return type != C.TRACK_TYPE_UNKNOWN ? type : MimeTypes.getTrackType(format.containerMimeType);
    }

    private static int roleFlags(List<Descriptor> roles) {
        int flags = 0;
        for (Descriptor role : roles) {
            if ("urn:mpeg:dash:role:2011".equalsIgnoreCase(role.schemeIdUri) && "main".equals(role.value)) {
                flags |= C.SELECTION_FLAG_DEFAULT;
            }
        }
        return flags;
    }

    protected int parseContentType(XmlPullParser xpp) {
        String contentType = xpp.getAttributeValue(null, "contentType");
        if ("audio".equals(contentType)) {
            return C.TRACK_TYPE_AUDIO;
        } else if ("video".equals(contentType)) {
            return C.TRACK_TYPE_VIDEO;
        } else if ("text".equals(contentType)) {
            return C.TRACK_TYPE_TEXT;
        }
        // Falling back to the mimeType attribute happens only in this stub. ExoPlayer reads only
        // contentType and otherwise leaves the type unknown until a representation's format
        // decides it.
        String mimeType = xpp.getAttributeValue(null, "mimeType");
        return mimeType == null ? C.TRACK_TYPE_UNKNOWN : MimeTypes.getTrackType(mimeType);
    }

    /** Reads a ContentProtection element: a urn:uuid scheme with a cenc:pssh box gives scheme data. */
    protected Pair<String, DrmInitData.SchemeData> parseContentProtection(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        String schemeType = null;
        UUID uuid = null;
        byte[] data = null;
        String schemeIdUri = xpp.getAttributeValue(null, "schemeIdUri");
        if (schemeIdUri != null) {
            schemeIdUri = schemeIdUri.toLowerCase(Locale.US);
            if ("urn:mpeg:dash:mp4protection:2011".equals(schemeIdUri)) {
                schemeType = xpp.getAttributeValue(null, "value");
            } else if (schemeIdUri.startsWith("urn:uuid:")) {
                uuid = UUID.fromString(schemeIdUri.substring("urn:uuid:".length()));
            }
        }
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "cenc:pssh") && xpp.next() == XmlPullParser.TEXT) {
                data = Base64.decode(xpp.getText(), Base64.DEFAULT);
                UUID boxUuid = PsshAtomUtil.parseUuid(data);
                if (boxUuid == null) {
                    data = null;
                } else {
                    uuid = boxUuid;
                }
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "ContentProtection"));
        DrmInitData.SchemeData schemeData = uuid != null && data != null
                ? new DrmInitData.SchemeData(uuid, MimeTypes.VIDEO_MP4, data) : null;
        return Pair.create(schemeType, schemeData);
    }

    protected int parseAudioChannelConfiguration(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String schemeIdUri = parseString(xpp, "schemeIdUri", null);
        int channels = "urn:mpeg:dash:23003:3:audio_channel_configuration:2011".equals(schemeIdUri)
                ? parseInt(xpp, "value", Format.NO_VALUE) : Format.NO_VALUE;
        do {
            xpp.next();
        } while (!XmlPullParserUtil.isEndTag(xpp, "AudioChannelConfiguration"));
        return channels;
    }

    protected Descriptor parseDescriptor(XmlPullParser xpp, String tag) throws XmlPullParserException, IOException {
        String schemeIdUri = parseString(xpp, "schemeIdUri", "");
        String value = parseString(xpp, "value", null);
        String id = parseString(xpp, "id", null);
        do {
            xpp.next();
        } while (!XmlPullParserUtil.isEndTag(xpp, tag));
        return new Descriptor(schemeIdUri, value, id);
    }

    protected EventStream parseEventStream(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String schemeIdUri = parseString(xpp, "schemeIdUri", "");
        String value = parseString(xpp, "value", "");
        long timescale = parseLong(xpp, "timescale", 1);
        List<Long> times = new ArrayList<>();
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Event")) {
                // Only each Event's presentation time is kept, scaled to microseconds. ExoPlayer
                // also reads each Event's id, duration and message body into event messages.
                times.add(parseLong(xpp, "presentationTime", 0) * C.MICROS_PER_SECOND / timescale);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "EventStream"));
        long[] presentationTimesUs = new long[times.size()];
        for (int i = 0; i < presentationTimesUs.length; i++) {
            presentationTimesUs[i] = times.get(i);
        }
        return new EventStream(schemeIdUri, value, timescale, presentationTimesUs);
    }

    protected SegmentBase.SingleSegmentBase parseSegmentBase(XmlPullParser xpp, SegmentBase.SingleSegmentBase parent)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long indexStart = parent != null ? parent.indexStart : 0;
        long indexLength = parent != null ? parent.indexLength : 0;
        String indexRange = xpp.getAttributeValue(null, "indexRange");
        if (indexRange != null) {
            String[] range = indexRange.split("-");
            indexStart = Long.parseLong(range[0]);
            indexLength = Long.parseLong(range[1]) - indexStart + 1;
        }
        RangedUri initialization = parent != null ? parent.initialization : null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUri(xpp, "sourceURL", "range");
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentBase"));
        return new SegmentBase.SingleSegmentBase(initialization, timescale, presentationTimeOffset, indexStart, indexLength);
    }

    protected SegmentBase.SegmentList parseSegmentList(XmlPullParser xpp, SegmentBase.SegmentList parent)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        RangedUri initialization = null;
        List<SegmentBase.SegmentTimelineElement> timeline = null;
        List<RangedUri> segments = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUri(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentURL")) {
                if (segments == null) {
                    segments = new ArrayList<>();
                }
                segments.add(parseRangedUri(xpp, "media", "mediaRange"));
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentList"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
            segments = segments != null ? segments : parent.mediaSegments;
        }
        return new SegmentBase.SegmentList(initialization, timescale, presentationTimeOffset, startNumber, duration, timeline,
                segments == null ? new ArrayList<RangedUri>() : segments);
    }

    protected SegmentBase.SegmentTemplate parseSegmentTemplate(XmlPullParser xpp, SegmentBase.SegmentTemplate parent)
            throws XmlPullParserException, IOException {
        long timescale = parseLong(xpp, "timescale", parent != null ? parent.timescale : 1);
        long presentationTimeOffset = parseLong(xpp, "presentationTimeOffset", parent != null ? parent.presentationTimeOffset : 0);
        long duration = parseLong(xpp, "duration", parent != null ? parent.duration : C.TIME_UNSET);
        long startNumber = parseLong(xpp, "startNumber", parent != null ? parent.startNumber : 1);
        long endNumber = parseLong(xpp, "endNumber", parent != null ? parent.endNumber : C.INDEX_UNSET);
        UrlTemplate mediaTemplate = parseUrlTemplate(xpp, "media", parent != null ? parent.mediaTemplate : null);
        UrlTemplate initializationTemplate = parseUrlTemplate(xpp, "initialization",
                parent != null ? parent.initializationTemplate : null);
        RangedUri initialization = null;
        List<SegmentBase.SegmentTimelineElement> timeline = null;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "Initialization")) {
                initialization = parseRangedUri(xpp, "sourceURL", "range");
            } else if (XmlPullParserUtil.isStartTag(xpp, "SegmentTimeline")) {
                timeline = parseSegmentTimeline(xpp);
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentTemplate"));
        if (parent != null) {
            initialization = initialization != null ? initialization : parent.initialization;
            timeline = timeline != null ? timeline : parent.segmentTimeline;
        }
        double presentationDuration = duration == C.TIME_UNSET ? C.TIME_UNSET : (double) duration / timescale;
        return buildSegmentTemplate(initialization, timescale, presentationTimeOffset, presentationDuration, startNumber,
                endNumber, timeline, mediaTemplate, initializationTemplate);
    }

    /** Fork form: the segment duration comes in seconds. */
    protected SegmentBase.SegmentTemplate buildSegmentTemplate(RangedUri initialization, long timescale,
                                                               long presentationTimeOffset, double presentationDuration,
                                                               long startNumber, long endNumber,
                                                               List<SegmentBase.SegmentTimelineElement> segmentTimeline,
                                                               UrlTemplate mediaTemplate, UrlTemplate initializationTemplate) {
        long duration = presentationDuration == C.TIME_UNSET ? C.TIME_UNSET : Math.round(presentationDuration * timescale);
        return new SegmentBase.SegmentTemplate(initialization, timescale, presentationTimeOffset, startNumber, endNumber,
                duration, segmentTimeline, initializationTemplate, mediaTemplate);
    }

    private List<SegmentBase.SegmentTimelineElement> parseSegmentTimeline(XmlPullParser xpp)
            throws XmlPullParserException, IOException {
        List<SegmentBase.SegmentTimelineElement> timeline = new ArrayList<>();
        long elapsedTime = 0;
        do {
            xpp.next();
            if (XmlPullParserUtil.isStartTag(xpp, "S")) {
                elapsedTime = parseLong(xpp, "t", elapsedTime);
                long duration = parseLong(xpp, "d", C.TIME_UNSET);
                int count = 1 + (int) parseLong(xpp, "r", 0);
                for (int i = 0; i < count; i++) {
                    timeline.add(new SegmentBase.SegmentTimelineElement(elapsedTime, duration));
                    elapsedTime += duration;
                }
            }
        } while (!XmlPullParserUtil.isEndTag(xpp, "SegmentTimeline"));
        return timeline;
    }

    private UrlTemplate parseUrlTemplate(XmlPullParser xpp, String name, UrlTemplate defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value != null ? UrlTemplate.compile(value) : defaultValue;
    }

    private RangedUri parseRangedUri(XmlPullParser xpp, String urlAttribute, String rangeAttribute) {
        String url = xpp.getAttributeValue(null, urlAttribute);
        long start = 0;
        long length = C.LENGTH_UNSET;
        String range = xpp.getAttributeValue(null, rangeAttribute);
        if (range != null) {
            String[] parts = range.split("-");
            start = Long.parseLong(parts[0]);
            if (parts.length == 2) {
                length = Long.parseLong(parts[1]) - start + 1;
            }
        }
        return new RangedUri(url, start, length);
    }

    /**
     * A decimal such as 29.97 is parsed as given here. ExoPlayer accepts only an integer or an
     * integer ratio such as 30000/1001 and keeps the default for anything else.
     */
    protected static float parseFrameRate(XmlPullParser xpp, float defaultValue) {
        String value = xpp.getAttributeValue(null, "frameRate");
        if (value == null) {
            return defaultValue;
        }
        int slash = value.indexOf('/');
        if (slash < 0) {
            return Float.parseFloat(value);
        }
        return (float) Integer.parseInt(value.substring(0, slash)) / Integer.parseInt(value.substring(slash + 1));
    }

    /** Reads an xs:duration attribute in ms. */
    protected static long parseDuration(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        Matcher m = DURATION.matcher(value);
        if (!m.matches()) {
            return (long) (Double.parseDouble(value) * 3600 * 1000);
        }
        double seconds = 0;
        seconds += m.group(3) != null && !m.group(3).isEmpty() ? Double.parseDouble(m.group(3)) * 31556908 : 0;
        seconds += m.group(5) != null && !m.group(5).isEmpty() ? Double.parseDouble(m.group(5)) * 2629739 : 0;
        seconds += m.group(7) != null && !m.group(7).isEmpty() ? Double.parseDouble(m.group(7)) * 86400 : 0;
        seconds += m.group(10) != null && !m.group(10).isEmpty() ? Double.parseDouble(m.group(10)) * 3600 : 0;
        seconds += m.group(12) != null && !m.group(12).isEmpty() ? Double.parseDouble(m.group(12)) * 60 : 0;
        seconds += m.group(14) != null && !m.group(14).isEmpty() ? Double.parseDouble(m.group(14)) : 0;
        long ms = Math.round(seconds * 1000);
        return "-".equals(m.group(1)) ? -ms : ms;
    }

    /**
     * Fractional seconds are cut off, and a numeric offset such as +02:00 is not applied, so the
     * time is read as UTC. ExoPlayer's xs:dateTime parsing keeps milliseconds and applies the
     * offset.
     */
    protected static long parseDateTime(XmlPullParser xpp, String name, long defaultValue) throws ParserException {
        String value = xpp.getAttributeValue(null, name);
        if (value == null) {
            return defaultValue;
        }
        try {
            String text = value.endsWith("Z") ? value.substring(0, value.length() - 1) : value;
            int dot = text.indexOf('.');
            if (dot >= 0) {
                text = text.substring(0, dot);
            }
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            return format.parse(text).getTime();
        } catch (java.text.ParseException e) {
            throw new ParserException(e);
        }
    }

    protected static String parseBaseUrl(XmlPullParser xpp, String parentBaseUrl) throws XmlPullParserException, IOException {
        xpp.next();
        String text = xpp.getText() == null ? "" : xpp.getText().trim();
        if (parentBaseUrl == null || Uri.parse(text).isAbsolute()) {
            return text;
        }
        return java.net.URI.create(parentBaseUrl).resolve(text).toString();
    }

    protected static int parseInt(XmlPullParser xpp, String name, int defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    protected static long parseLong(XmlPullParser xpp, String name, long defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    protected static String parseString(XmlPullParser xpp, String name, String defaultValue) {
        String value = xpp.getAttributeValue(null, name);
        return value == null ? defaultValue : value;
    }
}
