/*
 * Models one area as a three-level tree: AreasBean holds ChildrenBeanX entries, which hold
 * ChildrenBean leaves with no further children list; the public snake_case fields mirror the keys
 * of the sample JSON.
 */
package com.miletro.zbmanage.entity;

import java.util.List;

public class AreasBean {
    /**
     * id : 630000
     * name : 北京市
     * children : [{"id":630002,"parent_id":630000,"name":"北京市","is_hot":1,"children":[{"id":630002,"parent_id":630002,"name":"北京市","is_hot":1}]}]
     * parent_id : 0
     * is_hot : 1
     */

    public int id;
    public String name;
    /**
     * In the sample, 0 marks a top-level area, and below that it equals the parent's id: 630002
     * points to 630000.
     */
    public int parent_id;
    public int is_hot;
    public List<ChildrenBeanX> children;

    public static class ChildrenBeanX {
        /**
         * id : 630002
         * parent_id : 630000
         * name : 北京市
         * is_hot : 1
         * children : [{"id":630002,"parent_id":630002,"name":"北京市","is_hot":1}]
         */

        public int id;
        public int parent_id;
        public String name;
        public int is_hot;
        public List<ChildrenBean> children;

        public static class ChildrenBean {
            /**
             * id : 630002
             * parent_id : 630002
             * name : 北京市
             * is_hot : 1
             */

            public int id;
            public int parent_id;
            public String name;
            public int is_hot;
        }
    }
}
