package com.talrarex.util;

import lombok.Getter;
import lombok.Setter;

/**
 * The rights of one user or group to the processes of one type, each flag held as "true" or
 * "false". A global row holds what the holder also has over all processes.
 */
@Getter
@Setter
public class ProcessProtection {

	private final String userName;
	private String isGroup;
	private String procTypeId;
	private String processView = "false";
	private String processCreate = "false";
	private String processDelete = "false";
	private String processStats = "false";
	private String processHist = "false";
	private boolean global;
	private boolean export;

	public ProcessProtection(String userName) {
		this.userName = userName;
	}

	public boolean getProcViewRight() {
		return Boolean.parseBoolean(processView);
	}

	public boolean getProcCreateRight() {
		return Boolean.parseBoolean(processCreate);
	}

	public boolean getProcDeleteRight() {
		return Boolean.parseBoolean(processDelete);
	}

	public boolean getProcStatsRight() {
		return Boolean.parseBoolean(processStats);
	}

	public boolean getProcHistRight() {
		return Boolean.parseBoolean(processHist);
	}
}
