/*
 * Performs blocking HTTP GET and POST requests with timeouts from OmaPlugin.timeoutMs and the
 * player's user agent, and returns the whole body, status code and headers in a Response. Each
 * call opens its own connection and disconnects it in a finally block, so no state is shared
 * between calls. When the server answers with an error body, that body is read and logged. GET
 * also tries to turn it into a DrmLicenseException, which it wraps in the thrown IOException.
 */
package com.branovex.sdk.oma;

import com.branovex.utils.Logger;
import com.branovex.utils.StreamUtil;
import com.branovex.android.drm.DrmLicenseException;
import com.branovex.android.network.UserAgent;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class HttpClientImpl
{
    /**
     * Holds the result of one completed request. A null body is replaced by an empty array, so
     * callers can read body.length without a null check.
     */
    private static class Response
    {
        final public byte[] body;
        final public int responseCode;
        final public Map<String, List<String>> headerFields;

        Response( byte[] body, int responseCode, Map<String, List<String>> headerFields )
        {
            this.body = body != null ? body : new byte[ 0 ];
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }

        /**
         * Flattens every header value into one list and drops the header names. HttpURLConnection
         * keeps the status line under a null key, so the status line appears in this list too.
         */
        public List<String> getAllHeaders()
        {
            ArrayList<String> headers = new ArrayList<>();
            for( String key : headerFields.keySet() )
            {
                headers.addAll( headerFields.get( key ) );
            }
            return headers;
        }
    }

    public static Response executeGet( String location ) throws IOException
    {

        // The connection is opened before the try, so a malformed URL or a failure to open
        // propagates without reaching the finally that disconnects.
        HttpURLConnection connection = ( HttpURLConnection ) FirebasePerfUrlConnection.instrument( new URL( location )
                .openConnection() );

        connection.setConnectTimeout( OmaPlugin.timeoutMs );
        connection.setReadTimeout( OmaPlugin.timeoutMs );
        // Use the same user agent as used in the Player
        connection.setRequestProperty( "User-Agent", new UserAgent().toString() );

        // For error statuses such as 404 or 500, getInputStream throws an IOException, and the
        // response body can then be read only from getErrorStream.
        try
        {
            return new Response( StreamUtil.readBytes( connection.getInputStream() ), connection.getResponseCode(), connection
                    .getHeaderFields() );
        }
        catch( IOException e )
        {
            InputStream errorStream = connection.getErrorStream();
            // No error stream means there is no error body to inspect, for example after a
            // timeout, so the original exception is rethrown unchanged.
            if( errorStream == null )
            {
                throw e;
            }
            String message = StreamUtil.readString( new BufferedInputStream( errorStream ) );
            Map<String, List<String>> headerFields = connection.getHeaderFields();
            // fromHttpResponse may return null when the status and body do not describe a license
            // error. In that case the original IOException is thrown after logging.
            final DrmLicenseException drmException = DrmLicenseException.fromHttpResponse( connection.getResponseCode(), message, headerFields );
            final IOException ioException;
            if( drmException != null )
            {
                // Wrap it
                ioException = new IOException( drmException );
            }
            else
            {
                // Use original
                ioException = e;
            }
            Logger.error( TAG, "Drm error: " + connection.getResponseCode() + ", message: " + message );
            throw ioException;
        }
        finally
        {
            connection.disconnect();
        }
    }

    public static Response executePost( String location, byte[] data, Map<String, String> requestHeaders ) throws IOException
    {
        HttpURLConnection connection = null;
        try
        {
            // Unlike in executeGet, the connection is opened inside the try, which is why the
            // finally checks it for null before disconnecting.
            connection = ( HttpURLConnection ) FirebasePerfUrlConnection.instrument( new URL( location ).openConnection() );
            connection.setConnectTimeout( OmaPlugin.timeoutMs );
            connection.setReadTimeout( OmaPlugin.timeoutMs );

            connection.setRequestMethod( "POST" );
            // Output is enabled only when there is a body. With null data the request is still
            // sent as POST, but no body is written.
            connection.setDoOutput( data != null );
            connection.setDoInput( true );

            // Use the same user agent as used in the Player
            connection.setRequestProperty( "User-Agent", new UserAgent().toString() );
            // Caller headers are applied after User-Agent, so a User-Agent entry in requestHeaders
            // replaces the default. All properties must be set before getOutputStream connects.
            if( requestHeaders != null )
            {
                for( Map.Entry<String, String> entry : requestHeaders.entrySet() )
                {
                    connection.setRequestProperty( entry.getKey(), entry.getValue() );
                }
            }

            if( data != null )
            {
                OutputStream outputStream = new BufferedOutputStream( connection.getOutputStream() );
                outputStream.write( data );
                // Closing the buffered stream flushes the body, and this must happen before
                // getInputStream reads the response.
                outputStream.close();
            }

            try
            {
                BufferedInputStream responseBody = new BufferedInputStream( connection.getInputStream() );
                return new Response( StreamUtil.readBytes( responseBody ), connection.getResponseCode(), connection.getHeaderFields() );
            }
            catch( IOException e )
            {
                InputStream errorStream = connection.getErrorStream();
                if( errorStream == null )
                {
                    throw e;
                }
                BufferedInputStream responseBody = new BufferedInputStream( errorStream );
                // Unlike executeGet, this only logs the error body and rethrows the original
                // exception, with no DrmLicenseException conversion.
                Logger.error( TAG, "Drm error: " + connection.getResponseCode() + ", message: " + StreamUtil.readString( responseBody ) );
                throw e;
            }
        }
        finally
        {
            if( connection != null )
            {
                connection.disconnect();
            }
        }
    }

    private static final String TAG = "HttpClientImpl";
}
