/*
 * Pairs a LeafNode, built from a field name or a Function or given directly, with a sort order,
 * and renders it as asc(node) or desc(node) for Request's sort section.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.function.Function;
import com.dp.arts.client.request.Request.SortOrder;

import java.io.Serializable;

public class SortItem implements Serializable {
	private static final long serialVersionUID = 440527676377745890L;

	private LeafNode node;
	private SortOrder order;

	private SortItem() {
	}

	public SortItem(String field, SortOrder order) {
		this.node = new LeafNode(field);
		this.order = order;
	}

	public SortItem(Function f, SortOrder order) {
		this.node = new LeafNode(f);
		this.order = order;
	}

	public SortItem(LeafNode node, SortOrder order) {
		this.node = node;
		this.order = order;
	}

	/**
	 * Only ASC gives asc; DESC and a null order both render as desc.
	 */
	public String toString() {
		return order == SortOrder.ASC ? "asc(" + node + ")" : "desc(" + node + ")";
	}

	public LeafNode getNode() {
		return node;
	}

	public SortOrder getOrder() {
		return order;
	}
}
