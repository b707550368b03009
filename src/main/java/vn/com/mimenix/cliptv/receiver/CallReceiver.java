/*
 * Turns phone call callbacks into NavigationEvents on the default EventBus. A ringing call posts
 * INCOMING_CALL_RECEIVED, and an ended or missed incoming call posts INCOMING_CALL_END. The
 * answered and outgoing call callbacks do nothing.
 */
package vn.com.mimenix.cliptv.receiver;

import android.content.Context;

import com.vn.mimenix.base.receiver.PhonecallReceiver;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import vn.com.mimenix.cliptv.event.NavigationEvent;

public class CallReceiver extends PhonecallReceiver {
    @Override
    protected void onIncomingCallAnswered(Context context, String number, Date start) {

    }

    @Override
    protected void onIncomingCallEnded(Context context, String number, Date start, Date end) {
        EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.INCOMING_CALL_END));
    }

    @Override
    protected void onOutgoingCallStarted(Context context, String number, Date start) {

    }

    @Override
    protected void onOutgoingCallEnded(Context context, String number, Date start, Date end) {

    }

    @Override
    protected void onMissedCall(Context context, String number, Date start) {
        // A missed call posts the same end event as an ended call, so a listener that reacted to
        // the ringing event gets the same closing signal whether or not the call was answered.
        EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.INCOMING_CALL_END));
    }

    @Override
    protected void onIncomingCallRinging(Context context, String number, Date start) {
        EventBus.getDefault().post(new NavigationEvent(NavigationEvent.NavigationType.INCOMING_CALL_RECEIVED));
    }



}
