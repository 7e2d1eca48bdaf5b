/*
 * Carries the business id used to look up one permission node's details.
 */
package im.qingtui.qbee.open.platfrom.auth.model.param.auth.node;

import lombok.Data;

@Data
public class GetAuthNodeInfoParam {
    // 业务唯一id
    private String businessId;
}
