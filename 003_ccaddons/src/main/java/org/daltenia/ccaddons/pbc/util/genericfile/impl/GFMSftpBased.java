/*
 * Exposes a remote directory tree over SFTP with JSch. The constructor connects one
 * password-authenticated session at once. Every readDirectory or readFile then opens its own sftp
 * channel on that session, reconnecting the session first if it has dropped. SYNCHER serializes
 * these calls because they share the session field. Every failure is rethrown as java.lang.Error,
 * so callers that catch only Exception will not see it.
 */
package org.daltenia.ccaddons.pbc.util.genericfile.impl;

import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.JSch;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.InputStream;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.Vector;

import org.daltenia.ccaddons.pbc.util.genericfile.GenericDirectoryInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.GenericFileInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericDirectoryInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileInfo;
import org.daltenia.ccaddons.pbc.util.genericfile.IGenericFileManager;
import org.daltenia.util.log.CLog;
import org.daltenia.util.valuemgmt.ValueManager;

public class GFMSftpBased implements IGenericFileManager {

	/**
	 * Lock shared by readFile and readDirectory; it guards only the opening of a stream, not the
	 * later reading from it.
	 */
	final Object SYNCHER = new Object();

	String m_host;

	String m_userName;

	String m_password;

	String m_rootPath;

	String m_fileNameKnownHosts;

	Session m_session;

	public GFMSftpBased(String host, String rootPath, String userName, String password, String fileNameKnownHosts) {
		try {
			m_host = host;
			m_rootPath = ValueManager.encodeIntoValidFileName(rootPath, true);
			m_userName = userName;
			m_password = password;
			m_fileNameKnownHosts = fileNameKnownHosts;
			openSession();
		} catch (Throwable t) {
			throw new Error("Problem openeing sftp channel: " + host + ", " + userName + "," + fileNameKnownHosts, t);
		}
	}

	@Override
	public IGenericDirectoryInfo getRootDirectory() {
		return new GenericDirectoryInfo(m_rootPath);
	}

	@Override
	public InputStream readFile(String path) throws Exception {
		synchronized (SYNCHER) {
			ChannelSftp channel = null;
			try {
				// Each read opens its own channel; it is disconnected here only on failure, because
				// closing it would end the returned stream.
				channel = openChannel();

				CLog.L.log(CLog.LL_INF, "SFTP: opening " + path);

				// the channel stays open: the stream is read after returning
				InputStream is = channel.get(path);
				return is;
			} catch (Throwable t) {
				if (channel != null) {
					channel.disconnect();
				}
				throw new Error("Problem opening SFTP stream: " + path, t);
			}
		}
	}

	@Override
	public IGenericFileManager.DirectoryResult readDirectory(String path) {
		synchronized (SYNCHER) {
			IGenericFileManager.DirectoryResult dirResult = new IGenericFileManager.DirectoryResult();
			dirResult.directories = new ArrayList<IGenericDirectoryInfo>();
			dirResult.files = new ArrayList<IGenericFileInfo>();
			ChannelSftp channel = null;
			try {

				channel = openChannel();

				CLog.L.log(CLog.LL_INF, "SFTP: cd to " + path);
				// The cd fails for a missing or inaccessible path, which ends in the Error below
				// before any listing.
				channel.cd(path);

				CLog.L.log(CLog.LL_INF, "SFTP: ls on " + path);
				Vector v = channel.ls(path);
				for (Object o : v) {
					if (o instanceof ChannelSftp.LsEntry) {
						CLog.L.log(CLog.LL_INF, "SFTP: found item: " + o);
						ChannelSftp.LsEntry le = (ChannelSftp.LsEntry) o;
						if (".".equals(le.getFilename()) || "..".equals(le.getFilename())) {
							continue;
						}
						// Names are joined without a separator, so path must end in one: /data/
						// plus x.txt gives /data/x.txt, while /data gives /datax.txt.
						String absoluteName = path + le.getFilename();
						// Casting to long before multiplying avoids int overflow, since
						// 1,700,000,000 seconds times 1000 exceeds the int range.
						long mtimel = ((long) le.getAttrs().getMTime()) * 1000l; // getMTime only returns measure in seconds
						LocalDateTime mtime = new Date(mtimel).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
						long atimel = ((long) le.getAttrs().getATime()) * 1000l; // getATime only returns measure in seconds
						LocalDateTime atime = new Date(atimel).toInstant().atZone(ZoneId.systemDefault()).toLocalDateTime();
						// Entries are classified by the ls-style long listing, whose first
						// character is d for a directory; everything else, including links, is
						// treated as a file.
						if (le.getLongname().startsWith("d")) {
							GenericDirectoryInfo gdi = new GenericDirectoryInfo(absoluteName);
							dirResult.directories.add(gdi);
						} else {
							// The access time is passed as the creation time and the modification
							// time as the change time.
							GenericFileInfo gfi = new GenericFileInfo(absoluteName, atime, mtime, le.getAttrs().getSize());
							dirResult.files.add(gfi);
						}
					}
				}

				CLog.L.log(CLog.LL_INF, "SFTP: disconnecting from channel");

				return dirResult;
			} catch (Throwable t) {
				throw new Error("Could not read content of path: " + path, t);
			} finally {
				try {
					// If openChannel failed, channel is still null and the resulting exception is
					// swallowed here, as is any disconnect error.
					channel.disconnect();
				} catch (Throwable t) {

				}
			}
		}

	}

	private void openSession() throws JSchException {
		// A connected session is reused; a dropped one is disconnected and discarded so that a
		// fresh one is built.
		if (m_session != null) {
			if (m_session.isConnected()) {
				return;
			}
			try {
				m_session.disconnect();
			} catch (Throwable t) {

			}
			m_session = null;
		}
		CLog.L.log(CLog.LL_INF, "SFTP: opening session and channel");

		JSch jsch = new JSch();

		CLog.L.log(CLog.LL_INF, "SFTP: known host : " + m_fileNameKnownHosts);
		// The known-hosts file is loaded for host key checking before the session connects.
		jsch.setKnownHosts(m_fileNameKnownHosts);

		CLog.L.log(CLog.LL_INF, "SFTP: user name  : " + m_userName);
		CLog.L.log(CLog.LL_INF, "SFTP: remote host: " + m_host);
		m_session = jsch.getSession(m_userName, m_host);
		m_session.setPassword(m_password);

		CLog.L.log(CLog.LL_INF, "SFTP: connecting...");
		m_session.connect();
		CLog.L.log(CLog.LL_INF, "SFTP: connecting... - finished!");

	}

	private ChannelSftp openChannel() throws JSchException {
		openSession();

		CLog.L.log(CLog.LL_INF, "SFTP: opening channel...");
		// The caller owns the returned connected channel and must disconnect it.
		ChannelSftp channel = (ChannelSftp) m_session.openChannel("sftp");
		CLog.L.log(CLog.LL_INF, "SFTP: opening channel... - finished");

		CLog.L.log(CLog.LL_INF, "SFTP: connecting to channel...");
		channel.connect();
		CLog.L.log(CLog.LL_INF, "SFTP: connecting to channel... - finished");

		return channel;
	}

}
