/*
 * Marker annotation kept at runtime so reflection can find it; it may only be placed on fields.
 */
package com.ixsara.educationfuture.widget.treeview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TreeNodeCount {}
