package cz.sellevik.SmartVolumeControl;

/**
 * Plain data holder that keeps the HideFunctionsActivity it was created with.
 */
public class AppEntry
{
  public boolean enabled;
  public int count;
  public Class targetClass;
  public int sortOrder;
  public String label;
  final HideFunctionsActivity activity;
  
  public AppEntry(HideFunctionsActivity activity)
  {
    this.activity = activity;
  }
}
