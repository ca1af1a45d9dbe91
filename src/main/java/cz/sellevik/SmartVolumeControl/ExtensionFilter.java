/*
 * Accepts file names ending in a dot plus the given extension. For "mp3", "a.mp3" passes but
 * "amp3" does not; matching is case-sensitive.
 */
package cz.sellevik.SmartVolumeControl;

import java.io.File;
import java.io.FilenameFilter;

public class ExtensionFilter
  implements FilenameFilter
{
  private String suffix;
  
  public ExtensionFilter(String extension)
  {
    this.suffix = ("." + extension);
  }
  
  public boolean accept(File dir, String name)
  {
    return name.endsWith(this.suffix);
  }
}
