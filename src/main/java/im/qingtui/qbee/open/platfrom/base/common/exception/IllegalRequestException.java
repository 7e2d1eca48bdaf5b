/*
 * Unchecked error for a reply whose code is non-zero: the reply's message becomes the exception
 * message, and its code is kept for callers to read.
 */
package im.qingtui.qbee.open.platfrom.base.common.exception;

import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseResult;
import lombok.Getter;

/**
 * 开放平台返回非0的code时抛出，带有响应的code与message
 */
@Getter
public class IllegalRequestException extends RuntimeException {
    private final int code;

    public IllegalRequestException(BaseResult<?> result) {
        super(result.getMessage());
        this.code = result.getCode();
    }
}
