/*
 * Sends search requests to a remote search server over HTTP GET and wraps the reply in a Response.
 * init builds one shared pooled HttpClient, but marks the client ready only after a probe of the
 * server's /admin?action=hastatus address answers. search calls init first and returns an error
 * Response while that has not succeeded. Each search renders the Request as the query string,
 * retries on socket timeouts, and records two Cat transactions whose status reflects success or
 * failure. The static methods at the end are manual runs against fixed addresses.
 */
package com.dp.arts.client;

import com.dianping.cat.Cat;
import com.dianping.cat.message.MessageProducer;
import com.dianping.cat.message.Transaction;
import com.dp.arts.client.request.CountInStatItem;
import com.dp.arts.client.request.Query;
import com.dp.arts.client.request.Request;
import com.dp.arts.client.request.SortItem;
import com.dp.arts.client.request.TermQuery;
import com.dp.arts.client.response.JsonFormat;
import com.dp.arts.client.response.Record;
import com.dp.arts.client.response.Response;
import com.dp.arts.client.util.NetworkUtil;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.DefaultHttpMethodRetryHandler;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpMethodRetryHandler;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.params.HttpMethodParams;

public class SearchClient  {
    /**
     * Default for both the connect and the read timeout, in milliseconds as passed to
     * commons-httpclient.
     */
    public static final int DEFAULT_SEARCH_TIMEOUT = 5000;
    public static final int DEFAULT_MAX_CONNECTIONS = 128;
    public static final int MAX_TOTAL_CONNECTIONS = 512;
    /**
     * One retry means two tries in total; see getTotalTryCount.
     */
    public static final int DEFAULT_MAX_RETRY_TIMES = 1;
    private String serverUrl = null;
    private int searchTimeout;
    private int maxConnections;
    private int maxRetryTimes;
    /**
     * When true, a failed search marks both Cat transactions failed; when false, they are marked
     * successful and the failure goes to a separate event instead.
     */
    private boolean isLogExceptionToCat;
    private HttpClient httpClient;
    /**
     * Volatile so that the unsynchronized first check in init sees a value set by another thread;
     * it becomes true only after the health probe passes.
     */
    protected volatile boolean isInit = false;
    /**
     * Fallback body: returned when init or request rendering fails, and the starting value of a
     * response before the HTTP call.
     */
    private static final String JSON_ERROR = "{\"status\":\"ERROR\"}";

    /**
     * Uses a 5000 ms timeout, one retry, 128 connections and Cat exception logging.
     */
    public SearchClient(String serverUrl) {
        this(serverUrl, DEFAULT_SEARCH_TIMEOUT, DEFAULT_MAX_RETRY_TIMES, DEFAULT_MAX_CONNECTIONS, true);
    }

    /**
     * @param serverUrl use like: http://127.0.0.1:2013/search
     */
    public SearchClient(String serverUrl, int searchTimeout, int maxRetryTimes, int maxConnections,
            boolean isLogExceptionToCat) {
        // Only fields are stored here; no connection or probe happens until init or the first
        // search.
        this.serverUrl = serverUrl;
        this.searchTimeout = searchTimeout;
        this.maxRetryTimes = maxRetryTimes;
        this.isLogExceptionToCat = isLogExceptionToCat;
        this.maxConnections = maxConnections;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the client is ready, and the
     * inner test stops a thread that waited on the lock from building a second pool. The timeout,
     * connection and retry settings are read only here, so setters called after a successful init
     * do not change the pool.
     */
    public void init() {
        if (isInit) {
            return;
        }
        // 初始化httpClient tcp连接池
        synchronized (this) {
            if (isInit) {
                return;
            }
            MultiThreadedHttpConnectionManager connectionManager = new MultiThreadedHttpConnectionManager();
            // The per-host and total limits are both set to maxConnections, which caps the pool at
            // that many connections across all hosts.
            connectionManager.getParams().setDefaultMaxConnectionsPerHost(maxConnections);
            connectionManager.getParams().setConnectionTimeout(searchTimeout);
            connectionManager.getParams().setSoTimeout(searchTimeout);
            connectionManager.getParams().setMaxTotalConnections(maxConnections);
            httpClient = new HttpClient(connectionManager);
            // The false argument stops commons-httpclient from retrying a request that was already
            // sent; this handler works in addition to the timeout loop in doSearchWithRetry.
            HttpMethodRetryHandler retryhandler = new DefaultHttpMethodRetryHandler(maxRetryTimes, false);
            httpClient.getParams().setParameter(HttpMethodParams.RETRY_HANDLER, retryhandler);

            // 检查服务器健康状态，失败则不标记为已初始化
            try {
                // If the probe fails, the pool just built stays assigned but isInit stays false,
                // so the next init or search builds a new pool and probes again.
                diagnoseServer();
            } catch (Exception e) {
                catLogEvent(e);
                isInit = false;
                return;
            }
            isInit = true;
            return;
        }
    }

    /**
     * Probes the server's health URL with a separate, unpooled client, bounded by the search
     * timeout. Any HTTP status counts as healthy; only an exception fails the check.
     */
    private void diagnoseServer() throws HttpException, IOException {
        String healthyUrl = extractHealthUrlFromServiceUrl(serverUrl);
        HttpClient client = new HttpClient();
        client.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, searchTimeout);
        client.getParams().setSoTimeout(searchTimeout);
        GetMethod method = new GetMethod(healthyUrl);
        try {
            client.executeMethod(method);
        } finally {
            // Releasing in finally returns the connection even if executeMethod throws.
            method.releaseConnection();
        }
    }

