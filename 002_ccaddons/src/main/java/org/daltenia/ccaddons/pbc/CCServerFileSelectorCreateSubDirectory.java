/*
 * Modal dialog that creates one subdirectory under a given parent. prepare must set the parent
 * before onOKAction runs. OK rejects a blank name, a name whose canonical path leaves the parent,
 * or an existing name, each with a status-bar alert. Otherwise it creates the directory and passes
 * the entered name to the listener.
 */
package org.daltenia.ccaddons.pbc;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.daltenia.jsfserver.base.faces.event.ActionEvent;

import org.daltenia.editor.annotations.CCGenClass;
import org.daltenia.jsfserver.defaultscreens.Statusbar;
import org.daltenia.jsfserver.pagebean.component.PageBeanComponent;
import org.daltenia.util.file.FileManager;

@CCGenClass(expressionBase = "#{d.CCServerFileSelectorCreateSubDirectory}")
public class CCServerFileSelectorCreateSubDirectory extends PageBeanComponent implements Serializable {
	// expression which is to be used as basis to create an instance of this PBC
	// (pls. modify if expression is not correct)
	public String getRootExpressionUsedInPage() {
		return "#{d.CCServerFileSelectorCreateSubDirectory}";
	}

	private IListener m_listener;
	String m_directoryName;
	File m_parentDirectory;
	
	public CCServerFileSelectorCreateSubDirectory() {
		super();
	}

	public void prepare (File parentDirectory, IListener listener) {
		m_parentDirectory = parentDirectory;
		m_listener = listener;
	}
	
	public String getDirectoryName() {
		return m_directoryName;
	}
	public void setDirectoryName (String value) {
		m_directoryName = value;
	}
	
	public void onOKAction (ActionEvent event) {
		if (m_directoryName == null || m_directoryName.trim().length() == 0) {
			Statusbar.outputAlert("Please define a valid directory name!");
			return;
		}
		// The entered text is joined with "/" as is, so it may hold separators or "..", which the
		// next check resolves.
		File newDir = new File (m_parentDirectory.getAbsolutePath() + "/" + m_directoryName);
		if (!isInsideParentDirectory(newDir)) {
			Statusbar.outputAlert("Please define a valid directory name!");
			return;
		}
		if (newDir.exists()) {
			Statusbar.outputAlert("Directory with same name already exists.");
			return;
		}
		FileManager.createDirectory(newDir.getAbsolutePath());
		if (m_listener != null) {
			m_listener.reactOnDirectoryCreated(m_directoryName);
		}
	}
	
	/**
	 * Canonical paths resolve ".." and links, and the trailing separator keeps a sibling like
	 * /data/abc from matching parent /data/ab. Example: parent /data with name "../etc" gives
	 * /etc, which does not start with "/data/", so it is rejected. "." resolves to /data itself
	 * and is rejected too. An IOException counts as outside.
	 */
	private boolean isInsideParentDirectory (File dir) {
		try {
			String parentPath = m_parentDirectory.getCanonicalPath();
			if (!parentPath.endsWith(File.separator))
				parentPath = parentPath + File.separator;
			return dir.getCanonicalPath().startsWith(parentPath);
		} catch (IOException e) {
			return false;
		}
	}
	
	public interface IListener {
		
		public void reactOnDirectoryCreated (String directoryName);
	}

}
