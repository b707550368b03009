/*
 * Tracks a call through four statics shared by every instance, since each broadcast may reach a
 * new receiver. The outgoing-call broadcast only stores the dialed number. Each phone-state
 * broadcast becomes a TelephonyManager state and goes to onCallStateChanged, which compares it
 * with the last state, fires one callback and then stores the new state.
 */
package com.vn.mimenix.base.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;

/**
 * Turns the phone-state broadcasts (and the outgoing-call broadcast) into call events: ringing,
 * answered, ended, missed, outgoing started and ended.
 */
public abstract class PhonecallReceiver extends BroadcastReceiver {

    /**
     * Starts at IDLE, so an idle broadcast before any call fires nothing. The value lasts only as
     * long as the process.
     */
    private static int lastState = TelephonyManager.CALL_STATE_IDLE;
    private static Date callStart;
    private static boolean incoming;
    private static String savedNumber;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_NEW_OUTGOING_CALL.equals(intent.getAction())) {
            savedNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            return;
        }
        // Any state other than RINGING or OFFHOOK, including a missing extra, counts as IDLE.
        String stateName = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
        String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
        int state = TelephonyManager.CALL_STATE_IDLE;
        if (TelephonyManager.EXTRA_STATE_RINGING.equals(stateName))
            state = TelephonyManager.CALL_STATE_RINGING;
        else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(stateName))
            state = TelephonyManager.CALL_STATE_OFFHOOK;
        onCallStateChanged(context, state, number);
    }

    private void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts of the same state are dropped, so each change fires at most one
        // callback.
        if (state == lastState)
            return;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                incoming = true;
                callStart = new Date();
                savedNumber = number;
                onIncomingCallRinging(context, number, callStart);
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // OFFHOOK right after RINGING means the incoming call was answered. Coming from
                // IDLE, it is a call the user placed, with the number saved from the outgoing-call
                // broadcast.
                if (lastState == TelephonyManager.CALL_STATE_RINGING) {
                    incoming = true;
                    callStart = new Date();
                    onIncomingCallAnswered(context, savedNumber, callStart);
                } else {
                    incoming = false;
                    callStart = new Date();
                    onOutgoingCallStarted(context, savedNumber, callStart);
                }
                break;
            default:
                // On the way back to IDLE, coming from RINGING means the call was never answered.
                // Otherwise the incoming flag picks which end callback runs.
                if (lastState == TelephonyManager.CALL_STATE_RINGING)
                    onMissedCall(context, savedNumber, callStart);
                else if (incoming)
                    onIncomingCallEnded(context, savedNumber, callStart, new Date());
                else
                    onOutgoingCallEnded(context, savedNumber, callStart, new Date());
                break;
        }
        lastState = state;
    }

    protected abstract void onIncomingCallRinging(Context context, String number, Date start);

    protected abstract void onIncomingCallAnswered(Context context, String number, Date start);

    protected abstract void onIncomingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onOutgoingCallStarted(Context context, String number, Date start);

    protected abstract void onOutgoingCallEnded(Context context, String number, Date start, Date end);

    protected abstract void onMissedCall(Context context, String number, Date start);
}
