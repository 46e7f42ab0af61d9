// Stand-in for Sponge Mixin's @At; not Mixin's code: HEAD and RETURN are the points the stand-in launcher knows.
package org.spongepowered.asm.mixin.injection;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface At {
    String value();
}
