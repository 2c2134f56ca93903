// Stand-in for the relocated xBus receiver annotation (xBus is not served by Maven).
// Not the vendor's code; only the element this SDK uses.
package com.xh.libcommon.xbus.annotation;

import com.xh.libcommon.xbus.Bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a public one-argument method that receives events of its parameter type (or a subtype). */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {
    Bus.EventMode mode() default Bus.EventMode.Main;
}
