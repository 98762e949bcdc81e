/*
 * Records the outcome of file writes under one root directory. Callers add a success or a problem
 * entry for each file, and each entry is kept as a WriteInfo that may carry the bytes written and
 * a comment. The list of entries is read back afterwards, and each entry can give its name
 * relative to the root passed to the constructor.
 */
package org.daltenia.ccaddons.pbc.util.filewriteprotocol;

import java.util.ArrayList;
import java.util.List;

import org.daltenia.util.valuemgmt.ValueManager;

/**
 * Protocol file write operations
 * 
 */
public class FileWriteProtocol {

	/**
	 * Information about file write operations. These structures may already hold
	 * the file content if initiated byte-based operation.
	 * 
	 */
	public class WriteInfo implements Comparable<WriteInfo> {

		String i_absFileName;

		boolean i_success = false;

		byte[] i_newFileContent;

		String i_comment;

		public WriteInfo(String absFileName, boolean success, byte[] newFileContent, String comment) {
			i_absFileName = ValueManager.encodeIntoValidFileName(absFileName, false);
			i_success = success;
			i_newFileContent = newFileContent;
			i_comment = comment;
		}

		@Override
		public int compareTo(WriteInfo o) {
			return i_absFileName.compareTo(o.i_absFileName);
		}

		public String getAbsFileName() {
			return i_absFileName;
		}

		public String getRelFileName() {
			try {
				// Drops as many leading characters as the root has, so a 7-character root turns a
				// 20-character name into its last 13. If the name is shorter or the root is null,
				// the exception is caught and the full name is returned.
				return i_absFileName.substring(m_root.length());
			} catch (Throwable t) {
				return i_absFileName;
			}
		}

		public boolean getSuccess() {
			return i_success;
		}

		public byte[] getNewFileContent() {
			return i_newFileContent;
		}

		public String getComment() {
			return i_comment;
		}

		/**
		 * Turns a recorded problem into a success and discards its comment.
		 */
		public void updateToSuccess() {
			i_comment = null;
			i_success = true;
		}
	}

	String m_root;

	List<WriteInfo> m_writeInfos = new ArrayList<WriteInfo>();

	public FileWriteProtocol(String root) {
		m_root = ValueManager.encodeIntoValidFileName(root, true);
	}

	public void addSuccess(String absFilename, byte[] content) {
		WriteInfo wi = new WriteInfo(absFilename, true, content, null);
		m_writeInfos.add(wi);
	}

	public void addProblem(String absFilename, byte[] content, String comment) {
		WriteInfo wi = new WriteInfo(absFilename, false, content, comment);
		m_writeInfos.add(wi);
	}

	public List<WriteInfo> getWriteInfos() {
		// Returns the live list, so entries added later appear in it and changes made by callers
		// affect this protocol.
		return m_writeInfos;
	}

}
