// Stand-in for Curios' CurioEquipEvent: a stack is about to go into a curio slot; DENY refuses it.
package top.theillusivec4.curios.api.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.HasResult;

@HasResult
public class CurioEquipEvent extends LivingEvent {
    private final ItemStack stack;

    /**
     * slotId is dropped here, whereas Curios keeps the slot in a SlotContext that listeners can
     * read.
     */
    public CurioEquipEvent(LivingEntity entity, String slotId, ItemStack stack) { super(entity); this.stack = stack; }

    public ItemStack getStack() { return stack; }
}
