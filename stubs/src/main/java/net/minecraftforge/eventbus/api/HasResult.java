// Stand-in for Forge's @HasResult: marks an event class that carries a DENY/DEFAULT/ALLOW result.
package net.minecraftforge.eventbus.api;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
@Inherited
public @interface HasResult {}
