/*
 * Holds a name and a display label as a plain mutable pair; the constructor only routes both
 * through their setters, without checks.
 */
package unnamed;

public class MachineInfo
{
  private String name;
  private String label;
  
  public MachineInfo(String name, String label)
  {
    setLabel(label);
    setName(name);
  }
  
  public void setName(String name)
  {
    this.name = name;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public void setLabel(String label)
  {
    this.label = label;
  }
  
  public String getLabel()
  {
    return this.label;
  }
}
