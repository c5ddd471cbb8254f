// Stand-in for Minecraft's EntityType: a kind of entity with its display name, registered in ForgeRegistries.ENTITY_TYPES.
package net.minecraft.world.entity;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public class EntityType<T extends Entity> {
    public static final EntityType<Entity> PLAYER = register("minecraft:player");
    public static final EntityType<Entity> ITEM = register("minecraft:item");
    public static final EntityType<Entity> ZOMBIE = register("minecraft:zombie");

    private final String descriptionId;

    public EntityType(String descriptionId) { this.descriptionId = descriptionId; }

    /** Registers a type under the id; its name reads from "entity.<namespace>.<path>". */
    public static <T extends Entity> EntityType<T> register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        EntityType<T> type = new EntityType<>("entity." + rl.m_135827_() + "." + rl.getPath());
        ForgeRegistries.ENTITY_TYPES.register(rl, type);
        return type;
    }

    public Component getDescription() { return Component.m_237115_(descriptionId); }
}
