/*
 * Manual runs of SearchClient against a few fixed shop-search addresses, each of which the
 * arts.server system property can redirect. The static clients are created at class load. config
 * sets their retries, timeout and pool size and then calls init, so it must run before search for
 * those values to take effect. Each flow builds a Request, either by keyword or by location and
 * category, and sends it through a wrapper that turns IOExceptions into null. It then prints the
 * shop records of a successful Response.
 */
package com.dp.arts.client;

import com.dp.arts.client.request.GeoQuery;
import com.dp.arts.client.request.KeywordQuery;
import com.dp.arts.client.request.Query;
import com.dp.arts.client.request.Request;
import com.dp.arts.client.request.SortItem;
import com.dp.arts.client.request.TermQuery;
import com.dp.arts.client.response.Record;
import com.dp.arts.client.response.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.HttpException;

public class SearchClientInstance {
    public static String DEVICE_A = "aaaaa";
    public static String DEVICE_B = "aaaaabbbbb";

    /**
     * Created with default settings and not yet initialized; no connection is made until config or
     * a search calls init.
     */
    public static SearchClient beta = new SearchClient(SearchClient.serverUrl("http://192.168.5.149:4053/shop"));
    public static SearchClient pre = new SearchClient(SearchClient.serverUrl("http://10.1.101.65:4053/search/shop"));
    public static SearchClient local = new SearchClient(SearchClient.serverUrl("http://192.168.8.98:3199/search/shop"));
    public static SearchClient local_wangqiang = 
        new SearchClient(SearchClient.serverUrl("http://192.168.8.98:20902/search/shop"));

    /**
     * Latitude and longitude pairs for mobileLocal; makeQuery joins them longitude first.
     */
    public static double LAT_SH_ZSGY = 31.2175; // 中山公园
    public static double LNG_SH_ZSGY = 121.4156;
    public static double LAT_CH_KLJB = 30.649;
    public static double LNG_CH_KLJB = 104.096;

    /**
     * Category ids for mobileLocal, turned into a categoryids term.
     */
    public static int CATEGORY_FOOD = 10; // 美食
    public static int CATEGORY_BAR = 133; // 酒吧

    /**
     * Keyword search on the local client for the first 25 results from offset 0, sorted by
     * dpscorelinear with score detail.
     */
    public static void main(String[] args) {
        mobileKeywords(local, "川菜", DEVICE_A, 0, 25, "dpscorelinear", true);
    }

    public static void mobileKeywords(SearchClient sc, String keywords, String device,
                        int start, int num, String algo, boolean detail) {
        config(sc);
        // The second call sets the same values again; its init returns at once if the first one
        // passed, or repeats the health probe if it did not.
        config(sc);
        Request request = makeQuery(keywords, device, start, num, algo, detail);
        Response response = search(sc, request);
        printResult(response);
    }

    /**
     * Keyword search on the WWW platform for the shop application; start and num go to setLimit as
     * offset and count, and results sort by the algo field, highest first.
     */
    private static Request makeQuery(String keywords, String device, int start, int num, String algo,
                                     boolean detail) {
        Request request = new Request(Request.Platform.WWW, "shop");

        Query keywordQuery = new KeywordQuery("searchkeyword", keywords);
        request.addQuery(keywordQuery);
        request.setLimit(start, num);
        request.addOutputField("shopname");
        request.addOutputField("shopid");
        request.addOutputField("shoppower");
        // String.valueOf turns detail into true or false for the recordscoredetail entry.
        request.addInfo("recordscoredetail", String.valueOf(detail));
        request.addInfo("deviceid", device);
        String clientinfo = "|\",李,22:22,-10";
        request.addInfo("wifi", clientinfo);

        request.addSortItem(new SortItem(algo, Request.SortOrder.DESC));

        System.out.println(request.toString());
        return request;
    }

    public static void mobileLocal(SearchClient sc, double lat, double lng, int category, int range,
                                   String device, int start, int num, String algo, boolean detail) {
        config(sc);
        Request request = makeQuery(lat, lng, category, range, device, start, num, algo, detail);
        Response response = search(sc, request);
        printResult(response);
    }

