/*
 * Drives the main screen's five pages and keeps the ViewPager and the action-bar tabs in step.
 * Page fragments are cached in fields. They are first recovered from the FragmentManager by their
 * pager tags, and otherwise created lazily in getItem. Picking a tab moves the pager. A page
 * change fires onPageSelected, which logs an analytics view, selects the matching tab, may show a
 * welcome dialog for the volume or profiles page, and posts a delayed banner refresh to the new
 * page. The dialogs' listeners clear their preference flags, so each dialog stops appearing once
 * it has been closed.
 */
package cz.sellevik.SmartVolumeControl;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.ActionBar.Tab;
import com.actionbarsherlock.app.SherlockFragment;

import cz.sellevik.SmartVolumeControl.cleanup.BannerCallback;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MainPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener,
        ViewPager.OnPageChangeListener {

    /**
     * Must be the hosting Activity, because selectActionBarTab casts it to Activity to look up
     * views.
     */
    private Context context;
    private ViewPager viewPager;
    private ActionBar actionBar;
    /**
     * The last page that implemented BannerCallback when it was selected. refreshSelectedFragment
     * reuses it, and destroyAllItems resets it to null.
     */
    private Fragment selectedFragment;

    /**
     * One cached instance per page index from 0 to 4. Each stays null until it is found by tag
     * here or built in getItem.
     */
    private ControlsFragment controlsFragment = null;
    private VolumeFragment volumeFragment = null;
    private ProfilesFragment profilesFragment = null;
    private SpeedVolumeFragment speedVolumeFragment = null;
    private HeadphonesModeFragment headphonesModeFragment = null;

    public MainPagerAdapter(Context c, FragmentManager fm, ViewPager viewPager,
                            ActionBar actionBar) {
        super(fm);
        Log.i("SVC", "MainPagerAdapter konstruktor");
        this.context = c;
        this.viewPager = viewPager;
        this.actionBar = actionBar;

        // Set up links to fragments
        controlsFragment = (ControlsFragment)fm.findFragmentByTag(
                "android:switcher:2131165387:0");
        // Like the lookup above, each tag follows the "android:switcher:<view id>:<position>" form
        // that FragmentPagerAdapter gives its fragments. Fragments restored after the activity is
        // recreated are therefore reused rather than duplicated. A tag that isn't found leaves its
        // field null.
        volumeFragment = (VolumeFragment)fm.findFragmentByTag(
                "android:switcher:2131165387:1");
        profilesFragment = (ProfilesFragment)fm.findFragmentByTag(
                "android:switcher:2131165387:2");
        speedVolumeFragment = (SpeedVolumeFragment)fm.findFragmentByTag(
                "android:switcher:2131165387:3");
        headphonesModeFragment = (HeadphonesModeFragment)fm.findFragmentByTag(
                "android:switcher:2131165387:4");
    }

    @Override
    public Fragment getItem(int position) {
        Log.e("SVC", "getItem "+position);
        // Stays null for any position outside 0 to 4, so such a call returns null.
        SherlockFragment f = null;

        switch (position) {
            case 0:
                // The fragment is built only on the first request. Later calls, and calls after
                // the constructor found it by tag, return the same cached instance.
                if (controlsFragment == null) {
                    controlsFragment = (ControlsFragment)ControlsFragment.instantiate(context,
                            ControlsFragment.class.getName());
                }
                f = controlsFragment;
                break;
            case 1:
                if (volumeFragment == null) {
                    volumeFragment = (VolumeFragment)VolumeFragment.instantiate(context,
                            VolumeFragment.class.getName());
                }
                f = volumeFragment;
                break;
            case 2:
                if (profilesFragment == null) {
                    profilesFragment = (ProfilesFragment)ProfilesFragment.instantiate(context,
                            ProfilesFragment.class.getName());
                }
                f = profilesFragment;
                break;
            case 3:
                if (speedVolumeFragment == null) {
                    speedVolumeFragment = (SpeedVolumeFragment)SpeedVolumeFragment.instantiate(
                            context, SpeedVolumeFragment.class.getName());
                }
                f = speedVolumeFragment;
                break;
            case 4:
                if (headphonesModeFragment == null) {
                    headphonesModeFragment =
                            (HeadphonesModeFragment)HeadphonesModeFragment.instantiate(context,
                            HeadphonesModeFragment.class.getName());
                }
                f = headphonesModeFragment;
                break;
        }
        return f;
    }

    @Override
    public int getCount() {
        // Must match the five cases handled in getItem, onPageSelected and destroyAllItems.
        return 5;
    }

    @Override
    public void onTabSelected(Tab tab, FragmentTransaction ft) {
        //Ratings box
        AppRater.countLaunch(context);

        // When the tab is selected, switch to the corresponding page in the ViewPager.
        int currentTabTag = (Integer)tab.getTag();
        // The tab's tag must be an Integer page index, or the unboxing cast above fails. The pager
        // is moved only when it shows a different page.
        if (currentTabTag != this.viewPager.getCurrentItem()) {
            this.viewPager.setCurrentItem(currentTabTag);
        }
    }

    @Override
    public void onTabUnselected(Tab tab, FragmentTransaction ft) {
        // Do nothing
    }

    @Override
    public void onTabReselected(Tab tab, FragmentTransaction ft) {
        // Do nothing
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Do nothing
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Do nothing
    }

    @Override
    public void onPageSelected(int position) {
        // Each page change is sent as a screen view named after the page. Positions outside 0 to 4
        // send nothing.
        com.google.analytics.tracking.android.Tracker tracker = com.google.analytics.tracking.android.GoogleAnalytics.getInstance(this.context).getTracker(ServiceUtils.trackingId);
        switch (position) {
            case 0:
                tracker.sendView("Controls fragment");
                break;
            case 1:
                tracker.sendView("Volume fragment");
                break;
            case 2:
                tracker.sendView("Profily fragment");
                break;
            case 3:
                tracker.sendView("Speed volume fragment");
                break;
            case 4:
                tracker.sendView("Headphones mode fragment");
                break;
        }

        // When swiping between pages, select the corresponding tab.
        this.actionBar.setSelectedNavigationItem(position);
        // Also selects the entry in the tab spinner through reflection, for when the tabs are
        // collapsed into a spinner.
        selectActionBarTab(position);

        // Show the first-start help dialog for the profiles and volume pages
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        // The profiles check comes first. Both flags default to true, so a page's dialog appears
        // on each visit until it is closed once, because closing it clears the flag.
        if(position == 2 && sharedPrefs.getBoolean("pref_profile_welcome_enabled", true)) {
            showProfileWelcomeDialog(context);
        } else if(position == 1 && sharedPrefs.getBoolean("pref_volume_welcome_enabled", true)) {
            showVolumeWelcomeDialog(context);
        }

        // Update the banner
        Fragment fragment = null;

        // Fragments are taken only from the cache. A page never built through getItem or found by
        // tag yields null and gets no banner update.
        switch (position) {
            case 0:
                fragment = this.controlsFragment;
                break;
            case 1:
                fragment = this.volumeFragment;
                break;
            case 2:
                fragment = this.profilesFragment;
                break;
            case 3:
                fragment = this.speedVolumeFragment;
                break;
            case 4:
                fragment = this.headphonesModeFragment;
                break;
        }

        // selectedFragment changes only for pages that implement BannerCallback. After a visit to
        // another kind of page, it still points to the last banner page.
        if (fragment != null && fragment instanceof BannerCallback) {
            selectedFragment = fragment;
            // new Handler() binds to the calling thread's Looper, so the refresh runs on that
            // thread one second later.
            final BannerCallback callback = (BannerCallback)fragment;

            // Update the banner
            new Handler().postDelayed(new DelayedFragmentRefresh(this, callback),
                    1000);
        }
    }

    /**
     * Posts onHidden to the last selected banner page after one second. It does nothing before any
     * banner page has been selected, and nothing after destroyAllItems.
     */
    public void refreshSelectedFragment() {
        if (selectedFragment != null && selectedFragment instanceof BannerCallback) {
            final BannerCallback callback = (BannerCallback)selectedFragment;

            // Update the banner
            new Handler().postDelayed(new DelayedFragmentUpdate(this, callback), 1000);
        }
    }

    /**
     * Workaround for setting the selected tab when swiping between views.
     */
    private void selectActionBarTab(int position) {
        try {
            // Tries the ActionBarSherlock bar view first.
            View view = ((Activity)context).findViewById(R.id.abs__action_bar);
            // Fall back to the native action bar
            if (view == null) {
                // The native bar's id is resolved by name from the "android" package at runtime.
                int id_action_bar = context.getResources().getIdentifier(
                        "action_bar", "id", "android");
                view = ((Activity)context).findViewById(id_action_bar);
            }

            // Reads the private mTabScrollView field, then that object's mTabSpinner field, and
            // calls setSelection(position, true), which is declared on the spinner's superclass.
            // If either field is null, nothing is selected. If the view is null, or a field or the
            // method is missing, the exception is caught and printed. Only the spinner selection
            // is skipped, and paging goes on as before.
            Class<?> c = view.getClass();
            Field f = c.getDeclaredField("mTabScrollView");
            f.setAccessible(true);
            Object mTabScrollView = f.get(view);
            if (mTabScrollView != null) {
                Field f2 = mTabScrollView.getClass().getDeclaredField("mTabSpinner");
                f2.setAccessible(true);
                Object mTabSpinner = f2.get(mTabScrollView);
                if (mTabSpinner != null) {
                    Class<?> superclass = mTabSpinner.getClass().getSuperclass();
                    Method smoothScrollTo = superclass.getDeclaredMethod("setSelection", int.class,
                            boolean.class);
                    smoothScrollTo.invoke(mTabSpinner, position, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the profiles help dialog from the shared info_text_dialog layout, with its second
     * button hidden, the skin's background and Roboto fonts. Tapping OK, or closing the dialog any
     * other way, turns pref_profile_welcome_enabled off.
     */
    private void showProfileWelcomeDialog (final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info_text_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        LinearLayout ok_btn = (LinearLayout) dialog.findViewById(R.id.ok_btn);
        LinearLayout not_show_again_btn = (LinearLayout)
                dialog.findViewById(R.id.not_show_again_btn);

        // The button is hidden, but its label still gets a typeface below. The layout must
        // therefore provide both buttons, each with a TextView as its first child, or the casts
        // throw.
        not_show_again_btn.setVisibility(View.GONE);

        icon.setImageResource(R.drawable.ic_profile_title_dialog);
        title.setText(R.string.profile_first_start_title);
        text.setText(R.string.profile_first_start_msg);

        Typeface normalTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface lightTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        title.setTypeface(normalTf);
        text.setTypeface(lightTf);
        ((TextView)ok_btn.getChildAt(0)).setTypeface(normalTf);
        ((TextView)not_show_again_btn.getChildAt(0)).setTypeface(normalTf);

        // The root view takes its repeating background from the current skin through ThemeHelper.
        dialog.findViewById(R.id.root).setBackgroundResource(
                ThemeHelper.getSkinRepeatingBackground(context));
        ok_btn.setOnClickListener(new ProfileWelcomeClickListener(this, dialog, context));
        // Any dismissal, including OK or a back press, clears the flag. OK then stores the same
        // false value a second time.
        dialog.setOnDismissListener(new ProfileWelcomeDismissListener(this, context));


        dialog.setCancelable(true);
        // The back key closes the dialog, but a touch outside it does not.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //Make the dialog width to be at most 95% of the screen
        int heightPx = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int widthPx = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Uses the shorter side of the display, so the width is the same in portrait and
        // landscape. For example, a 480x800 display gives 480, and 480 * 0.95 = 456 px wide.
        int screenPx = heightPx > widthPx ? widthPx : heightPx;
        int newWidth = Math.round((float)screenPx * 0.95f);
        // Applied after show(). The height follows the content.
        dialog.getWindow().setLayout(newWidth, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Same as showProfileWelcomeDialog, but for the volume page and pref_volume_welcome_enabled,
     * with an HTML message.
     */
    private void showVolumeWelcomeDialog (final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Theme_Sherlock_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.info_text_dialog);
        TextView title = (TextView) dialog.findViewById(R.id.dialog_title);
        TextView text = (TextView) dialog.findViewById(R.id.dialog_text);
        ImageView icon = (ImageView) dialog.findViewById(R.id.dialog_icon);
        LinearLayout ok_btn = (LinearLayout) dialog.findViewById(R.id.ok_btn);
        LinearLayout not_show_again_btn = (LinearLayout)
                dialog.findViewById(R.id.not_show_again_btn);

        not_show_again_btn.setVisibility(View.GONE);

        icon.setImageResource(R.drawable.ic_volume_title_dialog);
        title.setText(R.string.volume_first_start_title);
        // The message string is parsed as HTML, and LinkMovementMethod on the next line makes its
        // links tappable.
        text.setText(Html.fromHtml(context.getString(R.string.volume_first_start_msg)));
        text.setMovementMethod(LinkMovementMethod.getInstance());

        Typeface normalTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
        Typeface lightTf = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
        title.setTypeface(normalTf);
        text.setTypeface(lightTf);
        ((TextView)ok_btn.getChildAt(0)).setTypeface(normalTf);
        ((TextView)not_show_again_btn.getChildAt(0)).setTypeface(normalTf);

        dialog.findViewById(R.id.root).setBackgroundResource(
                ThemeHelper.getSkinRepeatingBackground(context));
        ok_btn.setOnClickListener(new VolumeWelcomeClickListener(this, dialog, context));
        dialog.setOnDismissListener(new VolumeWelcomeDismissListener(this, context));


        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        //Make the dialog width to be at most 95% of the screen
        int heightPx = dialog.getWindow().getWindowManager().getDefaultDisplay().getHeight();
        int widthPx = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // The same shorter-side rule as in the profiles dialog. For example, a 720x1280 display
        // gives 720, and 720 * 0.95 = 684 px.
        int screenPx = heightPx > widthPx ? widthPx : heightPx;
        int newWidth = Math.round((float)screenPx * 0.95f);
        dialog.getWindow().setLayout(newWidth, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The base class detaches the fragment first.
        super.destroyItem(container, position, object);
        Log.e("SVC", "destroy item  "+position);
        // Only when the position is at or beyond the page count does it also remove the fragment
        // and clear every cached page field. After that, getItem would build fresh instances.
        if(position >= this.getCount()) {
            FragmentManager manager = ((Fragment) object).getFragmentManager();
            FragmentTransaction trans = manager.beginTransaction();
            trans.remove((Fragment) object);
            trans.detach((Fragment)object);
            trans.commit();
            controlsFragment = null;
            volumeFragment = null;
            profilesFragment = null;
            speedVolumeFragment = null;
            headphonesModeFragment = null;
        }
    }

    /**
     * Passes each cached page to destroyItem with its own index, then clears selectedFragment.
     * refreshSelectedFragment does nothing until a banner page is selected again.
     */
    public void destroyAllItems() {
        if (controlsFragment != null) destroyItem(viewPager, 0, controlsFragment);
        if (volumeFragment != null) destroyItem(viewPager, 1, volumeFragment);
        if (profilesFragment != null) destroyItem(viewPager, 2, profilesFragment);
        if (speedVolumeFragment != null) destroyItem(viewPager, 3, speedVolumeFragment);
        if (headphonesModeFragment != null) destroyItem(viewPager, 4, headphonesModeFragment);
        selectedFragment = null;
    }

}
