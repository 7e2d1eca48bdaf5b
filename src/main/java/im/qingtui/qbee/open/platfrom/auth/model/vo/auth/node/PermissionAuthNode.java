package im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node;

import java.io.Serializable;
import lombok.Data;

@Data
public class PermissionAuthNode implements Serializable {
    private Boolean hasPermission;
}
