/*
 * Manages the platform MediaDrm sessions for one DRM scheme and gives the player DrmSession views
 * backed by per-init-data SessionInfo records. acquireSession finds or builds scheme data, opens a
 * MediaDrm session and builds a key request on the caller's thread. It posts the request to a
 * background thread, which runs the license call through the callback and posts the result back to
 * the player's looper, where the keys are loaded, optionally stored offline, and the shared
 * MediaCrypto is pointed at them. A NotProvisionedException leads to provisioning, after which
 * renewLicenses asks for keys again. Every session shares one MediaCrypto, one error slot and an
 * open count that delays closing so that a quick re-acquire can reuse loaded keys.
 */
package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.DeniedByServerException;
import android.media.MediaCryptoException;
import android.media.MediaDrm;
import android.media.NotProvisionedException;
import android.media.UnsupportedSchemeException;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.branovex.android.SdkConsts;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmPlugin;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.utils.Logger;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmInitData.SchemeData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.ExoMediaDrm;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.drm.MediaDrmCallback;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.extractor.mp4.PsshAtomUtil;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Manages the MediaDrm sessions used for Widevine and PlayReady playback, including
 * provisioning, key rotation and offline licenses.
 * <p/>
 * Session states used here: 0 closed, 1 error, 2 opening, 3 opened, 4 keys loaded.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
class DrmSessionManager2 implements com.branovex.android.drm.DrmSessionManager<FrameworkMediaCrypto> {

    private static final String TAG = "DrmSessionManager";

    /**
     * The DRM scheme this manager serves; used to pick scheme data from init data, to choose
     * header formats and to send key requests.
     */
    final UUID uuid;
    /**
     * Null when no configuration was given; RequestHandler then drops every key request, so
     * sessions stay in state 3.
     */
    final MediaDrmCallback callback;
    /**
     * Both handlers are created once, on the looper of the first acquireSession, and run on the
     * player's thread.
     */
    EventHandler eventHandler;
    ResponseHandler responseHandler;
    private DrmTodayConfiguration todayConfiguration;
    private DrmConfiguration configuration;
    /**
     * The single MediaDrm for this manager; every session id, the MediaCrypto and every key
     * request come from it.
     */
    private final com.branovex.android.drm.DrmSession2 mediaDrm;
    /**
     * Passed as optional parameters to every key request; both factory methods pass null.
     */
    private final HashMap<String, String> requestParams;
    /**
     * Keyed by the DrmInitData given to acquireSession, so repeated init data maps back to the
     * session it first created.
     */
    private final Map<DrmInitData, ManagedDrmSession> sessions;
    /**
     * Registered as the owner's DRM listener and used to dispatch the keys-loaded event after keys
     * are loaded or restored.
     */
    private final PlayerController drmOwner;
    /**
     * For devices < API23 we support key rotation by enabling session sharing.
     * <p/>
     * On API23+ additional MediaDrm sessions are allocated and injected into the
     * MediaCrypto object as needed.
     */
    private boolean sessionSharingEnabled = true;
    /**
     * Stores the currently active session
     */
    private byte[] currentSessionId;
    /**
     * The shared session that holds the most recently loaded keys; released when replaced.
     */
    private byte[] persistedSessionId;
    /**
     * Background thread for the blocking license calls; both fields are set to null by
     * closeSessions and created again on the next first acquire.
     */
    private HandlerThread requestThread;
    private Handler requestHandler;
    /**
     * The offline ID whose keys have been restored in this manager.
     */
    private String activeOfflineId;
    /**
     * The MediaDrm session that the shared MediaCrypto instance was created with.
     */
    private byte[] sessionId;
    /**
     * Set when the open count drops to zero; the next first acquire either reuses a matching
     * session or closes everything.
     */
    private boolean pendingRelease;
    /**
     * Count of acquired sessions; acquire paths that fail undo their increment.
     */
    private int openCount;
    private FrameworkMediaCrypto mediaCrypto;
    /**
     * Most recent session error, shared by every ManagedDrmSession; guarded by this object's
     * monitor.
     */
    private DrmSession.DrmSessionException error;
    /**
     * Combined with PlayerSDK.drmEnabled in acquireSession to choose between one session per init
     * data and a single forced session.
     */
    private final TrackRendererFactory.TrackType playerMode;
    /**
     * Fixed by the first acquireSession; later calls must pass the same looper or the state check
     * fails.
     */
    private Looper looper;

    public DrmSessionManager2(UUID uuid, PlayerController drmOwner, DrmConfiguration configuration, HashMap<String, String> requestParams, TrackRendererFactory.TrackType playerMode) throws UnsupportedDrmException {
        // The callback is chosen by configuration type: a DrmTodayConfiguration gets
        // DrmTodayLicenseCallback for Widevine and DrmTodayCallback otherwise, any other
        // configuration gets BranovexDrmCallback, and no configuration gets null. A null owner
        // gives the callback null request modifiers and response interceptors.
        this.uuid = uuid;
        this.drmOwner = drmOwner;
        this.configuration = configuration;
        this.playerMode = playerMode;
        this.sessions = new HashMap<DrmInitData, ManagedDrmSession>();
        if (drmOwner != null) {
            drmOwner.addDrmListener(this);
        }

        if (configuration != null) {
            if (configuration instanceof DrmTodayConfiguration) {
                todayConfiguration = (DrmTodayConfiguration) configuration;
                if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
                    this.callback = new DrmTodayLicenseCallback(todayConfiguration, drmOwner == null ? null : drmOwner.getRequestModifiers(), drmOwner == null ? null : drmOwner.getResponseInterceptors());
                } else {
                    this.callback = new DrmTodayCallback(todayConfiguration, drmOwner == null ? null : drmOwner.getRequestModifiers(), drmOwner == null ? null : drmOwner.getResponseInterceptors());
                }
            } else {
                this.callback = new com.branovex.android.drm.BranovexDrmCallback(configuration, drmOwner == null ? null : drmOwner.getRequestModifiers(), drmOwner == null ? null : drmOwner.getResponseInterceptors());
            }
        } else {
            this.callback = null;
        }
        this.requestParams = requestParams;

