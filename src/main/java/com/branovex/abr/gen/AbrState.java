/*
 * A mutable set of figures that the caller fills through setters before each decision and that
 * AbrAlgorithm reads directly through package-private fields. selectTrack and evaluateAbort only
 * write reason back. selectedTrack, decisionCount and switchCount change only through their
 * setters, so the caller must keep them current between decisions.
 */
package com.branovex.abr.gen;

import java.util.ArrayList;
import java.util.List;

/**
 * What the ABR algorithm decides on: the tracks (ascending bitrate), the buffer and playback
 * figures of the current decision and the running selection.
 */
public class AbrState {
    /**
     * Tracks must be added in ascending bitrate order: fittingTrack keeps the last index that
     * fits, and selectTrack treats a higher index as a switch up.
     */
    final List<AbrTrack> tracks = new ArrayList<>();
    boolean buffering;
    /**
     * Defaults to 1 so an unset speed leaves the bitrate factor unchanged; fittingTrack floors it
     * at 0.1.
     */
    float playbackSpeed = 1f;
    long highMediaTime;
    long lastBuffered;
    /**
     * evaluateAbort compares this with bufferedUs / 1000. With the default 0, no non-negative
     * buffer is below it, so no abort happens.
     */
    long safeBufferSizeMs;
    long chunkDuration;
    /**
     * Defaults to 1; fittingTrack floors it at 0.01.
     */
    float downloadTimeFactor = 1f;
    long nowMs;
    long positionMs;
    long bufferedAtDecision;
    /**
     * selectTrack compares this with the switch-up and switch-down thresholds.
     */
    long bufferedMs;
    long bandwidthSample;
    /**
     * selectTrack clamps this to the last track index, but evaluateAbort uses it as it is.
     */
    int selectedTrack;
    int previousTrack;
    /**
     * While this is 0, selectTrack returns the fitting track and skips the buffer checks.
     */
    int decisionCount;
    int switchCount;
    /**
     * Overwritten by every selectTrack call and by each abort that lowers the track.
     */
    String reason = "initial";

    public void addTrack(AbrTrack track) {
        tracks.add(track);
    }

    public void setBuffering(boolean buffering) {
        this.buffering = buffering;
    }

    public void setPlaybackSpeed(float playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    public void setHighMediaTime(long highMediaTime) {
        this.highMediaTime = highMediaTime;
    }

    public long getLastBuffered() {
        return lastBuffered;
    }

    public void setLastBuffered(long lastBuffered) {
        this.lastBuffered = lastBuffered;
    }

    public void setSafeBufferSizeMs(long safeBufferSizeMs) {
        this.safeBufferSizeMs = safeBufferSizeMs;
    }

    public void setChunkDuration(long chunkDuration) {
        this.chunkDuration = chunkDuration;
    }

    public void setDownloadTimeFactor(float downloadTimeFactor) {
        this.downloadTimeFactor = downloadTimeFactor;
    }

    public void setNowMs(long nowMs) {
        this.nowMs = nowMs;
    }

    public void setPositionMs(long positionMs) {
        this.positionMs = positionMs;
    }

    public void setBufferedAtDecision(long bufferedAtDecision) {
        this.bufferedAtDecision = bufferedAtDecision;
    }

    public void setBufferedMs(long bufferedMs) {
        this.bufferedMs = bufferedMs;
    }

    public void setBandwidthSample(long bandwidthSample) {
        this.bandwidthSample = bandwidthSample;
    }

    public int getSelectedTrack() {
        return selectedTrack;
    }

    public void setSelectedTrack(int selectedTrack) {
        this.selectedTrack = selectedTrack;
    }

    public void setPreviousTrack(int previousTrack) {
        this.previousTrack = previousTrack;
    }

    public int getDecisionCount() {
        return decisionCount;
    }

    public void setDecisionCount(int decisionCount) {
        this.decisionCount = decisionCount;
    }

    public int getSwitchCount() {
        return switchCount;
    }

    public void setSwitchCount(int switchCount) {
        this.switchCount = switchCount;
    }

    public String getReason() {
        return reason;
    }
}
