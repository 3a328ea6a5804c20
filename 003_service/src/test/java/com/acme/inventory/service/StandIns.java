/*
 * Starts the servers that the inventory context needs, before ServiceContext creates that context,
 * and hands their addresses over through system properties. The MongoDB host and port come from
 * the bound in-memory server. The FTP port is read back from the running listener. Both servers
 * stop in a shutdown hook. ftpHome lets tests reach the folder behind the FTP user.
 */
package com.acme.inventory.service;

import com.acme.stubs.TextSearchMemoryBackend;

import de.bwaldvogel.mongo.MongoServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.impl.DefaultFtpServer;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * The servers that the settings name and this machine lacks, started on loopback ports before the
 * context: MongoDB (the in-memory server, with the text search of ../stubs) and an FTP server whose
 * user of the settings has the folder {@link #ftpHome()}.
 */
public final class StandIns {

	/**
	 * Set by start; null until start has run.
	 */
	private static File ftpHome;

	private StandIns() {
	}

	/**
	 * Called once, from ServiceContext.bean, before the context starts, because the context reads
	 * the host and port properties this method sets.
	 */
	static void start() {
		// Lowers the log level of the embedded servers and the MongoDB driver so tests log only
		// their errors or warnings.
		System.setProperty("org.slf4j.simpleLogger.log.de.bwaldvogel", "error");
		System.setProperty("org.slf4j.simpleLogger.log.org.mongodb.driver", "warn");
		System.setProperty("org.slf4j.simpleLogger.log.org.apache.ftpserver", "warn");
		try {
			MongoServer mongo = new MongoServer(new TextSearchMemoryBackend());
			// The address actually bound is read back, and its host and port are what the
			// properties publish.
			InetSocketAddress mongoAddress = mongo.bind();
			System.setProperty("MONGODB_HOST_FOR_INVENTORY", mongoAddress.getHostString());
			System.setProperty("MONGODB_PORT_FOR_INVENTORY", String.valueOf(mongoAddress.getPort()));

			// A new temporary folder on each run becomes the FTP user's home.
			ftpHome = Files.createTempDirectory("ftp").toFile();
			FtpServerFactory factory = new FtpServerFactory();
			ListenerFactory listener = new ListenerFactory();
			listener.setServerAddress("127.0.0.1");
			// Port 0 lets the system pick a free port; the real one is read from the listener
			// after start.
			listener.setPort(0);
			factory.addListener("default", listener.createListener());
			BaseUser user = new BaseUser();
			// The user name and password default to "inventory" unless these properties are
			// already set.
			user.setName(System.getProperty("FTP_USERNAME_FOR_INVENTORY", "inventory"));
			user.setPassword(System.getProperty("FTP_PASSWORD_FOR_INVENTORY", "inventory"));
			user.setHomeDirectory(ftpHome.getPath());
			// Write permission lets the user store files, not just read them.
			user.setAuthorities(List.of(new WritePermission()));
			factory.getUserManager().save(user);
			FtpServer ftp = factory.createServer();
			ftp.start();
			System.setProperty("FTP_HOST_FOR_INVENTORY", "127.0.0.1");
			// The port is only known once the server is started, so this line must follow
			// ftp.start().
			System.setProperty("FTP_PORT_FOR_INVENTORY", String.valueOf(((DefaultFtpServer) ftp).getListener("default").getPort()));
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				ftp.stop();
				mongo.shutdownNow();
			}));
		} catch (IOException | FtpException e) {
			// IO and FTP failures become an unchecked exception, so the first bean call fails
			// instead of tests running without the servers.
			throw new IllegalStateException(e);
		}
	}

	/** The FTP user's home folder. */
	public static File ftpHome() {
		return ftpHome;
	}
}
