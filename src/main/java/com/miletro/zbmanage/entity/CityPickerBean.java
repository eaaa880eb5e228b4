/*
 * Response carrying code and msg from BaseBean plus a data object whose areas list holds the
 * top-level AreasBean trees.
 */
package com.miletro.zbmanage.entity;

import java.util.List;

public class CityPickerBean extends BaseBean {


    /**
     * areas : [{"id":630000,"name":"北京市","children":[{"id":630002,"parent_id":630000,"name":"北京市","is_hot":1,"children":[{"id":630002,"parent_id":630002,"name":"北京市","is_hot":1}]}],"parent_id":0,"is_hot":1}]
     */

    public DataBean data;

    public static class DataBean {
        public List<AreasBean> areas;
    }


}