    /**
     * Because init runs on every call, a client whose health probe failed tries the probe again
     * here each time until it passes.
     */
    public Response search(Request req) throws IOException {
        init();
        if (!isInit) {
            return JsonFormat.format(JSON_ERROR);
        }
        String reqStr = req.toString();
        // A null rendering is answered with the error Response, with no HTTP call and no Cat
        // transaction.
        if (reqStr == null) {
            return JsonFormat.format(JSON_ERROR);
        }

        String resp = JSON_ERROR;
        // Both transactions are opened before the call and completed in finally, so every search
        // that gets this far records them whether it succeeds or throws.
        Transaction catTrans = catCreateIpTransaction();
        Transaction appTrans = catCreateAppTransaction(req);
        try {
            catTrans.addData(reqStr);
            //如果您需要实现RPC调用的链式监控，则需要在调用端逻辑中加上以下代码
            MessageProducer cat = Cat.getProducer();
            String messageId = cat.createMessageId();
            Cat.logEvent("RemoteCall", "Search", "0", messageId);
            Cat.getManager().getThreadLocalMessageTree().getMessageId();
            Cat.getManager().getThreadLocalMessageTree().getRootMessageId();

            // On success resp holds the raw body from the server whatever its HTTP status, and
            // JsonFormat parses it below.
            resp = doSearchWithRetry(req, getTotalTryCount());
            catScucessTransaction(catTrans, appTrans);
        } catch (IOException e) {
            if (isLogExceptionToCat) {
                catExceptionTransaction(catTrans, appTrans, e);
            } else {
                catScucessTransaction(catTrans, appTrans);
                catExceptionEvent(req, e);
            }
            // The exception is rethrown in both logging modes, so the caller sees the failure even
            // when Cat records success.
            throw e;
        } finally {
            catTransactionComplete(catTrans, appTrans);
        }
        return JsonFormat.format(resp);
    }

    /**
     * Calls 1 to totalTryCount-1 swallow SocketTimeoutException; the last call lets every
     * exception through. The "retrytimes" entry is written into the request's info map before each
     * try, and the request is rendered again so that the URL sent carries it.
     */
    private String doSearchWithRetry(Request req, int totalTryCount) throws SocketTimeoutException,
            HttpException, IOException {
        // With totalTryCount 4 the loop tries with retrytimes 1, 2 and 3, and the call below sends
        // 4; with totalTryCount 1 the loop is skipped and the only try carries 1. Any IOException
        // other than a socket timeout ends the retries at once.
        int currentTryCount = 1;
        while (currentTryCount < totalTryCount) {
            req.getInfoMap().put("retrytimes", Integer.toString(currentTryCount));
            try {
                return doHttpSearch(req.toString());
            } catch (SocketTimeoutException e) {
                currentTryCount++;
            }
        }
        req.getInfoMap().put("retrytimes", Integer.toString(totalTryCount));
        return doHttpSearch(req.toString());
    }

