/*
 * Describes one count statistic over a LeafNode, optionally limited by a Filter, which Request
 * renders after 'stat='.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.filter.Filter;
import com.dp.arts.client.function.Function;

import java.io.Serializable;

public class StatItem implements Serializable {

	private static final long serialVersionUID = 5129002036384833742L;

	private LeafNode node;
	private Filter filter;

	private StatItem() {
	}

	public StatItem(String field) {
		this.node = new LeafNode(field);
		this.filter = null;
	}

	public StatItem(Function f) {
		this.node = new LeafNode(f);
		this.filter = null;
	}

	@Deprecated
	public StatItem(String field, Filter filter) {
		this.node = new LeafNode(field);
		this.filter = filter;
	}

	@Deprecated
	public StatItem(LeafNode node, Filter filter) {
		this.node = node;
		this.filter = filter;
	}

	/**
	 * Without a filter this gives 'count(node)'; with one, the filter's string follows a comma, as
	 * 'count(node,filter)'.
	 */
	public String toString() {
		return filter == null ? "count(" + node + ")" : "count(" + node + "," + filter + ")";
	}

	public LeafNode getNode() {
		return node;
	}

	public Filter getFilter() {
		return filter;
	}

}
