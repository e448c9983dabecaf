package com.talrarex.util;

import com.talrarex.i18n.I18Nxpdl;
import com.talrarex.parser.wrapper.XpdlKey;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.activation.MimetypesFileTypeMap;

public class Tools {

	/**
	 * Content types by file name extension.
	 */
	public static final MimetypesFileTypeMap MIMETYPES_FILE_TYPE_MAP = new MimetypesFileTypeMap();

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static String encodeStringBase64(String value) {
		return Base64.getEncoder().encodeToString(value.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * The translated name of the process definition, or processName where no package defines it.
	 */
	public static String getProcessName(I18Nxpdl xpdl, String processName, String processDefId) {
		String packageId = XpdlPackageManager.getInstance().getPackageIdByProcessDefinitionId(processDefId);
		return packageId != null ? xpdl.getString(XpdlKey.forPackage(packageId).forProcess(processDefId).getKey()) : processName;
	}

	/**
	 * Marks the process right of the given type ("view", "create", "delete", "stats", "history")
	 * for each holder, adding a row for a holder not yet in hmRights.
	 */
	public static HashMap<String, ProcessProtection> AddUserToProcessRightHashMap(HashMap<String, ProcessProtection> hmRights,
			Map<String, ?> hmHolders, String type) {
		for (String holder : hmHolders.keySet()) {
			ProcessProtection protection = hmRights.computeIfAbsent(holder, ProcessProtection::new);
			switch (type) {
				case "view": protection.setProcessView("true"); break;
				case "create": protection.setProcessCreate("true"); break;
				case "delete": protection.setProcessDelete("true"); break;
				case "stats": protection.setProcessStats("true"); break;
				case "history": protection.setProcessHist("true"); break;
			}
		}
		return hmRights;
	}
}
