/*
 * Holds the request paths for role, auth-node, menu and employee permission calls as public static
 * final strings, grouped by the divider comments. Each path begins with a slash and carries no
 * host or scheme.
 */
package im.qingtui.qbee.open.platfrom.auth.common.constants;

public class UrlConstants {
    //----------------------------role--------------------------------------------------
    public static final String ROLE_URL = "/team/role";
    /**
     * Written out in full rather than built from ROLE_URL, so changing one leaves the other as it
     * was.
     */
    public static final String ROLE_TREE_URL = "/team/role/tree";

    // 获取角色权限
    public static final String GET_ROLE_AUTH_MENU_TREE_URL = "/team/role/auth/menu/tree";
    public static final String EDIT_ROLE_AUTH_MENU_URL = "/team/role/auth/menu";
    public static final String EDIT_ROLE_AUTH_OBJECT_URL = "/team/role/auth/object";
    public static final String EDIT_ROLE_AUTH_OBJECT_DEL_URL = "/team/role/auth/object/del";

    public static final String GET_ROLE_LIST_BY_MENU = "/team/role/menu/auth/role";
    /**
     * This path begins with /op, while every other path here begins with /team.
     */
    public static final String GET_EMPLOYEE_MENU_URL = "/op/team/employee/menu";
    //----------------------------node--------------------------------------------------
    public static final String AUTH_NODE_URL = "/team/auth/node";
    public static final String AUTH_NODE_HASE_PERMISSION_URL = "/team/auth/node/employee/permission";
    /**
     * Holds the same string as AUTH_NODE_URL, but as a separate constant, so editing one does not
     * change the other.
     */
    public static final String GET_AUTH_NODE_INFO_URL = "/team/auth/node";
    public static final String GET_AUTH_NODE_TREE_URL = "/team/auth/node/tree";
    /**
     * This is AUTH_NODE_HASE_PERMISSION_URL with an added /auth/id segment, and the next constant
     * extends GET_AUTH_NODE_INFO_URL the same way.
     */
    public static final String AUTH_NODE_HASE_PERMISSION_BY_AUTH_ID_URL = "/team/auth/node/auth/id/employee/permission";
    public static final String GET_AUTH_NODE_INFO_BY_AUTH_ID_URL = "/team/auth/node/auth/id";

    public static final String CHECK_AUTH_INTERFACE_PERMISSION_URL = "/team/auth/node/interface/employee/permission";
    // 数据权限维度与数据
    public static final String GET_AUTH_NODE_DATA_TREE = "/team/auth/node/dimension/data/tree";
    // 数据权限维度与数据
    public static final String AUTH_NODE_DATA_AUTH = "/team/auth/node/dimension/data/auth";
    //----------------------------menu--------------------------------------------------

    public static final String MENU_LIST_ID_URL = "/team/menu/auth/list";

    /**
     * This is MENU_LIST_ID_URL with /condition/code appended, and MENU_EMPLOYEE_LIST_CODE_URL
     * follows the same pattern.
     */
    public static final String MENU_LIST_CODE_URL = "/team/menu/auth/list/condition/code";
    //----------------------------employee--------------------------------------------------

    public static final String MENU_EMPLOYEE_LIST_ID_URL = "/team/employee/node/list";
    public static final String MENU_EMPLOYEE_LIST_CODE_URL = "/team/employee/node/list/condition/code";
    public static final String MENU_EMPLOYEE_AUTH_LIST_URL = "/team/menu/auth/employee/list";

}
