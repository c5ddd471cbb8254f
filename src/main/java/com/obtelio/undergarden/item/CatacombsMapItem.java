package com.obtelio.undergarden.item;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.MapItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.saveddata.maps.MapDecoration;
import net.minecraft.world.level.saveddata.maps.MapItemSavedData;

/**
 * Catacombs Map — a custom exploration map that reveals the
 * nearest Undergarden Catacombs structure, like a vanilla treasure map.
 *
 * Creates a filled map centered on the structure's BlockPos and
 * marks it with a red X.
 */
public class CatacombsMapItem extends Item {

    /**
     * Looked up fresh in each world's registry by findCatacombs.
     */
    private static final ResourceKey<Structure> CATACOMBS_KEY =
        ResourceKey.m_135785_(Registries.f_256944_, new ResourceLocation("undergarden", "catacombs"));

    public CatacombsMapItem() {
        super(new Item.Properties().m_41487_(1).m_41497_(Rarity.UNCOMMON));
    }

    @Override
    public boolean m_5812_(ItemStack stack) { return true; }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        if (level.m_5776_()) return InteractionResultHolder.m_19092_(held, true);

        ServerLevel serverLevel = (ServerLevel) level;
        // Null means the registry has no catacombs entry, the search found nothing, or the lookup
        // threw.
        BlockPos origin = findCatacombs(serverLevel, player.m_20183_());

        if (origin == null) {
            player.m_5661_(
                Component.m_237115_("item.obtelio.catacombs_map.no_structure")
                    .m_130940_(ChatFormatting.RED), true);
            // The held stack stays unchanged when no structure is found.
            return InteractionResultHolder.m_19100_(held);
        }

        // Create a vanilla filled map centered on the catacombs position
        ItemStack map = MapItem.m_42886_(serverLevel,
            origin.m_123341_(), origin.m_123343_(),
            (byte) 2,  // scale
            true,      // trackingPosition — shows player dot
            true       // unlimited tracking
        );
        MapItem.m_42850_(serverLevel, map);

        // Overlay a red X marker on the structure position
        MapItemSavedData.m_77925_(map, origin, "+", MapDecoration.Type.TARGET_X);
        map.m_41714_(Component.m_237115_("item.obtelio.catacombs_map.revealed")
            .m_130940_(ChatFormatting.GOLD));

        // Replace held stack with the filled map
        player.m_21008_(hand, map);
        player.m_36335_().m_41524_(this, 20);
        player.m_5661_(
            Component.m_237115_("item.obtelio.catacombs_map.success")
                .m_130940_(ChatFormatting.GREEN), true);

        // The result carries the new map, which has already replaced the used item in the hand.
        return InteractionResultHolder.m_19092_(map, false);
    }

    /**
     * The tooltip is the same two fixed lines for every stack.
     */
    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level,
                                 List<Component> tip, TooltipFlag flag) {
        tip.add(Component.m_237115_("item.obtelio.catacombs_map.desc")
               .m_130940_(ChatFormatting.GRAY));
        tip.add(Component.m_237115_("item.obtelio.catacombs_map.hint")
               .m_130940_(ChatFormatting.DARK_GREEN));
    }

    /**
     * Use vanilla findNearestMapStructure with ONLY the catacombs key.
     * Passing only one key means MC only looks for that structure — no ambiguity.
     */
    @Nullable
    private BlockPos findCatacombs(ServerLevel level, BlockPos origin) {
        try {
            Registry<Structure> reg = level.m_9598_().m_175515_(Registries.f_256944_);
            Holder.Reference<Structure> holder = reg.m_203636_(CATACOMBS_KEY).orElse(null);
            if (holder == null) return null;

            // A one-element set makes the search consider only the catacombs, whatever else is
            // nearby.
            HolderSet<Structure> holderSet = HolderSet.m_205809_(holder);
            Pair<BlockPos, Holder<Structure>> result = level.m_7726_().m_8481_()
                .m_223037_(level, holderSet, origin, 100, false);
            return result != null ? result.getFirst() : null;
        } catch (Exception e) {
            return null;
        }
    }
}
