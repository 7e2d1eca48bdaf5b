/*
 * Holds an employee open id and a business id for a node permission check.
 */
package im.qingtui.qbee.open.platfrom.auth.model.param.auth.node;

import lombok.Data;

@Data
public class AuthNodeHasePermissionParam {
    // 员工open id
    private String openId;
    // 业务唯一id
    private String businessId;
}
