/*
 * Field-backed IValueProviderString whose no-argument constructor leaves the value null, so
 * getValue can return null.
 */
package org.daltenia.ccaddons.pbc.value;

public class ValueString implements IValueProviderString
{
  String m_value;

  public ValueString()
  {
  }
  
  public ValueString(String value)
  {
    m_value = value;
  }
  
  @Override
  public String getValue()
  {
    return m_value;
  }

  @Override
  public void setValue(String value)
  {
    m_value = value;
  }
}
