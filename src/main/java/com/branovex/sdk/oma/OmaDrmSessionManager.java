/*
 * Acts both as ExoPlayer's DrmSessionManager and as the single DrmSession it hands out, and loads
 * an OMA licence through native code. The first acquireSession starts a background LicenseTask
 * that calls the native loadLicense with values from the DrmTodayConfiguration. The task's result
 * becomes licenseState, and on success it triggers a keys-loaded event on the player. Session
 * count, pendingRelease and licenseState are guarded by lock. Releasing the last session only sets
 * pendingRelease, so a later acquire reuses the loaded licence, while release() cancels the task
 * and returns the state to CLOSED. The native instance is created in the constructor and disposed
 * in finalize.
 */
package com.branovex.sdk.oma;

import android.os.AsyncTask;
import android.os.Looper;

import com.branovex.utils.Logger;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmKeyStore;
import com.branovex.android.drm.DrmLicenseException;
import com.branovex.android.drm.DrmSessionManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.player.DrmKeyStorage;
import com.branovex.android.player.PlayerController;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.ExoMediaCrypto;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Every acquireSession returns this same object, so all sessions share one licence state and one
 * error.
 */
final class OmaDrmSessionManager implements DrmSessionManager<FrameworkMediaCrypto>, DrmSession
{
    /**
     * Number of sessions handed out and not yet released. releaseSession never lets it drop below
     * zero.
     */
    private int openSessionCount;
    private long handle;
    private final Object lock = new Object();
    private final DrmTodayConfiguration drmConfiguration;
    private final PlayerController playerCallback;
    /**
     * Holds one of the STATE_ constants. After construction it is changed only under lock.
     */
    private int licenseState;
    /**
     * Non-null only while a request is running. It is cleared when the task finishes or is
     * cancelled.
     */
    private LicenseTask licenseTask;
    /**
     * Last licence failure stored by the background task. getError wraps it for the player.
     */
    private DrmLicenseException lastError;
    /**
     * Set when the last session is released; the loaded license stays in place until
     * release, so a new acquire reuses it instead of requesting again.
     */
    private boolean pendingRelease;

    @Override
    public ExoMediaCrypto getMediaCrypto()
    {
        // Always null here, because getFrameworkMediaCrypto returns null.
        return getFrameworkMediaCrypto();
    }

    public OmaDrmSessionManager( DrmTodayConfiguration drmConfiguration, PlayerController callback )
    {
        this.playerCallback = callback;
        this.licenseState = STATE_CLOSED;
        this.drmConfiguration = drmConfiguration;
        // Sets up the native instance that finalize later disposes of.
        createInstance();
        if( callback != null )
        {
            // With a null callback no listener is added, and applyResult dispatches no keys-loaded
            // event.
            callback.addDrmListener( this );
        }
    }

    /**
     * Only starts from CLOSED, so after an error no new request is made until release
     * resets the state. Callers hold lock.
     */
    private void startLicenseRequest()
    {
        if( licenseState == STATE_CLOSED )
        {
            // OPENING is set before execute, so a second call under the lock sees a non-CLOSED
            // state and starts no second task.
            this.licenseState = STATE_OPENING;
            Logger.debug( TAG, "Updating OMA license state to " + describeState( licenseState ) );
            licenseTask = new LicenseTask();
            // execute() runs doInBackground on AsyncTask's background executor and runs
            // onPostExecute on the main thread.
            licenseTask.execute();
        }
    }

    private void cancelLicenseRequest()
    {
        if( licenseState != STATE_CLOSED )
        {
            // The state is reset before cancelling, so the next acquire can start a fresh request.
            licenseState = STATE_CLOSED;
            Logger.debug( TAG, "Updating OMA license state to " + describeState( licenseState ) );
            if( licenseTask != null )
            {
                // cancel(true) interrupts the worker thread. AsyncTask then calls onCancelled
                // instead of onPostExecute, so a cancelled run's result is not applied.
                licenseTask.cancel( true );
            }
        }
    }

    @Override
    public void release()
    {
        synchronized( lock )
        {
            // Also runs when only pendingRelease is set, so a licence kept for reuse after the
            // last releaseSession is dropped here.
            if( openSessionCount > 0 || pendingRelease )
            {
                openSessionCount = 0;
                pendingRelease = false;
                Logger.debug( TAG, "Closing all sessions, open count is " + openSessionCount );
                cancelLicenseRequest();
            }
        }
    }

    @Override
    public byte[] getOfflineLicenseKeySetId()
    {
        final DrmKeyStore sdkSessionStore = getSdkSessionStore();
        // A key set id is returned only for an offline configuration that has an offlineId and a
        // key store; otherwise the result is null.
        if( sdkSessionStore != null && drmConfiguration.offlineId != null )
        {
            final DrmKeyStorage key = sdkSessionStore.getKey( drmConfiguration.offlineId );
            return key.keySetId;
        }
        else
        {
            return null;
        }
    }