    private String doHttpSearch(String reqStr) throws SocketTimeoutException, HttpException, IOException {
        // The rendered request becomes the whole query string after serverUrl, which is read on
        // each call, so setServerUrl takes effect on the next search.
        GetMethod getMethod = new GetMethod(serverUrl + "?" + reqStr);
        httpClient.executeMethod(getMethod);
        String resp = JSON_ERROR;
        try {
            // The body is read whatever the HTTP status, so an error page also comes back as the
            // response text.
            resp = getMethod.getResponseBodyAsString();
        } finally {
            getMethod.releaseConnection();
        }
        return resp;
    }

    /**
     * maxRetryTimes 3 gives 4 tries; 0 or a negative value gives a single try.
     */
    private int getTotalTryCount() {
        if (maxRetryTimes < 1) {
            return 1;
        }
        return maxRetryTimes + 1;
    }

    private void catExceptionEvent(Request request, Exception e) {
        // Logged only when isLogExceptionToCat is false, under type Search_ plus the application
        // name, carrying the server URL and the exception text.
        Cat.getProducer().logEvent("Search_" + request.getApplication(), NetworkUtil.LOCAL_IP, "-1",
                "url=" + serverUrl + "&exception=" + e.toString());
    }

    protected void catLogEvent(Exception e) {
        // Used by init when the health probe throws.
        Cat.getProducer().logEvent("SearchClient", NetworkUtil.LOCAL_IP, "-1",
                "url=" + serverUrl + "&exception=" + e.toString());
    }

    protected void catTransactionComplete(Transaction catTrans, Transaction appTrans) {
        catTrans.complete();
        appTrans.complete();
    }

    protected void catExceptionTransaction(Transaction catTrans, Transaction appTrans, Exception e) {
        catTrans.setStatus(e);
        appTrans.setStatus(e);
    }

    /**
     * Status "0" is the value both transactions use for success.
     */
    protected void catScucessTransaction(Transaction catTrans, Transaction appTrans) {
        catTrans.setStatus("0");
        appTrans.setStatus("0");
    }

    protected Transaction catCreateIpTransaction() {
        // Typed SearchClient and named by this machine's address, so calls are grouped per client
        // host.
        return Cat.getProducer().newTransaction("SearchClient", NetworkUtil.LOCAL_IP);
    }

    protected Transaction catCreateAppTransaction(Request req) {
        // Typed Search followed by the application name, so calls are also grouped per
        // application.
        return Cat.getProducer().newTransaction("Search" + req.getApplication(), NetworkUtil.LOCAL_IP);
    }


    public String extractHealthUrlFromServiceUrl(String serviceUrl) {
        String tmp = serviceUrl.replaceFirst("http://", "");
        String[] tk = tmp.split("/");
        return "http://" + tk[0] + "/admin?action=hastatus";
    }

    public int getMaxConnections() {
        return maxConnections;
    }

    /**
     * Takes effect only if set before init succeeds, since the pool is built once.
     */
    public void setMaxConnections(int maxConnections) {
        this.maxConnections = maxConnections;
    }

    public int getMaxRetryTimes() {
        return maxRetryTimes;
    }

    /**
     * Read by init for the retry handler and by getTotalTryCount on every search, so a later
     * change still alters the timeout loop.
     */
    public void setMaxRetryTimes(int maxRetryTimes) {
        this.maxRetryTimes = maxRetryTimes;
    }

    public int getSearchTimeout() {
        return searchTimeout;
    }

    /**
     * Used only when init builds the pool and the probe client.
     */
    public void setSearchTimeout(int searchTimeout) {
        this.searchTimeout = searchTimeout;
    }

    @Override
    public String toString() {
        return "SearchClient [serverUrl=" + serverUrl + ", searchTimeout=" + searchTimeout + ", maxConnections="
                + maxConnections + ", maxRetryTimes=" + maxRetryTimes + ",logCat=" + isLogExceptionToCat + "]";
    }

    public String getServerUrl() {
        return serverUrl;
    }

    /**
     * Unlike the pool settings, this is read on every request.
     */
    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public boolean isLogExceptionToCat() {
        return isLogExceptionToCat;
    }

    /**
     * The fixed address with its host:port replaced by the arts.server system property when that
     * is set.
     */
    static String serverUrl(String fixedUrl) {
        String server = System.getProperty("arts.server");
        return server == null ? fixedUrl : fixedUrl.replaceFirst("//[^/]+", "//" + server);
    }

