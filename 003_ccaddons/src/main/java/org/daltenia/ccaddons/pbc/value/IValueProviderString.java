/*
 * Read-write access to a single String value, implemented by ValueString.
 */
package org.daltenia.ccaddons.pbc.value;

public interface IValueProviderString
{
  public String getValue();
  
  public void setValue(String value);
}
