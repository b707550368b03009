/* Stand-in for ExoPlayer 2.8 (com.google.android.exoplayer2), which no registry serves at that version:
 * only the members this project calls or overrides, written from those callers. It decodes and draws nothing. */
package com.google.android.exoplayer2.extractor;

/** Names the container formats a progressive source may hold; the stand-in reads no samples. */
public final class DefaultExtractorsFactory {
}
