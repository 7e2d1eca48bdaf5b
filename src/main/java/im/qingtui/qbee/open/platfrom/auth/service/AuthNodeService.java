/*
 * Wraps the open platform's permission-node endpoints as independent static calls. Each method
 * builds the endpoint address with UrlUtil.getOpenUrl from a UrlConstants entry, fetches a token
 * through TokenUtils.getToken on every call, and sends the parameter object with one of the
 * HttpClientRequestUtils helpers. The reply's code decides the outcome: 0 leads to parsing the
 * data JSON into the return type, and any other code throws IllegalRequestException built from the
 * whole reply. The class keeps no state, and no method calls another, so calls may be made in any
 * order.
 */
package im.qingtui.qbee.open.platfrom.auth.service;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;

import im.qingtui.qbee.open.platfrom.auth.common.constants.UrlConstants;
import im.qingtui.qbee.open.platfrom.auth.model.dto.auth.node.AuthNodeDataAuthDTO;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.AuthNodeHasePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeDataParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeInfoParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.GetAuthNodeTreeParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.InterfacePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.param.auth.node.NodeHasePermissionParam;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.AuthNodeDataTreeVO;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.AuthNodeInfo;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.AuthNodeTreeVO;
import im.qingtui.qbee.open.platfrom.auth.model.vo.auth.node.PermissionAuthNode;
import im.qingtui.qbee.open.platfrom.base.common.exception.IllegalRequestException;
import im.qingtui.qbee.open.platfrom.base.common.utils.HttpClientRequestUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.TokenUtils;
import im.qingtui.qbee.open.platfrom.base.common.utils.UrlUtil;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseData;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseHttpVO;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseList;
import im.qingtui.qbee.open.platfrom.base.model.vo.base.BaseResult;

import java.util.List;
import java.util.Objects;

/**
 * @Description 权限节点的调用service层
 */
public class AuthNodeService {

