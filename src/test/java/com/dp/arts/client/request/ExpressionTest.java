/*
 * Checks the text that query, filter, sort and stat nodes render into, as used inside request
 * parts. It covers the nesting of boolean nodes, the URL encoding of tokens, points written
 * longitude first, the choice of range bounds, and the rejection of bad input with
 * IllegalArgumentException.
 */
package com.dp.arts.client.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.dp.arts.client.filter.AndFilter;
import com.dp.arts.client.filter.EqualFilter;
import com.dp.arts.client.filter.OrFilter;
import com.dp.arts.client.filter.RangeFilter;
import com.dp.arts.client.function.DistanceFunction;
import com.dp.arts.client.function.RangeFunction;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

import org.junit.Test;

public class ExpressionTest {

	@Test
	public void nestsBooleanQueriesAndEncodesTokens() {
		AndQuery and = new AndQuery();
		and.getQueryList().add(new PhraseQuery("name", Arrays.asList("川菜", "a&b")));
		and.getQueryList().add(new KeywordQuery("searchkeyword", "火 锅"));
		OrQuery or = new OrQuery();
		or.getQueryList().add(new TermQuery("cityid", Arrays.asList("1", "2")));
		or.getQueryList().add(and);
		AndNotQuery andNot = new AndNotQuery(or, new TermQuery("shopid", "9"));

		// Only tokens are URL-encoded: "a&b" becomes a%26b and a space becomes +, while field
		// names, commas and parentheses stay raw. A term with two values lists both of them.
		assertEquals("andnot(or(term(cityid,1,2),and(phrase(name,%E5%B7%9D%E8%8F%9C,a%26b),"
				+ "keyword(searchkeyword,%E7%81%AB+%E9%94%85))),term(shopid,9))", andNot.toString());

		OrFilter orFilter = new OrFilter();
		orFilter.getFilterList().add(new EqualFilter("type", 1));
		AndFilter andFilter = new AndFilter();
		andFilter.getFilterList().add(orFilter);
		andFilter.getFilterList().add(new EqualFilter("power", 3.5));
		// Filter values are written unquoted, as 1 for an int and 3.5 for a double. An or holding
		// a single child still renders as or(...).
		assertEquals("and(or(eq(type,1)),eq(power,3.5))", andFilter.toString());
	}

	@Test
	public void writesPointsLongitudeFirst() {
		// The numeric constructor and the "lng:lat" string constructor must produce the same text.
		assertEquals("geo(poi,121.4156:31.2175,500)", new GeoQuery("poi", 121.4156, 31.2175, 500).toString());
		assertEquals("geo(poi,121.4156:31.2175,500)", new GeoQuery("poi", "121.4156:31.2175", 500).toString());
		// The shape queries are expected to drop items that do not split into exactly two parts
		// ("5", "6:7:8", "bad"). Closed shapes also rewrite the remaining numbers as doubles, so
		// "1:2" becomes 1.0:2.0.
		assertEquals("closedshape(area,1.0:2.0,3.0:4.0)",
				new ClosedShapeQuery("area", Arrays.asList("1:2", "5", "6:7:8", "3:4")).toString());
		assertEquals("openshape(road,100,1.5:2.5)",
				new OpenShapeQuery("road", 100, Arrays.asList("1.5:2.5", "bad")).toString());
		try {
			// GeoQuery, unlike the shape queries, rejects a point without a latitude instead of
			// dropping it.
			new GeoQuery("poi", "121.4156", 500);
			fail("a point without a latitude was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void rangeFiltersChooseTheirBounds() {
		// clear() zeroes every field, including milliseconds, so the date renders the same on each
		// run as year through second digits with no separators.
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		calendar.set(2024, Calendar.JANUARY, 2, 3, 4, 5);
		// A missing upper bound prints as null, and the flags read true,false: lower bound
		// inclusive, upper bound exclusive.
		assertEquals("range(time,20240102030405,null,true,false)",
				new RangeFilter("time", calendar.getTime(), null).toString());
		assertEquals("range(price,10,20,true,false)", new RangeFilter("price", "10", "20").toString());
		// LessThan and GreaterThan turn the inclusive flag into le or lt and ge or gt.
		assertEquals("le(price,5)", new RangeFilter.LessThan("price", "5", true).toString());
		assertEquals("lt(price,5)", new RangeFilter.LessThan("price", "5", false).toString());
		assertEquals("ge(price,5)", new RangeFilter.GreaterThan("price", "5", true).toString());
		assertEquals("gt(price,5)", new RangeFilter.GreaterThan("price", "5", false).toString());
		try {
			// The cast selects the String overload. A range with both bounds null is rejected in
			// either overload.
			new RangeFilter("price", (String) null, null);
			fail("a range without bounds was accepted");
		} catch (IllegalArgumentException expected) {
		}
		try {
			new RangeFilter("time", (Date) null, null);
			fail("a date range without bounds was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void functionsServeAsSortAndStatNodes() {
		assertEquals("asc(dist(poi,1.5:2.5))",
				new SortItem(new DistanceFunction("poi", 1.5, 2.5), Request.SortOrder.ASC).toString());
		// addRange returns the function, so calls chain, and each added bound is appended, giving
		// range(price,10,20).
		assertEquals("count(range(price,10,20))", new StatItem(new RangeFunction("price", 10).addRange(20)).toString());
		// countin values are encoded like query tokens, and an empty value list is rejected.
		assertEquals("countin(cityid,1,%E4%B8%8A)", new CountInStatItem("cityid", Arrays.asList("1", "上")).toString());
		try {
			new CountInStatItem("cityid", Collections.<String>emptyList());
			fail("an empty countin list was accepted");
		} catch (IllegalArgumentException expected) {
		}
	}
}
