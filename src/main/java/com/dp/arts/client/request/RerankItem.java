/*
 * Holds a rerank name and top count and renders them as 'name,topNum', which Request appends after
 * 'rerank='; for example name 'x' with topNum 50 gives 'x,50'.
 */
package com.dp.arts.client.request;

import java.io.Serializable;

public class RerankItem implements Serializable {

	private static final long serialVersionUID = 4185387349117687486L;

	private String name;
	private int topNum;

	private RerankItem() {

	}

	public String serialize() {
		return name + "," + topNum;
	}

	public RerankItem(String name, int topNum) {
		super();
		this.name = name;
		this.topNum = topNum;
	}

	public String getName() {
		return name;
	}

	public int getTopNum() {
		return topNum;
	}

	@Override
	public String toString() {
		return this.serialize();
	}

}
