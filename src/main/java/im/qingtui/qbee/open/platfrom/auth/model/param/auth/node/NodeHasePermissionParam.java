/*
 * Pairs a permission node id with an employee open id for a permission check.
 */
package im.qingtui.qbee.open.platfrom.auth.model.param.auth.node;

import lombok.Data;

@Data
public class NodeHasePermissionParam {
    private String authNodeId;
    // 员工open id
    private String openId;
}
