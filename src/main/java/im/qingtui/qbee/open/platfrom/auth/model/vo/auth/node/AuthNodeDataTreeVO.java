/*
 * A recursive tree node whose children are nodes of this same type. The authorize field is a boxed
 * Boolean, so it can be null as well as true or false.
 */
package im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node;

import java.util.List;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class AuthNodeDataTreeVO {
    private String dataId;
    private String dataName;
    private Boolean authorize;
    private List<AuthNodeDataTreeVO> children;
}
