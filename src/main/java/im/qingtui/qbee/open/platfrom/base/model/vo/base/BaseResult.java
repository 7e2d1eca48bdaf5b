/*
 * Typed reply; the BaseHttpVO constructor copies only code and message, so data stays null.
 */
package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import lombok.Data;

@Data
public class BaseResult<T> {
    private int code;
    private String message;
    private T data;

    public BaseResult(BaseHttpVO httpVO) {
        this.code = httpVO.getCode();
        this.message = httpVO.getMessage();
    }
}
