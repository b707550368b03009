/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.source.dash.manifest;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;

import java.util.List;

public abstract class SegmentBase {
    final RangedUri initialization;
    final long timescale;
    final long presentationTimeOffset;

    public SegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset) {
        this.initialization = initialization;
        this.timescale = timescale;
        this.presentationTimeOffset = presentationTimeOffset;
    }

    public RangedUri getInitialization(Representation representation) {
        return initialization;
    }

    public long getPresentationTimeOffsetUs() {
        return presentationTimeOffset * C.MICROS_PER_SECOND / timescale;
    }

    public static class SingleSegmentBase extends SegmentBase {
        final long indexStart;
        final long indexLength;

        public SingleSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset, long indexStart,
                                 long indexLength) {
            super(initialization, timescale, presentationTimeOffset);
            this.indexStart = indexStart;
            this.indexLength = indexLength;
        }

        public SingleSegmentBase() {
            this(null, 1, 0, 0, 0);
        }
    }

    public static class SegmentTimelineElement {
        final long startTime;
        final long duration;

        public SegmentTimelineElement(long startTime, long duration) {
            this.startTime = startTime;
            this.duration = duration;
        }
    }

    /** Segments by number, from a fixed duration or a timeline. */
    public abstract static class MultiSegmentBase extends SegmentBase {
        final long startNumber;
        final long duration;
        final List<SegmentTimelineElement> segmentTimeline;

        public MultiSegmentBase(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
                                long duration, List<SegmentTimelineElement> segmentTimeline) {
            super(initialization, timescale, presentationTimeOffset);
            this.startNumber = startNumber;
            this.duration = duration;
            this.segmentTimeline = segmentTimeline;
        }

        public long getFirstSegmentNum() {
            return startNumber;
        }

        public abstract int getSegmentCount(long periodDurationUs);

        public final long getSegmentTimeUs(long sequenceNumber) {
            long unscaled = segmentTimeline != null
                    ? segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime - presentationTimeOffset
                    : (sequenceNumber - startNumber) * duration;
            return unscaled * C.MICROS_PER_SECOND / timescale;
        }

        public final long getSegmentDurationUs(long sequenceNumber, long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.get((int) (sequenceNumber - startNumber)).duration * C.MICROS_PER_SECOND / timescale;
            }
            int count = getSegmentCount(periodDurationUs);
            return count != -1 && sequenceNumber == startNumber + count - 1
                    ? periodDurationUs - getSegmentTimeUs(sequenceNumber) : duration * C.MICROS_PER_SECOND / timescale;
        }

        public abstract RangedUri getSegmentUrl(Representation representation, long index);
    }

    public static class SegmentList extends MultiSegmentBase {
        final List<RangedUri> mediaSegments;

        public SegmentList(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber, long duration,
                           List<SegmentTimelineElement> segmentTimeline, List<RangedUri> mediaSegments) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.mediaSegments = mediaSegments;
        }

        @Override
        public int getSegmentCount(long periodDurationUs) {
            return mediaSegments.size();
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long sequenceNumber) {
            return mediaSegments.get((int) (sequenceNumber - startNumber));
        }
    }

    public static class SegmentTemplate extends MultiSegmentBase {
        final UrlTemplate initializationTemplate;
        final UrlTemplate mediaTemplate;
        final long endNumber;

        public SegmentTemplate(RangedUri initialization, long timescale, long presentationTimeOffset, long startNumber,
                               long endNumber, long duration, List<SegmentTimelineElement> segmentTimeline,
                               UrlTemplate initializationTemplate, UrlTemplate mediaTemplate) {
            super(initialization, timescale, presentationTimeOffset, startNumber, duration, segmentTimeline);
            this.initializationTemplate = initializationTemplate;
            this.mediaTemplate = mediaTemplate;
            this.endNumber = endNumber;
        }

        @Override
        public RangedUri getInitialization(Representation representation) {
            if (initializationTemplate != null) {
                Format format = representation.format;
                return new RangedUri(initializationTemplate.buildUri(format.id, 0, format.bitrate, 0), 0, C.LENGTH_UNSET);
            }
            return super.getInitialization(representation);
        }

        @Override
        public RangedUri getSegmentUrl(Representation representation, long sequenceNumber) {
            long time = segmentTimeline != null ? segmentTimeline.get((int) (sequenceNumber - startNumber)).startTime
                    : (sequenceNumber - startNumber) * duration;
            Format format = representation.format;
            return new RangedUri(mediaTemplate.buildUri(format.id, sequenceNumber, format.bitrate, time), 0, C.LENGTH_UNSET);
        }

        @Override
        public int getSegmentCount(long periodDurationUs) {
            if (segmentTimeline != null) {
                return segmentTimeline.size();
            } else if (endNumber != C.INDEX_UNSET) {
                return (int) (endNumber - startNumber + 1);
            } else if (periodDurationUs != C.TIME_UNSET) {
                long durationUs = duration * C.MICROS_PER_SECOND / timescale;
                return (int) ((periodDurationUs + durationUs - 1) / durationUs);
            }
            return -1;
        }
    }
}
