/*
 * Reopens the fragment's timer dialog, reached through the AllDaysTimerClickListener and its
 * AddTimerClickListener2 parent; it is posted when no week parity is chosen.
 */
package cz.sellevik.SmartVolumeControl;

class ShowDialogRunnable implements Runnable {
	final AllDaysTimerClickListener parent;
	ShowDialogRunnable(AllDaysTimerClickListener allDaysTimerClickListener) {
		this.parent = allDaysTimerClickListener;
	}

	@Override
	public void run() {
		parent.parent.fragment.timerDialog.show();
		
	}
	
}
