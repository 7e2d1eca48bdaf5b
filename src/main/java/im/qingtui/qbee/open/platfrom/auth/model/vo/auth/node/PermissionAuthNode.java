/*
 * Wraps the permission answer; as a Boolean it stays null if the reply omits it.
 */
package im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node;

import lombok.Data;

@Data
public class PermissionAuthNode {
    private Boolean hasPermission;
}
