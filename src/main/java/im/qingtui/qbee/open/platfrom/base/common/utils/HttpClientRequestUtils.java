/*
 * Sends requests to the open platform and parses each reply body into a BaseHttpVO. The three
 * public senders differ only in how they encode the parameter object: as query pairs, as a
 * URL-encoded form, or as a JSON body. The first two share fields() for that encoding, and all
 * three end in execute(), which adds the token header. Callers then check the code and bind the
 * data with convertToData.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseHttpVO;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * 向开放平台发送请求，令牌放在请求头 token 中
 */
public class HttpClientRequestUtils {
    public static final String TOKEN_HEADER = "token";
    /**
     * One default client is shared by every call and never closed here, so its pooled connections
     * last for the whole process.
     */
    private static final CloseableHttpClient CLIENT = HttpClients.createDefault();

    /**
     * GET：参数对象的非空字段作为查询参数
     */
    public static BaseHttpVO getRequest(String url, String token, Object param) {
        try {
            return execute(new HttpGet(new URIBuilder(url).addParameters(fields(param)).build()), token);
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * POST：参数对象的非空字段作为表单字段
     */
    public static BaseHttpVO postRequest(String url, String token, Object param) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new UrlEncodedFormEntity(fields(param), StandardCharsets.UTF_8));
        return execute(post, token);
    }

    /**
     * POST：参数对象（或列表）作为JSON请求体
     */
    public static BaseHttpVO postRequestJson(String url, String token, Object param) {
        HttpPost post = new HttpPost(url);
        post.setEntity(new StringEntity(JSON.toJSONString(param), ContentType.APPLICATION_JSON));
        return execute(post, token);
    }

    /**
     * 把响应的data绑定到指定类型
     */
    public static <T> T convertToData(BaseHttpVO httpVO, TypeReference<T> type) {
        // Round-trips data through JSON text so fastjson can bind it to a generic target, such as
        // a list wrapper of tree nodes.
        return JSON.parseObject(JSON.toJSONString(httpVO.getDataJson()), type);
    }

    private static List<NameValuePair> fields(Object param) {
        List<NameValuePair> pairs = new ArrayList<>();
        // Serializes param with fastjson, which leaves out null fields by default, then makes a
        // pair from each top-level entry; a nested object or list becomes its JSON text.
        JSON.parseObject(JSON.toJSONString(param)).forEach((k, v) -> pairs.add(new BasicNameValuePair(k, String.valueOf(v))));
        return pairs;
    }

    private static BaseHttpVO execute(HttpRequestBase request, String token) {
        request.setHeader(TOKEN_HEADER, token);
        // Closing the response returns its connection to the pool; the HTTP status is never
        // checked, so only the body's code tells success.
        try (CloseableHttpResponse response = CLIENT.execute(request)) {
            return JSON.parseObject(EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8), BaseHttpVO.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
