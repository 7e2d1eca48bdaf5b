/*
 * Runs the static AuthNodeService calls end to end against a PlatformStub that starts once on a
 * free loopback port and loads a data file, so every expected id and name comes from that file.
 * Setup points UrlUtil and TokenUtils at the server through system properties, which are global to
 * the JVM. The server keeps granted data ids across tests, so the test that writes grants uses its
 * own role, r2.
 */
package im.qingtui.qbee.open.platfrom.auth.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import im.qingtui.qbee.open.platfrom.auth.model.dto.auth.node.AuthNodeDataAuthDTO;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.AuthNodeHasePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeDataParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeInfoParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeTreeParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.InterfacePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.NodeHasePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.AuthNodeDataTreeVO;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.AuthNodeTreeVO;
import im.qingtui.qbee.open.platfrom.base.common.exception.IllegalRequestException;
import im.qingtui.qbee.open.platfrom.base.common.utils.TokenUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.UrlUtil;
import im.qingtui.qbee.open.platfrom.stub.PlatformStub;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AuthNodeServiceTest {
    private static PlatformStub stub;

    @BeforeAll
    static void start() throws Exception {
        // Port 0 binds any free port, and the data path is resolved against the working directory.
        stub = new PlatformStub(0, "stubs/platform-data.json");
        // These are read on every request, so they must be set before the first service call; the
        // id and secret must match the data file, or the token route answers 401.
        System.setProperty(UrlUtil.OPEN_URL, "http://127.0.0.1:" + stub.getPort());
        System.setProperty(TokenUtils.APP_ID, "demo-app");
        System.setProperty(TokenUtils.APP_SECRET, "demo-secret");
    }

    @AfterAll
    static void stop() {
        stub.stop();
    }

    @Test
    void authNodeHasePermission() {
        AuthNodeHasePermissionParam param = new AuthNodeHasePermissionParam();
        param.setBusinessId("order-audit");
        param.setOpenId("e1");
        // Passes only if one of e1's roles lists the node whose businessId is order-audit.
        assertTrue(AuthNodeService.authNodeHasePermission(param));
    }

    @Test
    void getAuthNodInfo() {
        GetAuthNodeInfoParam param = new GetAuthNodeInfoParam();
        param.setBusinessId("order-audit");
        assertEquals("n1", AuthNodeService.getAuthNodInfo(param).getParentId());
    }

    @Test
    void authNodeHasePermissionByAuthId() {
        NodeHasePermissionParam param = new NodeHasePermissionParam();
        param.setAuthNodeId("n3");
        param.setOpenId("e2");
        assertTrue(AuthNodeService.authNodeHasePermissionByAuthId(param));
    }

    @Test
    void getAuthNodeTree() {
        List<AuthNodeTreeVO> roots = AuthNodeService.getAuthNodeTree(new GetAuthNodeTreeParam());
        assertEquals(2, roots.size());
        // Roots are nodes with no parentId, kept in file order, so index 0 depends on how the data
        // file is ordered.
        assertEquals("order-audit", roots.get(0).getChildren().get(0).getBusinessId());
    }

    @Test
    void getAuthNodInfoByAuthId() {
        GetAuthNodeParam param = new GetAuthNodeParam();
        param.setAuthNodeId("n3");
        assertEquals("报表", AuthNodeService.getAuthNodInfoByAuthId(param).getName());
    }

    @Test
    void authPermissionInterface() {
        InterfacePermissionParam param = new InterfacePermissionParam();
        param.setOpenId("e1");
        param.setInterfaceUrl("/order/audit");
        assertTrue(AuthNodeService.authPermissionInterface(param));
    }

    @Test
    void getAuthNodeDataTree() {
        List<AuthNodeDataTreeVO> tree = AuthNodeService.getAuthNodeDataTree(dataParam("r1", "海淀"));
        assertEquals(1, tree.size());
        // An item is kept if its name contains the keyword or any of its children is kept, so a
        // matching child also keeps its parent.
        assertEquals("hd", tree.get(0).getChildren().get(0).getDataId());
    }

    @Test
    void batchSetRoleAuthNodeDimension() {
        AuthNodeDataAuthDTO dto = new AuthNodeDataAuthDTO();
        dto.setAuthNodeId("n1");
        dto.setDataDimensionId("d1");
        dto.setRoleId("r2");
        dto.getSelectedDataIds().add("sh");
        // Without appendAll the server clears role r2's set before adding sh; the second call
        // appends hd, so the set ends as sh and hd.
        AuthNodeService.batchSetRoleAuthNodeDimension(List.of(dto));
        dto.setAppendAll(true);
        dto.setSelectedDataIds(List.of("hd"));
        AuthNodeService.batchSetRoleAuthNodeDimension(List.of(dto));
        // A null keyword becomes an empty string, which every name contains, so the whole tree
        // comes back.
        List<AuthNodeDataTreeVO> tree = AuthNodeService.getAuthNodeDataTree(dataParam("r2", null));
        assertEquals(List.of(false, true), List.of(tree.get(0).getAuthorize(), tree.get(0).getChildren().get(0).getAuthorize()));
        assertTrue(tree.get(1).getAuthorize());
    }

    @Test
    void refusedRequestsThrowWithCodeAndMessage() {
        GetAuthNodeParam param = new GetAuthNodeParam();
        param.setAuthNodeId("n9");
        // An unknown id raises IllegalArgumentException on the server, which answers it as code
        // 400 with that exception's message.
        IllegalRequestException unknown = assertThrows(IllegalRequestException.class, () -> AuthNodeService.getAuthNodInfoByAuthId(param));
        assertEquals(400, unknown.getCode());
        assertEquals("unknown authNodeId: n9", unknown.getMessage());

        // With a wrong secret the token route answers 401, and TokenUtils raises that code.
        System.setProperty(TokenUtils.APP_SECRET, "wrong");
        try {
            IllegalRequestException refused = assertThrows(IllegalRequestException.class, () -> AuthNodeService.getAuthNodeTree(new GetAuthNodeTreeParam()));
            assertEquals(401, refused.getCode());
        } finally {
            System.setProperty(TokenUtils.APP_SECRET, "demo-secret");
        }

        AuthNodeDataAuthDTO batch = new AuthNodeDataAuthDTO();
        batch.setAuthNodeId("n1");
        batch.setDataDimensionId("unknown");
        // Every item's node and dimension are checked before anything is written, so a rejected
        // batch leaves the stored grants unchanged.
        assertThrows(IllegalRequestException.class, () -> AuthNodeService.batchSetRoleAuthNodeDimension(List.of(batch)));
    }

    /**
     * Fixes node n1 and dimension d1, so callers vary only the role and the keyword.
     */
    private static GetAuthNodeDataParam dataParam(String roleId, String keyword) {
        GetAuthNodeDataParam param = new GetAuthNodeDataParam();
        param.setAuthNodeId("n1");
        param.setDataDimensionId("d1");
        param.setRoleId(roleId);
        param.setKeyword(keyword);
        return param;
    }
}
