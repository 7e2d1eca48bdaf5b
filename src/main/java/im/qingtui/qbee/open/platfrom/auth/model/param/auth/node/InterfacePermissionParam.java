/*
 * Pairs an employee open id with an interface path whose access is checked.
 */
package im.qingtui.qbee.open.platfrom.auth.model.param.auth.node;

import lombok.Data;

@Data
public class InterfacePermissionParam {
    // 员工open id
    private String openId;
    // 要检查的接口
    private String interfaceUrl;
}
