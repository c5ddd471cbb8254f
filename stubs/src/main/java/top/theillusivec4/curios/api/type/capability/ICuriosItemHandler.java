// Stand-in for Curios' ICuriosItemHandler: an entity's curio slots, by type and as one linear handler.
package top.theillusivec4.curios.api.type.capability;

import java.util.Map;

import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;

public interface ICuriosItemHandler {
    Map<String, ICurioStacksHandler> getCurios();

    IItemHandlerModifiable getEquippedCurios();
}
