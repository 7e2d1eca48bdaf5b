/*
 * Recursive view of a permission node, with its child nodes nested under children.
 */
package im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node;

import java.util.List;
import lombok.Data;

@Data
public class AuthNodeTreeVO {
    private String authNodeId;
    private String name;
    // 业务唯一id
    private String businessId;
    private List<AuthNodeTreeVO> children;
}
