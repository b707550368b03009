package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

/**
 * The player SDK's hosts (com.branovex) under /player/: streams whose manifests are computed from
 * the request, and the licence endpoints, which always refuse.
 * <ul>
 * <li>dash/{name}.mpd (periods, seconds = period length, reps = video qualities): a static MPD with
 * one video adaptation set (reps qualities), English and Vietnamese audio and a WebVTT text track
 * in every period</li>
 * <li>hls/master.m3u8 (reps, seconds), hls/{video|audio}_{i}.m3u8: a master playlist and its
 * media playlists of 4 s segments</li>
 * <li>ss/{name}.ism/Manifest (reps, seconds): a SmoothStreaming manifest</li>
 * <li>progressive/{name}.mp4 (bytes): that many bytes of a file</li>
 * <li>seg/...: any segment, a few bytes named after its path</li>
 * <li>register/: the SDK's licence register; 412 without a CL-USER-ID, else 403 (licence
 * invalid)</li>
 * <li>drmtoday/...: the DRM licence proxy; 403 for every licence or provisioning request</li>
 * </ul>
 * Settings: branovex.register_url (default the code's https://downloads.player.example/r/register/),
 * branovex.drmtoday_url (default the licence server URL of the DRM configuration, e.g.
 * https://lic.drmtoday.com).
 */
public class PlayerApi implements StubServer.Api {

    private static final int[][] QUALITIES = {
            {400000, 426, 240}, {1200000, 854, 480}, {3000000, 1280, 720}, {6000000, 1920, 1080}};
    private static final String[] LANGUAGES = {"en", "vi"};

    @Override
    public void register(StubServer server) {
        server.setting("branovex.register_url", "/player/register/");
        server.setting("branovex.drmtoday_url", "/player/drmtoday");
        server.route("/player/dash/", this::dash);
        server.route("/player/hls/", this::hls);
        server.route("/player/ss/", this::smooth);
        server.route("/player/progressive/", this::progressive);
        server.route("/player/seg/", request -> new StubServer.Response(200, "application/octet-stream",
                request.path.getBytes(StandardCharsets.UTF_8)));
        server.route("/player/register/", this::registerLicense);
        server.route("/player/drmtoday", request -> StubServer.Response.json(403,
                error("License refused for " + request.path + ": no entitlement")));
    }

    private static int param(Map<String, String> query, String name, int defaultValue, int max) {
        String value = query.get(name);
        int v = value == null ? defaultValue : Integer.parseInt(value);
        return Math.max(1, Math.min(v, max));
    }

    private static Map<String, String> error(String message) {
        return java.util.Collections.singletonMap("error", message);
    }

