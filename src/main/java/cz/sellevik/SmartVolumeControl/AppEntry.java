/*
 * Plain data record for one app entry: enabled flag, preview resource id, provider class, index
 * and label.
 */
package cz.sellevik.SmartVolumeControl;

public class AppEntry
{
  public boolean enabled;
  public int previewResId;
  public Class providerClass;
  public int index;
  public String label;
  final HideFunctionsActivity activity;
  
  public AppEntry(HideFunctionsActivity activity)
  {
    this.activity = activity;
  }
}
