// Stand-in for greenDAO's @Temp (org.greenrobot.greendao.annotation), which greendao-api 3.3.0
// lacks: marks an entity field that is not stored. No processor runs here, so it only documents.
package org.greenrobot.greendao.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.SOURCE)
@Target(ElementType.FIELD)
public @interface Temp {
}
