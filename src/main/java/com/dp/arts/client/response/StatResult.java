/*
 * Holds the counts for one statistics field, mapping each option value to its count, as built by
 * JsonFormat.getStatMap.
 */
package com.dp.arts.client.response;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatResult implements Serializable {

	private static final long serialVersionUID = -6236128246480285235L;

	private Map<String, Integer> statMap = new HashMap<String, Integer>();

	public Integer get(String key) {
		return statMap.get(key);
	}

	public Set<String> getKeySet() {
		return statMap.keySet();
	}
	
	public void setFieldStat(String fieldValue, Integer fieldValueStat) {
		statMap.put(fieldValue, fieldValueStat);
	}

	@Override
	public String toString() {
		return statMap.toString();
	}
	
	/**
	 * Returns the live map rather than a copy, so changes to it show in get and getKeySet.
	 */
	public Map<String, Integer> getStMap() {
		return statMap;
	}

}
