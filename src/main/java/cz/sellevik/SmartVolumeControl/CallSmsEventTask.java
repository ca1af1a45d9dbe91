/*
 * Processes one phone-state or SMS broadcast intent when run and passes the work to the
 * CallAndSMSReceiver that created it. A ringing state goes to handleIncomingCall with the intent
 * extras. Off-hook and idle both restore the saved volumes and ringtones, then stop and drop the
 * receiver's static ringtone and media player. An SMS goes to handleSms. An intent with a null
 * action, extras or state does nothing.
 */
package cz.sellevik.SmartVolumeControl;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.telephony.TelephonyManager;

class CallSmsEventTask implements Runnable {
	private final Intent intent;
	private final Context context;
	final CallAndSMSReceiver receiver;

	CallSmsEventTask(CallAndSMSReceiver callAndSMSReceiver, Intent intent, Context context) {
		this.receiver = callAndSMSReceiver;

		this.intent = intent;
		this.context = context;
	}

	@Override
	public void run() {
		// Looper.prepare gives the running thread a message queue so that objects needing a Looper
		// can be created during the handlers. It throws if the thread already has a Looper, so
		// each run needs a thread without one. loop() is never called.
		Looper.prepare();

		final String action = this.intent.getAction();
		if (action != null) {
			if (action.equals("android.intent.action.PHONE_STATE")) {
				final Bundle extras = this.intent.getExtras();

				if (extras != null) {
					String phoneState = extras.getString(TelephonyManager.EXTRA_STATE);

					if (phoneState != null) {
						// The extra is compared with the TelephonyManager state constants, so any
						// other value falls through without action.
						if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
							// Incoming call
							this.receiver.handleIncomingCall(this.context, extras);
						} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
							// offhook
							this.receiver.restoreVolumes(this.context);
							// Off-hook means the call was answered or placed. The override is
							// undone here, and the same cleanup runs again on idle, so a missed
							// call that goes straight to idle is covered too.
							this.receiver.restoreRingtones(this.context);
							// The static ringtone is shared with the receiver. It is set to null
							// after stopping, so a later event finds nothing left to stop.
							if (CallAndSMSReceiver.ringtone != null) {
								if (CallAndSMSReceiver.ringtone.isPlaying()) {
									CallAndSMSReceiver.ringtone.stop();
								}
								CallAndSMSReceiver.ringtone = null;
							}
							if (CallAndSMSReceiver.mediaPlayer != null) {
								// The player is stopped, then released, then cleared, because a
								// released MediaPlayer cannot be used again and the static field
								// must not keep pointing at it.
								CallAndSMSReceiver.mediaPlayer.stop();
								CallAndSMSReceiver.mediaPlayer.release();
								CallAndSMSReceiver.mediaPlayer = null;
							}
						} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
							// idle
							this.receiver.restoreVolumes(this.context);
							this.receiver.restoreRingtones(this.context);
							if (CallAndSMSReceiver.ringtone != null) {
								if (CallAndSMSReceiver.ringtone.isPlaying()) {
									CallAndSMSReceiver.ringtone.stop();
								}
								CallAndSMSReceiver.ringtone = null;
							}
							if (CallAndSMSReceiver.mediaPlayer != null) {
								CallAndSMSReceiver.mediaPlayer.stop();
								CallAndSMSReceiver.mediaPlayer.release();
								CallAndSMSReceiver.mediaPlayer = null;
							}
						}
					}
				}
			} else if (action.equals("android.provider.Telephony.SMS_RECEIVED")) {
				// Incoming sms
				Bundle bundle = this.intent.getExtras();
				if (bundle != null) {
					this.receiver.handleSms(this.context, bundle);
				}
			}
		}
	}
}
