/*
 * Mutable bean for one file upload request: the multipart file, its description, the target
 * document class, index values, a new-version flag and optional process and activity ids. Plain
 * getters and setters let a binder fill it property by property, and no setter validates or links
 * fields.
 */
package com.valdador.pwfl.web.dto.archive;

import java.util.Map;

import org.springframework.web.multipart.MultipartFile;

public class UploadFileDto {
	
	private MultipartFile file;
	private String description;
    private Long documentClassId;
    /**
     * Index values keyed by Long id with untyped values; setting this does not touch indexesJson
     * and the reverse also holds, so the two can disagree.
     */
    private Map<Long, Object> indexes;
    private String indexesJson;
    /**
     * Primitive boolean, so it reads false until setNewVersion is called.
     */
    private boolean newVersion;
    private String processId;
    private String activityId;
	
	public MultipartFile getFile() {
		return file;
	}
	public String getDescription() {
		return description;
	}
	public Long getDocumentClassId() {
		return documentClassId;
	}
	public Map<Long, Object> getIndexes() {
		return indexes;
	}
	public String getIndexesJson() {
		return indexesJson;
	}
	public boolean isNewVersion() {
		return newVersion;
	}
	public String getProcessId() {
		return processId;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setFile(MultipartFile file) {
		this.file = file;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDocumentClassId(Long documentClassId) {
		this.documentClassId = documentClassId;
	}
	public void setIndexes(Map<Long, Object> indexes) {
		this.indexes = indexes;
	}
	public void setIndexesJson(String indexesJson) {
		this.indexesJson = indexesJson;
	}
	public void setNewVersion(boolean newVersion) {
		this.newVersion = newVersion;
	}
	public void setProcessId(String processId) {
		this.processId = processId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
}
