/*
 * Serves parsed XPDL packages from the "packages" folder of the data folder, caching each parse
 * under the file's absolute path. Every lookup lists the folder again and parses a file again only
 * where its modification time or length has changed. A file that fails to parse is logged and left
 * out. The single instance is shared across threads, and its cache is a concurrent map.
 */
package com.talrarex.util;

import com.valdador.pwfl.config.Config;
import com.valdador.pwfl.util.SpringContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lombok.AllArgsConstructor;

import org.apache.log4j.Logger;
import org.enhydra.shark.xpdl.elements.Package;

/**
 * The XPDL packages of the workflow: the .xpdl files of the folder packages in the data folder,
 * each parsed again only once its file has changed.
 */
public class XpdlPackageManager {

	private static final Logger log = Logger.getLogger(XpdlPackageManager.class);
	private static final XpdlPackageManager INSTANCE = new XpdlPackageManager();

	/**
	 * Entries are never removed here; a deleted file's parse stays in the map but is no longer
	 * returned, because only the files currently listed are read.
	 */
	private final Map<String, Parsed> parsedFiles = new ConcurrentHashMap<>();

	public static XpdlPackageManager getInstance() {
		return INSTANCE;
	}

	public Package getPackage(String packageId) {
		// Where two files hold packages with the same id, the first one listed wins, and
		// File.listFiles guarantees no order.
		return getPackages().stream().filter(xpdl -> xpdl.getId().equals(packageId)).findFirst().orElse(null);
	}

	public Package getPackageByProcessDefinitionId(String processDefinitionId) {
		return getPackages().stream().filter(xpdl -> xpdl.getWorkflowProcess(processDefinitionId) != null).findFirst().orElse(null);
	}

	public String getPackageIdByProcessDefinitionId(String processDefinitionId) {
		Package xpdl = getPackageByProcessDefinitionId(processDefinitionId);
		return xpdl != null ? xpdl.getId() : null;
	}

	private List<Package> getPackages() {
		List<Package> packages = new ArrayList<>();
		File[] files = SpringContext.getBean(Config.class).getDataFolder().resolve("packages").toFile()
				.listFiles((folder, name) -> name.endsWith(".xpdl"));
		for (File file : files != null ? files : new File[0]) {
			// For example, a file modified at 12345 and holding 2048 bytes gets the version
			// "12345:2048". An edit that keeps both the time and the length goes unnoticed.
			String version = file.lastModified() + ":" + file.length();
			Parsed parsed = parsedFiles.get(file.getAbsolutePath());
			// Two threads may parse the same changed file at once; the later put stays in the
			// cache.
			if (parsed == null || !parsed.version.equals(version)) {
				try {
					parsed = new Parsed(version, Package.parse(file));
					parsedFiles.put(file.getAbsolutePath(), parsed);
				} catch (Exception e) {
					log.error("Cannot read the package " + file + ": " + e.getMessage(), e);
					// The older cached parse is not used either, so the package stays missing
					// until its file parses again.
					continue;
				}
			}
			packages.add(parsed.xpdl);
		}
		return packages;
	}

	/**
	 * A package as parsed from its file at a version (modification time and length) of the file.
	 */
	@AllArgsConstructor
	private static class Parsed {
		private final String version;
		private final Package xpdl;
	}
}
