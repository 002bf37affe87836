/*
 * Phrase query that also carries a slop count and renders as 'slopphrase(field,slop,tokens)', with
 * the tokens joined by commas through StringUtils.join.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.List;

public class SlopPhraseQuery extends PhraseQuery {

	private static final long serialVersionUID = -4269213359987596534L;

	/**
	 * Stays 0 when a constructor without a slop argument is used, so those queries render as
	 * 'slopphrase(field,0,...)'.
	 */
	private int slop;

	public SlopPhraseQuery(String field, List<String> tokens) {
		super(field, tokens);
	}

	public SlopPhraseQuery(String field, String token) {
		super(field, token);
	}

	public SlopPhraseQuery(String field, List<String> tokens, int slop) {
		super(field, tokens);
		this.slop = slop;
	}

	public SlopPhraseQuery(String field, String token, int slop) {
		super(field, token);
		this.slop = slop;
	}

	public int getSlop() {
		return slop;
	}

	public String serialize() {
		return "slopphrase(" + this.getField() + "," + this.getSlop() + "," + StringUtils.join(this.getTokenList(), ",", true) + ")";
	}
}
