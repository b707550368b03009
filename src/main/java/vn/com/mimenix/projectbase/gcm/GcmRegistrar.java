package vn.com.mimenix.projectbase.gcm;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import vn.com.mimenix.projectbase.R;

/**
 * Registers the device with the push service (sender R.string.gcm_id) off the main thread and
 * stores the id it gets.
 */
public abstract class GcmRegistrar {

    protected final Context context;

    public GcmRegistrar(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Asks the push service for this device's registration id. */
    protected abstract String requestRegistrationId(String senderId) throws IOException;

    public RegisterTask register() {
        RegisterTask task = new RegisterTask();
        task.execute();
        return task;
    }

    public class RegisterTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            try {
                return requestRegistrationId(context.getString(R.string.gcm_id));
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(String registrationId) {
            if (registrationId != null && !registrationId.isEmpty())
                GcmPrefs.storeRegistrationId(context, registrationId);
        }
    }
}