    @Override
    public Map<String, String> queryKeyStatus()
    {
        // Key status is not reported; each call returns a new empty map.
        return new HashMap<>();
    }

    @Override
    public int getState()
    {
        synchronized( lock )
        {
            return licenseState;
        }
    }

    @Override
    public int getState( byte[] sessionId )
    {
        // One licence covers every session, so the session id is ignored.
        return getState();
    }

    @Override
    public DrmSessionException getError()
    {
        // Null while no licence error is held, so the player keeps its own error's cause.
        return lastError != null ? new DrmSessionException( lastError ) : null;
    }

    @Override
    public DrmSession<FrameworkMediaCrypto> acquireSession( Looper playbackLooper, DrmInitData drmInitData )
    {
        synchronized( lock )
        {
            // A request starts only when no session is open and no licence is held for reuse.
            // Acquiring during pendingRelease keeps the earlier licence state.
            if( openSessionCount == 0 && !pendingRelease )
            {
                // Start first session
                startLicenseRequest();
            }
            // Any acquire cancels a pending release, because a session is open again.
            pendingRelease = false;
            openSessionCount++;
            Logger.debug( TAG, "Acquired session, open count is " + openSessionCount );
            return this;
        }
    }

    @Override
    public boolean canAcquireSession( DrmInitData drmInitData )
    {
        return true;
    }

    @Override
    public void releaseSession( DrmSession<FrameworkMediaCrypto> id )
    {
        synchronized( lock )
        {
            // Extra releases leave the count at zero instead of making it negative.
            if( openSessionCount > 0 )
            {
                openSessionCount--;
            }
            Logger.debug( TAG, "Release session, open count is " + openSessionCount );
            if( openSessionCount == 0 )
            {
                // No more open sessions, put in pending close
                pendingRelease = true;
                Logger.debug( TAG, "Set session to pending release" );
            }
        }
    }

    @Override
    protected void finalize() throws Throwable
    {
        super.finalize();
        // Frees the native instance created in the constructor once this object is collected.
        disposeInstance();
    }

    private String getWorkingDirectory()
    {
        return OmaPlugin.getStorageDirectory();
    }

    /**
     * Turns a state constant into a log label. Values outside the five constants print as
     * Unknown[n].
     */
    private String describeState( Integer state )
    {
        switch( state )
        {
            case STATE_CLOSED:
                return "Closed";
            case STATE_ERROR:
                return "Error";
            case STATE_OPENED:
                return "Opened";
            case STATE_OPENING:
                return "Opening";
            case STATE_OPENED_WITH_KEYS:
                return "Opened with keys";
            default:
                return "Unknown[" + state + "]";
        }
    }

    /**
     * Raw AsyncTask: doInBackground returns an Integer state, which onPostExecute casts back.
     */
    private class LicenseTask extends AsyncTask
    {
        @Override
        protected Object doInBackground( Object[] params )
        {
            return runInBackground( params );
        }

        @Override
        protected void onPostExecute( Object o )
        {
            // Runs on the main thread after doInBackground returns, and only if the task was not
            // cancelled.
            applyResult( ( Integer ) o );
        }

        /**
         * Maps every outcome of the native load to a state constant. Each failure path stores a
         * DrmLicenseException in lastError before it returns STATE_ERROR.
         */
        protected Integer runInBackground( Object... params )
        {
            // Loading of the license is done by the native library, off the UI thread
            try
            {
                Logger.debug( TAG, "Getting OMA license" );
                return requestLicense();
            }
            catch( InterruptedException ignored )
            {
                // Task cancelled
                return STATE_CLOSED;
            }
            catch( DrmLicenseException e )
            {
                // A licence error thrown directly is kept as it is.
                lastError = e;
                return STATE_ERROR;
            }
            catch( IOException e )
            {
                // An IOException whose cause is a DrmLicenseException, the form executeGet throws,
                // is unwrapped to that cause. Any other IO failure is wrapped with code 4.
                if( e.getCause() != null && e.getCause() instanceof DrmLicenseException )
                {
                    lastError = ( DrmLicenseException ) e.getCause();
                }
                else
                {
                    lastError = new DrmLicenseException( "Unable to acquire license", 4, e );
                }
                return STATE_ERROR;
            }
            catch( NullPointerException e )
            {
                // The license request failed on the native level
                if( e.getMessage().equals( "KeyNotFoundException" ) )
                {
                    // The native layer reports failures as NullPointerExceptions whose message
                    // names the failure, and each known message maps to its own
                    // DrmLicenseException.
                    lastError = new DrmLicenseException( "License Key not found", 3 );
                }
                else if( e.getMessage().startsWith( "InvalidResponse" ) )
                {
                    // Messages that start with InvalidResponse carry detail text, which
                    // parseLicenseError extracts.
                    lastError = parseLicenseError( e.getMessage() );
                }
                else if( e.getMessage().equals( "CertificateChainException" ) )
                {
                    lastError = new DrmLicenseException( "Invalid Certificate Chain", 5 );
                }
                else if( e.getMessage().equals( "DeviceTimeError" ) )
                {
                    lastError = new DrmLicenseException( "Device Time Error", 0 );
                }
                else if( e.getMessage().equals( "DeviceActivationError" ) )
                {
                    lastError = new DrmLicenseException( "Device Activation Time Error", 0 );
                }
                else
                {
                    // Unknown
                    lastError = new DrmLicenseException( "An error occurred during license acquisition", 0, e );
                }

                return STATE_ERROR;
            }
            catch( Exception e )
            {
                // Any other exception becomes a generic failure with code 0, and the exception is
                // kept as the cause.
                lastError = new DrmLicenseException( "An error occurred during license acquisition", 0, e );
                return STATE_ERROR;
            }
        }

