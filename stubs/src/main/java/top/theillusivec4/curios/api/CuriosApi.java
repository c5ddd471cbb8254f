// Stand-in for the Curios API: each living entity gets ring, necklace and back slots; equipping fires CurioEquipEvent.
package top.theillusivec4.curios.api;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.items.IItemHandlerModifiable;
import top.theillusivec4.curios.api.event.CurioEquipEvent;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;
import top.theillusivec4.curios.api.type.inventory.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

public final class CuriosApi {
    private static final Map<LivingEntity, Handler> INVENTORIES = new WeakHashMap<>();

    private CuriosApi() {}

    public static LazyOptional<ICuriosItemHandler> getCuriosInventory(LivingEntity entity) {
        // Every entity gets a handler here, so the optional is never empty, whereas Curios gives
        // one only to entities that have the curios capability.
        Handler h = INVENTORIES.computeIfAbsent(entity, e -> new Handler());
        return LazyOptional.of(() -> h);
    }

    /** What the curio slot does when a player puts a stack in: false when a CurioEquipEvent listener denies it. */
    public static boolean tryEquip(LivingEntity entity, String slotId, int index, ItemStack stack) {
        CurioEquipEvent event = new CurioEquipEvent(entity, slotId, stack);
        MinecraftForge.EVENT_BUS.post(event);
        if (event.getResult() == Event.Result.DENY) return false;
        // Any stack that is not denied goes in, whereas on DEFAULT Curios also asks the item and
        // the slot's validators.
        INVENTORIES.computeIfAbsent(entity, e -> new Handler()).curios.get(slotId).getStacks().setStackInSlot(index, stack);
        return true;
    }

    private static final class Stacks implements IDynamicStackHandler, ICurioStacksHandler {
        private final NonNullList<ItemStack> stacks;

        Stacks(int size) { stacks = NonNullList.withSize(size, ItemStack.f_41583_); }

        @Override public int getSlots() { return stacks.size(); }
        @Override public ItemStack getStackInSlot(int slot) { return stacks.get(slot); }
        @Override public void setStackInSlot(int slot, ItemStack stack) { stacks.set(slot, stack); }
        @Override public IDynamicStackHandler getStacks() { return this; }
    }

    private static final class Handler implements ICuriosItemHandler {
        private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>(Map.of());

        Handler() {
            // In this stub the slot types and their sizes are fixed, while in Curios they come
            // from configuration and data.
            curios.put("ring", new Stacks(2));
            curios.put("necklace", new Stacks(1));
            curios.put("back", new Stacks(1));
        }

        @Override public Map<String, ICurioStacksHandler> getCurios() { return curios; }

        @Override public IItemHandlerModifiable getEquippedCurios() {
            List<int[]> index = new ArrayList<>();
            List<IDynamicStackHandler> handlers = curios.values().stream().map(ICurioStacksHandler::getStacks).toList();
            for (int h = 0; h < handlers.size(); h++) for (int i = 0; i < handlers.get(h).getSlots(); i++) index.add(new int[]{h, i});
            return new IItemHandlerModifiable() {
                @Override public int getSlots() { return index.size(); }
                @Override public ItemStack getStackInSlot(int slot) { return handlers.get(index.get(slot)[0]).getStackInSlot(index.get(slot)[1]); }
                @Override public void setStackInSlot(int slot, ItemStack stack) { handlers.get(index.get(slot)[0]).setStackInSlot(index.get(slot)[1], stack); }
            };
        }
    }
}
