/*
 * Shows and edits speed-based volume presets: two range bars (volume 0–100, speed 0–200), ringer
 * and media checkboxes and a speed-threshold spinner, all filled from a preset picked in a spinner
 * loaded through DatabaseHelper. Lifecycle callbacks drive the flow: onCreateView inflates the
 * view once and reuses it, onActivityCreated wires widgets and listeners once, onResume calls
 * restoreState to sync the service toggle, reload presets and pick a selection, and onPause writes
 * the on-screen values back into the selected preset. Apply, save-as and delete go through
 * savePreset and deletePreset, which change the database and rebuild the spinner through
 * reloadPresets. The selection flags and _rollbackPresetPos are shared between these methods and
 * the listener objects that receive this fragment.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

import cz.sellevik.SmartVolumeControl.cleanup.AdBannerManager;
import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

import java.util.ArrayList;

public class SpeedVolumeFragment extends SherlockFragment implements BannerCallback {

	/**
	 * Kept after the view is destroyed, so each onCreateView returns the same inflated tree
	 * instead of building a new one.
	 */
	private View					rootView		= null;
	private TextView				_sectionPresetsTitle	= null;
	Spinner							_presetSpinner;
	private ToggleButton			_speedVolumeToggleBtn;
	private TextView				_sectionVolumeRangeTitle;
	private TextView				_volumeRangeMin;
	private TextView				_volumeRangeMax;
	private TextView				_sectionSpeedRangeTitle;
	private TextView				_speedRangeMin;
	private TextView				_speedRangeMax;
	private Button					_speedUnitsBtn;
	private TextView				_sectionVolumeOptTitle;
	private CheckBox				_ringerOption;
	private CheckBox				_mediaOption;
	private TextView				_sectionSpeedTresholdTitle;
	private Spinner					_tresholdSpinner;
	private LinearLayout			_applyBtn;
	private LinearLayout			_saveAsBtn;
	private LinearLayout			_deleteBtn;
	private RangeSeekBar _volumeRangeBar;
	private RangeSeekBar _speedRangeBar;
	private int						_speedUnits;
	private String					_distanceLabel;

	/**
	 * Spinner position captured in onPause, with -1 meaning none was captured; restoreState uses
	 * it when there is no saved bundle.
	 */
	private int						_lastSelectedPos		= -1;
	ArrayList						_presets;
	int								_pendingPresetPos		= -1;
	/**
	 * These two flags are set just before the programmatic setSelection calls in restoreState and
	 * reloadPresets, so their values are in place when the spinner reports that selection.
	 */
	boolean							_presetSelected			= true;
	boolean							_presetSelectionPending	= true;
	boolean							_serviceRunning			= false;
	/**
	 * Set by onVisibilityChanged(true) and consumed by the next onResume, which then reattaches
	 * the ad banner.
	 */
	boolean							_reloadOnResume			= false;
	
	/**
	 * Index into _presets of the preset that rollbackPreset restores, with -1 meaning none; only
	 * reloadPresets sets it.
	 */
	private int						_rollbackPresetPos		= -1;

	/**
	 * Bundle handed to onActivityCreated, held until onResume passes it to restoreState and then
	 * cleared, so it is applied only once.
	 */
	private Bundle mDelayedRestoreState;

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
		// The analytics view hit is sent on every call, including calls that return the cached
		// view.
		com.google.analytics.tracking.android.GoogleAnalytics.getInstance( container.getContext() ).getTracker( ServiceUtils.trackingId ).sendView( "Speed volume fragment" );
		// Inflation and skinning happen only the first time; later calls return the same tree,
		// which onDestroyView has detached from its old container.
		if ( rootView == null ) {
			rootView = inflater.inflate( R.layout.tab_speed_volume, container, false );
			ThemeHelper.applySkin( container.getContext(), R.layout.tab_speed_volume, rootView );
		}
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// A View can have only one parent, so the cached root is removed from its old
			// container before onCreateView hands it out again; if it has no parent, the call
			// throws and the exception is ignored.
			if ( rootView != null ) ( (ViewGroup) rootView.getParent() ).removeView( rootView );
		} catch ( Exception e ) {
			// rootView is not attached, do nothing...
		}
	}

	@Override
	public void onActivityCreated( Bundle savedInstanceState ) {
		super.onActivityCreated( mDelayedRestoreState );
		mDelayedRestoreState = savedInstanceState;
		setHasOptionsMenu( true );

		// Because rootView is reused, lookups, fonts and listeners must be set up only once; a
		// null first widget field means this has not happened yet.
		if ( _sectionPresetsTitle == null ) {
			// Get GUI components
			_sectionPresetsTitle = (TextView) rootView.findViewById( R.id.section_presets_title );
			_presetSpinner = (Spinner) rootView.findViewById( R.id.pref_presets_spinner );
			_speedVolumeToggleBtn = (ToggleButton) rootView.findViewById( R.id.pref_speed_volume_toggle_btn );
			_sectionVolumeRangeTitle = (TextView) rootView.findViewById( R.id.section_volume_range_title );
			_volumeRangeMin = (TextView) rootView.findViewById( R.id.pref_volume_range_min );
			_volumeRangeMax = (TextView) rootView.findViewById( R.id.pref_volume_range_max );
			_sectionSpeedRangeTitle = (TextView) rootView.findViewById( R.id.section_speed_range_title );
			_speedRangeMin = (TextView) rootView.findViewById( R.id.pref_speed_range_min );
			_speedRangeMax = (TextView) rootView.findViewById( R.id.pref_speed_range_max );
			_speedUnitsBtn = (Button) rootView.findViewById( R.id.pref_speed_units_btn );
			_sectionVolumeOptTitle = (TextView) rootView.findViewById( R.id.section_volume_opt_title );
			_ringerOption = (CheckBox) rootView.findViewById( R.id.pref_ringer_option );
			_mediaOption = (CheckBox) rootView.findViewById( R.id.pref_media_option );
			_sectionSpeedTresholdTitle = (TextView) rootView.findViewById( R.id.section_speed_threshold_title );
			_tresholdSpinner = (Spinner) rootView.findViewById( R.id.pref_treshold_spinner );
			_applyBtn = (LinearLayout) rootView.findViewById( R.id.apply_btn );
			_saveAsBtn = (LinearLayout) rootView.findViewById( R.id.save_as_btn );
			_deleteBtn = (LinearLayout) rootView.findViewById( R.id.delete_btn );
			
			// Set typefaces
			Typeface typefaceBold = Typeface.createFromAsset( this.getActivity().getAssets(), "Roboto-Medium.ttf" );
			Typeface typefaceRegular = Typeface.createFromAsset( this.getActivity().getAssets(), "Roboto-Regular.ttf" );
			Typeface typefaceLight = Typeface.createFromAsset( this.getActivity().getAssets(), "Roboto-Light.ttf" );
			_sectionPresetsTitle.setTypeface( typefaceBold );
			_speedVolumeToggleBtn.setTypeface( typefaceRegular );
			_sectionVolumeRangeTitle.setTypeface( typefaceBold );
			_volumeRangeMin.setTypeface( typefaceRegular );
			_volumeRangeMax.setTypeface( typefaceRegular );
			_sectionSpeedRangeTitle.setTypeface( typefaceBold );
			_speedRangeMin.setTypeface( typefaceRegular );
			_speedRangeMax.setTypeface( typefaceRegular );
			_speedUnitsBtn.setTypeface( typefaceRegular );
			_sectionVolumeOptTitle.setTypeface( typefaceBold );
			_ringerOption.setTypeface( typefaceLight );
			_mediaOption.setTypeface( typefaceLight );
			_sectionSpeedTresholdTitle.setTypeface( typefaceBold );
			( (TextView) _applyBtn.getChildAt( 0 ) ).setTypeface( typefaceRegular );
			( (TextView) _saveAsBtn.getChildAt( 0 ) ).setTypeface( typefaceRegular );
			( (TextView) _deleteBtn.getChildAt( 0 ) ).setTypeface( typefaceRegular );

			// Rebuild and set views
			_volumeRangeBar = new RangeSeekBar( 0, 100, getActivity() );
			// Both range bars are built in code and added to placeholder layouts. The volume bar
			// spans 0–100 percent and the speed bar 0–200 in the stored speed unit, and listeners
			// are told about changes while a thumb is still being dragged.
			_volumeRangeBar.setNotifyWhileDragging( true );
			_volumeRangeBar.setOnRangeSeekBarChangeListener( new VolumeRangeChangeListener( this ) );
			_speedRangeBar = new RangeSeekBar( 0, 200, getActivity() );
			_speedRangeBar.setNotifyWhileDragging( true );
			_speedRangeBar.setOnRangeSeekBarChangeListener( new SpeedRangeChangeListener( this ) );
			( (ViewGroup) rootView.findViewById( R.id.pref_volume_range ) ).addView( _volumeRangeBar );
			( (ViewGroup) rootView.findViewById( R.id.pref_speed_range ) ).addView( _speedRangeBar );

			// Add listeners
			_applyBtn.setOnClickListener( new SpeedVolumeApplyClickListener( this ) );
			_saveAsBtn.setOnClickListener( new SaveAsClickListener( this ) );
			_deleteBtn.setOnClickListener( new SpeedVolumeDeleteClickListener( this ) );
			_presetSpinner.setOnItemSelectedListener( new SpeedVolumeItemSelectedListener( this ) );
			_speedUnitsBtn.setOnClickListener( new SpeedVolumeUnitsClickListener( this ) );
			_speedVolumeToggleBtn.setOnCheckedChangeListener( new SpeedVolumeToggleListener2( this ) );
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// The banner is reattached only on the first resume after the tab became visible again.
		if ( _reloadOnResume ) {
			_reloadOnResume = false;
			AdBannerManager.getInstance( getActivity() ).attachTo( rootView );
		}

		// restoreState runs on every resume. After the first resume the held bundle is null, so
		// the selection then comes from _lastSelectedPos or the stored preset id.
		restoreState( mDelayedRestoreState );
		mDelayedRestoreState = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Save current selection at pause
		_lastSelectedPos = _presetSpinner.getSelectedItemPosition();
		if ( _lastSelectedPos != -1 ) {
			if ( _lastSelectedPos != -1 ) {
				applyPresetAt( _lastSelectedPos, true );
			}
		}
	}

	private void restoreState( Bundle savedInstanceState ) {
		// If service is running, update gui
		if ( ServiceUtils.isServiceRunning( getActivity(), SpeedVolumeService.class.getName() ) ) {
			_serviceRunning = true;
			_speedVolumeToggleBtn.setChecked( true );
		} else {
			_serviceRunning = false;
			_speedVolumeToggleBtn.setChecked( false );
		}

		// Reload presets
		reloadPresets( -1 );

		// Restore selected option, get options
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getActivity() );
		// Selection sources are tried in order: the saved bundle index, then the last paused
		// position, then the preset whose id matches "pref_preset_id" (default 1).
		if ( savedInstanceState != null ) {
			_presetSelected = true;
			_presetSelectionPending = false;
			_presetSpinner.setSelection( savedInstanceState.getInt( "bundle_preset_idx", 0 ) );
		} else if ( _lastSelectedPos != -1 && _lastSelectedPos != -1 ) {
			_presetSelected = true;
			_presetSelectionPending = false;
			// A remembered position past the end of the new list falls back to item 0. For
			// example, with 3 presets and a last position of 4, item 0 is selected.
			if ( _lastSelectedPos < _presetSpinner.getCount() ) {
				_presetSpinner.setSelection( _lastSelectedPos );
			} else {
				_presetSpinner.setSelection( 0 );
			}
		} else {
			// Select the saved preset
			int presetId = prefs.getInt( "pref_preset_id", 1 );
			// If no preset id matches, no selection is forced and both flags keep their previous
			// values.
			for ( int i = 0; i < _presets.size(); i++ ) {
				if ( presetId == ( (PresetItem) _presets.get( i ) ).presetId ) {
					_presetSelected = true;
					_presetSelectionPending = false;
					_presetSpinner.setSelection( i );
					break;
				}
			}
		}

		// Setup speed units
		_speedUnits = prefs.getInt( "pref_speed_units", 0 );
		BackgroundTypeAdapter adapter;
		if ( _speedUnits == 1 ) {
			_distanceLabel = getString( R.string.pref_speed_mph_label );
			int tresholdIndex = _tresholdSpinner.getSelectedItemPosition();
			adapter = new BackgroundTypeAdapter( this.getActivity(), this.getResources().getStringArray(
					R.array.speed_treshold_mph_entries ) );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			_tresholdSpinner.setAdapter( adapter );
			if ( tresholdIndex != -1 ) {
				_tresholdSpinner.setSelection( tresholdIndex );
			}
		} else {
			_distanceLabel = getString( R.string.pref_speed_kmph_label );
			int tresholdIndex = _tresholdSpinner.getSelectedItemPosition();
			adapter = new BackgroundTypeAdapter( this.getActivity(),
					this.getResources().getStringArray( R.array.speed_treshold_kmph_entries ) );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			_tresholdSpinner.setAdapter( adapter );
			if ( tresholdIndex != -1 ) {
				_tresholdSpinner.setSelection( tresholdIndex );
			}
		}
		_speedUnitsBtn.setText( _distanceLabel );
	}

	/**
	 * Load presets and setup spinner
	 */
	void reloadPresets( int selectedPresetId ) {
		// A database failure yields an empty list, so the spinner still gets an adapter and later
		// lookups see size 0.
		try {
			_presets = DatabaseHelper.loadAllPresets( this.getActivity() );
		} catch ( SQLiteException e ) {
			_presets = new ArrayList();
		}
		BackgroundTypeAdapter adapter = new BackgroundTypeAdapter( this.getActivity(), _presets );
		adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
		_presetSpinner.setAdapter( adapter );
		// The rollback target is cleared and is set again only if selectedPresetId is found in the
		// new list.
		setRollbackPos(-1);

		// Select the saved preset
		if ( selectedPresetId != -1 ) {
			for ( int i = 0; i < _presets.size(); i++ ) {
				if ( selectedPresetId == ( (PresetItem) _presets.get( i ) ).presetId ) {
					_presetSelected = false;
					_presetSelectionPending = false;
					setRollbackPos(i);
					_presetSpinner.setSelection( i );
					break;
				}
			}
		}
	}

	void applyPreset( PresetItem preset ) {
		// The preset's values are pushed into the widgets, and both range labels are then
		// refreshed directly from the preset values.
		_volumeRangeBar.setSelectedMinValue( preset.volumeMin );
		_volumeRangeBar.setSelectedMaxValue( preset.volumeMax );
		_speedRangeBar.setSelectedMinValue( preset.speedMin );
		_speedRangeBar.setSelectedMaxValue( preset.speedMax );
		_ringerOption.setChecked( preset.ringerOpt );
		_mediaOption.setChecked( preset.mediaOpt );
		// speedThreshold holds a spinner index, not a speed; collectPreset stores the matching
		// value in extra.
		_tresholdSpinner.setSelection( preset.speedThreshold );
		
		showVolumeRange( preset.volumeMin, preset.volumeMax );
		showSpeedRange( preset.speedMin, preset.speedMax );
	}

	@Override
	public void onSaveInstanceState( Bundle outState ) {
		super.onSaveInstanceState( outState );
		// Preset index
		if ( outState != null && _presetSpinner != null ) {
			int selectedPresetIdx = _presetSpinner.getSelectedItemPosition();
			outState.putInt( "bundle_preset_idx", selectedPresetIdx == -1 ? 0 : selectedPresetIdx );
		}
	}

	final PresetItem collectPreset() {
		PresetItem preset = new PresetItem();
		// An id of -1 and an empty name mark an unsaved preset. Callers that update an existing
		// preset overwrite both; otherwise savePreset inserts a new row.
		preset.presetId = -1;
		preset.presetName = "";
		preset.volumeMin = (Integer) _volumeRangeBar.getSelectedMinValue();
		preset.volumeMax = (Integer) _volumeRangeBar.getSelectedMaxValue();
		preset.speedMin = (Integer) _speedRangeBar.getSelectedMinValue();
		preset.speedMax = (Integer) _speedRangeBar.getSelectedMaxValue();
		preset.ringerOpt = _ringerOption.isChecked();
		preset.mediaOpt = _mediaOption.isChecked();
		preset.speedThreshold = _tresholdSpinner.getSelectedItemPosition();
		// extra receives the value at the selected index of speed_treshold_values, so the preset
		// carries both the index and the threshold it stands for.
		preset.extra = getResources().getIntArray( R.array.speed_treshold_values )[preset.speedThreshold];
		return preset;
	}

	/**
	 * Applies current settings to selected preset and starts SpeedVolumeService.
	 */
	final void applyCurrentPreset() {
		// Return if preset is not selected
		int position = _presetSpinner.getSelectedItemPosition();
		// A position of -1 means the spinner has no selection (for example, an empty list), so
		// nothing is saved and the service is not started.
		if ( position != -1 ) {
			PresetItem savedPreset = (PresetItem) _presetSpinner.getItemAtPosition( position );
			PresetItem newPreset = collectPreset();
			// Copying the id makes savePreset update the existing row. With skipFeedback false,
			// the spinner is then rebuilt and this preset reselected.
			newPreset.presetId = savedPreset.presetId;
			newPreset.presetName = savedPreset.presetName;
			savePreset( newPreset, false, false );
			newPreset.saveAndApply( getActivity() );

			// Make sure service is running
			getActivity().startService( new Intent( getActivity(), SpeedVolumeService.class ) );
			_serviceRunning = true;
			_speedVolumeToggleBtn.setChecked( true );
			Toast.makeText( getActivity(), R.string.pref_preset_save_apply_success, Toast.LENGTH_SHORT ).show();
		}
	}

	/**
	 * Saves the on-screen values under the id and name of the preset at position. keep is passed
	 * as skipFeedback, so onPause (keep true) leaves the spinner and the rollback target
	 * untouched.
	 */
	void applyPresetAt( int position, boolean keep ) {
		// Return if preset is not selected
		if ( position != -1 ) {
			PresetItem oldPreset = (PresetItem) _presetSpinner.getItemAtPosition( position );
			PresetItem savingPreset = collectPreset();
			savingPreset.presetId = oldPreset.presetId;
			savingPreset.presetName = oldPreset.presetName;
			savePreset( savingPreset, false, keep );
		}
	}

	final void showSaveDialog() {
		// Prepare dialog
		final Dialog dialog = new Dialog( getActivity(), R.style.Theme_Sherlock_Dialog );
		// The window title is removed; the layout's own dialog_title view shows the prompt
		// instead.
		dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
		dialog.setContentView( R.layout.edittext_dialog_layout );

		// Get dialog elements
		TextView dialogTitle = (TextView) dialog.findViewById( R.id.dialog_title );
		final EditText editView = (EditText) dialog.findViewById( R.id.dialog_edit );
		final LinearLayout okBtn = (LinearLayout) dialog.findViewById( R.id.ok_btn );
		final LinearLayout cancelBtn = (LinearLayout) dialog.findViewById( R.id.cancel_btn );

		// Set values and listeners
		dialogTitle.setText( R.string.pref_preset_name_prompt );
		Typeface typefaceRegular = Typeface.createFromAsset( this.getActivity().getAssets(), "Roboto-Regular.ttf" );
		Typeface typefaceLight = Typeface.createFromAsset( this.getActivity().getAssets(), "Roboto-Light.ttf" );
		dialogTitle.setTypeface( typefaceRegular );
		editView.setTypeface( typefaceLight );
		( (TextView) okBtn.getChildAt( 0 ) ).setTypeface( typefaceRegular );
		( (TextView) cancelBtn.getChildAt( 0 ) ).setTypeface( typefaceRegular );

		// Apply selected skin
		dialog.findViewById( R.id.root ).setBackgroundResource( ThemeHelper.getSkinRepeatingBackground( getActivity() ) );
		// The skin index from ThemeHelper decides how the edit field is styled, so it matches the
		// background applied to the dialog root.
		int themeIndex = ThemeHelper.getSkinType( getActivity() );
		ThemeHelper.styleEditText( getActivity(), editView, themeIndex );

		// The OK listener gets the edit field and the dialog to read the name and close it; the
		// cancel listener gets only the dialog.
		okBtn.setOnClickListener( new PresetNameSaveListener( this, editView, dialog ) );
		cancelBtn.setOnClickListener( new SpeedVolumeCancelClickListener( this, dialog ) );

		// Openup dialog, resize window
		dialog.setCancelable( true );
		dialog.setCanceledOnTouchOutside( false );
		dialog.show();
		// The size is set after show() because the window is laid out then. Its width is 95% of
		// the shorter screen side: 720×1280 gives 720 × 0.95 = 684.
		int screenHeight = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
		int screenWidth = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
		int workingWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
		workingWidth = Math.round( (float) workingWidth * 0.95F );
		dialog.getWindow().setLayout( workingWidth, ViewGroup.LayoutParams.WRAP_CONTENT );
		// Keeps the soft keyboard open so the name can be typed at once.
		dialog.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE );
	}

	final void savePreset( PresetItem preset, boolean showToast, boolean skipFeedback ) {
		try {
			// An id of -1 inserts a new row, and the returned id is written back into the same
			// object, so the caller ends up holding the stored id.
			if ( preset.presetId == -1 ) {
				preset.presetId = DatabaseHelper.insertPreset( getActivity(), preset );
			} else {
				DatabaseHelper.updatePreset( getActivity(), preset );
			}
		} catch ( SQLiteException e ) {
			// On a database error only the toast is shown; the spinner, selection and rollback
			// target stay as they were.
			Toast.makeText( getActivity(), R.string.pref_preset_save_error, Toast.LENGTH_SHORT ).show();
			return;
		}
		// Rebuilding the spinner reselects the current preset by id and makes it the rollback
		// target; if nothing is selected, -1 is passed and no reselection happens.
		if ( !skipFeedback ) {
			// Reload presets and remember currently selected
			PresetItem selected = (PresetItem) _presetSpinner.getSelectedItem();
			reloadPresets( selected == null ? -1 : selected.presetId );
		}
		if ( showToast ) {
			Toast.makeText( getActivity(), R.string.pref_preset_save_success, Toast.LENGTH_SHORT ).show();
		}
	}

	final void showDeleteDialog() {
		int deletePos = _presetSpinner.getSelectedItemPosition();
		// Position 0 is rejected like an empty selection, so the first preset in the list can
		// never be deleted from this screen.
		if ( deletePos != -1 && deletePos != 0 ) {
			final PresetItem deletePreset = (PresetItem) _presetSpinner.getItemAtPosition( deletePos );
			AlertDialog.Builder builder = new AlertDialog.Builder( getActivity() );
			builder.setTitle( R.string.pref_preset_delete_title )
					.setMessage(
							new StringBuilder( getString( R.string.pref_preset_delete_prompt ) ).append( ' ' )
									.append( deletePreset.presetName ).append( '?' ).toString() )
					.setPositiveButton( R.string.ok_label, new DeletePresetConfirmListener( this, deletePreset ) )
					.setNegativeButton( R.string.cancel_label, null ).show();
		} else {
			Toast.makeText( getActivity(), R.string.pref_preset_no_selection_error, Toast.LENGTH_SHORT ).show();
		}
	}

	void deletePreset( final PresetItem deletePreset ) {
		// Delete preset
		try {
			DatabaseHelper.deletePreset( getActivity(), deletePreset );
		} catch ( SQLiteException e ) {
			Toast.makeText( getActivity(), R.string.pref_preset_delete_error, Toast.LENGTH_SHORT ).show();
			return;
		}
		// Reloading with -1 leaves no rollback target; the selection falls to the new adapter's
		// default. That selection must not save the screen into the preset now at the deleted
		// one's position.
		_presetSelectionPending = false;
		// After a successful delete, the list is rebuilt with no reselection and no rollback
		// target.
		reloadPresets( -1 );
		Toast.makeText( getActivity(), R.string.pref_preset_delete_success, Toast.LENGTH_SHORT ).show();
	}

	void showVolumeRange( int minVolume, int maxVolume ) {
		// Formats each bound as the number, a space and a percent sign, for example "45 %".
		StringBuilder sb = new StringBuilder();
		sb.append( minVolume ).append( ' ' ).append( '%' );
		_volumeRangeMin.setText( sb );
		sb.setLength( 0 );
		sb.append( maxVolume ).append( ' ' ).append( '%' );
		_volumeRangeMax.setText( sb );
	}

	final void showSpeedRange( int minspeed, int maxspeed ) {
		// The bar always holds km/h. In unit 1 the values are divided by 1.609344 and rounded for
		// display only: 100 becomes 62.
		if ( _speedUnits == 1 ) {
			minspeed = Math.round( minspeed / 1.609344F );
			maxspeed = Math.round( maxspeed / 1.609344F );
		}
		StringBuilder sb = new StringBuilder();
		sb.append( minspeed ).append( ' ' ).append( _distanceLabel );
		_speedRangeMin.setText( sb );
		sb.setLength( 0 );
		sb.append( maxspeed ).append( ' ' ).append( _distanceLabel );
		_speedRangeMax.setText( sb );
	}

	final void toggleSpeedUnits() {
		// Switches between units 0 and 1 and commits both an int key and a string key
		// synchronously. For any other stored value neither branch runs, but the label and range
		// are still refreshed.
		if ( _speedUnits == 1 ) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getActivity() );
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt( "pref_speed_units", 0 );
			editor.putString( "pref_units_speed_str", String.valueOf( 0 ) );
			editor.commit();
			_speedUnits = 0;
			_distanceLabel = getString( R.string.pref_speed_kmph_label );
			int tresholdIndex = _tresholdSpinner.getSelectedItemPosition();
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter( this.getActivity(), this.getResources()
					.getStringArray( R.array.speed_treshold_kmph_entries ) );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			_tresholdSpinner.setAdapter( adapter );
			if ( tresholdIndex != -1 ) {
				_tresholdSpinner.setSelection( tresholdIndex );
			}
		} else if ( _speedUnits == 0 ) {
			SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences( getActivity() );
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt( "pref_speed_units", 1 );
			editor.putString( "pref_units_speed_str", String.valueOf( 1 ) );
			editor.commit();
			_speedUnits = 1;
			_distanceLabel = getString( R.string.pref_speed_mph_label );
			int tresholdIndex = _tresholdSpinner.getSelectedItemPosition();
			BackgroundTypeAdapter adapter = new BackgroundTypeAdapter( this.getActivity(), this.getResources()
					.getStringArray( R.array.speed_treshold_mph_entries ) );
			adapter.setDropDownViewResource( android.R.layout.simple_spinner_dropdown_item );
			_tresholdSpinner.setAdapter( adapter );
			if ( tresholdIndex != -1 ) {
				_tresholdSpinner.setSelection( tresholdIndex );
			}
		}
		_speedUnitsBtn.setText( _distanceLabel );
		
		// Labels are redrawn in the new unit from the unchanged bar values.
		showSpeedRange( (Integer) _speedRangeBar.getSelectedMinValue(), (Integer) _speedRangeBar.getSelectedMaxValue() );
	}
	
	private void setRollbackPos(int pos) {
		_rollbackPresetPos = pos;
	}
	
	private void rollbackPreset() {
		// The index must still fall inside _presets, because the list may have been rebuilt since
		// the target was set. Only the widgets change; nothing is saved until apply or pause.
		if (_rollbackPresetPos != -1 && _rollbackPresetPos < _presets.size()) {
			applyPreset((PresetItem) _presets.get(_rollbackPresetPos));
		}
	}
	
	@Override
	public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
		super.onCreateOptionsMenu( menu, inflater );
		inflater.inflate( R.menu.main_rollback_menu, menu );
	}

	@Override
	public boolean onOptionsItemSelected( MenuItem item ) {
		// Handle item selection
		switch ( item.getItemId() ) {
			case R.id.menu_preferences:
				// The static flag is cleared before each launch of another screen from this menu.
				MainTabsActivity.finishOnLeave = false;
				startActivity( new Intent( getActivity(), Preferences.class ) );
				return true;
			case R.id.menu_overview:
				MainTabsActivity.finishOnLeave = false;
				startActivity( new Intent( getActivity(), OverviewActivity.class ) );
				return true;
			case R.id.menu_help:
				MainTabsActivity.finishOnLeave = false;
				startActivity( new Intent( getActivity(), HelpActivity.class ) );
				return true;
			case R.id.menu_about:
				MainTabsActivity.finishOnLeave = false;
				startActivity( new Intent( getActivity(), AboutDialogActivity.class ) );
				return true;
			case R.id.menu_rollback:
				// Restores the widgets to the preset remembered by the last reloadPresets.
				rollbackPreset();
				return true;
			default:
				return false;
		}
	}
	
	
	@Override
	public void onVisibilityChanged( boolean visible ) {
		// Callbacks are ignored when the fragment is detached or its activity is finishing,
		// because both branches need the activity.
		if (getActivity() == null || getActivity().isFinishing()) return;
		
		if ( visible ) {
			// Becoming visible defers the banner attach to onResume; becoming hidden attaches it
			// to this view right away.
			_reloadOnResume = true;
		} else {
			AdBannerManager.getInstance( getActivity() ).attachTo( rootView );
		}
	}

	@Override
	public void onHidden() {
		// Releases the shared banner manager, then attaches a manager obtained again from
		// getInstance to this view.
		AdBannerManager.release();
		AdBannerManager.getInstance( getActivity() ).attachTo( rootView );		
	}
}
