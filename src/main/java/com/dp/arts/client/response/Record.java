/*
 * Stores one search record as field names mapped to string values, filled in by JsonFormat through
 * setField; a repeated field name replaces the earlier value.
 */
package com.dp.arts.client.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class Record implements Serializable {
	
	private static final long serialVersionUID = -5037621005375986667L;

	private Map<String, String> valueMap = new HashMap<String, String>();
	
	public String get(String fieldName) {
		return valueMap.get(fieldName);
	}
	
	/**
	 * Returns the live key view, so removing a key from it removes that field.
	 */
	public Set<String> getFieldSet() {
		return valueMap.keySet();
	}
	
	public void setField(String field, String fieldValue) {
		this.valueMap.put(field, fieldValue);
	}

	public Map<String, String> getValueMap() {
		return valueMap;
	}
	
	@Override
	public String toString() {
		return valueMap.toString();
	}
	
}
