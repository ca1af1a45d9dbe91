/*
 * Builds and manages the editable list of weekly timers for one profile. load and refresh sort the
 * timers and turn each one into a row through addTimerView, which also checks for overlaps and
 * disables any timer that conflicts. timers, itemViews and the container's children are kept as
 * parallel lists at matching indices, and the row listeners rely on this to map a clicked row to
 * its Timer. The edit dialog shares one set of hour, minute and AM/PM wheels between the start
 * ("from") and end ("to") time, and onClick swaps between the two through saveDialogState.
 */
package cz.sellevik.SmartVolumeControl;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;
import kankan.wheel.widget.adapters.NumericWheelAdapter;

public class TimerListView implements View.OnClickListener {

    /**
     * Set by every constructor call, so it refers to the most recently created list.
     */
    public static TimerListView instance = null;
    /**
     * Assigned by DialogShowListener3 when the edit dialog is shown.
     */
    public static Dialog editDialog;
    public static Timer editedTimer = null;
    /**
     * Pixel width of the dialog content, computed after show() in showEditDialog. It stays -1
     * until a dialog has been sized.
     */
    static int dialogWidth = -1;

    View view;
    Context context; 
    int profileId;
    LinearLayout container;
    private Button time24Toggle;
    private Button fromButton;
    private Button toButton;
    private WheelView hoursWheel;
    private WheelView minsWheel;
    WheelView amPmWheel;
    CheckBox evenWeekCheck;
    CheckBox oddWeekCheck;
    Spinner profileSpinner;
    private LinearLayout okButtonLayout;
    private LinearLayout cancelButtonLayout;
    private LinearLayout deleteButtonLayout;
    /**
     * timers, itemViews and the container's children stay index-aligned, so add or remove entries
     * in all three together.
     */
    ArrayList<Timer> timers;
    ArrayList itemViews;
    private LayoutInflater inflater;
    /**
     * The from* fields hold the start-time wheel values and the to* fields the end-time values
     * while the dialog switches pages. In 12-hour mode the hour is a wheel index from 0 to 11,
     * standing for 1 to 12.
     */
    int fromHour = 0;
    int toHour = 0;
    int fromMinute = 0;
    int toMinute = 0;
    int fromAmPm = 0;
    int toAmPm = 0;
    private int fromProfilePos = 0;
    int toProfilePos = 0;
    /**
     * true while the wheels show the start time, false while they show the end time.
     */
    boolean fromMode = true;
    /**
     * Set when the user opens the end-time page, or from hasEnd when an existing timer is edited.
     */
    boolean toEnabled = false;
    /**
     * addTimerView treats 1 as 12-hour with AM/PM and any other value as 24-hour.
     */
    private int timeFormat;
    private Typeface regularFont;
    private Typeface lightFont;
    /**
     * The toggle and delete listeners are shared by all rows. Each one finds its row by comparing
     * the clicked view's parent with the entries of itemViews.
     */
    private CompoundButton.OnCheckedChangeListener toggleListener = new TimerToggleListener2(this);
    private View.OnClickListener deleteListener = new DeleteTimerClickListener(this);
    private View.OnClickListener itemClickListener = new TimerItemClickListener(this);
    private int theme;

    /**
     * Loads fonts and settings and clears the container, but adds no rows; load fills in the
     * timers.
     */
    public TimerListView(Context context, LinearLayout container, int profileId, View view) {
        this.view = view;
        this.context = context;
        instance = this;
        this.container = container;
        this.inflater = LayoutInflater.from(this.context);
        this.profileId = profileId;
        this.container.removeAllViews();
        this.timers = new ArrayList();
        this.itemViews = new ArrayList();
        this.timeFormat = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("pref_time_format", 0);
        this.regularFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Regular.ttf");
        this.lightFont = Typeface.createFromAsset(this.context.getAssets(), "Roboto-Light.ttf");
        this.theme = ThemeHelper.getSkinType(this.context);
    }

