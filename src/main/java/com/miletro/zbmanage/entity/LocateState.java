package com.miletro.zbmanage.entity;

/**
 * 定位状态
 */
public class LocateState {

    /**
     * 初始化状态
     */
    public static final int INIT = 999;
    /**
     * 定位成功
     */
    public static final int SUCCESS = 888;
    /**
     * 定位进行中
     */
    public static final int LOCATING = 111;
    /**
     * 定位失败
     */
    public static final int FAILED = 666;
}