    /**
     * 访问受权限控制的资源时，集成方先调用该接口获取访问资源的员工是否有对应的权限
     *
     * @param authNodeHasePermissionParam 资源访问权限检查入参
     * @return 员工是否有对应权限
     * true 是
     * false 否
     */
    public static Boolean authNodeHasePermission(AuthNodeHasePermissionParam authNodeHasePermissionParam) {
        // The permission check is a GET, with the parameter object handed to the helper alongside
        // a freshly obtained token.
        BaseHttpVO request = HttpClientRequestUtils.getRequest(UrlUtil.getOpenUrl(UrlConstants.AUTH_NODE_HASE_PERMISSION_URL),
                                                               TokenUtils.getToken(),
                                                               authNodeHasePermissionParam);
        // Only code 0 counts as success; every other value, including positive ones, goes to the
        // exception branch.
        if (0 == request.getCode()) {
            // The data JSON is turned into a string and parsed as PermissionAuthNode. A null data
            // JSON would throw NullPointerException here before any parsing.
            BaseData<PermissionAuthNode> baseData = new BaseData<>(JSONObject.parseObject(request.getDataJson().toString(), PermissionAuthNode.class));
            // The boxed Boolean is returned as parsed from the hasPermission field, without
            // defaulting it.
            return baseData.getData().getHasPermission();

        } else {
            // The full reply is wrapped in BaseResult so the thrown exception carries the server's
            // response rather than a fixed message.
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 集成方根据业务唯一id获取对应的权限节点信息（单条）
     *
     * @param getAuthNodeInfoParam 权限节点查询入参
     * @return 权限节点信息
     */
    public static AuthNodeInfo getAuthNodInfo(GetAuthNodeInfoParam getAuthNodeInfoParam) {
        // Looks up a single node by the business id in the parameter, using the same GET, check
        // and parse steps as the permission check.
        BaseHttpVO request = HttpClientRequestUtils.getRequest(UrlUtil.getOpenUrl(UrlConstants.GET_AUTH_NODE_INFO_URL),
                                                               TokenUtils.getToken(),
                                                               getAuthNodeInfoParam);
        if (0 == request.getCode()) {
            // Parsed straight into AuthNodeInfo, the same type returned by getAuthNodInfoByAuthId.
            BaseData<AuthNodeInfo> baseData = new BaseData<>(JSONObject.parseObject(request.getDataJson().toString(), AuthNodeInfo.class));
            return baseData.getData();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 在权限节点的集成方根据员工open id和权限节点id检查该员工是否有对应的节点权限
     *
     * @param nodeHasePermissionParam 权限id 员工open id
     * @return 员工是否有对应权限
     */
    public static Boolean authNodeHasePermissionByAuthId(NodeHasePermissionParam nodeHasePermissionParam) {
        // Same flow as authNodeHasePermission, but against the endpoint keyed by node id and
        // employee open id.
        BaseHttpVO request = HttpClientRequestUtils.getRequest(UrlUtil.getOpenUrl(UrlConstants.AUTH_NODE_HASE_PERMISSION_BY_AUTH_ID_URL),
                                                               TokenUtils.getToken(),
                                                               nodeHasePermissionParam);
        if (0 == request.getCode()) {
            BaseData<PermissionAuthNode> baseData = new BaseData<>(JSONObject.parseObject(request.getDataJson().toString(), PermissionAuthNode.class));
            return baseData.getData().getHasPermission();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 获取所有的权限节点树(业务权限树)
     *
     * @param getAuthNodeTreeParam 权限节点树查询入参
     * @return 权限节点树
     */
    public static List<AuthNodeTreeVO> getAuthNodeTree(GetAuthNodeTreeParam getAuthNodeTreeParam) {
        // The tree query is also a GET; the reply's data holds a list rather than a single object.
        BaseHttpVO request = HttpClientRequestUtils.getRequest(UrlUtil.getOpenUrl(UrlConstants.GET_AUTH_NODE_TREE_URL),
                                                               TokenUtils.getToken(),
                                                               getAuthNodeTreeParam);
        if (0 == request.getCode()) {
            // The anonymous TypeReference subclass keeps the generic type BaseList<AuthNodeTreeVO>
            // at runtime, which a plain Class argument cannot express, so the list elements come
            // back as AuthNodeTreeVO.
            BaseList<AuthNodeTreeVO> treeVOBaseList = HttpClientRequestUtils.convertToData(request, new TypeReference<BaseList<AuthNodeTreeVO>>() {
            });
            // The list is returned without a null check on the converted wrapper, unlike
            // getAuthNodeDataTree.
            return treeVOBaseList.getList();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 权限节点集成方根据权限节点id获取节点信息
     *
     * @param getAuthNodeParam 权限节点id
     * @return 权限节点信息
     */
    public static AuthNodeInfo getAuthNodInfoByAuthId(GetAuthNodeParam getAuthNodeParam) {
        // Same GET, check and parse steps as getAuthNodInfo, selected by node id instead of
        // business id.
        BaseHttpVO request = HttpClientRequestUtils.getRequest(UrlUtil.getOpenUrl(UrlConstants.GET_AUTH_NODE_INFO_BY_AUTH_ID_URL),
                                                               TokenUtils.getToken(),
                                                               getAuthNodeParam);
        if (0 == request.getCode()) {
            BaseData<AuthNodeInfo> baseData = new BaseData<>(JSONObject.parseObject(request.getDataJson().toString(), AuthNodeInfo.class));
            return baseData.getData();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 检查接口的访问权限
     *
     * @param interfacePermissionParam 接口访问权限检查入参
     * @return 员工是否有对应权限
     */
    public static Boolean authPermissionInterface(InterfacePermissionParam interfacePermissionParam) {
        // The interface check uses postRequest instead of getRequest, so the parameter goes in a
        // POST to this endpoint.
        BaseHttpVO request = HttpClientRequestUtils.postRequest(UrlUtil.getOpenUrl(UrlConstants.CHECK_AUTH_INTERFACE_PERMISSION_URL),
                                                                TokenUtils.getToken(),
                                                                interfacePermissionParam);
        if (0 == request.getCode()) {
            // The reply is read as PermissionAuthNode, the same shape as the other two permission
            // checks.
            BaseData<PermissionAuthNode> baseData = new BaseData<>(JSONObject.parseObject(request.getDataJson().toString(), PermissionAuthNode.class));
            return baseData.getData().getHasPermission();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 权限管理集成方获取维度的树
     *
     * @param getAuthNodeDataParam 维度数据树查询入参
     * @return 维度数据树
     */
    public static List<AuthNodeDataTreeVO> getAuthNodeDataTree(GetAuthNodeDataParam getAuthNodeDataParam) {
        // The dimension tree uses postRequestJson, the JSON variant of the post helper, for its
        // parameter object.
        BaseHttpVO request = HttpClientRequestUtils.postRequestJson(UrlUtil.getOpenUrl(UrlConstants.GET_AUTH_NODE_DATA_TREE),
                                                                    TokenUtils.getToken(),
                                                                    getAuthNodeDataParam);
        if (0 == request.getCode()) {
            // As in getAuthNodeTree, an anonymous TypeReference preserves the element type
            // AuthNodeDataTreeVO.
            BaseList<AuthNodeDataTreeVO> treeVOBaseList = HttpClientRequestUtils.convertToData(request, new TypeReference<BaseList<AuthNodeDataTreeVO>>() {
            });
            // requireNonNull makes a null conversion result fail here with NullPointerException
            // instead of inside getList.
            return Objects.requireNonNull(treeVOBaseList).getList();
        } else {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }

    /**
     * 申请批量授权
     *
     * @param authNodeDataAuthDTO 授权数据列表
     */
    public static void batchSetRoleAuthNodeDimension(List<AuthNodeDataAuthDTO> authNodeDataAuthDTO) {
        // The whole list goes in one JSON POST; an empty list is still sent.
        BaseHttpVO request = HttpClientRequestUtils.postRequestJson(UrlUtil.getOpenUrl(UrlConstants.AUTH_NODE_DATA_AUTH),
                                                                    TokenUtils.getToken(),
                                                                    authNodeDataAuthDTO);
        // Only failure is handled: a code other than 0 throws, and on success the reply body is
        // never read.
        if (0 != request.getCode()) {
            throw new IllegalRequestException(new BaseResult<>(request));
        }

    }
}
