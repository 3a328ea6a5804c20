/*
 * Opens a new connection for each call. connect checks the greeting and the login, switches to
 * passive mode and sets the file type. download and upload each log out after a successful
 * transfer and always disconnect in finally, so no connection is shared between calls.
 */
package com.acme.common.service;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/** FTP client on the settings FTP_*_FOR_INVENTORY: remote paths are folder/fileName under the user's home; binaryTransfer false moves text in ASCII mode. */
@Service
public class FTPFileSender {

	@Value("${FTP_HOST_FOR_INVENTORY}")
	private String host;

	@Value("${FTP_PORT_FOR_INVENTORY}")
	private int port;

	@Value("${FTP_USERNAME_FOR_INVENTORY}")
	private String username;

	@Value("${FTP_PASSWORD_FOR_INVENTORY}")
	private String password;

	public File download(String folder, String fileName, boolean binaryTransfer) throws IOException {
		FTPClient ftp = connect(binaryTransfer);
		try {
			// folder serves only as the name prefix of a fresh temporary directory, so each call
			// writes to its own directory and the caller owns the returned file.
			File localFile = new File(Files.createTempDirectory(folder).toFile(), fileName);
			try (OutputStream out = new FileOutputStream(localFile)) {
				// retrieveFile reports failure as false, which is turned into an IOException that
				// carries the server's reply text.
				if (!ftp.retrieveFile(folder + "/" + fileName, out)) {
					throw new IOException("Can not download " + folder + "/" + fileName + ": " + ftp.getReplyString());
				}
			}
			ftp.logout();
			return localFile;
		} finally {
			ftp.disconnect();
		}
	}

	public boolean upload(MultipartFile file, String folder, boolean binaryTransfer) throws IOException {
		FTPClient ftp = connect(binaryTransfer);
		try (InputStream in = file.getInputStream()) {
			// The result of makeDirectory is ignored, so a folder that already exists, where the
			// create fails, still lets the store go ahead.
			ftp.makeDirectory(folder);
			String name = file.getOriginalFilename();
			if (name != null) {
				// Keeps only the part after the last slash of either kind; for example
				// "C:\docs\a.pdf" becomes "a.pdf". "." and ".." are rejected.
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				if (name.equals(".") || name.equals("..")) {
					throw new IOException("Invalid file name: " + file.getOriginalFilename());
				}
			}
			// A failed store comes back as false rather than as an exception, so the caller must
			// check the result.
			boolean stored = ftp.storeFile(folder + "/" + name, in);
			ftp.logout();
			return stored;
		} finally {
			ftp.disconnect();
		}
	}

	private FTPClient connect(boolean binaryTransfer) throws IOException {
		FTPClient ftp = new FTPClient();
		ftp.connect(host, port);
		// The login is only tried after a positive greeting. On either failure the socket is
		// closed before throwing.
		if (!FTPReply.isPositiveCompletion(ftp.getReplyCode()) || !ftp.login(username, password)) {
			String reply = ftp.getReplyString();
			ftp.disconnect();
			throw new IOException("FTP server " + host + ":" + port + " refused the connection or the login: " + reply);
		}
		// Passive mode is set after connect, because connecting resets the client to active mode.
		ftp.enterLocalPassiveMode();
		// ASCII mode can change line endings in transit; binary mode keeps the bytes exact, which
		// files that are not text need.
		ftp.setFileType(binaryTransfer ? FTP.BINARY_FILE_TYPE : FTP.ASCII_FILE_TYPE);
		return ftp;
	}
}
