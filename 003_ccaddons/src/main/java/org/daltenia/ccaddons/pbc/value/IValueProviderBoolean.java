/*
 * Read-write access to a single boolean value, implemented by ValueBoolean.
 */
package org.daltenia.ccaddons.pbc.value;

public interface IValueProviderBoolean
{
  public boolean getValue();
  
  public void setValue(boolean value);
}
