/*
 * Wraps one PlayerController with a numeric lifecycle state (0 no player, 1 created, 2 prepared, 3
 * released) and keeps the config and track selections used to prepare it. initialize creates the
 * player and moves 0 to 1. prepare builds and applies a config, moving 1 or 3 to 2. stop releases
 * the player, moving 2 to 3, and dispose then destroys it and returns to 0. swapWith moves players
 * and their metadata between two holders while each holder keeps its own listeners.
 */
package com.branovex.android.player.playlist;

import android.content.Context;

import com.branovex.android.player.AbrConfiguration;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerEventListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.TextTrack;
import com.branovex.android.player.models.VideoTrackQuality;

/**
 * A container that holds a {@link PlayerController} and some metadata about the configuration of the player.
 */
class PlayerControllerHolder {

    /**
     * Null until initialize or attach sets it, and again after dispose.
     */
    private PlayerController player;
    // 0: no player, 1: player created, 2: player prepared, 3: player released
    private int state;
    /**
     * Holds the config that prepare last applied, possibly replaced by resolveConfig; initialize
     * and stop set it to null.
     */
    PlayerConfig config;

    private AudioTrack audioQuality;
    private VideoTrackQuality videoQuality;
    private TextTrack textQuality;

    private boolean muted;
    /**
     * Bit mask read by prepare: 1 bitrate estimate, 2 video quality, 4 audio language, 8 text
     * language, 16 trickplay. For example, flags 6 copies video quality and audio language.
     */
    int flags;
    private Context context;

    private PlaylistController.PlaylistListener listener;
    private PlayerEventListener playerListener;

    PlayerControllerHolder(Context context, PlaylistController.PlaylistListener listener, PlayerEventListener playerListener) {
        this.context = context;
        this.listener = listener;
        this.playerListener = playerListener;
    }

    /**
     * The player listener is removed from both players before the exchange, so neither player
     * keeps the other holder's listener. Afterwards it is added back only where the state is 2,
     * matching what prepare does. Context and listeners never move between holders.
     */
    void swapWith(PlayerControllerHolder other) {
        if (player != null) {
            player.removePlayerListener(playerListener);
        }

        if (other.player != null) {
            other.player.removePlayerListener(other.playerListener);
        }

        PlayerController tmpPlayer = this.player;
        this.player = other.player;
        other.player = tmpPlayer;

        int tmpState = this.state;
        this.state = other.state;
        other.state = tmpState;

        PlayerConfig tmpConfig = this.config;
        this.config = other.config;
        other.config = tmpConfig;

        VideoTrackQuality tmpVideo = this.videoQuality;
        this.videoQuality = other.videoQuality;
        other.videoQuality = tmpVideo;

        AudioTrack tmpAudio = this.audioQuality;
        this.audioQuality = other.audioQuality;
        other.audioQuality = tmpAudio;

        TextTrack tmpText = this.textQuality;
        this.textQuality = other.textQuality;
        other.textQuality = tmpText;

        int tmpFlags = this.flags;
        this.flags = other.flags;
        other.flags = tmpFlags;

        if (state == 2) {
            player.addPlayerListener(playerListener);
        }
        if (other.state == 2) {
            other.player.addPlayerListener(other.playerListener);
        }
    }

    PlayerController getPlayer() {
        return player;
    }

    /**
     * dispose runs first so that a prepared or released player is released and destroyed before it
     * is replaced. The given state is stored unchanged, and no player listener is added here.
     */
    void attach(PlayerController controller, int state) {
        dispose();
        this.player = controller;
        this.state = state;
    }

    void initialize() {
        // Only state 0 creates a player. onPlayerPrepared fires right after creation, before any
        // config is applied.
        if (state == 0) {
            this.player = createPlayer();
            state = 1;
            config = null;
            if (listener != null) {
                listener.onPlayerPrepared(player);
            }
        }
    }

    /**
     * Protected so that a subclass can supply its own controller.
     */
    protected PlayerController createPlayer() {
        return new PlayerController(context);
    }

