package com.miletro.zbmanage.entity;

/**
 * 范本分类: an id and a name, as a case/regulation class has.
 */
public class FanBenClass extends ClassTable {
}