    /**
     * Replaces the list with timers2 for profileId2. It rereads the time format and the first day
     * of the week, sorts the caller's list in place and adds a row for each timer.
     */
    public void load(ArrayList timers2, int profileId2) {
        this.profileId = profileId2;
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.timeFormat = sp.getInt("pref_time_format", 0);
        this.container.removeAllViews();
        this.timers.clear();
        this.itemViews.clear();
        // The preference is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException. weekStartDay is static and is set before sorting and before any
        // row is built.
        Timer.weekStartDay = Integer.parseInt(sp.getString("pref_first_week_day", "2"));
        Collections.sort(timers2);
        Iterator it = timers2.iterator();
        while (it.hasNext()) {
            // Each timer is checked only against the timers added before it, so of two overlapping
            // timers the later one in sort order gets disabled.
            addTimerView((Timer) it.next());
        }
    }

    /**
     * Returns the live list, not a copy, so changes made to it bypass the row views.
     */
    public ArrayList getTimers() {
        return this.timers;
    }

    /**
     * Rows are rebuilt only when the format actually changes.
     */
    public void setTimeFormat(int format) {
        if (this.timeFormat != format) {
            this.timeFormat = format;
            refresh();
        }
    }

    /**
     * Returns the dialog state to the start-time page and rebuilds every row from the current
     * timers, which runs the overlap checks again.
     */
    public void refresh() {
        // This restyle and save runs only after an edit dialog has been created. saveDialogState
        // runs before fromMode is reset below, so it stores the wheel values into whichever page
        // was showing.
        if (!(this.fromButton == null || this.fromButton == null)) {
            this.fromButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
            this.toButton.setBackgroundResource(R.drawable.button_black_bg);
            // -1 is opaque white. The other value is the highlight text color that onClick also
            // uses.
            this.fromButton.setTextColor(-12349960);
            this.toButton.setTextColor(-1);
            saveDialogState();
        }
        this.toEnabled = false;
        this.fromMode = true;
        this.container.removeAllViews();
        // The old list is detached and a new one is started, because addTimerView appends to
        // this.timers while checking conflicts against it.
        ArrayList timers2 = this.timers;
        this.timers = new ArrayList();
        this.itemViews.clear();
        Timer.weekStartDay = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this.context).getString("pref_first_week_day", "2"));
        Collections.sort(timers2);
        Iterator it = timers2.iterator();
        while (it.hasNext()) {
            addTimerView((Timer) it.next());
        }
    }

    /**
     * Appends one timer and its row. The timer is first checked against the timers already in the
     * list, then against the stored timers of every other profile. A conflict shows a toast and
     * sets timer.enabled to false, but the timer is still added.
     */
    public void addTimerView(Timer timer) {
        // A local conflict skips the database check entirely.
        if (Timer.anyConflict(this.timers, timer, this.context)) {
            StringBuilder msgBuilder = new StringBuilder();
            msgBuilder.append(this.context.getString(R.string.pref_profiles_timers_overlapped_local_pre_msg));
            msgBuilder.append(" ").append(ServiceUtils.getDayLabel(this.context, timer.day)).append(" ");
            msgBuilder.append(this.context.getString(R.string.pref_profiles_timers_overlapped_local_post_msg));
            Toast toast = Toast.makeText(this.context, msgBuilder, Toast.LENGTH_LONG);
            toast.show();
            timer.enabled = false;
        } else {
            try {
                Iterator it = DatabaseHelper.getProfiles(this.context).iterator();
                while (it.hasNext()) {
                    Profile item = (Profile) it.next();
                    // Each conflicting profile shows its own toast, because the loop does not stop
                    // at the first match.
                    if (item.profileId != this.profileId && Timer.anyConflict(item.timers, timer, this.context)) {
                        StringBuilder msgBuilder = new StringBuilder();
                        msgBuilder.append(this.context.getString(R.string.pref_profiles_timers_overlapped_global_pre_msg));
                        msgBuilder.append(" ").append(ServiceUtils.getDayLabel(this.context, timer.day)).append(" ");
                        msgBuilder.append(this.context.getString(R.string.pref_profiles_timers_overlapped_global_post_msg));
                        msgBuilder.append(" ").append(item.name);
                        Toast toast1 = Toast.makeText(this.context, msgBuilder, Toast.LENGTH_LONG);
                        toast1.show();
                        timer.enabled = false;
                    }
                }
            } catch (SQLiteException e) {
            }
        }
        // The timer goes into timers and itemViews before its row goes into the container, so all
        // three keep the same index.
        timers.add(timer);
        View itemView = inflater.inflate(R.layout.timer_item_layout, null);
        itemViews.add(itemView);
        TextView secondTextView;
        TextView firstTextView = (TextView) itemView.findViewById(R.id.timer_item_text);
        secondTextView = (TextView) itemView.findViewById(R.id.timer_item_text_second);
        ToggleButton toggleButton = (ToggleButton) itemView.findViewById(R.id.timer_item_toggle_btn);
        ImageButton removeBtn = (ImageButton) itemView.findViewById(R.id.timer_item_remove_btn);
        firstTextView.setTypeface(this.lightFont);
        secondTextView.setTypeface(this.lightFont);
        toggleButton.setTypeface(this.regularFont);
        ThemeHelper.styleItemView(this.context, itemView, this.theme, false);
        ThemeHelper.styleToggleButton(this.context, toggleButton, this.theme);
        StringBuilder label = new StringBuilder();
        label.append(ServiceUtils.getDayLabel(this.context, timer.day)).append(", ");
        // Example with timeFormat 1, hour 14 and minute 5: the hour part comes from
        // to12HourClock(14)[0], the minutes become "05", and because 14 > 11 the PM label follows.
        if (this.timeFormat == 1) {
            label.append(this.context.getString(R.string.timers_week_time_from)).append(": ");
            label.append(ServiceUtils.to12HourClock(timer.hour)[0]);
            label.append(":");
            int currentMinute = timer.minute;
            if (currentMinute < 10) {
                label.append("0");
            }
            label.append(currentMinute);
            label.append(" ");
            if (timer.hour > 11) {
                label.append(this.context.getString(R.string.pref_profiles_timer_pm_label));
            } else {
                label.append(this.context.getString(R.string.pref_profiles_timer_am_label));
            }
        } else {
            label.append(this.context.getString(R.string.timers_week_time_from)).append(": ");
            // In 24-hour mode the hour is not zero-padded, so 9:05 appears rather than 09:05.
            label.append(timer.hour);
            label.append(":");
            int currentMinute = timer.minute;
            if (currentMinute < 10) {
                label.append("0");
            }
            label.append(currentMinute);
        }
        // The start line names this list's profile. The end line below names the timer's own
        // profileId, which is the profile chosen on the end-time page.
        try {
            label.append(" ").append(DatabaseHelper.getProfile(this.context, this.profileId).name);
        } catch (SQLiteException e1) {
        }
        firstTextView.setText(label.toString());
        label = new StringBuilder();
        if (timer.hasEnd) {
            if (this.timeFormat == 1) {
                label.append(this.context.getString(R.string.timers_week_time_to)).append(": ");
                label.append(ServiceUtils.to12HourClock(timer.endHour)[0]);
                label.append(":");
                int currentEndMinute = timer.endMinute;
                if (currentEndMinute < 10) {
                    label.append("0");
                }
                label.append(currentEndMinute);
                label.append(" ");
                if (timer.endHour > 11) {
                    label.append(this.context.getString(R.string.pref_profiles_timer_pm_label));
                } else {
                    label.append(this.context.getString(R.string.pref_profiles_timer_am_label));
                }
            } else {
                label.append(this.context.getString(R.string.timers_week_time_to)).append(": ");
                label.append(timer.endHour);
                label.append(":");
                int currentEndMinute = timer.endMinute;
                if (currentEndMinute < 10) {
                    label.append("0");
                }
                label.append(currentEndMinute);
            }
            // This lookup has no try around it, so an SQLiteException here reaches the caller.
            label.append(" ").append(DatabaseHelper.getProfile(this.context, timer.profileId).name);
        }
        // kind 2 adds the even-week label and kind 1 the odd-week label; any other value adds no
        // suffix.
        if (timer.kind == 2) {
            label.append(", ");
            label.append(this.context.getString(R.string.pref_profiles_timer_even_week_label));
        } else if (timer.kind == 1) {
            label.append(", ");
            label.append(this.context.getString(R.string.pref_profiles_timer_odd_week_label));
        }
        secondTextView.setText(label.toString());
        // The checked state is set before the listener is attached, so building the row does not
        // fire TimerToggleListener2.
        toggleButton.setChecked(timer.enabled);
        toggleButton.setOnCheckedChangeListener(this.toggleListener);
        removeBtn.setOnClickListener(this.deleteListener);
        itemView.setClickable(true);
        itemView.setOnClickListener(this.itemClickListener);
        this.container.addView(itemView);
    }

    public void confirmDeleteAll() {
        clearTimers(true);
    }

    /**
     * With confirm true, only shows a prompt whose OK button is handled by
     * ClearTimersClickListener. With false, the container, timers and itemViews are emptied at
     * once.
     */
    public void clearTimers(boolean confirm) {
        if (confirm) {
            new AlertDialog.Builder(this.context).setTitle(R.string.pref_profiles_timers_delete_all_title).setMessage(R.string.pref_profiles_timers_delete_all_prompt).setPositiveButton(R.string.ok_label, new ClearTimersClickListener(this)).setNegativeButton(R.string.cancel_label, null).show();
            return;
        }
        this.container.removeAllViews();
        this.timers.clear();
        this.itemViews.clear();
    }

    /**
     * Inflates the timer edit dialog and binds its widgets to fields. Each call therefore replaces
     * the references that onClick, saveDialogState and toggleTimeFormat use.
     */
    private Dialog createEditDialog(boolean showEndTimeControls) {
        int timeFormat = PreferenceManager.getDefaultSharedPreferences(this.context).getInt("pref_time_format", 0);
        Dialog dialog = new Dialog(this.context, R.style.TransparentDialog);
        // 1 is Window.FEATURE_NO_TITLE, which must be requested before setContentView.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.timers_week_add_edit_dialog);
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        this.time24Toggle = (Button) dialog.findViewById(R.id.timer_24_12_toggle);
        this.time24Toggle.setVisibility(View.GONE);
        this.evenWeekCheck = (CheckBox) dialog.findViewById(R.id.timer_even_chbox);
        this.oddWeekCheck = (CheckBox) dialog.findViewById(R.id.timer_odd_chbox);
        this.fromButton = (Button) dialog.findViewById(R.id.timer_from_btn);
        this.toButton = (Button) dialog.findViewById(R.id.timer_to_btn);
        this.fromButton.setOnClickListener(this);
        this.toButton.setOnClickListener(this);
        // The from/to buttons are hidden only when end times are turned off in settings and the
        // timer has no end; a timer that already has an end keeps them.
        if (!PreferenceManager.getDefaultSharedPreferences(this.context).getBoolean("pref_timer_to_enabled", true)) {
            if (!showEndTimeControls) {
                this.fromButton.setVisibility(View.GONE);
                this.toButton.setVisibility(View.GONE);
            }
        }
        TextView hoursLabel = (TextView) dialog.findViewById(R.id.timer_hours_label);
        TextView minsLabel = (TextView) dialog.findViewById(R.id.timer_mins_label);
        this.hoursWheel = (WheelView) dialog.findViewById(R.id.timer_hours);
        this.minsWheel = (WheelView) dialog.findViewById(R.id.timer_mins);
        this.amPmWheel = (WheelView) dialog.findViewById(R.id.timer_am_pm);
        this.okButtonLayout = (LinearLayout) dialog.findViewById(R.id.ok_btn_2);
        this.cancelButtonLayout = (LinearLayout) dialog.findViewById(R.id.cancel_btn_2);
        this.deleteButtonLayout = (LinearLayout) dialog.findViewById(R.id.delete_btn);
        this.profileSpinner = (Spinner) dialog.findViewById(R.id.timer_profiles_spinner);
        // The profile spinner stays locked on the start-time page; onClick unlocks it on the
        // end-time page.
        this.profileSpinner.setEnabled(false);
        this.profileSpinner.setClickable(false);
        dialog.findViewById(R.id.buttons_1).setVisibility(View.GONE);
        icon.setImageResource(R.drawable.ic_timer_edit_white);
        title.setText(R.string.timers_week_edit_timer_title);
        title.setTypeface(this.regularFont);
        this.time24Toggle.setTypeface(this.regularFont);
        this.evenWeekCheck.setTypeface(this.regularFont);
        this.oddWeekCheck.setTypeface(this.regularFont);
        hoursLabel.setTypeface(this.lightFont);
        minsLabel.setTypeface(this.lightFont);
        ((TextView) this.okButtonLayout.getChildAt(0)).setTypeface(this.regularFont);
        ((TextView) this.cancelButtonLayout.getChildAt(0)).setTypeface(this.regularFont);
        ((TextView) this.deleteButtonLayout.getChildAt(0)).setTypeface(this.regularFont);
        View dialogCenter = dialog.findViewById(R.id.dialog_center);
        dialogCenter.setBackgroundResource(ThemeHelper.getSkinRepeatingBackground(this.context));
        int theme = ThemeHelper.getSkinType(this.context);
        ThemeHelper.styleCheckBox(this.context, this.evenWeekCheck, theme);
        ThemeHelper.styleCheckBox(this.context, this.oddWeekCheck, theme);
        this.hoursWheel.setCyclic(true);
        this.minsWheel.setCyclic(true);
        // Minutes run from 0 to 59 and are padded to two digits, so the wheel index equals the
        // minute.
        this.minsWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 59, "%02d"));
        this.amPmWheel.setViewAdapter(new ArrayWheelAdapter<String>(this.context, new String[]{this.context.getString(R.string.pref_profiles_timer_am_label), this.context.getString(R.string.pref_profiles_timer_pm_label)}));
        // In 24-hour mode the hour wheel index equals the hour. In 12-hour mode index 0 is 1
        // o'clock, so the index is the hour minus one.
        if (timeFormat == 0) {
            this.hoursWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 23));
            this.amPmWheel.setVisibility(View.GONE);
            this.time24Toggle.setText(R.string.pref_profiles_timer_24_label);
        } else {
            this.hoursWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 12));
            this.amPmWheel.setVisibility(View.VISIBLE);
            this.time24Toggle.setText(R.string.pref_profiles_timer_12_label);
        }
        this.time24Toggle.setOnClickListener(new RefreshTimersClickListener(this));
        return dialog;
    }

    /**
     * Switches entry between 24-hour and 12-hour while keeping the selected time. It updates the
     * row labels through setTimeFormat and stores the new format in preferences.
     */
    final void toggleTimeFormat() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        int timeFormat = 0;
        if (sp.getInt("pref_time_format", 0) == 0) {
            this.amPmWheel.setVisibility(View.VISIBLE);
            this.time24Toggle.setText(R.string.pref_profiles_timer_12_label);
            // Example going from 24 to 12: index 15 is passed to to12HourClock, element [0] minus
            // one becomes the hour index, and element [1] selects AM or PM.
            int current = this.hoursWheel.getCurrentItem();
            this.hoursWheel.setViewAdapter(new NumericWheelAdapter(this.context, 1, 12));
            int[] newHours = ServiceUtils.to12HourClock(current);
            this.hoursWheel.setCurrentItem(newHours[0] - 1);
            this.amPmWheel.setCurrentItem(newHours[1]);
            timeFormat = 1;
            // setTimeFormat calls refresh, which saves the wheels into the current page and sets
            // fromMode back to the start-time page.
            setTimeFormat(1);
        } else {
            this.amPmWheel.setVisibility(View.GONE);
            this.time24Toggle.setText(R.string.pref_profiles_timer_24_label);
            // Wheel index 0 means 1 o'clock, so one is added to get the shown hour before
            // converting back with the AM/PM index.
            int current = this.hoursWheel.getCurrentItem() + 1;
            int amPM = this.amPmWheel.getCurrentItem();
            this.hoursWheel.setViewAdapter(new NumericWheelAdapter(this.context, 0, 23));
            this.hoursWheel.setCurrentItem(ServiceUtils.to24HourClock(current, amPM));
            // The local timeFormat is still 0 here, and that value is saved below.
            setTimeFormat(0);
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("pref_time_format", timeFormat);
        // The same format is also stored as a string under a second key.
        editor.putString("pref_units_time_str", String.valueOf(timeFormat));
        editor.commit();
    }

    /**
     * Builds the edit dialog for one timer and fills its wheels, week checkboxes and profile
     * spinner from that timer. It also seeds the from/to state, wires the buttons, and sizes the
     * dialog after show().
     */
    @SuppressLint({"NewApi"})
    public void showEditDialog(Timer timer) {
        Dialog dialog = createEditDialog(timer.hasEnd);
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this.context);
        int[] hours;
        int[] endHours;
        int pos;
        LinearLayout content;
        int timeFormat = sp.getInt("pref_time_format", 0);
        boolean extendedWeek = sp.getBoolean("pref_odd_eve_week_timer_enabled", false);
        ArrayList profiles2 = DatabaseHelper.getProfiles(this.context);
        BackgroundTypeAdapter adapter = new BackgroundTypeAdapter(this.context, profiles2);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.profileSpinner.setAdapter(adapter);
        // Records two spinner positions: this list's profile for the start page and the timer's
        // profileId for the end page. If either profile is missing, its position keeps the value
        // from earlier.
        pos = 0;
        Iterator it = profiles2.iterator();
        while (it.hasNext()) {
            Profile item = (Profile) it.next();
            if (item.profileId == this.profileId) {
                this.profileSpinner.setSelection(pos);
                this.fromProfilePos = pos;
            }
            if (item.profileId == timer.profileId) {
                this.toProfilePos = pos;
            }
            pos++;
        }
        boolean evenChecked;
        boolean oddChecked;
        // The week checkboxes appear when the odd/even option is on or when the timer already uses
        // one. kind 0 checks both, 2 checks only even, and 1 checks only odd.
        if (extendedWeek || timer.kind != 0) {
            this.evenWeekCheck.setVisibility(View.VISIBLE);
            this.oddWeekCheck.setVisibility(View.VISIBLE);
            if (timer.kind == 2 || timer.kind == 0) {
                evenChecked = true;
            } else {
                evenChecked = false;
            }
            if (timer.kind == 1 || timer.kind == 0) {
                oddChecked = true;
            } else {
                oddChecked = false;
            }
            this.evenWeekCheck.setChecked(evenChecked);
            this.oddWeekCheck.setChecked(oddChecked);
        } else {
            // Hidden checkboxes are left checked, the same state as kind 0.
            this.evenWeekCheck.setChecked(true);
            this.oddWeekCheck.setChecked(true);
            this.evenWeekCheck.setVisibility(View.GONE);
            this.oddWeekCheck.setVisibility(View.GONE);
        }
        // The to* values are seeded from the timer even when it has no end, so the end page opens
        // at endHour:endMinute.
        if (timeFormat == 0) {
            this.hoursWheel.setCurrentItem(timer.hour);
            this.minsWheel.setCurrentItem(timer.minute);
            this.amPmWheel.setVisibility(View.GONE);
            this.fromHour = timer.hour;
            this.toHour = timer.endHour;
            this.fromMinute = timer.minute;
            this.toMinute = timer.endMinute;
            this.toEnabled = timer.hasEnd;
        } else {
            // The end time is converted the same way as the start, but it is only stored for the
            // end page and not shown on the wheels.
            hours = ServiceUtils.to12HourClock(timer.hour);
            endHours = ServiceUtils.to12HourClock(timer.endHour);
            this.hoursWheel.setCurrentItem(hours[0] - 1);
            this.minsWheel.setCurrentItem(timer.minute);
            this.amPmWheel.setVisibility(View.VISIBLE);
            this.amPmWheel.setCurrentItem(hours[1]);
            this.fromHour = hours[0] - 1;
            this.toHour = endHours[0] - 1;
            this.fromMinute = timer.minute;
            this.toMinute = timer.endMinute;
            this.fromAmPm = hours[1];
            this.toAmPm = endHours[1];
            this.toEnabled = timer.hasEnd;
        }
        this.okButtonLayout.setOnClickListener(new TimerSaveClickListener(this, timer, dialog));
        this.cancelButtonLayout.setOnClickListener(new CancelTimerClickListener(this, dialog));
        this.deleteButtonLayout.setOnClickListener(new TimerDeleteClickListener(this, timer, dialog));
        dialog.setOnDismissListener(new ProfileDialogDismissListener2(this));
        dialog.setOnShowListener(new DialogShowListener3(this, dialog, timer));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        // The dialog must be shown first, because its window layout and content params are
        // adjusted afterwards.
        dialog.show();
        content = (LinearLayout) dialog.findViewById(R.id.dialog_center);
        int h = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int w = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The content width is 95% of the shorter screen side. For example, 720x1280 gives
        // round(0.95*720) = 684 px. The window spans the full width and wraps its height (-2 is
        // WRAP_CONTENT).
        int dw = Math.round(0.95f * ((float) (h < w ? h : w)));
        dialog.getWindow().setLayout(w, -2);
        LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) content.getLayoutParams();
        prms.width = dw;
        content.setLayoutParams(prms);
        // Stored for DialogShowListener3, which sizes the ad banner from it.
        dialogWidth = dw;
    }

    /**
     * Copies the shared wheels and spinner into the from* or to* fields, depending on which page
     * is showing. It must run before the wheels are moved to the other page's values.
     */
    final void saveDialogState() {
        if (this.fromMode) {
            this.fromHour = this.hoursWheel.getCurrentItem();
            this.fromMinute = this.minsWheel.getCurrentItem();
            this.fromAmPm = this.amPmWheel.getCurrentItem();
            this.fromProfilePos = this.profileSpinner.getSelectedItemPosition();
            return;
        }
        this.toHour = this.hoursWheel.getCurrentItem();
        this.toMinute = this.minsWheel.getCurrentItem();
        this.toAmPm = this.amPmWheel.getCurrentItem();
        this.toProfilePos = this.profileSpinner.getSelectedItemPosition();
    }

    /**
     * Switches the shared wheels between the start and end pages. It highlights the chosen button,
     * saves the page being left, flips fromMode, loads the other page's values, and locks or
     * unlocks the profile spinner. Clicking the page already shown does nothing, except that the
     * to button always sets toEnabled.
     */
    public void onClick(View v) {
        boolean z = true;
        if (v == this.fromButton) {
            if (!this.fromMode) {
                this.fromButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
                this.toButton.setBackgroundResource(R.drawable.button_black_bg);
                this.fromButton.setTextColor(-12349960);
                this.toButton.setTextColor(-1);
                saveDialogState();
                // fromMode is false inside this branch, so z stays true and the start page becomes
                // active.
                if (this.fromMode) {
                    z = false;
                }
                this.fromMode = z;
                this.hoursWheel.setCurrentItem(this.fromHour);
                this.minsWheel.setCurrentItem(this.fromMinute);
                this.amPmWheel.setCurrentItem(this.fromAmPm);
                this.profileSpinner.setEnabled(false);
                this.profileSpinner.setClickable(false);
                this.profileSpinner.setSelection(this.fromProfilePos);
            }
        } else if (v == this.toButton) {
            this.toEnabled = true;
            if (this.fromMode) {
                this.toButton.setBackgroundResource(R.drawable.button_black_bg_pressed);
                this.fromButton.setBackgroundResource(R.drawable.button_black_bg);
                this.toButton.setTextColor(-12349960);
                this.fromButton.setTextColor(-1);
                saveDialogState();
                // fromMode is true inside this branch, so z becomes false and the end page becomes
                // active.
                if (this.fromMode) {
                    z = false;
                }
                this.fromMode = z;
                this.hoursWheel.setCurrentItem(this.toHour);
                this.minsWheel.setCurrentItem(this.toMinute);
                this.amPmWheel.setCurrentItem(this.toAmPm);
                // Only the end time may select a different profile.
                this.profileSpinner.setEnabled(true);
                this.profileSpinner.setClickable(true);
                this.profileSpinner.setSelection(this.toProfilePos);
            }
        }
    }
}
