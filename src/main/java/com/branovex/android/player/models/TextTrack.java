/*
 * Models one text (subtitle) track. It is either taken from an ExoPlayer Format found in the
 * content or created empty and filled by setters, as for a sideloaded track with its URL. It keeps
 * the selection state that TrackModel.getEnabledTextTracks filters on and the sideloaded flag that
 * getSideloadedTextTracks filters on. getDisplayName decides the visible name, and equality
 * extends Track's index check with language, mime type, label, id, role and selection.
 */
package com.branovex.android.player.models;

import com.branovex.utils.LocaleUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Util;

import java.util.Locale;

public class TextTrack extends Track {
    private String language;
    private boolean selected;
    private String label;
    private String mimeType;
    private String id;
    private String role;
    /**
     * Null when built with the no-argument constructor; getDisplayName checks for that before
     * reading its label.
     */
    private final Format format;
    private String url;
    private boolean sideloaded;

    public TextTrack() {
        this.format = null;
    }

    /**
     * Copies id, mime type and language; the Format's label is not copied but read from the kept
     * Format in getDisplayName.
     */
    public TextTrack(Format format) {
        this.format = format;
        this.setId(format.id);
        this.setMimeType(format.sampleMimeType);
        this.setLanguage(format.language);
    }

    /** The URL of a sideloaded track. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Whether the track was added to the content (addSubtitle) rather than found in it. */
    public boolean isSideloaded() {
        return sideloaded;
    }

    public void setSideloaded(boolean sideloaded) {
        this.sideloaded = sideloaded;
    }

    public Format getFormat() {
        return format;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Order of choice: non-empty Format label, non-empty own label, the language's display name in
     * Track.defaultLocale or the device locale, and "Unknown" when no language is set.
     */
    public String getDisplayName() {
        if (format != null && format.label != null && !format.label.isEmpty()) {
            return format.label;
        }
        if (this.label != null && !this.label.isEmpty()) {
            return this.label;
        } else if (language != null) {
            Locale trackLocale = LocaleUtils.toLocale(language);
            if (defaultLocale == null) {
                return trackLocale.getDisplayLanguage();
            } else {
                return trackLocale.getDisplayLanguage(defaultLocale);
            }
        } else {
            return "Unknown";
        }
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return this.getDisplayName();
    }

    @Override
    public int hashCode() {
        // Covers the same fields as equals; format, url and sideloaded take part in neither, so a
        // sideloaded track and a stream track with the same indices and fields are equal.
        int result = super.hashCode();
        result = 31 * result + ((Boolean) selected).hashCode();
        result = 31 * result + (language != null ? language.hashCode() : 0);
        result = 31 * result + (mimeType != null ? mimeType.hashCode() : 0);
        result = 31 * result + (label != null ? label.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (role != null ? role.hashCode() : 0);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }

        // The cast cannot fail because Track.equals returned false for null and for other classes.
        TextTrack other = (TextTrack) obj;
        if (selected != other.selected) return false;
        if (!Util.areEqual(language, other.language)) {
            return false;
        }
        if (!Util.areEqual(mimeType, other.mimeType)) {
            return false;
        }
        if (!Util.areEqual(label, other.label)) {
            return false;
        }
        if (!Util.areEqual(id, other.id)) {
            return false;
        }
        if (!Util.areEqual(role, other.role)) {
            return false;
        }

        return true;
    }

}
