/*
 * Starts a host with GameStages and Curios and a phases.json that puts a netherite sword, elytra,
 * a test ring and a netherite ingot under stage "two". The ingot has pickup disallowed and
 * MOVE_TO_INVENTORY on a blocked equip. Tests post Forge events on the shared bus and read whether
 * they were cancelled, tick the host so the equipment sweep runs, and equip curios through
 * CuriosApi. Stage grants are undone afterwards because every test uses the same players.
 */
package com.obtelio.phaselock;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static org.junit.jupiter.api.Assertions.*;

import host.Host;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.darkhax.gamestages.GameStageHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import top.theillusivec4.curios.api.CuriosApi;
import top.theillusivec4.curios.api.type.inventory.IDynamicStackHandler;

/** Jobs 6, 7 and 14: item-use locks, the equipment sweep (armour, off-hand, curios) and the Curios equip guard. */
class PhaseLockEventsTest {
    @TempDir static Path dir;
    static Host host;
    /**
     * Registered as examplemod:ring before the host starts, so the config entry can resolve to it.
     */
    static final Item RING = new Item(new Item.Properties());

    @BeforeAll
    static void start() throws Exception {
        ForgeRegistries.ITEMS.register(new ResourceLocation("examplemod", "ring"), RING);
        Files.createDirectories(dir.resolve("config/obtelio"));
        Files.writeString(dir.resolve("config/obtelio/phases.json"), """
                {"stages": {"two": {"items": ["minecraft:netherite_sword", "minecraft:elytra", "examplemod:ring",
                  {"item": "minecraft:netherite_ingot", "allowPickup": false, "onBlockedEquip": "MOVE_TO_INVENTORY"}]}}}
                """);
        host = Host.start(dir, List.of("gamestages", "curios"), List.of("Steve", "Alex"));
    }

    /**
     * Returns the bus result, which is true when a listener cancelled the event.
     */
    static boolean post(Event e) { return MinecraftForge.EVENT_BUS.post(e); }

    /** Cancelled state of each use of the main-hand item: right-clicks, attacks (the hurt path too), breaking. */
    static List<Boolean> uses(ServerPlayer p, LivingEntity target) {
        DamageSource src = new DamageSource("player", p);
        // Posts seven events in a fixed order, then adds an eighth flag from a direct hurt call.
        // The order must match the eight-entry all and none lists in the tests.
        List<Boolean> out = new ArrayList<>(Stream.of(new PlayerInteractEvent.RightClickItem(p, MAIN_HAND),
                new PlayerInteractEvent.RightClickBlock(p, MAIN_HAND, new BlockPos(1, 64, 1)),
                new PlayerInteractEvent.EntityInteract(p, MAIN_HAND, target), new AttackEntityEvent(p, target),
                new LivingHurtEvent(target, src, 5), new PlayerEvent.BreakSpeed(p, 1),
                new BlockEvent.BreakEvent(p.m_9236_(), new BlockPos(1, 64, 1), p)).map(PhaseLockEventsTest::post).toList());
        // hurt reports whether damage was applied, so it is negated here to keep true meaning the
        // use was stopped.
        out.add(!target.hurt(src, 5));
        return out;
    }

    static IDynamicStackHandler rings(ServerPlayer p) {
        List<IDynamicStackHandler> r = new ArrayList<>();
        // The stacks are only added inside ifPresent. With no curios inventory, r stays empty and
        // get(0) throws, which fails the test.
        CuriosApi.getCuriosInventory(p).ifPresent(h -> r.add(h.getCurios().get("ring").getStacks()));
        return r.get(0);
    }

