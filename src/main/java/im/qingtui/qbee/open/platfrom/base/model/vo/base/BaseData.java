/*
 * Generic holder for a single data value, set through its all-args constructor.
 */
package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class BaseData<T> {
    private T data;
}
