/*
 * Checks how JsonFormat.format turns answer text into a Response. Top-level keys are read
 * regardless of case, record values come back as strings, other top-level keys go to otherInfo,
 * and the raw text is kept.
 */
package com.dp.arts.client.response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JsonFormatTest {

	@Test
	public void unpacksAnOkAnswer() {
		String text = "{\"status\":\"OK\",\"TotalHits\":3,\"totaldocs\":10,"
				+ "\"Records\":[{\"shopid\":\"7\",\"shoppower\":40,\"open\":true},{}],"
				+ "\"statistics\":{\"cityid\":{\"1\":2}},\"cost\":5}";
		// "TotalHits" and "Records" are read like their lowercase forms. The number 40 and the
		// boolean true in a record come back as "40" and "true".
		Response response = JsonFormat.format(text);

		// assertSame requires the Response.OK constant itself, not just equal text.
		assertSame(Response.OK, response.getStatus());
		assertEquals(3, response.getTotalHits());
		assertEquals(10, response.getTotalDocs());
		assertEquals(2, response.getRecordList().size());
		assertEquals("7", response.getRecordList().get(0).get("shopid"));
		assertEquals("40", response.getRecordList().get(0).get("shoppower"));
		assertEquals("true", response.getRecordList().get(0).get("open"));
		assertEquals(Integer.valueOf(2), response.getStatResult("cityid").get("1"));
		assertEquals("5", response.getOtherInfo().get("cost"));
		assertEquals(text, response.getOriginResponse());
	}

	@Test
	public void keepsAnotherStatusWithoutUnpacking() {
		// Any status other than OK leaves total hits at 0 and the record list empty, even though
		// the answer holds both.
		Response response = JsonFormat.format("{\"status\":\"BUSY\",\"totalhits\":3,\"records\":[{\"a\":\"b\"}]}");
		assertEquals("BUSY", response.getStatus());
		assertEquals(0, response.getTotalHits());
		assertTrue(response.getRecordList().isEmpty());
	}

	@Test
	public void reportsTextThatIsNotJsonAndNull() {
		// Text that is not JSON gives JSON_RESULT_IS_NULL, while null input gives ERROR.
		assertEquals(Response.JSON_RESULT_IS_NULL, JsonFormat.format("<html>busy</html>").getStatus());
		assertEquals(Response.ERROR, JsonFormat.format(null).getStatus());
	}
}
