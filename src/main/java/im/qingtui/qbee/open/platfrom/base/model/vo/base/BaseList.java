/*
 * Generic holder for reply data that is an object with a list key.
 */
package im.qingtui.qbee.open.platfrom.base.model.vo.base;

import java.util.List;
import lombok.Data;

@Data
public class BaseList<T> {
    private List<T> list;
}
