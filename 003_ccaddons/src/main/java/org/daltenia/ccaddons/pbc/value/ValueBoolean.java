/*
 * Field-backed IValueProviderBoolean whose no-argument constructor leaves the value false.
 */
package org.daltenia.ccaddons.pbc.value;

public class ValueBoolean implements IValueProviderBoolean
{
  boolean m_value;

  public ValueBoolean()
  {
  }
  
  public ValueBoolean(boolean value)
  {
    m_value = value;
  }
  
  @Override
  public boolean getValue()
  {
    return m_value;
  }

  @Override
  public void setValue(boolean value)
  {
    m_value = value;
  }
}
