/*
 * Gets an access token by posting, as JSON to the platform's token path, the app id and secret
 * read from system properties on each call. Nothing is cached, so every call costs a round trip
 * and yields a fresh token. A non-zero code becomes an IllegalRequestException with that code and
 * message.
 */
package im.qingtui.qbee.open.platfrom.base.common.utils;

import com.alibaba.fastjson.JSONObject;
import im.qingtui.qbee.open.platfrom.base.common.exception.IllegalRequestException;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseHttpVO;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseResult;

public class TokenUtils {
    // 系统属性：应用的id与密钥
    public static final String APP_ID = "qbee.open.appId";
    public static final String APP_SECRET = "qbee.open.appSecret";
    public static final String APP_TOKEN_URL = "/app/access/token";

    /**
     * 用应用的id与密钥向开放平台申请访问令牌，每次调用都重新申请
     */
    public static String getToken() {
        JSONObject app = new JSONObject();
        app.put("appId", System.getProperty(APP_ID));
        app.put("appSecret", System.getProperty(APP_SECRET));
        // No token is sent, because this request is the one that obtains it.
        BaseHttpVO request = HttpClientRequestUtils.postRequestJson(UrlUtil.getOpenUrl(APP_TOKEN_URL), null, app);
        if (0 != request.getCode()) {
            throw new IllegalRequestException(new BaseResult<>(request));
        }
        return ((JSONObject) request.getDataJson()).getString("accessToken");
    }
}