        private Integer requestLicense() throws IOException, DrmLicenseException, InterruptedException
        {
            // Copies keysToLoad into an array. A null list gives an empty array, so the native
            // call always receives a non-null array.
            final String[] formatsToLoad = new String[drmConfiguration.keysToLoad == null ? 0 : drmConfiguration
                    .keysToLoad.size()];
            final String[] formats = drmConfiguration.keysToLoad != null ? drmConfiguration.keysToLoad
                    .toArray( formatsToLoad ) : formatsToLoad;
            // Blocking native call. Returning normally means the keys were loaded, and failures
            // arrive as the exceptions caught in runInBackground. forceStore is true exactly when
            // offlineId is set.
            OmaDrmSessionManager.this.loadLicense( drmConfiguration.merchant, drmConfiguration.userId,
                                                   drmConfiguration.sessionId, drmConfiguration.customData,
                                                   drmConfiguration.licenseServerUrl, drmConfiguration.assetId,
                                                   drmConfiguration.getStorageLocation(), drmConfiguration.getCustomLicenseData(),
                                                   drmConfiguration.offlineId != null, formats );
            return STATE_OPENED_WITH_KEYS;
        }

        protected void applyResult( Integer result )
        {
            synchronized( lock )
            {
                licenseState = result;
                Logger.debug( TAG, "Updating OMA license state to " + describeState( licenseState ) );
                // Clearing licenseTask under lock marks that no request is running.
                licenseTask = null;
                if( licenseState == STATE_OPENED_WITH_KEYS && playerCallback != null )
                {
                    // The keys-loaded event fires only on success, and only when a player callback
                    // was given.
                    playerCallback.getEventDispatcher().dispatchDrmKeysLoaded();
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            // Called instead of onPostExecute after a cancel, so licenseState keeps the CLOSED
            // value set by cancelLicenseRequest.
            licenseTask = null;
        }
    }

    /**
     * Builds the licence error for InvalidResponse messages. With nothing after the prefix it
     * returns code 1. Otherwise it returns code 2, taking as the detail the text between the first
     * Error message (' marker and the last '), with any Test authorization failed: prefix removed.
     * For example, InvalidResponse: Error message ('Test authorization failed: bad token') gives
     * the detail bad token. With no marker the detail is null.
     */
    private static DrmLicenseException parseLicenseError( String exceptionMessage )
    {
        if( exceptionMessage != null && !exceptionMessage.equals( "InvalidResponse: " ) )
        {
            // Extract message
            String message = null;
            int i = exceptionMessage.indexOf( "Error message ('" );
            if( i >= 0 )
            {
                int e = exceptionMessage.lastIndexOf( "')" );
                if( e >= 0 )
                {
                    message = exceptionMessage.substring( i + "Error message (\'".length(), e )
                            .replace( "Test authorization failed: ", "" );
                }
            }
            return new DrmLicenseException( "The license request could not be authorized", 2, message );
        }
        else
        {
            return new DrmLicenseException( "Invalid request send to DRMtoday", 1 );
        }
    }

    private DrmKeyStore getSdkSessionStore()
    {
        // The SDK-wide store PlayerSDK.drmSessionFactory, the same one TimeChangeReceiver reads
        // and rewrites.
        return PlayerSDK.drmSessionFactory;
    }


    /**
     * State values that getState reports to the player and describeState labels.
     */
    protected final static int STATE_ERROR = 1;
    protected final static int STATE_CLOSED = 0;
    protected final static int STATE_OPENED = 3;
    protected final static int STATE_OPENED_WITH_KEYS = 4;
    protected final static int STATE_OPENING = 2;

    private static final String TAG = "OmaDrmSessionManager";

    /**
     * Blocking native licence load. It is called only from requestLicense, on the AsyncTask worker
     * thread.
     */
    private native void loadLicense( String merchant, String userId, String sessionId, String customData, String licenseServerUrl, String assetId, String storageLocation, String customLicenseData, boolean forceStore, String[] keysToLoad );

    protected native void createInstance();

    protected native void disposeInstance();

    native void clearCache();

    public FrameworkMediaCrypto getFrameworkMediaCrypto()
    {
        return null;
    }
}
