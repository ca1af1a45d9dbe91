/*
 * Holds a notification's title, text, subtext and icon. The title starts as null, the text and
 * subtext start empty, and the icon starts as the profiles icon.
 */
package cz.sellevik.SmartVolumeControl;

class NotificationConfig {
    public String title;
    public String text;
    public String subtext;
    public int iconResId;

    NotificationConfig() {
        this.title = null;
        this.text = "";
        this.subtext = "";
        this.iconResId = R.drawable.ic_notif_profiles;
    }
}
