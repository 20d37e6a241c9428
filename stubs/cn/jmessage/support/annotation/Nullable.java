// Stands in for the JMessage chat SDK (not served): its own @Nullable marker.
package cn.jmessage.support.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