    /**
     * Prints the raw reply, then one line per record with shop id, power and name, plus the
     * explaination field on its own line when the record has one.
     */
    private static void printResult(Response response) {
        // A null response from search() prints nothing.
        if (response != null && Response.OK.equals(response.getStatus())) {
            System.out.println(response.getOriginResponse());
            response.getTotalHits();
            List<Record> records = response.getRecordList();
            for (Record record : records) {
                String shopid = record.get("shopid");
                String shopname = record.get("shopname");
                String shoppower = record.get("shoppower");
                String scoredetail = record.get("explaination");

                System.out.println(shopid + " " + shoppower + " " + shopname);
                if (scoredetail != null) {
                    System.out.println(scoredetail);
                }
            }
        }
    }

    /**
     * HttpException is a subclass of IOException in commons-httpclient, so both branches print the
     * trace and fall through to return null.
     */
    private static Response search(SearchClient sc, Request request) {
        try {
            return sc.search(request);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Location search on the MAPI platform: a GeoQuery on poi around the point plus a categoryids
     * term, with the same paging, fields and sort as the keyword version.
     */
    private static Request makeQuery(double lat, double lng, int category, int range, String device,
                                     int start, int num, String algo, boolean detail) {
        Request request = new Request(Request.Platform.MAPI, "shop");

        // The point is written longitude first, so the ZSGY constants give 121.4156:31.2175.
        Query geo = new GeoQuery("poi", lng + ":" + lat, range);
        request.addQuery(geo);

        List<String> tokens = new ArrayList<String>();
        tokens.add(String.valueOf(category));
        TermQuery term = new TermQuery("categoryids", tokens);
        request.addQuery(term);
        request.setLimit(start, num);
        request.addOutputField("shopname");
        request.addOutputField("shopid");
        request.addOutputField("shoppower");
        request.addInfo("recordscoredetail", String.valueOf(detail));
        request.addInfo("querytype", "102");
        request.addInfo("deviceid", device);

        request.addSortItem(new SortItem(algo, Request.SortOrder.DESC));

        System.out.println(request.toString());
        return request;
    }

    /**
     * 3 retries mean 4 tries per search, with 5000 ms timeouts and up to 128 connections; the
     * values stick only if this client has not been initialized yet.
     */
    private static void config(SearchClient sc) {
        sc.setMaxConnections(128);
        sc.setMaxRetryTimes(3);
        sc.setSearchTimeout(5000);
        sc.init();
    }

    /**
     * Uses its own client with a 50000 ms timeout. A zero categoryid or regionid leaves that
     * filter out, and the first 100 results are requested.
     */
    public static void testMobileWholecity(int cityid, int regionid, int categoryid, String algo,
                                           String deviceid) {
        SearchClient sc = new SearchClient(SearchClient.serverUrl("http://10.1.101.65:4053/search/shop"));
        sc.setMaxConnections(128);
        sc.setMaxRetryTimes(3);
        sc.setSearchTimeout(50000);
        sc.init();

        Request request = new Request(Request.Platform.MAPI, "shop");

        Query term = new TermQuery("cityid", String.valueOf(cityid));
        request.addQuery(term);
        if (categoryid != 0) {
            term = new TermQuery("categoryids", String.valueOf(categoryid));
            request.addQuery(term);
        }

        if (regionid != 0) {
            term = new TermQuery("regionids", String.valueOf(regionid));
            request.addQuery(term);
        }


        request.addOutputField("shopname");
        request.addOutputField("shopid");
        request.addOutputField("shoppoi");
        request.addOutputField("poi");

        request.addOutputField("shoppower");

        request.addInfo("recordscoredetail", "true");
        request.addInfo("querytype", "101");
        request.addInfo("deviceid", deviceid);
        request.addInfo("geoFieldName", "poi");
        request.addInfo("poi", "121.386275:31.215279");

        request.addSortItem(new SortItem(algo, Request.SortOrder.DESC));
        request.setLimit(0, 100);

        System.out.println(request.toString());

        Response response = null;
        try {
            response = sc.search(request);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response != null && Response.OK.equals(response.getStatus())) {


            System.out.println(response.getOriginResponse());
            response.getTotalHits();
            List<Record> records = response.getRecordList();
            for (Record record : records) {
                String shopid = record.get("shopid");
                String shopname = record.get("shopname");
                String shoppower = record.get("shoppower");
                String scoredetail = record.get("explaination");

                System.out.println(shopid + " " + shoppower + " " + shopname + " " + scoredetail);
            }

            response.getStatMap();
        }


    }
}
