package org.daltenia.ccaddons.pbc.util.combofieldidtext;

import java.util.Enumeration;
import java.util.Locale;
import java.util.ResourceBundle;

import org.daltenia.jsfserver.base.faces.context.FacesContext;
import org.daltenia.util.log.CLog;

/**
 * Logic class that reads the values from a property file via regular resource
 * bundle loading.
 * 
 */
public abstract class LogicByResource extends LogicByLoadedList {

	/**
	 * This runs before any subclass field initializers. An overriding readPropertyFile therefore
	 * cannot rely on subclass fields.
	 */
	public LogicByResource(String propertyFilePath) {
		readPropertyFile(propertyFilePath);
	}

	protected void readPropertyFile(String path) {
		try {
			// Without a faces context the JVM default locale is used.
			Locale l = Locale.getDefault();
			// a nasty trick to include the language of the current user
			// transaction into the lookup of property files
			try {
				l = FacesContext.getCurrentInstance().getViewRoot().getLocale();
			} catch (Throwable t) {

			}
			ResourceBundle rb = ResourceBundle.getBundle(path, l);
			// The keys become ids and the values become texts.
			Enumeration<String> e = rb.getKeys();
			while (e.hasMoreElements()) {
				String key = e.nextElement();
				String value = rb.getString(key);
				addObject(key, value);
			}
			sortObjectsByText();
		}
		catch (Throwable t) {
			// Entries added before a failure stay in the list, unsorted. The failure is only
			// logged at info level.
			CLog.L.log(CLog.LL_INF, "Problem reading property file: " + path);
		}
	}
}
