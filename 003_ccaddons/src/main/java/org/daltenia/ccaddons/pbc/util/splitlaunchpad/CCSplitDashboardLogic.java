/*
 * Converts SplitInfo trees to and from text through JAXBUtil and keeps them in the StreamStore.
 * saveSplitInfo and readSplitInfo both get their path from calculateStreamPath, which combines the
 * current user with the caller's persistId. A stored layout is therefore read back only for the
 * same user who saved it under that persistId.
 */
package org.daltenia.ccaddons.pbc.util.splitlaunchpad;

import org.daltenia.ccee.xml.JAXBUtil;
import org.daltenia.jsfserver.streamstore.IStreamStore;
import org.daltenia.jsfserver.streamstore.StreamStore;
import org.daltenia.jsfserver.util.useraccess.UserAccessMgr;

public class CCSplitDashboardLogic
{
  public static String marshalSplitInfoToXML(SplitInfo splitInfo)
  {
    return JAXBUtil.marshalSimpleObject(splitInfo);
  }

  public static SplitInfo unmarshalSplitInfoFromXML(String xml)
  {
    return (SplitInfo) JAXBUtil.unmarshalSimpleObject(xml, SplitInfo.class);
  }

  public static void saveSplitInfo(String persistId, SplitInfo splitInfo)
  {
    try
    {
      String path = calculateStreamPath(persistId);
      String xml = JAXBUtil.marshalSimpleObject(splitInfo);
      IStreamStore iss = StreamStore.getInstance();
      iss.writeUTF8(path, xml, true);
    }
    catch (Throwable t)
    {
      // Any failure is rethrown as an Error, including one in marshalling, so callers that catch
      // only Exception will not see it.
      throw new Error("Problem when persisting SplitInfo: " + persistId + "\n" + splitInfo, t);
    }
  }

  public static SplitInfo readSplitInfo(String persistId, boolean withError)
  {
    try
    {
      IStreamStore iss = StreamStore.getInstance();
      String path = calculateStreamPath(persistId);
      String xml = iss.readUTF8(path, true);
      SplitInfo result = (SplitInfo) JAXBUtil.unmarshalSimpleObject(xml, SplitInfo.class);
      return result;
    }
    catch (Throwable t)
    {
      // When withError is false, any failure yields a fresh SplitInfo instead: a CONTENT node with
      // divider location "50%" and no children.
      if (withError)
      {
        throw new Error("Problem reading SplitInfo: " + persistId, t);
      }
      return new SplitInfo();
    }
  }

  private static String calculateStreamPath(String persistId)
  {
    return "/cclaunchpad/info/" + UserAccessMgr.getCurrentUser() + "/" + persistId;
  }

}
