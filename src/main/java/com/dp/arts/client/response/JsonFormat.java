/*
 * Turns the search server's JSON reply text into a Response: format handles null text, parseJson
 * turns the text into a fastjson object, and parseJsonObject fills in the status, counts, records,
 * statistics and leftover keys. getRecordList and getStatMap build the Record and StatResult
 * objects. Body fields are read only when the reply's status is exactly OK. Any other status is
 * copied through, and the body fields stay empty.
 */
package com.dp.arts.client.response;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonFormat {
	
	/**
	 * These are the reply keys. status is matched with exact case, while the other four are
	 * matched case-insensitively in parseJsonObject.
	 */
	public static final String STATUS = "status";
	public static final String TOTALHITS = "totalhits";
	public static final String TOTALDOCS = "totaldocs";
	public static final String RECORDS = "records";
	public static final String STATISTICS = "statistics";

	/**
	 * format search server json response to arts response 
	 * @param jsonText
	 */
	public static Response format(String jsonText) {
		// Null text yields an ERROR response with no origin text. Text that is not valid JSON
		// still goes on, and ends with status Json_Result_Is_Null and the origin text kept.
		if (null==jsonText) {
			Response response = new Response();
			response.setStatus(Response.ERROR);
			return response;
		}
		JSONObject json = parseJson(jsonText);
		Response response = parseJsonObject(json);
		response.setOriginResponse(jsonText);
		return response;
	}

	/**
	 * parse json text to json object, null if the text is not valid json
	 * @param jsonText
	 */
	public static JSONObject parseJson(String jsonText) {
		JSONObject json = null;
		try {
			json = JSON.parseObject(jsonText);
		} catch (JSONException e) {
		}
		return json;
	}
	
	/**
	 * parse json object to arts response
	 * @param json
	 */
	public static Response parseJsonObject(JSONObject json) {
		Response response = new Response();
		if (null!=json && null!=json.get(STATUS)) {
			response.setStatus(json.get(STATUS).toString());
		} else {
			response.setStatus(Response.JSON_RESULT_IS_NULL);
		}
		// Body keys are read only for a status of exactly OK. For example,
		// {"status":"OK","totalhits":12,"took":"5ms"} gives totalHits 12 and otherInfo {status=OK,
		// took=5ms}, because status itself also falls into the last branch.
		if (null!=json && !json.isEmpty() 
				&& json.containsKey(STATUS) 
				&& Response.OK.equals((String) json.get(STATUS))) {
			Map<String,String> otherInfo = new HashMap<String,String>();
			for (String keyStr : json.keySet()) {
				if (TOTALHITS.equalsIgnoreCase(keyStr)) {
					// totalhits and totaldocs must be JSON numbers, and intValue truncates
					// fractional values.
					response.setTotalHits(((Number) json.get(keyStr)).intValue());
				}else if (TOTALDOCS.equalsIgnoreCase(keyStr)) {
					response.setTotalDocs(((Number) json.get(keyStr)).intValue());
				}else if (RECORDS.equalsIgnoreCase(keyStr)) {
					List<Record> recordList = getRecordList(json, keyStr);
					response.setRecordList(recordList);
				} else if (STATISTICS.equalsIgnoreCase(keyStr)) {
					Map<String, StatResult> statMap = getStatMap(json, keyStr);
					response.setStatMap(statMap);
				} else {
					otherInfo.put(keyStr, TypeUtils.castToString(json.get(keyStr)));
				}
			}
			response.setOtherInfo(otherInfo);
			response.setStatus(Response.OK);
		}
		return response;
	}

	@SuppressWarnings("unchecked")
	private static Map<String, StatResult> getStatMap(JSONObject json,
			String key) {
		// Expects statistics as an object of fields, each an object of option counts.
		// {"city":{"1":30,"2":5}} becomes city -> StatResult {1=30, 2=5}. A field with an empty
		// object still gets an empty StatResult.
		Map<String, StatResult> statMap = new HashMap<String, StatResult>();
		Map<String, Object> jsonStatMap = (Map<String, Object>) json
				.get(key);
		if (jsonStatMap.size() > 0) {
			for (String field : jsonStatMap.keySet()) {
				StatResult fieldStatMap = new StatResult();
				Map<String, Number> jsonFieldStatMap = (Map<String, Number>) jsonStatMap
						.get(field);
				if (jsonFieldStatMap.size() > 0) {
					for (String fieldOption : jsonFieldStatMap.keySet()) {
						fieldStatMap.setFieldStat(fieldOption, jsonFieldStatMap.get(fieldOption).intValue());
					}
				}
				statMap.put(field, fieldStatMap);
			}
		}
		return statMap;
	}

	@SuppressWarnings("unchecked")
	private static List<Record> getRecordList(JSONObject json,
			String key) {
		List<Record> recordList = new ArrayList<Record>();
		// Each record must be a JSON object; a non-object element throws ClassCastException, and
		// an empty object still adds an empty Record. Field values are kept as their string form.
		List<Object> jsonRecordList = (List<Object>) json
				.get(key);
		if (jsonRecordList.size() > 0) {
			for (Object obj : jsonRecordList) {
				Record record = new Record();
				Map<String, Object> jsonRecord = (Map<String, Object>) obj;
				if (jsonRecord.size() > 0) {
					for (String field : jsonRecord.keySet()) {
						record.setField(field, TypeUtils.castToString(jsonRecord.get(field)));
					}
				}
				recordList.add(record);
			}
		}
		return recordList;
	}
}