    void prepare(PlayerConfig config, PlayerController prevPlayer) {
        // State 3 is accepted so that a released player can be prepared again. States 0 and 2 do
        // nothing. With a null prevPlayer, only resolveConfig can change the given config.
        if (state == 1 || state == 3) {
            this.config = config;

            PlayerConfig.Builder builder = new PlayerConfig.Builder(config);

            if (prevPlayer != null) {
                // When not muted, the new player does not autostart. When muted, it may start but
                // at volume 0.
                if (!muted) {
                    builder.setStartPlaying(false);
                } else {
                    builder.setAudioVolume(0f);
                }

                // Preserve the video quality: the previous player's ABR configuration holds its
                // manual selection
                if ((flags & 2) == 2 && prevPlayer.resolveManualIndex() == -2) {
                    // This needs both bit 2 and a manual index of -2. The whole previous ABR
                    // configuration then replaces the one in config.
                    videoQuality = prevPlayer.getSelectedVideoTrackQuality();
                    builder.setAbrConfiguration(prevPlayer.getAbrConfiguration());
                }

                // Preserve the audio track, by its language
                if ((flags & 4) == 4) {
                    audioQuality = prevPlayer.getSelectedAudioTrack();
                    if (audioQuality != null && audioQuality.getLanguage() != null) {
                        builder.setPreferredAudioLanguage(audioQuality.getLanguage());
                    }
                }

                // Preserve the text track, by its language
                if ((flags & 8) == 8) {
                    textQuality = prevPlayer.getSelectedTextTrack();
                    if (textQuality != null && textQuality.getLanguage() != null) {
                        builder.setPreferredTextLanguage(textQuality.getLanguage());
                    }
                }

                // Align the ABR configuration with the previous player
                if ((flags & 1) == 1) {
                    // This runs after the video step. With flags 3 and a positive estimate, it
                    // replaces the ABR configuration copied above. For example, an estimate of
                    // 2000000 becomes the max initial bitrate on top of config's own ABR settings,
                    // or defaults when config has none.
                    long lastBitrateEstimate = prevPlayer.getLastBitrateEstimate();

                    if (lastBitrateEstimate > 0) {
                        AbrConfiguration.AbrBuilder abrBuilder = config.abrConfiguration == null ? new AbrConfiguration.AbrBuilder() : new AbrConfiguration.AbrBuilder(config.abrConfiguration);
                        AbrConfiguration abrConfig = abrBuilder.setMaxInitialBitrate(lastBitrateEstimate).build();
                        builder.setAbrConfiguration(abrConfig);
                    }
                }

                // Preserve the trickplay configuration
                if ((flags & 16) == 16) {
                    builder.setTrickplayEnabled(prevPlayer.isTrickplayEnabled());
                    builder.setTrickplayConfiguration(prevPlayer.getTrickplayConfiguration());
                }
            }

            config = builder.build();
            if (listener != null) {
                // A null result keeps the built config.
                PlayerConfig preparedConfig = listener.resolveConfig(config, player);
                if (preparedConfig != null) {
                    config = preparedConfig;
                }
            }

            // Added before applyPlayerConfig so that events caused by applying the config reach
            // the listener. stop removes it.
            player.addPlayerListener(playerListener);
            player.applyPlayerConfig(config);
            state = 2;
        }
    }

    void stop() {
        // onPlayerReleased fires before releasePlayer, while the player can still be used.
        if (state == 2) {
            if (listener != null) {
                listener.onPlayerReleased(player);
            }
            config = null;
            player.removePlayerListener(playerListener);
            player.releasePlayer();
            state = 3;
        }
    }

    void dispose() {
        // Calling stop first lets a prepared holder go from 2 through 3 to 0 in one call, ending
        // with player set to null.
        stop();
        if (state == 3) {
            if (listener != null) {
                listener.onPlayerDestroyed(player);
            }
            player.destroy();
            state = 0;
            player = null;
        }
    }
}
