/*
 * Flat view of one permission node, linked to its parent through parentId.
 */
package im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node;

import lombok.Data;

@Data
public class AuthNodeInfo {
    private String authNodeId;
    private String name;
    // 业务唯一id
    private String businessId;
    private String parentId;
}