    @Test
    void lockedItemUseCancelledWithoutStageAndAllowedWithIt() {
        ServerPlayer alex = host.player("Alex");
        LivingEntity zombie = new LivingEntity(EntityType.ZOMBIE, alex.m_9236_());
        ItemEntity ingot = new ItemEntity(alex.m_9236_(), alex, new ItemStack(Items.NETHERITE_INGOT));
        ItemEntity sword = new ItemEntity(alex.m_9236_(), alex, new ItemStack(Items.NETHERITE_SWORD));
        List<Boolean> all = List.of(true, true, true, true, true, true, true, true), none = List.of(false, false, false, false, false, false, false, false);
        try {
            alex.m_21008_(MAIN_HAND, new ItemStack(Items.NETHERITE_SWORD));
            // All eight uses are cancelled, and the zombie keeps 20 health because the hurt path
            // was blocked too.
            assertEquals(all, uses(alex, zombie));
            assertEquals(20, zombie.getHealth());
            assertTrue(alex.actionBar().get(alex.actionBar().size() - 1).contains("This item is sealed."));
            // Pickup is refused for the ingot, whose rule sets allowPickup false, but allowed for
            // the sword, which is locked for use only.
            assertTrue(post(new EntityItemPickupEvent(alex, ingot)));
            assertFalse(post(new EntityItemPickupEvent(alex, sword)));
            // An unlocked diamond sword goes through every event, showing that the cancellations
            // depend on the item and not on the player.
            alex.m_21008_(MAIN_HAND, new ItemStack(Items.DIAMOND_SWORD));
            assertEquals(none, uses(alex, zombie));
            GameStageHelper.addStage(alex, "two");
            alex.m_21008_(MAIN_HAND, new ItemStack(Items.NETHERITE_SWORD));
            assertEquals(none, uses(alex, zombie));
            assertFalse(post(new EntityItemPickupEvent(alex, ingot)));
        } finally {
            // Removing the stage and emptying the hand give Alex back his starting state for the
            // other tests that share the host.
            GameStageHelper.removeStage(alex, "two");
            alex.m_21008_(MAIN_HAND, ItemStack.f_41583_);
        }
    }

    @Test
    void sweepRemovesLockedArmourOffhandAndCuriosOnceTheStageIsGone() {
        ServerPlayer alex = host.player("Alex");
        // With the stage granted, the elytra survives four ticks of sweeping.
        GameStageHelper.addStage(alex, "two");
        assertTrue(CuriosApi.tryEquip(alex, "ring", 1, new ItemStack(RING)));
        alex.m_8061_(EquipmentSlot.CHEST, new ItemStack(Items.ELYTRA));
        alex.m_8061_(EquipmentSlot.HEAD, new ItemStack(Items.LEATHER_HELMET));
        alex.m_8061_(EquipmentSlot.OFFHAND, new ItemStack(Items.NETHERITE_INGOT));
        host.tick(4);
        assertEquals(Items.ELYTRA, alex.m_6844_(EquipmentSlot.CHEST).m_41720_());
        GameStageHelper.removeStage(alex, "two");
        host.tick(4);
        // Once the stage is gone, the chest, off-hand and ring slot 1 are emptied. The leather
        // helmet is not listed in the config, so it stays.
        assertTrue(alex.m_6844_(EquipmentSlot.CHEST).m_41619_() && alex.m_6844_(EquipmentSlot.OFFHAND).m_41619_() && rings(alex).getStackInSlot(1).m_41619_());
        assertEquals(Items.LEATHER_HELMET, alex.m_6844_(EquipmentSlot.HEAD).m_41720_());
        // The elytra and the ring are dropped into the world as item entities. The ingot follows
        // its MOVE_TO_INVENTORY setting and lands in the main inventory instead.
        List<Item> dropped = ((ServerLevel) alex.m_9236_()).entities().stream().filter(e -> e instanceof ItemEntity).map(e -> ((ItemEntity) e).m_32055_().m_41720_()).toList();
        assertTrue(dropped.containsAll(List.of(Items.ELYTRA, RING)));
        assertFalse(dropped.contains(Items.NETHERITE_INGOT));
        assertTrue(alex.m_150109_().f_35974_.stream().anyMatch(s -> s.m_41720_() == Items.NETHERITE_INGOT));
        alex.m_8061_(EquipmentSlot.HEAD, ItemStack.f_41583_);
    }

    @Test
    void lockedCurioEquipIsDenied() {
        ServerPlayer steve = host.localPlayer();
        // Steve lacks stage two, so equipping the ring fails, slot 0 stays empty and a chat line
        // explains why. The stick equipped next shows that only locked items are refused.
        assertFalse(CuriosApi.tryEquip(steve, "ring", 0, new ItemStack(RING)));
        assertTrue(rings(steve).getStackInSlot(0).m_41619_());
        assertTrue(steve.chat().stream().anyMatch(l -> l.contains("not strong enough")));
        assertTrue(CuriosApi.tryEquip(steve, "ring", 1, new ItemStack(Items.STICK)));
        GameStageHelper.addStage(steve, "two");
        assertTrue(CuriosApi.tryEquip(steve, "ring", 0, new ItemStack(RING)));
        GameStageHelper.removeStage(steve, "two");
        // Clears slot 0 directly so the ring does not carry over to other tests.
        rings(steve).setStackInSlot(0, ItemStack.f_41583_);
    }
}
