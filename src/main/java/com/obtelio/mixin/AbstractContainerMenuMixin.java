package com.obtelio.mixin;

import com.obtelio.phaselock.handler.MenuLockHandler;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * HEAD-cancel on AbstractContainerMenu.m_150399_ (clicked). Covers every container in
 * one shot: blocks taking a locked output and placing a gated stack into an
 * input slot. broadcastChanges() is called after every cancel so the client
 * and server stay in sync.
 */
@Mixin(AbstractContainerMenu.class)
public abstract class AbstractContainerMenuMixin {

    @Inject(
        method = "m_150399_",
        at = @At("HEAD"),
        cancellable = true
    )
    private void obtelio$onClicked(int slotId, int button, ClickType clickType, Player player, CallbackInfo ci) {
        // Only the server decides. Client-side clicks run unchanged, and the server's answer is
        // resynced.
        if (!(player instanceof ServerPlayer sp)) return;
        AbstractContainerMenu self = (AbstractContainerMenu) (Object) this;

        // Negative ids, such as clicks outside any slot, and ids past the slot list skip every
        // check.
        if (slotId < 0 || slotId >= self.f_38839_.size()) return;

        // --- Output slot (any click type) ----------------------------------
        if (MenuLockHandler.isOutputSlot(self, slotId)) {
            // The output check runs first and returns after cancelling, so a blocked take never
            // reaches the input check.
            if (MenuLockHandler.shouldBlockTakingOutput(sp, self, slotId)) {
                ci.cancel();
                // This runs after every cancel so the client's predicted slot contents are
                // corrected.
                self.m_38946_();
                return;
            }
        }

        // --- Input slot (place into locked container) ----------------------
        // Figure out whether this click is going to insert a non-empty stack
        // into the input slot. Only PICKUP, PICKUP_ALL and SWAP clicks are
        // checked against the input rules; QUICK_MOVE is not.
        ItemStack candidate = ItemStack.f_41583_;

        // Bounds-checked against the whole player inventory, because button is a hotbar index or
        // 40 for the off-hand here, not a menu slot.
        if (clickType == ClickType.SWAP) {
            // Number key: the item sitting in inventory slot `button` is moved
            // INTO `slotId`. Carried is typically empty here, so the stack is
            // resolved from the player's inventory, not from the cursor.
            if (button >= 0 && button < sp.m_150109_().m_6643_()) {
                candidate = sp.m_150109_().m_8020_(button);
            }
        } else if (clickType == ClickType.PICKUP
                || clickType == ClickType.QUICK_MOVE
                || clickType == ClickType.PICKUP_ALL) {
            candidate = self.m_142621_();
            if (clickType == ClickType.QUICK_MOVE) {
                // Shift-click: getCarried() is empty in that flow, so read
                // the stack from the menu slot directly.
                Slot maybeSource = self.f_38839_.get(slotId);
                if (maybeSource != null && !maybeSource.m_7993_().m_41619_()) {
                    candidate = maybeSource.m_7993_();
                }
            }
        }

        // An empty candidate never blocks. This covers empty-handed clicks and out-of-range SWAP
        // buttons.
        if (!candidate.m_41619_()
                && clickType != ClickType.QUICK_MOVE
                && MenuLockHandler.shouldBlockInsertingInput(sp, self, slotId, candidate)) {
            ci.cancel();
            self.m_38946_();
        }
    }
}
