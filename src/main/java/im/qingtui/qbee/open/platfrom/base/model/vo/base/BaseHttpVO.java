/*
 * Reply envelope; the annotation binds JSON key data to dataJson, which stays untyped until
 * convertToData binds it.
 */
package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import com.alibaba.fastjson.annotation.JSONField;
import lombok.Data;

/**
 * 开放平台的响应：code为0表示成功，dataJson是data节点（JSON对象或数组）
 */
@Data
public class BaseHttpVO {
    private int code;
    private String message;
    @JSONField(name = "data")
    private Object dataJson;
}
