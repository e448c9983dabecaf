package com.talrarex.listener;

import com.valdador.pwfl.config.Config;
import com.valdador.pwfl.config.database.DatabaseConfig;

import java.util.Optional;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

import org.apache.log4j.Logger;

/**
 * The program's start: with no standalone connection configured, the embedded database (H2, in a
 * file under the data folder) is used, and its connection is held here until the next start.
 */
public class PlusWorkflowListener implements ServletContextListener {

	private static final Logger log = Logger.getLogger(PlusWorkflowListener.class);

	public static Optional<DatabaseConfig.Connection> embeddedDatabase = Optional.empty();

	@Override
	public void contextInitialized(ServletContextEvent event) {
		Config config = new Config();
		if (config.getDatabaseProperties().getConfig().getConnection() == null) {
			String url = "jdbc:h2:file:" + config.getDataFolder().toAbsolutePath().resolve("database").resolve("pwfl")
					+ ";DB_CLOSE_DELAY=-1";
			embeddedDatabase = Optional.of(new DatabaseConfig.Connection(url, "sa", ""));
			log.info("Starting on the embedded database " + url);
		} else {
			embeddedDatabase = Optional.empty();
			log.info("Starting on the standalone database");
		}
	}

	@Override
	public void contextDestroyed(ServletContextEvent event) { }
}
