package cz.sellevik.SmartVolumeControl;

public class Position
{
  public int index = -1;
  public int row = 0;
  public int column = 0;
  
  /**
   * Equality compares only row and column, so two positions with different index values are still
   * equal.
   */
  @Override
  public boolean equals(Object o)
  {
    Position pos = (Position)o;
    return (row == pos.row && column == pos.column);
  }
  
}