    /**
     * Manual smoke test against a fixed address, or the arts.server one.
     */
    public static void main(String[] args) {
        testDealGroup();
    }

    private static void testDealGroup() {
        // Builds a WWW request for the tuangou application that filters on cityid 1 and asks for
        // counts of viewcategoryid values 10 and 101, then prints that stat result.
        SearchClient client = new SearchClient(serverUrl("http://192.168.8.103:4123/search/tuangou"));
        client.init();
        Request request = new Request(Request.Platform.WWW, "tuangou");
        request.addQuery(new TermQuery("cityid", "1"));
        request.addStatItem(new CountInStatItem("viewcategoryid", ImmutableList.of("10", "101")));
        System.out.println(request);
        try {
            Response response = client.search(request);
            System.out.println(response.getOriginResponse());
            System.out.println(response.getStatResult("viewcategoryid"));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Setters run before init, so the 3 retries (4 tries), 5000 ms timeout and 128 connections
     * apply to the pool.
     */
    public static void testMobile() {
        SearchClient sc = new SearchClient(serverUrl("http://192.168.5.149:4053/search/shop"));
        sc.setMaxConnections(128);
        sc.setMaxRetryTimes(3);
        sc.setSearchTimeout(5000);
        sc.init();

        Request request = new Request(Request.Platform.MAPI, "shop");

        Query term = new TermQuery("shopid", "2096662");
        request.addQuery(term);


        request.addOutputField("shopname");
        request.addOutputField("shopid");
        request.addOutputField("shoppoi");
        request.addOutputField("poi");

        request.addOutputField("dealgroupprice");
        request.addOutputField("marketprice");
        request.addOutputField("contenttitle");
        request.addOutputField("shoppower");

        request.addInfo("recordscoredetail", "true");
        request.addInfo("querytype", "102");
        request.addInfo("deviceid", "aaaaabbbbb");

        // Results are ordered by the dpscore field, highest first.
        request.addSortItem(new SortItem("dpscore", Request.SortOrder.DESC));

        System.out.println(request.toString());

        Response response = null;
        try {
            response = sc.search(request);
        } catch (HttpException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If search threw, response is still null and nothing is printed.
        if (response != null && Response.OK.equals(response.getStatus())) {


            System.out.println(response.getOriginResponse());
            response.getTotalHits();
            List<Record> records = response.getRecordList();
            for (Record record : records) {
                String shopid = record.get("shopid");
                String shopname = record.get("shopname");
                String shoppower = record.get("shoppower");
                String scoredetail = record.get("explaination");
                String dealgroupprice = record.get("dealgroupprice");
                String marketprice = record.get("marketprice");
                String contenttitle = record.get("contenttitle");

                System.out.println(shopid + " " + shoppower + " " + shopname + " " + scoredetail + dealgroupprice
                        + marketprice + contenttitle);
            }

            response.getStatMap();
        }


    }

    public void setLogExceptionToCat(boolean logExceptionToCat) {
        this.isLogExceptionToCat = logExceptionToCat;
    }

    public static void testWWW() {
        // Same flow on the WWW platform, but with a 5000000 ms timeout, so a slow server is waited
        // on for a very long time.
        SearchClient sc = new SearchClient(serverUrl("http://192.168.8.98:4093/shop"));
        sc.setMaxConnections(128);
        sc.setMaxRetryTimes(3);
        sc.setSearchTimeout(5000000);
        sc.init();

        Request request = new Request(Request.Platform.WWW, "shop");

        List<String> tokens = new ArrayList<String>();
        tokens.add("1");
        // Each TermQuery gets its own token list, so cityid 1 and categoryids 10 are separate
        // filters.
        Query term = new TermQuery("cityid", tokens);
        request.addQuery(term);
        tokens = new ArrayList<String>();
        tokens.add("10");
        term = new TermQuery("categoryids", tokens);
        request.addQuery(term);

        request.addOutputField("shopname");
        request.addOutputField("shopid");
        request.addOutputField("shoppower");

        request.addInfo("recordscoredetail", "true");
        request.addInfo("cookieid", "aaaaabbbbb");
        request.addInfo("rules", "7:5");

        request.addSortItem(new SortItem("dpqualityweddingbookingpoprank", Request.SortOrder.DESC));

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
