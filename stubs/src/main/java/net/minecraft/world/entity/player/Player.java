// Stand-in for Minecraft's Player: profile, inventory, experience, open menu and game mode.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final ItemCooldowns cooldowns = new ItemCooldowns();
    public final InventoryMenu inventoryMenu;
    public AbstractContainerMenu f_36096_;
    public int f_36078_;
    public float f_36080_;
    public int f_36079_;
    protected GameType gameMode = GameType.SURVIVAL;

    public Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.profile = profile;
        setUUID(profile.getId());
        inventoryMenu = new InventoryMenu(inventory);
        f_36096_ = inventoryMenu;
    }

    public GameProfile m_36316_() { return profile; }
    public Inventory m_150109_() { return inventory; }
    public ItemCooldowns m_36335_() { return cooldowns; }
    public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    public void setGameMode(GameType mode) { gameMode = mode; }
    public void m_5661_(Component message, boolean actionBar) {}

    /**
     * Just the profile name, while Minecraft's display name also applies team formatting and adds
     * hover and click events.
     */
    @Override public Component m_5446_() { return Component.m_237113_(profile.getName()); }

    @Override public ItemStack m_6844_(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.f_35974_.get(inventory.selected);
            case OFFHAND -> inventory.f_35976_.get(0);
            default -> inventory.f_35975_.get(slot.m_20749_());
        };
    }

    @Override public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.f_35974_.set(inventory.selected, stack);
            case OFFHAND -> inventory.f_35976_.set(0, stack);
            default -> inventory.f_35975_.set(slot.m_20749_(), stack);
        }
    }

    /** Throws the stack into the world in front of the player. */
    @Nullable
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        // Ignores includeThrowerName and spawns the entity at the player's position with no
        // motion, while Minecraft sets the thrower when asked, adds a pickup delay and throws it
        // from eye height.
        if (stack.m_41619_()) return null;
        ItemEntity entity = new ItemEntity(level, this, stack);
        if (level instanceof ServerLevel sl) sl.addFreshEntity(entity);
        return entity;
    }

    @Override protected void dropAllDeathLoot(List<ItemEntity> drops) {
        for (int i = 0; i < inventory.m_6643_(); i++) {
            ItemStack stack = inventory.m_8020_(i);
            if (!stack.m_41619_()) drops.add(new ItemEntity(level, this, stack));
            inventory.setItem(i, ItemStack.f_41583_);
        }
    }
}
