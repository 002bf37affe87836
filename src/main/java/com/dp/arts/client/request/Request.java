/*
 * Builds a search request from query, filter, sort, rerank, statistics, paging and output-field
 * parts, then renders it through toString as one '&'-separated parameter string. The public
 * constructor takes a platform and application and also stamps a random query id, the local IP,
 * and the request, refer-request and guid values read from PhoenixContext. Callers then add parts
 * through the add and set methods. Lists are held by reference and the getters return them live,
 * so changes made through a getter show up in the rendered string.
 */
package com.dp.arts.client.request;

import com.dianping.phoenix.environment.PhoenixContext;
import com.dp.arts.client.filter.Filter;
import com.dp.arts.client.util.NetworkUtil;
import com.dp.arts.client.util.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Request implements Serializable {

	private static final long serialVersionUID = -6623637162348109566L;

	/**
	 * Each section key carries its own '=' and is followed by that section's joined value; every
	 * section after the first is preceded by '&'.
	 */
	public static final String QueryKey = "query=";
	public static final String NotQueryKey = "notquery=";
	public static final String FilterKey = "filter=";
	public static final String SortKey = "sort=";
	public static final String RerankKey = "rerank=";
	public static final String StatKey = "stat=";
	public static final String FLKey = "fl=";
	public static final String LimitKey = "limit=";
	public static final String InfoKey = "info=";

	/**
	 * Keys written inside the info section as key:value pairs; in toString their values overwrite
	 * any caller entry of the same key added through addInfo.
	 */
	public static final String PlatformKey = "platform";
	public static final String ApplictionKey = "app";
	public static final String ClientIpKey = "clientip";
	public static final String QueryIdKey = "queryid";
	public static final String DpIdKey = "dpid";
	public static final String RequestIdKey = "requestid";
	public static final String ReferRequestIdKey = "referrequestid";
	public static final String ReferGuidKey = "referguid";

	public enum Platform {
		MAPI, WWW, WAP, MWAP, OPENAPI, OTHER
	};

	public enum SortOrder {
		ASC, DESC
	};

	private List<Query> queryList = new ArrayList<Query>();
	private List<Query> notQueryList = new ArrayList<Query>();
	private List<Filter> filterList = new ArrayList<Filter>();
	private List<SortItem> sortItemList = new ArrayList<SortItem>();
	private RerankItem rerankItem;
	private List<StatItem> statItemList = new ArrayList<StatItem>();
	private List<LeafNode> outputFieldList = new ArrayList<LeafNode>();
	/**
	 * Extra info pairs; the private constructor creates the map empty, and the public constructor
	 * calls it first, so addInfo can put into it straight away.
	 */
	private Map<String, String> infoMap = null;

	/**
	 * Paging window written as 'limit=start,pagesize'; with the defaults a request renders
	 * 'limit=0,10'.
	 */
	private int start = 0;
	private int pagesize = 10;
	private Platform platform;
	private String application;
	private String queryId;
	private String clientIp;
	/**
	 * Set only through setDpId; while null it is left out of the info section.
	 */
	private String dpId;
	private String requestId;
	private String referRequestId;
	private String referGuid;

	private Request() {
		infoMap = new HashMap<String, String>();
	}

	public Request(Platform platform, String application) {
		this();
		this.platform = platform;
		this.application = application;
		// A fresh random UUID string for each request; setQueryId may replace it.
		this.queryId = generateQueryId();
		this.clientIp = NetworkUtil.LOCAL_IP;
		this.requestId = PhoenixContext.getInstance().getRequestId(); 
		this.referRequestId = PhoenixContext.getInstance().getReferRequestId(); 
		this.referGuid = PhoenixContext.getInstance().getGuid();
	}

	private String generateQueryId() {
		UUID id = UUID.randomUUID();
		return id.toString();
	}

	public void addQuery(Query query) {
		queryList.add(query);
	}

	public void addNotQuery(Query query) {
		notQueryList.add(query);
	}

	public void addFilter(Filter filter) {
		filterList.add(filter);
	}

	public void addSortItem(SortItem sortItem) {
		sortItemList.add(sortItem);
	}

	public void addStatItem(StatItem statItem) {
		statItemList.add(statItem);
	}

	public void addOutputField(String field) {
		outputFieldList.add(new LeafNode(field));
	}

	public void addOutputField(LeafNode field) {
		outputFieldList.add(field);
	}

	/**
	 * Replaces the whole output field list, wrapping each name in a LeafNode; a null argument
	 * leaves the list empty.
	 */
	public void setOutputFieldList(List<String> fieldList) {
		outputFieldList.clear();
		if (fieldList != null) {
			for (String field : fieldList) {
				outputFieldList.add(new LeafNode(field));
			}
		}
	}

	public void addInfo(String key, String value) {
		infoMap.put(key, value);
	}

	/**
	 * num becomes pagesize, so setLimit(20, 10) renders 'limit=20,10'.
	 */
	public void setLimit(int start, int num) {
		this.start = start;
		this.pagesize = num;
	}

	/**
	 * Returns null instead of a string when no query was added or application is null, so callers
	 * must check the result. Sections come in a fixed order: query, notquery, filter, sort,
	 * rerank, stat, limit, fl, info; empty optional sections are skipped, while limit and info are
	 * always written.
	 */
	public String toString() {
		if (queryList.size() <= 0 || null == application) {
			return null;
		}

		StringBuilder sb = new StringBuilder();

		// query
		sb.append(QueryKey).append(StringUtils.join(queryList));

		// not query
		if (notQueryList.size() > 0) {
			sb.append("&").append(NotQueryKey).append(StringUtils.join(notQueryList));
		}

		// filter list
		if (getFilterList().size() > 0) {
			sb.append("&").append(FilterKey).append(StringUtils.join(getFilterList()));
		}

		// sort
		if (sortItemList.size() > 0) {
			sb.append("&").append(SortKey).append(StringUtils.join(sortItemList));
		}

		// rerank item
		if (rerankItem != null) {
			sb.append("&").append(RerankKey).append(rerankItem.toString());
		}

		// stats
		if (statItemList.size() > 0) {
			sb.append("&").append(StatKey).append(StringUtils.join(statItemList));
		}

		// limit
		sb.append("&").append(LimitKey).append(start).append(",").append(pagesize);

		// fl
		if (outputFieldList.size() > 0) {
			sb.append("&").append(FLKey).append(StringUtils.join(outputFieldList));
		}

		// info, rendered from a copy so that the request's own map is left as the caller set it
		Map<String, String> info = new HashMap<String, String>(infoMap);
		// The identity fields are put after copying infoMap, so they win over caller entries with
		// the same key; null fields are skipped.
		if (null != platform) {
			info.put(PlatformKey, String.valueOf(platform));
		}
		if (null != clientIp) {
			info.put(ClientIpKey, clientIp);
		}
		if (null != queryId) {
			info.put(QueryIdKey, queryId);
		}
		if (null != dpId) {
			info.put(DpIdKey, dpId);
		}
		if (null != requestId) {
			info.put(RequestIdKey, requestId);
		}
		if (null != referRequestId) {
			info.put(ReferRequestIdKey, referRequestId);
		}
		if (null != referGuid) {
			info.put(ReferGuidKey, referGuid);
		}
		
		// Put last and unconditionally, so 'app' always holds application and the info map always
		// has at least one entry.
		info.put(ApplictionKey, application);
		sb.append("&").append(InfoKey);
		// HashMap iteration order is not defined, so the order of info pairs can differ between
		// runs; each pair is followed by a comma.
		for (Map.Entry<String, String> kv : info.entrySet()) {
			sb.append(StringUtils.urlEncode(kv.getKey())).append(":").append(StringUtils.urlEncode(kv.getValue()))
					.append(",");
		}
		// Drops the trailing comma left by the loop; the 'app' entry guarantees there is one to
		// drop.
		sb.deleteCharAt(sb.length() - 1);

		return sb.toString();
	}

	public String getClientIp() {
		return clientIp;
	}

	/**
	 * Returns the same value as getQueryId.
	 */
	public String getQueryid() {
		return queryId;
	}

	public List<Query> getQueryList() {
		return queryList;
	}

	/**
	 * Stores the given list itself, so later changes to it show up in toString, which returns null
	 * if the list is empty.
	 */
	public void setQueryList(List<Query> queryList) {
		this.queryList = queryList;
	}

	public int getStart() {
		return start;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public int getPagesize() {
		return pagesize;
	}

	public void setPagesize(int pagesize) {
		this.pagesize = pagesize;
	}

	public Platform getPlatform() {
		return platform;
	}

	public void setPlatform(Platform platform) {
		this.platform = platform;
	}

	public String getQueryId() {
		return queryId;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public List<LeafNode> getOutputFieldList() {
		return outputFieldList;
	}

	public void setClientIp(String clientIp) {
		this.clientIp = clientIp;
	}

	public String getDpId() {
		return dpId;
	}

	public void setDpId(String dpId) {
		this.dpId = dpId;
	}

	public String getRequestId() {
		return requestId;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}

	public String getReferRequestId() {
		return referRequestId;
	}

	public void setReferRequestId(String referRequestId) {
		this.referRequestId = referRequestId;
	}

	public String getApplication() {
		return application;
	}

	public void setApplication(String application) {
		this.application = application;
	}

	public List<Query> getNotQueryList() {
		return notQueryList;
	}

	public List<SortItem> getSortItemList() {
		return sortItemList;
	}

	public List<StatItem> getStatItemList() {
		return statItemList;
	}

	public Map<String, String> getInfoMap() {
		return infoMap;
	}

	/**
	 * Reads only caller-set pairs; the identity fields that toString adds are never stored in
	 * infoMap.
	 */
	public String getInfo(String key) {
		return infoMap != null ? infoMap.get(key) : null;
	}

	public void setNotQueryList(List<Query> notQueryList) {
		this.notQueryList = notQueryList;
	}

	public void setSortItemList(List<SortItem> sortItemList) {
		this.sortItemList = sortItemList;
	}

	public void setStatItemList(List<StatItem> statItemList) {
		this.statItemList = statItemList;
	}

	public void setInfoMap(Map<String, String> infoMap) {
		this.infoMap = infoMap;
	}

	public List<Filter> getFilterList() {
		return filterList;
	}

	public void setFilterList(List<Filter> filterList) {
		this.filterList = filterList;
	}

	public RerankItem getRerankItem() {
		return rerankItem;
	}

	public void setRerankItem(RerankItem rerankItem) {
		this.rerankItem = rerankItem;
	}

}