        try {
            // Any failure here, including the pre-M configuration read, ends the constructor with
            // an UnsupportedDrmException, so no manager exists without a MediaDrm.
            mediaDrm = com.branovex.android.drm.HttpClient.createMediaDrm(uuid);
            // On M and later the flag keeps its default of true, because extra sessions can be set
            // on the MediaCrypto directly; below M it follows configuration.sessionSharing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // For devices < M, we only support key rotation if session sharing is enabled.
                sessionSharingEnabled = this.configuration.sessionSharing;
                if (sessionSharingEnabled) {
                    // The sessionSharing property is only set from KITKAT on; below that only an
                    // error is logged.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        mediaDrm.setProperty("sessionSharing", "enable");
                        Logger.info(TAG, "Enabled Key-Rotation via session sharing");
                    } else {
                        Logger.error(TAG, "Unable to enable session sharing on API < 19! Key-Rotation is not supported on this device!");
                    }

                } else {
                    Logger.info(TAG, "Key-Rotation support not enabled");
                }
            }

        } catch (UnsupportedSchemeException e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME, e);
        } catch (Exception e) {
            throw new UnsupportedDrmException(UnsupportedDrmException.REASON_INSTANTIATION_ERROR, e);
        }
        // Platform events are forwarded to EventHandler once a looper exists; key expiry is
        // recorded directly.
        mediaDrm.setEventListener(new MediaDrmEventListener());

        // notify the plugins about this new session so that they have access to
        // the MediaDrm object.
        for (DrmPlugin plugin : PlayerSDK.getDrmPlugins()) {
            plugin.onSessionManagerCreated(this, this.configuration, drmOwner);
        }
    }

    /**
     * Gets the lowest of the session's DRM states.
     */
    private int getMinimumState() {
        // With no sessions the manager reports 2 (opening), so the player waits instead of seeing
        // a closed or failed state.
        if (sessions.size() == 0) {
            return 2;
        }
        // Starts at 4 and takes the minimum, so one failing session pulls everything down; for
        // example states 4, 3 and 1 give 1.
        int minimumState = 4;
        Iterator<ManagedDrmSession> iterator = sessions.values().iterator();
        while (iterator.hasNext()) {
            minimumState = Math.min(iterator.next().sessionInfo.state, minimumState);
        }
        return minimumState;
    }

    /**
     * Gets the state of the session for the given KID or the lowest DRM state.
     */
    private int getSessionState(byte[] pssh) {
        // The PSSH is parsed to a key id, and any session in state 4 whose key ids include it
        // answers 4 even if other sessions are still opening; otherwise the lowest state of all
        // sessions is returned.
        if (pssh != null) {
            UUID keyId = com.branovex.android.drm.HttpClient.parseUuid(pssh);
            Iterator<ManagedDrmSession> iterator = sessions.values().iterator();
            while (iterator.hasNext()) {
                SessionInfo sessionInfo = iterator.next().sessionInfo;
                if (sessionInfo.state == 4 && sessionInfo.matchesKeyId(keyId)) {
                    return 4;
                }
            }
        }
        return getMinimumState();
    }

    /**
     * Returns the media crypto object associated with the manager, which is shared across all sessions.
     */
    private FrameworkMediaCrypto getMediaCrypto2() {
        // Null until openSession creates the primary session and again after closeSessions.
        return mediaCrypto;
    }

    /**
     * Returns the current error, or null if in a non-error state.
     */
    public DrmSession.DrmSessionException getError() {
        // Synchronized because platform event callbacks write the error through setError from
        // another thread.
        synchronized (this) {
            return error;
        }
    }

    /**
     * Queries the key status of the current session.
     */
    private Map<String, String> queryKeyStatus2() {
        // currentSessionId is the primary session or the most recent shared session that loaded
        // keys; before any session is opened the query throws IllegalStateException.
        if (currentSessionId == null) {
            throw new IllegalStateException();
        }
        return mediaDrm.queryKeyStatus(currentSessionId);
    }

    /**
     * Gets the keySetId of the offline license for this item or null if no license has been stored.
     */
    private byte[] getOfflineLicenseKeySetId2() {
        // Returns null when offline storage, an offline id or a stored entry for that id is
        // missing.
        DrmKeyStore keyStore = getOfflineStorage();
        if (keyStore != null && configuration.offlineId != null) {
            DrmKeyStorage storage = keyStore.getKey(configuration.offlineId);
            if (storage != null) {
                return storage.keySetId;
            }
        }
        return null;
    }

    /**
     * Determines whether this DrmSessionManager can acquire a {@link DrmSession} for the specified
     * {@code drmInitData}.
     *
     * @param drmInitData Configuration data for a {@link DrmSession}.
     * @return Whether a {@link DrmSession} can be acquired.
     */
    @Override
    public boolean canAcquireSession(DrmInitData drmInitData) {
        // When the scheme is not present directly, resolveSchemeData may still build it from the
        // other scheme's data, so content carrying only the other PSSH can be accepted.
        SchemeData schemeData = drmInitData.get(uuid);
        if (schemeData == null) {
            schemeData = resolveSchemeData(drmInitData);
            if (schemeData == null) {
                return false;
            }
        }
        String schemeType = drmInitData.schemeType;
        // No scheme type or cenc is always accepted; cbc1, cbcs and cens need API 24 or later; any
        // other scheme type is accepted.
        return (schemeType == null
                || "cenc".equals(schemeType)
                ? true
                : ("cbc1".equals(schemeType)
                || "cbcs".equals(schemeType)
                || "cens".equals(schemeType) ? Util.SDK_INT >= 24 : true));
    }

    /**
     * Reference-counted acquisition: the first acquire sets up handlers, threads and the primary
     * session, and later acquires either add sessions for new init data or return a single
     * existing session depending on the player mode.
     */
    @Override
    public DrmSession<FrameworkMediaCrypto> acquireSession(final Looper looper, final DrmInitData initData) {
        Assertions.checkState(this.looper == null || this.looper == looper);
        Logger.debug(TAG, "Acquire session, open count is " + (openCount + 1));
        // The pre-increment makes this branch run for every acquire but the first; the first
        // acquire falls through to the full setup below.
        if (++openCount != 1) {
            // When PlayerSDK.drmEnabled is false and the mode is not Other, each new init data may
            // get its own session; otherwise no new session is opened.
            if (!PlayerSDK.drmEnabled && playerMode != TrackRendererFactory.TrackType.Other) {
                DrmSession<FrameworkMediaCrypto> session = getOrCreateSession(initData);
                if (session instanceof ErrorDrmSession) {
                    // the session could not be created, so it is not counted as open
                    openCount--;
                    Logger.warn(TAG, "Error acquiring session, open count is " + openCount);
                }
                return session;
            } else {
                // forced single drm session: return the first session that was created
                if (sessions.size() != 0) {
                    // Returns an entry of the session map without opening a new MediaDrm session.
                    return sessions.entrySet().iterator().next().getValue();
                } else {
                    openCount--;
                    Logger.warn(TAG, "Error acquiring session, open count is " + openCount);
                    return new ErrorDrmSession(new IllegalStateException("Forced single drm session which is null"));
                }
            }
        }
        // A pending release means the count just went back to zero; a session with loaded or
        // loading keys for the same init data is reused, and otherwise everything is closed before
        // a fresh start.
        if (pendingRelease) {
            pendingRelease = false;
            DrmSession<FrameworkMediaCrypto> session = findReusableSession(initData);
            if (session != null) {
                Logger.debug(TAG, "Reuse session with pending release");
                return session;
            }
            Logger.debug(TAG, "Release pending session");
            closeSessions();
        }

        // Handlers are created only once, because the looper is fixed for the life of the manager.
        if (this.looper == null) {
            this.looper = looper;
            this.eventHandler = new EventHandler(looper);
            this.responseHandler = new ResponseHandler(looper);
        }
        // closeSessions sets requestHandler to null, so the request thread is started again after
        // any close.
        if (requestHandler == null) {
            requestThread = new HandlerThread("DrmRequestHandler");
            requestThread.start();
            requestHandler = new RequestHandler(requestThread.getLooper());
        }

        // Without usable scheme data the error is recorded and the count is undone, so a later
        // releaseSession does not drop below the real number of sessions.
        SchemeData schemeData = resolveSchemeData(initData);
        if (schemeData == null) {
            IllegalStateException exception = new IllegalStateException("Media does not support uuid: " + uuid);
            setError(exception);
            openCount--;
            Logger.warn(TAG, "Error acquiring session, open count is " + openCount);
            return new ErrorDrmSession(exception);
        }

        // New SessionInfo starts in state 2; only this first-session path lets openSession start
        // provisioning, while getOrCreateSession passes false.
        ManagedDrmSession session = new ManagedDrmSession(new SessionInfo(schemeData));
        sessions.put(initData, session);
        Logger.info(TAG, "Acquiring DRM session for initial init data");
        openSession(true, session.sessionInfo);
        // Plugins are notified only for the first session, not for sessions added by
        // getOrCreateSession.
        notifySessionAcquired(initData);
        return session;
    }

    /**
     * Decreases the open count. Once it reaches zero the sessions are not closed
     * immediately but marked for a pending release.
     */
    @Override
    public void releaseSession(DrmSession<FrameworkMediaCrypto> session) {
        // The guard keeps the count from going negative; at zero the sessions stay open and are
        // only marked, so a re-acquire of the same content keeps its keys.
        if (openCount > 0) {
            openCount--;
            Logger.debug(TAG, "Release session, open count is " + openCount);
            if (openCount == 0) {
                pendingRelease = true;
                Logger.debug(TAG, "Set session to pending release");
            }
        }
        // Plugins are told about every release, even when the count was already zero.
        notifySessionReleased(session);
    }

    /**
     * Closes everything only when something is acquired or pending; plugins get the closed notice
     * in both cases.
     */
    @Override
    public void release() {
        if (openCount > 0 || pendingRelease) {
            openCount = 0;
            pendingRelease = false;
            closeSessions();
        }
        notifySessionClosed();
    }

    private void notifySessionAcquired(DrmInitData initData) {
        for (DrmPlugin plugin : PlayerSDK.getDrmPlugins()) {
            // Each plugin call is isolated, so one failing plugin neither stops the others nor
            // reaches the caller.
            try {
                plugin.onSessionAcquired(initData);
            } catch (Exception ex) {
                Logger.error(TAG, "sessionAcquired exception for " + plugin.getClass().getName() + ": "  + ex);
            }
        }
    }

    private void notifySessionClosed() {
        for (DrmPlugin plugin : PlayerSDK.getDrmPlugins()) {
            try {
                plugin.onSessionClosed();
            } catch (Exception ex) {
                Logger.error(TAG, "sessionClosed exception for " + plugin.getClass().getName() + ": "  + ex);
            }
        }
    }

    private void notifySessionReleased(DrmSession<FrameworkMediaCrypto> session) {
        for (DrmPlugin plugin : PlayerSDK.getDrmPlugins()) {
            try {
                plugin.onSessionReleased(session);
            } catch (Exception ex) {
                Logger.error(TAG, "sessionReleased exception for " + plugin.getClass().getName() + ": "  + ex);
            }
        }
    }

    private DrmSession<FrameworkMediaCrypto> getOrCreateSession(DrmInitData initData) {
        // A reusable session wins; otherwise a new session is opened without provisioning, so a
        // NotProvisionedException here puts the session in state 1 instead of starting
        // provisioning.
        DrmSession<FrameworkMediaCrypto> session = findReusableSession(initData);
        if (session == null) {
            SchemeData schemeData = resolveSchemeData(initData);
            if (schemeData == null) {
                IllegalStateException exception = new IllegalStateException("Media does not support uuid: " + uuid);
                setError(exception);
                session = new ErrorDrmSession(exception);
            } else {
                session = new ManagedDrmSession(new SessionInfo(schemeData));
                sessions.put(initData, (ManagedDrmSession) session);
                openSession(false, ((ManagedDrmSession) session).sessionInfo);
            }
        }
        return session;
    }

    private DrmSession<FrameworkMediaCrypto> findReusableSession(DrmInitData initData) {
        // An exact init-data hit is reused while its state is 2, 3 or 4; closed (0) and failed (1)
        // sessions are skipped.
        ManagedDrmSession session = sessions.get(initData);
        if (session != null && session.sessionInfo.state != 0 && session.sessionInfo.state != 1) {
            // Switch the MediaCrypto instance to the session of the found keys.
            // If this fails the session is handled like a failed session.
            if (session.sessionInfo.state == 4) {
                // From M on, a session with loaded keys is set on the shared MediaCrypto so that
                // decryption uses its keys; a failure marks the session as errored but the session
                // is still returned.
                if (session.sessionInfo.sessionId != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        mediaCrypto.getWrappedMediaCrypto().setMediaDrmSession(session.sessionInfo.sessionId);
                    } catch (MediaCryptoException e) {
                        handleSessionError(e, session.sessionInfo);
                    }
                }
            }
            Logger.debug(TAG, "Reuse existing session");
            return session;
        }
        // Otherwise any open session whose key ids contain this init data's key id is reused; key
        // ids only exist once a license response recorded them.
        Iterator<ManagedDrmSession> iterator = sessions.values().iterator();
        ManagedDrmSession nextSession;
        // see if we find an alternative session that supports the keys
        while (iterator.hasNext()) {
            nextSession = iterator.next();
            if ((nextSession.sessionInfo.state != 0 && nextSession.sessionInfo.state != 1)) {
                if (nextSession.sessionInfo.matchesInitData(initData)) {
                    Logger.debug(TAG, "Reuse supported session");
                    session = nextSession;
                    return session;
                }
            }
        }

        Logger.debug(TAG, "No session to reuse");
        return null;

    }

    /**
     * Returns the scheme data for this manager's DRM scheme. A missing Widevine or PlayReady
     * header is generated from the other scheme's data.
     */
    private SchemeData resolveSchemeData(DrmInitData initData) {
        // A missing Widevine entry is built from PlayReady data: the key id is read from the
        // PlayReady header, or from the raw data when the atom cannot be parsed, a Widevine header
        // is built with the configured provider or a fixed default, and it is wrapped in a
        // Widevine PSSH atom.
        SchemeData schemeData = initData.get(uuid);
        if (schemeData == null && uuid.equals(SdkConsts.WIDEVINE_UUID)) {
            SchemeData playReadyData = initData.get(SdkConsts.PLAYREADY_UUID);
            if (playReadyData != null) {
                byte[] psshData = playReadyData.data;
                byte[] playReadyHeader = PsshAtomUtil.parseSchemeSpecificData(psshData, SdkConsts.PLAYREADY_UUID);
                UUID keyId = com.branovex.android.drm.HttpClient.extractKeyId(playReadyHeader != null ? playReadyHeader : psshData);
                Logger.info(TAG, "Generating Widevine Header for KID: " + keyId);
                byte[] widevineHeader = com.branovex.android.drm.HttpClient.createWidevineHeader(keyId, todayConfiguration == null ? "acmemedia" : todayConfiguration.provider);
                byte[] pssh = PsshAtomUtil.buildPsshAtom(SdkConsts.WIDEVINE_UUID, widevineHeader);
                schemeData = new SchemeData(uuid, playReadyData.mimeType, pssh);
            }
        } else if (schemeData == null && uuid.equals(SdkConsts.PLAYREADY_UUID)) {
            // A missing PlayReady entry is built from the Widevine header and the configured
            // license URL; when that header cannot be built the result stays null.
            SchemeData widevineData = initData.get(SdkConsts.WIDEVINE_UUID);
            if (widevineData != null) {
                Logger.info(TAG, "Generating Playready header");
                byte[] widevineHeader = PsshAtomUtil.parseSchemeSpecificData(widevineData.data, SdkConsts.WIDEVINE_UUID);
                byte[] playReadyHeader = com.branovex.android.drm.HttpClient.createPlayReadyHeader(widevineHeader == null ? widevineData.data : widevineHeader, configuration.licenseUrl);
                if (playReadyHeader == null) {
                    Logger.error(TAG, "Unable to create Playready header from Widevine data!");
                } else {
                    byte[] pssh = PsshAtomUtil.buildPsshAtom(SdkConsts.PLAYREADY_UUID, playReadyHeader);
                    schemeData = new SchemeData(uuid, widevineData.mimeType, pssh);
                }
            }
        }
        if (schemeData == null) {
            return null;
        }
        // Use the scheme specific data instead of the full PSSH atom
        if (Util.SDK_INT < 21 && SdkConsts.WIDEVINE_UUID.equals(uuid)) {
            byte[] header = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.WIDEVINE_UUID);
            if (header != null) {
                schemeData = new SchemeData(uuid, schemeData.mimeType, header);
            }
        }
        // PlayReady on devices whose manufacturer and model prefix match these values also gets
        // only the header from inside the atom.
        if (SdkConsts.PLAYREADY_UUID.equals(uuid) && Build.MANUFACTURER.equals("Amazon") && Build.MODEL.startsWith("AFT")) {
            byte[] header = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.PLAYREADY_UUID);
            if (header != null) {
                schemeData = new SchemeData(uuid, schemeData.mimeType, header);
            }
        }
        // Reads the Widevine key id only for logging; the returned scheme data is not changed and
        // any exception is logged and ignored.
        if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
            byte[] header = PsshAtomUtil.parseSchemeSpecificData(schemeData.data, SdkConsts.WIDEVINE_UUID);
            byte[] widevineHeader = header == null ? schemeData.data : header;
            try {
                UUID keyId = com.branovex.android.drm.HttpClient.readWidevineKeyId(widevineHeader);
                if (keyId == null) {
                    Logger.error(TAG, "Unable to extract KID from Widevine header!");
                } else {
                    Logger.info(TAG, "Widevine KID: " + keyId.toString());
                }
            } catch (Exception e) {
                Logger.error(TAG, "Unable to read Widevine KID: " + e.getMessage());
            }
        }
        return schemeData;
    }

    private void closeSessions() {
        Logger.debug(TAG, "Close sessions");
        // Queued messages are removed first, so no stale provisioning, key or event message acts
        // on the cleared state afterwards.
        if (eventHandler != null) {
            eventHandler.removeCallbacksAndMessages(null);
        }
        if (responseHandler != null) {
            responseHandler.removeCallbacksAndMessages(null);
        }
        if (requestHandler != null) {
            requestHandler.removeCallbacksAndMessages(null);
            requestHandler = null;
        }
        if (requestThread != null) {
            // The request thread is quit and set to null, and acquireSession starts a new one.
            requestThread.quit();
            requestThread = null;
        }
        sessions.clear();
        mediaCrypto = null;
        this.error = null;
        // Both the last persisted shared session and the primary session are released on the
        // MediaDrm, and their fields are reset.
        if (persistedSessionId != null) {
            mediaDrm.releaseSession(persistedSessionId);
            persistedSessionId = null;
        }
        if (sessionId != null) {
            mediaDrm.releaseSession(sessionId);
            sessionId = null;
        }
        if (callback != null && callback instanceof BranovexDrmCallback) {
            ((BranovexDrmCallback) callback).release();
        }
        // Cleared so that the next acquire restores the offline keys into the new session again.
        this.activeOfflineId = null;
    }

    private void openSession(boolean allowProvisioning, SessionInfo info) {
        Logger.debug(TAG, "Open session");
        try {
            byte[] sessionId;
            // With a primary session already open and sharing enabled, only an extra MediaDrm
            // session is created and marked shared; MediaCrypto and currentSessionId stay
            // unchanged until its keys load.
            if (this.sessionId != null && sessionSharingEnabled) {
                // The shared MediaCrypto already exists, only a new session is needed.
                sessionId = mediaDrm.createSession();
                info.sharedSession = true;
            } else {
                // Replace the session and create a new MediaCrypto for it.
                if (this.sessionId != null) {
                    // Without sharing, the previous primary session is closed and replaced, and a
                    // new MediaCrypto is built for the new session, so the old crypto no longer
                    // applies.
                    mediaDrm.closeSession(this.sessionId);
                }
                this.sessionId = mediaDrm.createSession();
                mediaCrypto = mediaDrm.createMediaCrypto(this.sessionId);
                sessionId = this.sessionId;
                this.currentSessionId = sessionId;
            }
            // State 3 means opened without keys; requestLicense then restores offline keys or
            // queues a key request.
            info.sessionId = sessionId;
            info.state = 3;
            requestLicense(info, requestParams);
        } catch (NotProvisionedException e) {
            // Only first-session opens start provisioning; the session stays in state 2 with no
            // id, and renewLicenses opens it after provisioning succeeds.
            if (allowProvisioning) {
                info.state = 2;
                requestProvisioning();
            } else {
                info.state = 1;
                setError(e);
            }
        } catch (Exception e) {
            info.state = 1;
            setError(e);
        }
    }

    private void requestProvisioning() {
        // The provisioning callbacks may run on another thread, so success and failure are both
        // posted as message 0 to the player's looper, and dropped if that thread has ended.
        ProvisioningManager.provision(uuid, mediaDrm, callback, new ProvisioningManager.ProvisionCallback() {
            @Override
            public void onSuccess(Object response) {
                if (looper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, response).sendToTarget();
                }
            }

            @Override
            public void onError(Exception ex) {
                if (looper.getThread().isAlive()) {
                    responseHandler.obtainMessage(0, ex).sendToTarget();
                }
            }
        });
    }


    private void handleProvisionResponse(Object response) {
        // A null response skips the provisioning step but still asks for keys for every waiting
        // session.
        if (response == null) {
            // The provisioning didn't return a response but we
            // can still request the keys now.
            renewLicenses();
            return;
        }

        // On a provisioning error the affected sessions stay in state 2 and only the shared error
        // is set.
        if (response instanceof Exception) {
            // There was an error during provisioning. Key request and session reopening will
            // now be skipped.
            setError((Exception)response);
            return;
        }

        try {
            // A response the server rejects is stored as the error, and no keys are requested.
            mediaDrm.provideProvisionResponse((byte[]) response);
            // We can now progress to creating a new key session which will also request the keys.
            renewLicenses();
        } catch (DeniedByServerException e) {
            setError(e);
        }
    }

    private void requestLicense(SessionInfo sessionInfo, HashMap<String, String> parameters) {
        try {
            // Restored offline keys make a network request unnecessary.
            if (tryRestoreOfflineKeys(sessionInfo)) {
                return;
            }

            // With offline mode set up, an offline license is requested so its key set id can be
            // stored when the response arrives.
            final int type = hasOfflineKeys() ? MediaDrm.KEY_TYPE_OFFLINE : MediaDrm.KEY_TYPE_STREAMING;
            // The key request is built on the current thread and can throw
            // NotProvisionedException, which starts provisioning through handleSessionError.
            PendingRequest pendingRequest = PendingRequest.createRequest(mediaDrm, sessionInfo, type, parameters);
            requestHandler.obtainMessage(1, pendingRequest).sendToTarget();
        } catch (NotProvisionedException e) {
            handleSessionError(e, sessionInfo);
        }
    }

    /**
     * Requests the licenses again for all sessions that are waiting for provisioning
     * or have loaded keys, opening their sessions first where needed.
     */
    private void renewLicenses() {
        // Only sessions in state 2 (waiting for provisioning) and state 4 (keys loaded, renewed on
        // key-required events) are handled; states 0, 1 and 3 are skipped.
        for (ManagedDrmSession session : sessions.values()) {
            if (session.sessionInfo.state == 2) {
                if (session.sessionInfo.sessionId != null) {
                    // the session is open, request the key for the session
                    requestLicense(session.sessionInfo, requestParams);
                } else {
                    // we can now open a new session as we are now provisioned
                    openSession(false, session.sessionInfo);
                }
            } else if (session.sessionInfo.state == 4) {
                //KEY ROTATION
                Logger.info(TAG, "Requesting license after license renewal");
                if (session.sessionInfo.keyIds != null) {
                    Logger.debug(TAG, "Clear supported KIDs for existing session");
                    // With its key ids cleared the session no longer matches in
                    // findReusableSession or in the request-thread check until a new response
                    // records them.
                    session.sessionInfo.keyIds.clear();  // prevent that we reuse a session which is in renewal mode
                }
                if (session.sessionInfo.sessionId != null) {
                    // the session is open, request the key for the session
                    requestLicense(session.sessionInfo, requestParams);
                } else {
                    // we can now open a new session as we are now provisioned
                    openSession(false, session.sessionInfo);
                }
            }
        }
    }

    private boolean tryRestoreOfflineKeys(SessionInfo sessionInfo) {
        // Offline mode has to be set up; whether a stored entry exists is checked below.
        if (!hasOfflineKeys()) {
            return false;
        }

        // Keys for this offline id were already restored here, so the session is marked loaded
        // without a request; an extra shared session is released because the keys live in the
        // current session.
        if (activeOfflineId != null && activeOfflineId.equals(configuration.offlineId)) {
            // The stored offline keys are the same as we already restored and used in this session/manager.
            sessionInfo.state = 4;
            if (sessionInfo.sharedSession) {
                mediaDrm.releaseSession(sessionInfo.sessionId);
            }
            return true;
        }

        final DrmKeyStore offlineStorage = getOfflineStorage();
        // Without a stored entry for this id the caller falls back to an online offline-license
        // request.
        DrmKeyStorage storage = offlineStorage.getKey(configuration.offlineId);
        if (storage == null) {
            return false;
        }

        try {
            // Keys are restored into currentSessionId, not into this session's own id; any failure
            // returns false so a new key request is sent.
            mediaDrm.restoreKeys(currentSessionId, storage.keySetId);
            sessionInfo.state = 4;
            activeOfflineId = configuration.offlineId;
            Logger.debug(TAG, "Restored keys for " + configuration.offlineId);
            for (Map.Entry<String, String> entry : queryKeyStatus2().entrySet()) {
                Logger.info(TAG, "License Key Status for restored Offline License: " + entry.getKey() + " -> " + entry.getValue());
            }
            drmOwner.getEventDispatcher().dispatchDrmKeysLoaded();
            return true;
        } catch (Exception e) {
            Logger.debug(TAG, "Error while restoring Keys. Trying to send a new key request!", e);
            return false;
        }
    }

    private boolean hasOfflineKeys() {
        // True when offline mode is set up: a non-empty offline id and an offline store; it does
        // not check that keys are stored.
        return configuration != null && configuration.offlineId != null && !configuration.offlineId.isEmpty() && getOfflineStorage() != null;
    }

    private void handleKeyResponse(PendingRequest request) {
        if (mediaDrm == null) {
            return;
        }

        // The request thread stores a failed license call as the exception itself, and it is
        // handled as a session error here.
        if (request.response instanceof Exception) {
            handleSessionError((Exception) request.response, request.sessionInfo);
            return;
        }

        try {
            // The returned key set id is what gets stored for offline playback.
            byte[] keySetId = mediaDrm.provideKeyResponse(request.sessionInfo.sessionId, (byte[]) request.response);

            // A failed store is only logged; the loaded keys are still used for playback.
            if (hasOfflineKeys()) {
                Logger.info(TAG, "Offline storage requested. Trying to store license.");
                if (!storeOfflineKeys(keySetId)) {
                    Logger.warn(TAG, "Failed to store license");
                }
            }

            // Keys successfully loaded.

            request.sessionInfo.state = 4;
            // A shared session replaces the previous persisted one: that session is marked closed
            // and released, and the new one becomes both persisted and current.
            if (request.sessionInfo.sharedSession) {

                // The previous session is replaced by the new one
                if (persistedSessionId != null) {
                    for (ManagedDrmSession sessionById : sessions.values()) {
                        if (Arrays.equals(sessionById.sessionInfo.sessionId, persistedSessionId)) {
                            // Mark it as closed
                            sessionById.sessionInfo.state = 0;
                            break;
                        }
                    }
                    mediaDrm.releaseSession(persistedSessionId);
                }
                // The new session will become the sessionId that we need to persist
                persistedSessionId = request.sessionInfo.sessionId;
                this.currentSessionId = persistedSessionId;

                // Those versions supports assigning session to the MediaCrypto object
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // From M on, the shared MediaCrypto is switched to the session holding the new
                    // keys; below M the platform sessionSharing property has to provide access to
                    // them.
                    mediaCrypto.getWrappedMediaCrypto().setMediaDrmSession(persistedSessionId);
                }
            }

            // Queries currentSessionId, which for a shared session was updated just above.
            for (Map.Entry<String, String> entry : queryKeyStatus2().entrySet()) {
                Logger.info(TAG, "License Key Status: " + entry.getKey() + " -> " + entry.getValue());
            }

            // Any failure while loading keys, storing them or switching the MediaCrypto goes to
            // handleSessionError.
            drmOwner.getEventDispatcher().dispatchDrmKeysLoaded();
        } catch (Exception e) {
            handleSessionError(e, request.sessionInfo);
        }
    }

    /**
     * Store the offline keys for the current offlineID asset.
     *
     * @param keySetId Key set to store.
     * @return true If the keys have been stored successfully.
     */
    private boolean storeOfflineKeys(byte[] keySetId) {

        // A null key set id cannot be stored.
        if (keySetId == null) {
            Logger.warn(TAG, "Unable to store offline key: no keySetID");
            return false;
        }
        if (!hasOfflineKeys()) {
            Logger.warn(TAG, "Unable to store offline key: no offline storage supported! Offline ID: " + (configuration != null && configuration.offlineId != null ? configuration.offlineId : "<not-specified>") +
                    " KeyStore: " + (getOfflineStorage() != null ? "yes" : "no"));
            return false;
        }

        // For Widevine a PersistAllowed status that is not True blocks storage; when the status is
        // absent, storage goes ahead.
        if (SdkConsts.WIDEVINE_UUID.equals(uuid)) {
            final Map<String, String> props = mediaDrm.queryKeyStatus(currentSessionId);
            if (props.containsKey("PersistAllowed")) {
                boolean persistAllowed = props.get("PersistAllowed").equalsIgnoreCase("True");
                if (!persistAllowed) {
                    Logger.warn(TAG, "Unable to store offline key: Widevine license does not permit storage!");
                    return false;
                }
            }
        }

        // true is returned once these checks pass, whether or not saveLicenseDuration wrote an
        // entry.
        saveLicenseDuration(keySetId);
        for (Map.Entry<String, String> entry : queryKeyStatus2().entrySet()) {
            Logger.info(TAG, "License Key Status for stored License: " + entry.getKey() + " -> " + entry.getValue());
        }
        return true;
    }

    private DrmKeyStore getOfflineStorage() {
        // The global store from PlayerSDK; a null store disables every offline path in this
        // manager.
        return PlayerSDK.drmSessionFactory;
    }

    /**
     * Saves the duration of the license along with the offline keys for
     * the current item.
     *
     * @param keySetId The key set ID to store.
     */
    private void saveLicenseDuration(byte[] keySetId) {

        // Only BranovexDrmCallback gives the time value needed here; with another callback or a
        // value of zero or less nothing is stored.
        if (callback instanceof BranovexDrmCallback) {
            long requestTime = ((BranovexDrmCallback) callback).getLicenseDuration();
            if (requestTime > 0) {

                // Offset between the local clock and the server time.
                final long systemTime = System.currentTimeMillis();
                final long elapsedRealtime = SystemClock.elapsedRealtime();
                // systemOffset is the local clock minus the value from getLicenseDuration, stored
                // with the keys together with the wall-clock and elapsed-realtime snapshots.
                final long systemOffset = systemTime - requestTime;

                Logger.info(TAG, "serverToLocalOffset: " + systemOffset);

                DrmKeyStorage storage;
                Map<String, String> keyStatus = queryKeyStatus2();
                // Without a LicenseDurationRemaining status nothing is stored.
                String licenseDurationRemaining = keyStatus.get("LicenseDurationRemaining");

                // Values that fail the check below keep the expiration at Long.MAX_VALUE.
                long expiration = Long.MAX_VALUE;

                if (licenseDurationRemaining != null) {
                    try {
                        long licenseDurationRemainingLong = Long.parseLong(licenseDurationRemaining);
                        // Example: a remaining duration of 3600 seconds gives 3,600,000
                        // milliseconds, and the expiration is the getLicenseDuration value plus
                        // 3,600,000.
                        if (licenseDurationRemainingLong < requestTime + Long.MAX_VALUE / 1000) {
                            // The remaining duration is given in seconds: convert it to milliseconds.
                            licenseDurationRemainingLong *= 1000;
                            expiration = requestTime + licenseDurationRemainingLong;
                        }
                        storage = new DrmKeyStorage(keySetId, systemOffset, expiration, systemTime, elapsedRealtime, (byte) 0);
                        saveOfflineKeys(storage);
                    } catch (NumberFormatException e) {
                        // A non-numeric duration is logged and no entry is stored.
                        Logger.error(TAG, "Could not parse LicenseDurationRemaining, " + e);
                    }
                }
            }
        }
    }

    private void saveOfflineKeys(DrmKeyStorage keyInfo) {
        Logger.debug(TAG, "Storing key set ID for " + configuration.offlineId);
        // Stored under the current offline id, where getOfflineLicenseKeySetId2 and
        // tryRestoreOfflineKeys look for it.
        getOfflineStorage().putKey(configuration.offlineId, keyInfo);
    }

    private void handleSessionError(Exception e, SessionInfo sessionInfo) {
        // A not-provisioned failure puts the session back to waiting (2) and starts provisioning;
        // any other failure marks it failed (1) and sets the shared error.
        if (e instanceof NotProvisionedException) {
            sessionInfo.state = 2;
            requestProvisioning();
        } else {
            sessionInfo.state = 1;
            setError(e);
        }
    }

    private void setError(Exception e) {
        // The error is read from other threads through getError. Only the most recent error is
        // kept.
        synchronized (this) {
            error = new DrmSession.DrmSessionException(e);
        }
    }

    /**
     * Creates a session manager for Widevine.
     *
     * @param configuration The DRM configuration.
     * @return The session manager.
     * @throws UnsupportedDrmException
     */
    public static DrmSessionManager2 createWidevine(PlayerController playerController, DrmConfiguration configuration, TrackRendererFactory.TrackType forcedSingleDrmSession) throws UnsupportedDrmException {
        // The last argument becomes playerMode, which acquireSession uses to choose between single
        // and multiple sessions; no extra request parameters are passed.
        return new DrmSessionManager2(SdkConsts.WIDEVINE_UUID, playerController, configuration, null, forcedSingleDrmSession);
    }

    /**
     * Creates a session manager for PlayReady.
     *
     * @param configuration The DRM configuration.
     * @return The session manager.
     * @throws UnsupportedDrmException
     */
    public static DrmSessionManager2 createPlayReady(PlayerController playerController, DrmConfiguration configuration, TrackRendererFactory.TrackType forcedSingleDrmSession) throws UnsupportedDrmException {
        return new DrmSessionManager2(SdkConsts.PLAYREADY_UUID, playerController, configuration, null, forcedSingleDrmSession);
    }

    /**
     * Runs on the background request thread, so the blocking license call never runs on the
     * player's looper.
     */
    @SuppressLint("HandlerLeak")
    private class RequestHandler extends Handler {

        public RequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Without a callback no request can be sent; the message is dropped and the session
            // stays in state 3.
            if (callback == null) {
                return;
            }

            PendingRequest request = (PendingRequest) msg.obj;
            SchemeData schemeData = request.sessionInfo.schemeData;

            // we must not request a key if the key id is already registered
            Iterator<ManagedDrmSession> iterator = sessions.values().iterator();
            while (iterator.hasNext()) {
                ManagedDrmSession session = iterator.next();
                boolean matchesSchemeData = session.sessionInfo.state != 0 && session.sessionInfo.state != 1
                        && session.sessionInfo.matchesSchemeData(schemeData);
                if (matchesSchemeData) {
                    responseHandler.obtainMessage(2, session.sessionInfo).sendToTarget();
                    return;
                }
            }

            Object response;
            try {
                // Only code 1 (key request) is handled; any other code throws, and the exception
                // becomes the response.
                switch (msg.what) {
                    case 1:
                        response = callback.executeKeyRequest(uuid, request.request);
                        break;

                    default:
                        throw new RuntimeException();
                }
            } catch (Exception e) {
                response = e;
            }

            // Nothing is posted once the player's looper thread has ended.
            if (looper.getThread().isAlive()) {
                request.response = response;

                // save supported key ids for subsequent session matching
                if (callback instanceof BranovexDrmCallback) {
                    // Key ids recorded here let later init data with the same key id reuse this
                    // session.
                    request.sessionInfo.keyIds = ((BranovexDrmCallback) callback).getSupportedUuids();
                }

                // The message code is passed on, so a key request comes back as code 1.
                responseHandler.obtainMessage(msg.what, request).sendToTarget();
            }
        }
    }

    /**
     * Runs on the player's looper and handles code 0 (provisioning result), code 1 (key response)
     * and code 2 (duplicate session).
     */
    @SuppressLint("HandlerLeak")
    private class ResponseHandler extends Handler {

        public ResponseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    handleProvisionResponse(msg.obj);
                    break;

                case 1:
                    handleKeyResponse((PendingRequest) msg.obj);
                    break;

                case 2:
                    // this session is closed as we have a matching one already
                    SessionInfo sessionInfo = (SessionInfo) msg.obj;
                    // Only extra shared sessions are released; the primary session backs the
                    // MediaCrypto and stays open. The session's state is not changed.
                    if (mediaDrm != null && sessionInfo.sessionId != null && sessionInfo.sharedSession) {
                        Logger.debug(TAG, "Closing stale DRM session");
                        mediaDrm.releaseSession(sessionInfo.sessionId);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Runs platform DRM events on the player's looper; events are ignored while no session is
     * acquired.
     */
    @SuppressLint("HandlerLeak")
    private class EventHandler extends Handler {

        public EventHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (openCount == 0) {
                return;
            }
            switch (msg.what) {
                case MediaDrm.EVENT_PROVISION_REQUIRED:
                    requestProvisioning();
                    break;

                // A key-required event requests the licenses again for sessions with loaded keys,
                // which is how key rotation is handled.
                case MediaDrm.EVENT_KEY_REQUIRED:
                    renewLicenses();
                    break;

                case MediaDrm.EVENT_KEY_EXPIRED:
                    setError(new KeysExpiredException());
                    break;
            }
        }
    }

    /**
     * Receives platform MediaDrm events on the platform's thread and forwards them to
     * EventHandler.
     */
    private class MediaDrmEventListener implements ExoMediaDrm.OnEventListener<FrameworkMediaCrypto> {

        @Override
        public void onEvent(ExoMediaDrm<? extends FrameworkMediaCrypto> mediaDrm2, byte[] sessionId, int event, int extra, byte[] data) {
            // Key expiry is recorded directly since setError is synchronized; other events need a
            // live looper with a handler.
            if (event == MediaDrm.EVENT_KEY_EXPIRED) {
                setError(new KeysExpiredException());
            } else {
                // Before the first acquire or after the looper thread ended, events are logged and
                // dropped.
                if (DrmSessionManager2.this.looper == null || eventHandler == null || !DrmSessionManager2.this.looper.getThread().isAlive()) {
                    if (event == MediaDrm.EVENT_PROVISION_REQUIRED) {
                        Logger.info(TAG, "Ignoring EVENT_PROVISION_REQUIRED event in MediaDrmEventListener");
                    } else {
                        Logger.error(TAG, "Unexpected event in MediaDrmEventListener: " + event);
                    }
                    return;
                }
                eventHandler.sendEmptyMessage(event);
            }
        }
    }

    /**
     * Per-session record: scheme data, recorded key ids, state 0 to 4, MediaDrm session id and
     * whether it is an extra shared session.
     */
    class SessionInfo {

        private SchemeData schemeData;
        /**
         * Set only from BranovexDrmCallback after a license call and cleared on renewal; null
         * means this session matches nothing.
         */
        private List<UUID> keyIds;
        private int state;
        /**
         * Null until openSession creates the MediaDrm session; renewLicenses uses null to tell
         * unopened sessions apart.
         */
        byte[] sessionId;
        /**
         * Set when the session was created in addition to the session of the shared
         * MediaCrypto instance.
         */
        private boolean sharedSession;

        SessionInfo(SchemeData schemeData) {
            this.schemeData = schemeData;
            // Every session starts in state 2 (opening).
            this.state = 2;
        }

        /**
         * Checks whether the given KID matches one of the KIDs of this session.
         *
         * @param keyId The id to check.
         * @return Whether the id is matching any of the KIDs.
         */
        public boolean matchesKeyId(UUID keyId) {
            // A null key id or no recorded key ids never match.
            if (keyId == null || keyIds == null) {
                return false;
            }

            boolean matches = false;
            Iterator<UUID> iter = keyIds.iterator();
            while (iter.hasNext()) {
                UUID id = iter.next();
                if (keyId.equals(id)) {
                    matches = true;
                    break;
                }
            }
            return matches;
        }

        public boolean matchesInitData(DrmInitData initData) {
            // Uses only the init data entry for this scheme, so scheme data built by
            // resolveSchemeData is not used for matching.
            SchemeData data = initData.get(uuid);
            return matchesSchemeData(data);
        }

        public boolean matchesSchemeData(SchemeData schemeData) {
            // The key id is read from the header in the way of this manager's scheme; for any
            // other scheme it stays null and nothing matches.
            if (schemeData == null || keyIds == null) {
                return false;
            }

            UUID keyId = null;
            if (uuid.equals(SdkConsts.WIDEVINE_UUID)) {
                byte[] header = com.branovex.android.drm.HttpClient.buildHeader(SdkConsts.WIDEVINE_UUID, schemeData.data);
                if (header != null) {
                    keyId = com.branovex.android.drm.HttpClient.readWidevineKeyId(header);
                }
            } else if (uuid.equals(SdkConsts.PLAYREADY_UUID)) {
                byte[] header = com.branovex.android.drm.HttpClient.buildHeader(SdkConsts.PLAYREADY_UUID, schemeData.data);
                if (header != null) {
                    keyId = com.branovex.android.drm.HttpClient.extractKeyId(header);
                }
            }

            return matchesKeyId(keyId);
        }
    }

    /**
     * Player-facing view of one SessionInfo; state, crypto, error and key status all come from the
     * manager, so getState reports the lowest state across every session, not only this one.
     */
    final class ManagedDrmSession implements DrmSession {

        final SessionInfo sessionInfo;

        ManagedDrmSession(SessionInfo sessionInfo) {
            this.sessionInfo = sessionInfo;
        }

        @Override
        public int getState() {
            return getMinimumState();
        }

        @Override
        public int getState(final byte[] pssh) {
            return getSessionState(pssh);
        }

        @Override
        public ExoMediaCrypto getMediaCrypto() {
            return getFrameworkCrypto();
        }

        public FrameworkMediaCrypto getFrameworkCrypto() {
            return getMediaCrypto2();
        }

        @Override
        public DrmSessionException getError() {
            return DrmSessionManager2.this.getError();
        }

        @Override
        public Map<String, String> queryKeyStatus() {
            return queryKeyStatus2();
        }

        @Override
        public byte[] getOfflineLicenseKeySetId() {
            return getOfflineLicenseKeySetId2();
        }
    }

    /**
     * Returned when no session can be created; it always reports state 1, carries its own error
     * and has no crypto, key status or key set id.
     */
    final class ErrorDrmSession implements DrmSession {

        final DrmSessionException error;

        ErrorDrmSession(Exception e) {
            error = new DrmSessionException(e);
        }

        @Override
        public int getState() {
            return 1;
        }

        @Override
        public int getState(byte[] pssh) {
            return getState();
        }

        @Override
        public ExoMediaCrypto getMediaCrypto() {
            return getFrameworkCrypto();
        }

        public FrameworkMediaCrypto getFrameworkCrypto() {
            return null;
        }

        @Override
        public DrmSessionException getError() {
            return error;
        }

        @Override
        public Map<String, String> queryKeyStatus() {
            return null;
        }

        @Override
        public byte[] getOfflineLicenseKeySetId() {
            return null;
        }
    }

    /**
     * Carries a key request to the request thread and brings back its response, either the
     * response bytes or the exception, which is why response is not final.
     */
    private static class PendingRequest {
        final ExoMediaDrm.KeyRequest request;
        final int requestType;
        final SessionInfo sessionInfo;
        Object response;
        final HashMap<String, String> optionalParameters;

        private PendingRequest(ExoMediaDrm.KeyRequest request, SessionInfo sessionInfo, HashMap<String, String> optionalParameters, int requestType) {
            this.request = request;
            this.sessionInfo = sessionInfo;
            this.optionalParameters = optionalParameters;
            this.requestType = requestType;
        }

        static PendingRequest createRequest(com.branovex.android.drm.DrmSession2 session, SessionInfo sessionInfo, int requestType, HashMap<String, String> optionalParameters) throws NotProvisionedException {
            // The key request is built immediately on the calling thread and throws
            // NotProvisionedException when the device needs provisioning first.
            ExoMediaDrm.KeyRequest request = session.getKeyRequest(sessionInfo.sessionId, sessionInfo.schemeData.data, sessionInfo.schemeData.mimeType, requestType, optionalParameters);
            return new PendingRequest(request, sessionInfo, optionalParameters, requestType);
        }
    }
}
