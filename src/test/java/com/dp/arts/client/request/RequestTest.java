/*
 * Checks that Request.toString joins its parts in a fixed order, that the info part carries the
 * entries the request adds itself along with the caller's entries, and that a request without a
 * query renders as null.
 */
package com.dp.arts.client.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dp.arts.client.filter.StringEqualFilter;
import com.dp.arts.client.util.NetworkUtil;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class RequestTest {

	@Test
	public void composesEveryPartInOrder() {
		Request request = new Request(Request.Platform.MAPI, "shop");
		request.addQuery(new TermQuery("cityid", "1"));
		request.addNotQuery(new TermQuery("shopid", "9"));
		request.addFilter(new StringEqualFilter("name", "a b"));
		request.addSortItem(new SortItem("dpscore", Request.SortOrder.DESC));
		request.setRerankItem(new RerankItem("ctr", 50));
		request.addStatItem(new StatItem("categoryids"));
		request.setLimit(20, 5);
		request.addOutputField("shopid");
		request.addOutputField("shopname");
		request.addInfo("deviceid", "d 1");

		String text = request.toString();
		// Everything before &info= is compared exactly. The info entries are compared as a set, so
		// their order does not matter, and values such as "d 1" come out encoded as d+1.
		int info = text.indexOf("&info=");
		assertEquals("query=term(cityid,1)&notquery=term(shopid,9)&filter=eq(name,a+b)&sort=desc(dpscore)"
				+ "&rerank=ctr,50&stat=count(categoryids)&limit=20,5&fl=shopid,shopname", text.substring(0, info));
		assertEquals(new HashSet<String>(Arrays.asList("app:shop", "platform:MAPI", "clientip:" + NetworkUtil.LOCAL_IP,
				"queryid:" + request.getQueryId(), "deviceid:d+1")),
				new HashSet<String>(Arrays.asList(text.substring(info + "&info=".length()).split(","))));
	}

	@Test
	public void rendersNullWithoutQuery() {
		// This is the same query-less request that SearchClientTest expects to end in ERROR.
		assertNull(new Request(Request.Platform.WWW, "shop").toString());
	}
}
