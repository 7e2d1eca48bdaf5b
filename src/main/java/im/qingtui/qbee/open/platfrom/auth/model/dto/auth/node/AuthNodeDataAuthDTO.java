/*
 * A Lombok @Data holder that ties an auth node, data dimension and role to the selected data ids.
 * Both id lists start empty rather than null.
 */
package im.qingtui.qbee.open.platfrom.auth.model.dto.auth.node;

import java.util.ArrayList;
import java.util.List;
import lombok.Data;

@Data
public class AuthNodeDataAuthDTO {
    private String authNodeId;
    private String dataDimensionId;
    private String roleId;
    // 选中的数据ID（包含父节点）
    private List<String> selectedDataIds = new ArrayList<>();
    // 选中的数据ID（不包含父节点，仅叶子节点）
    private List<String> selectedLeafDataIds = new ArrayList<>();

    private boolean appendAll;
    // 是否是自动授权
    private boolean autoAuth;
    private String authorization;
}
