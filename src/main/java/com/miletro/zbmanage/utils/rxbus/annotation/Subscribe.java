package com.miletro.zbmanage.utils.rxbus.annotation;

import com.miletro.zbmanage.utils.rxbus.event.EventThread;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a registered object that receives the events posted with this tag. The
 * method takes the posted object as its only parameter (or no parameter).
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int tag();

    EventThread thread() default EventThread.MAIN_THREAD;
}
