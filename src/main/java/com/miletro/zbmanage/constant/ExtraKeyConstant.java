/*
 * Gathers string key constants in one place; callers use the values, so changing a value changes
 * the key every reader and writer sees, and since static final String fields are compile-time
 * constants, classes that use them must be recompiled.
 */
package com.miletro.zbmanage.constant;

public class ExtraKeyConstant {

    //登录token
    public static final String SP_KEY_TOKEN = "sp_key_token";
    public static final String SP_KEY_ID = "sp_key_id";
    public static final String SP_KEY_PHONE = "sp_key_phone";
    public static final String SP_KEY_CODE = "sp_key_code";
    public static final String SP_KEY_TERMINAL_ID = "sp_key_terminal_id";
    /**
     * Values are case-sensitive and must match exactly; SP_KEY_HeadURL and SP_KEY_USERNAME keep
     * mixed or upper case in their values.
     */
    public static final String SP_KEY_HeadURL="sp_key_HeadURL";
    public static final String SP_KEY_USERNAME="sp_key_USERNAME";
    // 标题，显示文本公用
    public static final String TEXT_VEIW_TITLE = "TEXT_VEIW_TITLE";
    public static final String TEXT_VEIW_DETAITSL = "TEXT_VEIW_DETAITSL";
    public static final String HOSPITAL_SERVICE_TITLE = "hospitalsevicetitle";

    public static final String BUSINESSID= "businessId";
    public static final String BUSINESSTYPE= "businessType";
    public static final String Consultation = "consultation";
    public static final String CONTENT_HREF = "contentHref";
    public static final String createTime = "createTime";
    public static final String parentId = "parentId";
    public static final String AidLawPerson = "aidLawPerson";
}
