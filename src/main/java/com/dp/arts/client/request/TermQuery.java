/*
 * Term query on one field with a growing token list, rendered by serialize as 'term(field,tokens)'
 * with the tokens joined by commas through StringUtils.join.
 */
package com.dp.arts.client.request;

import com.dp.arts.client.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class TermQuery extends Query {

	private static final long serialVersionUID = -4314058005593990944L;

	private String field;
	private List<String> tokenList;

	private TermQuery() {

	}

	public TermQuery(String field, String token) {
		tokenList = new ArrayList<String>();
		this.field = field;
		this.addToken(token);
	}

	/**
	 * tokenList must exist before addToken runs, and tokens must not be null because the loop
	 * iterates it directly.
	 */
	public TermQuery(String field, List<String> tokens) {
		this.field = field;

		tokenList = new ArrayList<String>();
		for (String token: tokens) {
			this.addToken(token);
		}
	}

	public void addToken(String token) {
		tokenList.add(token);
	}

	public String serialize() {
		return "term(" + field + "," + StringUtils.join(tokenList, ",", true) + ")";
	}

	public String getField() {
		return field;
	}

	public List<String> getTokenList() {
		return tokenList;
	}

}
