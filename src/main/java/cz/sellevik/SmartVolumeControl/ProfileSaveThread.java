package cz.sellevik.SmartVolumeControl;

/**
 * Thread saving single profile.
 *
 */
class ProfileSaveThread extends Thread {
    final ProfilesFragment fragment;
    private final Profile profile;

    /**
     * Constructor.
     *
     * @param fragment owning fragment
     * @param profile profile to save
     */
    ProfileSaveThread(ProfilesFragment fragment, Profile profile) {
        this.fragment = fragment;
        this.profile = profile;
    }

    /**
     * getActivity() is read when the thread runs, and it is null if the fragment has detached by
     * then.
     */
    @Override
    public void run() {
        DatabaseHelper.updateProfile(fragment.getActivity(), profile);
    }
}
