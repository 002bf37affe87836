/*
 * Carries one parsed search reply: a status string, hit and document counts, the record list,
 * per-field statistics, leftover reply keys and the raw reply text, all set by JsonFormat through
 * the setters.
 */
package com.dp.arts.client.response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Response implements Serializable {

	private static final long serialVersionUID = -4673542535895625861L;

	public static final String OK = "OK";
	public static final String ERROR = "ERROR";
	public static final String JSON_RESULT_IS_NULL = "Json_Result_Is_Null";

	/**
	 * A new Response starts as OK, so code that builds one for a failure must set the status
	 * itself, as JsonFormat does.
	 */
	private String status = OK;
	private String errorMessage;
	private int totalHits;
	private int totalDocs;
	/**
	 * The collections start empty, so a reply without records or statistics still gives empty
	 * rather than null getters, unless a setter is passed null.
	 */
	private List<Record> recordList = new ArrayList<Record>();
	private Map<String, StatResult> statMap = new HashMap<String, StatResult>();
	private Map<String, String> otherInfo = new HashMap<String, String>();
	/**
	 * This field is transient, so Java serialization drops the raw text and it reads back as null.
	 */
	private transient String originResponse;

	public int getTotalHits() {
		return totalHits;
	}

	public List<Record> getRecordList() {
		return recordList;
	}

	public Map<String, StatResult> getStatMap() {
		return statMap;
	}

	/**
	 * Returns null for a field that had no statistics.
	 */
	public StatResult getStatResult(String key) {
		return statMap.get(key);
	}

	public void setTotalHits(int totalHits) {
		this.totalHits = totalHits;
	}

	public void setRecordList(List<Record> recordList) {
		this.recordList = recordList;
	}

	public void setStatMap(Map<String, StatResult> statMap) {
		this.statMap = statMap;
	}

	public int getTotalDocs() {
		return totalDocs;
	}

	public void setTotalDocs(int totalDocs) {
		this.totalDocs = totalDocs;
	}

	public Map<String, String> getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(Map<String, String> otherInfo) {
		this.otherInfo = otherInfo;
	}

	public String getStatus() {
		return status;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getOriginResponse() {
		return originResponse;
	}

	public void setOriginResponse(String originResponse) {
		this.originResponse = originResponse;
	}

}
