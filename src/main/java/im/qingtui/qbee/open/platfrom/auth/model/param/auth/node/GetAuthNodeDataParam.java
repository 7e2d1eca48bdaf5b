/*
 * A Lombok @Data holder of five string fields, each null until it is set.
 */
package im.qingtui.qbee.open.platfrom.auth.model.param.auth.node;

import lombok.Data;

@Data
public class GetAuthNodeDataParam {
    private String authorization;

    private String dataDimensionId;

    private String authNodeId;

    private String keyword;

    private String roleId;
}
