package com.obtelio.mixin;

import com.obtelio.phaselock.handler.FurnaceLockHandler;
import com.obtelio.phaselock.handler.FurnaceOwnerAccessor;

import java.util.UUID;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;

import org.jetbrains.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Blocks furnace progress at the vanilla m_155005_ (canBurn) check for recipes the
 * furnace's owner may not process yet.
 */
@Mixin(AbstractFurnaceBlockEntity.class)
public abstract class AbstractFurnaceBlockEntityMixin implements FurnaceOwnerAccessor {

    /**
     * This stays null until obtelio$setOwner is called. The null owner is passed to
     * FurnaceLockHandler unchanged.
     */
    @Unique private UUID obtelio$owner = null;

    @Override
    @Unique
    public void obtelio$setOwner(UUID uuid) {
        this.obtelio$owner = uuid;
    }

    /**
     * Cancels m_155005_ (canBurn) with false when the owner is not allowed to process
     * the recipe; server side only.
     */
    @Inject(
        method = "m_155005_",
        at = @At("HEAD"),
        cancellable = true
    )
    private void obtelio$gateCanBurn(
            RegistryAccess registryAccess,
            @Nullable Recipe<?> recipe,
            NonNullList<ItemStack> stacks,
            int maxStackSize,
            CallbackInfoReturnable<Boolean> cir
    ) {
        // With no recipe there is nothing to gate, and vanilla's own result stands.
        if (recipe == null) return; // let vanilla return false
        BlockEntity self = (BlockEntity) (Object) this;
        Level level = self.m_58904_();
        // The check is skipped on the client and while the block entity has no level, so only the
        // server gates burning.
        if (level == null || level.f_46443_) return;

        // Slot 0 is read as the furnace input. An empty list falls back to the empty stack.
        ItemStack input  = stacks.isEmpty() ? ItemStack.f_41583_ : stacks.get(0);
        ItemStack result = recipe.m_8043_(registryAccess);

        if (!FurnaceLockHandler.canFurnaceProcess(level, obtelio$owner, input, result)) {
            // Forcing false cancels vanilla's check, so the furnace makes no progress that tick.
            cir.setReturnValue(false);
        }
    }
}
