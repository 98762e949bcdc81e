/*
 * Fills the inherited id/text list from a resource bundle. Each key becomes an id and its string
 * becomes the text, and then the entries are sorted by text.
 */
package org.daltenia.ccaddons.pbc.util.combofieldidtext;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.faces.context.FacesContext;

import org.daltenia.util.log.CLog;

public abstract class LogicByResource extends LogicByLoadedList {

	public LogicByResource(String propertyFilePath) {
		readPropertyFile(propertyFilePath);
	}
	
	protected void readPropertyFile (String path)
	{
		try
		{
			Locale l = Locale.getDefault();
			try
			{
				// Uses the locale of the current JSF view when there is one; outside a faces
				// request this throws, and the JVM default locale stays in use.
				l = FacesContext.getCurrentInstance().getViewRoot().getLocale();
			} catch (Throwable e )
			{
			}
			
			ResourceBundle rb = ResourceBundle.getBundle(path, l);
			Enumeration<String> keyEnum = rb.getKeys();
			while (keyEnum.hasMoreElements())
			{
				String key = keyEnum.nextElement();
				String value = rb.getString(key);
				addObject (key, value);
			}
			sortObjectsByText();
		} catch (Throwable t)
		{
			// A missing bundle or any other failure is only logged at info level, and entries
			// added before the failure stay in the list.
			CLog.L.log(CLog.LL_INF, "Problem reading property file: " + path);
		}
	}
}