    private StubServer.Response dash(StubServer.Request request) {
        int periods = param(request.query, "periods", 1, 10);
        int seconds = param(request.query, "seconds", 10, 3600);
        int reps = param(request.query, "reps", 3, QUALITIES.length);
        StringBuilder mpd = new StringBuilder();
        mpd.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<MPD xmlns=\"urn:mpeg:dash:schema:mpd:2011\" type=\"static\" minBufferTime=\"PT2S\"")
                .append(" mediaPresentationDuration=\"PT").append(periods * seconds).append("S\">\n");
        for (int p = 0; p < periods; p++) {
            mpd.append(" <Period id=\"p").append(p).append("\" start=\"PT").append(p * seconds)
                    .append("S\" duration=\"PT").append(seconds).append("S\">\n");
            mpd.append("  <AdaptationSet id=\"0\" contentType=\"video\" mimeType=\"video/mp4\">\n");
            template(mpd, p, "video");
            for (int r = 0; r < reps; r++) {
                int[] q = QUALITIES[r];
                mpd.append("   <Representation id=\"v").append(r).append("\" codecs=\"avc1.4d401f\" bandwidth=\"")
                        .append(q[0]).append("\" width=\"").append(q[1]).append("\" height=\"").append(q[2])
                        .append("\" frameRate=\"25\"/>\n");
            }
            mpd.append("  </AdaptationSet>\n");
            for (int l = 0; l < LANGUAGES.length; l++) {
                mpd.append("  <AdaptationSet id=\"").append(1 + l).append("\" contentType=\"audio\" mimeType=\"audio/mp4\" lang=\"")
                        .append(LANGUAGES[l]).append("\">\n");
                template(mpd, p, "audio_" + LANGUAGES[l]);
                mpd.append("   <Representation id=\"a").append(l).append("\" codecs=\"mp4a.40.2\" bandwidth=\"128000\" audioSamplingRate=\"48000\"/>\n")
                        .append("  </AdaptationSet>\n");
            }
            mpd.append("  <AdaptationSet id=\"3\" contentType=\"text\" mimeType=\"text/vtt\" lang=\"vi\">\n")
                    .append("   <Representation id=\"t0\" bandwidth=\"1000\"><BaseURL>/player/seg/p").append(p)
                    .append("/subtitles.vtt</BaseURL></Representation>\n")
                    .append("  </AdaptationSet>\n")
                    .append(" </Period>\n");
        }
        mpd.append("</MPD>\n");
        return StubServer.Response.text(200, "application/dash+xml", mpd.toString());
    }

    private static void template(StringBuilder mpd, int period, String kind) {
        mpd.append("   <SegmentTemplate timescale=\"1000\" duration=\"4000\" startNumber=\"1\"")
                .append(" initialization=\"/player/seg/p").append(period).append('/').append(kind).append("/$RepresentationID$/init.mp4\"")
                .append(" media=\"/player/seg/p").append(period).append('/').append(kind).append("/$RepresentationID$/$Number$.m4s\"/>\n");
    }

    private StubServer.Response hls(StubServer.Request request) {
        int reps = param(request.query, "reps", 3, QUALITIES.length);
        int seconds = param(request.query, "seconds", 12, 3600);
        String query = "?seconds=" + seconds;
        String name = request.path.substring("/player/hls/".length());
        StringBuilder m3u8 = new StringBuilder("#EXTM3U\n");
        if (name.equals("master.m3u8")) {
            for (int l = 0; l < LANGUAGES.length; l++) {
                m3u8.append("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"aac\",LANGUAGE=\"").append(LANGUAGES[l])
                        .append("\",NAME=\"").append(LANGUAGES[l].toUpperCase(Locale.ROOT)).append("\",URI=\"audio_")
                        .append(l).append(".m3u8").append(query).append("\"\n");
            }
            for (int r = 0; r < reps; r++) {
                int[] q = QUALITIES[r];
                m3u8.append("#EXT-X-STREAM-INF:BANDWIDTH=").append(q[0]).append(",RESOLUTION=").append(q[1]).append('x')
                        .append(q[2]).append(",CODECS=\"avc1.4d401f,mp4a.40.2\",AUDIO=\"aac\"\n")
                        .append("video_").append(r).append(".m3u8").append(query).append('\n');
            }
            return StubServer.Response.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
        }
        if (!name.matches("(video|audio)_\\d+\\.m3u8"))
            return StubServer.Response.text(404, "text/plain", "no playlist " + name);
        m3u8.append("#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n");
        for (int s = 0; s * 4 < seconds; s++) {
            m3u8.append("#EXTINF:").append(Math.min(4, seconds - s * 4)).append(".0,\n/player/seg/hls/")
                    .append(name.replace(".m3u8", "")).append('/').append(s).append(".ts\n");
        }
        m3u8.append("#EXT-X-ENDLIST\n");
        return StubServer.Response.text(200, "application/vnd.apple.mpegurl", m3u8.toString());
    }

    private StubServer.Response smooth(StubServer.Request request) {
        int reps = param(request.query, "reps", 3, QUALITIES.length);
        int seconds = param(request.query, "seconds", 10, 3600);
        long duration = seconds * 10000000L;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
                .append("<SmoothStreamingMedia MajorVersion=\"2\" MinorVersion=\"0\" TimeScale=\"10000000\" Duration=\"")
                .append(duration).append("\">\n")
                .append(" <StreamIndex Type=\"video\" Url=\"QualityLevels({bitrate})/Fragments(video={start time})\" MaxWidth=\"")
                .append(QUALITIES[reps - 1][1]).append("\" MaxHeight=\"").append(QUALITIES[reps - 1][2]).append("\">\n");
        for (int r = 0; r < reps; r++) {
            int[] q = QUALITIES[r];
            xml.append("  <QualityLevel Index=\"").append(r).append("\" Bitrate=\"").append(q[0]).append("\" FourCC=\"H264\" MaxWidth=\"")
                    .append(q[1]).append("\" MaxHeight=\"").append(q[2]).append("\"/>\n");
        }
        chunks(xml, seconds);
        xml.append(" </StreamIndex>\n");
        for (String language : LANGUAGES) {
            xml.append(" <StreamIndex Type=\"audio\" Language=\"").append(language)
                    .append("\" Url=\"QualityLevels({bitrate})/Fragments(audio_").append(language).append("={start time})\">\n")
                    .append("  <QualityLevel Index=\"0\" Bitrate=\"128000\" FourCC=\"AACL\"/>\n");
            chunks(xml, seconds);
            xml.append(" </StreamIndex>\n");
        }
        xml.append("</SmoothStreamingMedia>\n");
        return StubServer.Response.text(200, "text/xml", xml.toString());
    }

    private static void chunks(StringBuilder xml, int seconds) {
        for (int s = 0; s * 2 < seconds; s++) {
            xml.append("  <c d=\"").append(Math.min(2, seconds - s * 2) * 10000000L).append("\"/>\n");
        }
    }

    private StubServer.Response progressive(StubServer.Request request) {
        int bytes = param(request.query, "bytes", 4096, 1 << 20);
        byte[] body = new byte[bytes];
        byte[] name = request.path.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < bytes; i++) {
            body[i] = name[i % name.length];
        }
        return new StubServer.Response(200, "video/mp4", body);
    }

    /** The licence register refuses every key: the SDK's licence check stays in force. */
    private StubServer.Response registerLicense(StubServer.Request request) {
        String user = request.header("CL-USER-ID");
        if (user == null || user.isEmpty())
            return StubServer.Response.json(412, error("UserID is required"));
        return StubServer.Response.json(403, error("License invalid for key '" + request.header("CL-KEY") + "'"));
    }
}
