/*
 * Runs the mod inside a host game and checks it end to end. Tests issue host commands such as use,
 * click, type, key, scroll, wait and inv, then assert on the frame's text, the server and client
 * menus, the inventory and the config. Each test starts with no screen open, 64 diamonds beside
 * slot 0, and an empty config file reloaded. Some tests call packet handlers and
 * UpgraderConfig.apply directly to reach cases the screen does not offer, such as a count of 0 or
 * out-of-range config values.
 */
package net.elvefen;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Set;

import architectury_inject_upgrader_12111_47a654be6e3f4cc8b142853704c35b38_d3a122540d943754430947dcceaae22c6c69a4166c09875f5989fa4ea335478eupgradercommon12012111devjar.PlatformMethods;
import host.Main;
import net.elvefen.client.UpgraderScreen;
import net.elvefen.item.UpgraderItem;
import net.elvefen.menu.UpgraderMenu;
import net.elvefen.network.*;
import net.elvefen.neoforge.NeoForgeNetwork;
import net.elvefen.value.ItemValues;
import net.elvefen.value.UpgradeOdds;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Drives the mod through the host's commands, as a player would. Coordinates are the 384x256 window's. */
class UpgraderTest {
    static final Minecraft MC = Minecraft.getInstance();
    /**
     * The NeoForge config file. config() overwrites it and reloads.
     */
    static final Path CONFIG = Path.of("config/upgrader-common.toml");
    // The input slot, the target slot, hotbar slot 1 (64 diamonds), Upgrade and the x8 chip.
    static final String INPUT = "95 50", TARGET = "285 50", DIAMONDS = "138 235", UPGRADE = "150 140", X8 = "252 140";

    @BeforeAll
    static void boot() throws Exception {
        // Boots the host once for all tests.
        Main.boot();
    }

    @BeforeEach
    void reset() throws Exception {
        // Key 69 closes an open screen, as the close test asserts.
        if (MC.screen != null) run("key 69");
        // Slots 1..35 are emptied and slot 0 is kept, which holds the upgrader, as the
        // win-and-lose test's inventory listing shows.
        for (int i = 1; i < 36; i++) MC.serverPlayer.getInventory().setItem(i, ItemStack.EMPTY);
        // The diamonds land in hotbar slot 1, at the DIAMONDS coordinate.
        run("give minecraft:diamond 64");
        // An empty file gives every entry its default value.
        config("");
    }

    static String run(String... commands) throws Exception {
        StringBuilder out = new StringBuilder();
        // Concatenates the output of each command in order.
        for (String command : commands) out.append(Main.run(command));
        return out.toString();
    }

    static void config(String toml) throws Exception {
        Files.writeString(CONFIG, toml);
        run("reload");
    }

    static String screen() {
        // The text lines of the current frame, joined with newlines, for the tests to search for
        // labels.
        return String.join("\n", Main.frame().texts);
    }

    static UpgraderMenu server() {
        // The cast fails unless the server player's open menu is an UpgraderMenu.
        return (UpgraderMenu) MC.serverPlayer.containerMenu;
    }

    @Test
    void loadRegistersItemMenuTabAndConfig() throws Exception {
        // The item and the menu type are both registered under upgrader:upgrader.
        assertInstanceOf(UpgraderItem.class, BuiltInRegistries.ITEM.getValue(Identifier.tryParse("upgrader:upgrader")));
        assertSame(UpgraderRegistry.menuType, BuiltInRegistries.MENU.getValue(Identifier.tryParse("upgrader:upgrader")));
        assertEquals("Upgrader (1 Upgrader): [1 Upgrader]\n", run("tab"));
        // Loading wrote the config file with its defaults.
        assertTrue(Files.readString(CONFIG).contains("houseEdge = 0.9"));
        assertEquals("neoforge", PlatformMethods.getCurrentTarget());
    }

    @Test
    void configAndReloadSetItemWorth() throws Exception {
        config("houseEdge = 0.5\nmaxTargetCount = 500\nvalueOverrides = [\"minecraft:dirt=10\", \"bad\"]\n"
                + "valueMultipliers = [\"minecraft:dirt=3\"]\nglobalValueMultiplier = 2.0\nblacklist = [\"minecraft:elytra\"]\n");
        assertEquals(0.5, UpgraderConfig.houseEdge);
        assertEquals(64, UpgraderConfig.maxTargetCount, "out of range falls back to the default");
        // Dirt: override 10 x multiplier 3 x global 2 = 60. Ender pearl: a common 16-stack, 1 x 64
        // / 16 = 4, doubled to 8. The "bad" entry is skipped.
        assertEquals(60, ItemValues.value(Ids.item("minecraft:dirt")));
        assertEquals(2 * 64 / 16.0, ItemValues.value(Ids.item("minecraft:ender_pearl")));
        List<String> ids = ItemValues.items().stream().map(Ids::id).toList();
        // The replaced blacklist lets bedrock in, while air, the upgrader and elytra stay out.
        assertFalse(ids.contains("minecraft:elytra") || ids.contains("minecraft:air") || ids.contains("upgrader:upgrader"));
        assertTrue(ids.contains("minecraft:bedrock"));
        assertEquals(List.of("minecraft:bedrock", "minecraft:diamond"), ids.subList(0, 2), "by worth, then id");
        run("use", "click " + DIAMONDS + " shift");
        // The value shown for the staked 64 diamonds is 128, or 2 each under the doubled global
        // multiplier.
        assertTrue(screen().contains("Value: 128"));
    }

    @Test
    void stakeByClickAndShiftClickAndGetItBackOnClose() throws Exception {
        run("use");
        assertInstanceOf(UpgraderScreen.class, MC.screen);
        assertTrue(screen().contains("Add an item"));
        // A right click picks up half of the 64 diamonds, and the click on the input stakes those
        // 32.
        run("click " + DIAMONDS + " right", "click " + INPUT);
        assertEquals(32, server().getInputStack().getCount());
        assertTrue(screen().contains("Value: 32"));
        // Shift-clicking the input sends the 32 back, then shift-clicking the stack moves all 64
        // in. The client menu is read to check that the server's slot change reached it.
        run("click " + INPUT + " shift", "click " + DIAMONDS + " shift");
        assertEquals(64, ((UpgraderMenu) MC.player.containerMenu).getInputStack().getCount());
        // Closing returns the staked 64 through the menu's removed.
        run("key 69");
        assertNull(MC.screen);
        assertTrue(run("inv").contains("64 Diamond"));
    }

    @Test
    void pickerSearchesScrollsPicksAndClears() throws Exception {
        run("use", "click " + TARGET);
        // The picker lists the 13 catalog items on one page with the default config.
        assertTrue(screen().contains("13 items - page 1/1"));
        // After typing, a key press and a scroll, one item matches the search.
        run("type pearlx", "key 259", "scroll 150 100 -1");
        assertTrue(screen().contains("1 items"));
        run("key 256");
        assertNotNull(MC.screen, "Escape closes the picker only");
        run("click " + TARGET, "type minecraft:ender", "click 67 61");
        // Clicking the first result sets the server target, and the client menu holds the same
        // item.
        assertEquals("minecraft:ender_pearl", Ids.id(server().getTarget()));
        assertSame(server().getTarget(), ((UpgraderMenu) MC.player.containerMenu).getTarget());
        // A right click on the target slot clears it on the client too.
        run("click " + TARGET + " right");
        assertNull(((UpgraderMenu) MC.player.containerMenu).getTarget());
    }

    @Test
    void presetsPickTheNearestItemAndPickerTooltipEstimates() throws Exception {
        run("use", "click " + DIAMONDS + " shift", "click " + X8);
        // With 64 diamonds worth 64 staked, x8 aims at 512, and the nearest catalog worth is the
        // totem's 256.
        assertEquals("minecraft:totem_of_undying", Ids.id(server().getTarget()), "x8 of 64 is nearest 256");
        // The 50% chip aims at 0.9 x 64 / 0.5 = 115.2, whose nearest worth is the sword's 64.
        run("click 294 140");
        assertEquals("minecraft:diamond_sword", Ids.id(server().getTarget()), "50% aims at 115.2, nearest 64");
        run("click " + TARGET, "type totem", "scroll 67 61 0");
        // The totem's tooltip: 0.9 x 64 / 256 = 0.225, shown as 22.50%.
        assertTrue(screen().contains("Estimated chance: 22.50%"));
    }

    @Test
    void amountIsSetByButtonsAndSliderAndClampedByServer() throws Exception {
        config("maxTargetCount = 16\n");
        run("use", "click " + TARGET, "type golden", "click 67 61", "click 314 94", "click 314 94", "click 260 94");
        // Two golden apples are worth 32, so one is worth 16.
        assertTrue(screen().contains("Value: 32"), "2 golden apples");
        // The slider click asks for 63, and the server clamps it to maxTargetCount 16.
        run("click 319 104");
        assertTrue(screen().contains(" 16\n"), "the slider asks 63, the server allows 16");
        // A count of 0 is clamped up to 1, leaving one apple worth 16.
        new ServerboundSetCountPacket(0).handle(MC.serverPlayer);
        assertTrue(screen().contains("Value: 16"));
    }

    @Test
    void upgradeWinsAndLosesAndIsRefusedWithoutInputOrTarget() throws Exception {
        // With both chance bounds at 1, every roll wins, since nextFloat keeps the landing angle
        // below 360 = chance x 360. Spins last 2 ticks.
        config("minChance = 1.0\nmaxChance = 1.0\nspinTicks = 2\n");
        run("use", "click " + DIAMONDS + " shift");
        // With no target yet, startUpgrade returns before taking the stake.
        new ServerboundStartUpgradePacket().handle(MC.serverPlayer);
        assertFalse(server().getInputStack().isEmpty(), "no target: nothing");
        // The upgrade empties the input and places the totem at once. The screen shows the outcome
        // only after the spin.
        run("click " + X8, "click " + UPGRADE);
        assertTrue(server().getInputStack().isEmpty());
        new ServerboundStartUpgradePacket().handle(MC.serverPlayer);
        // A second start with an empty input adds no second totem.
        assertEquals(1, run("inv").split("Totem").length - 1, "no input: nothing");
        run("wait 5");
        assertTrue(screen().contains("Success!"));
        assertTrue(run("inv").contains("1 Totem of Undying"));
        // With chance 0 every roll loses, since no angle is below 0.
        config("minChance = 0.0\nmaxChance = 0.0\nspinTicks = 2\n");
        // The new diamonds are in the next hotbar slot, 18 px right of DIAMONDS.
        run("give minecraft:diamond 64", "wait 1", "click 156 235 shift", "click " + UPGRADE, "wait 5");
        assertTrue(screen().contains("Failed"));
        // The lost stake is gone: only the upgrader and the earlier totem remain.
        assertEquals("0: 1 Upgrader\n1: 1 Totem of Undying\n", run("inv"));
    }

    @Test
    void attemptLimitShowsACooldownThatCountsDown() throws Exception {
        config("attemptLimit = 1\nattemptWindowSeconds = 1\nspinTicks = 1\n");
        // One attempt is allowed per 1 s window. This first upgrade stakes 32 diamonds and is
        // recorded.
        run("use", "click " + DIAMONDS + " right", "click " + INPUT, "click " + X8, "click " + UPGRADE);
        // The second attempt inside the window is refused, so the input stays.
        run("wait 2", "click " + DIAMONDS + " shift", "click " + UPGRADE, "wait 1");
        assertTrue(screen().contains("Cooldown 1s"));
        assertFalse(server().getInputStack().isEmpty(), "the extra attempt is refused");
        // At 20 ticks per second, 22 ticks outlast the 1 s window. broadcastChanges resends the
        // state when the cooldown changes, so the button's label returns.
        run("wait 22");
        assertTrue(screen().contains(" Upgrade\n"));
    }

    @Test
    void attemptLimiterCountsAttemptsInTheWindow() throws Exception {
        ServerPlayer player = MC.serverPlayer;
        // Clears this player's earlier attempts so the counts start from none.
        AttemptLimiter.forget(player.getUUID());
        // With attemptLimit 2 in a 1 s window, one record leaves no cooldown, and the second
        // reaches the limit and shows 1 s.
        UpgraderConfig.apply(0.9, 0, 1, 1, Map.of(), Set.of(), 1, 2, 1, 1, Map.of());
        AttemptLimiter.record(player);
        assertEquals(0, AttemptLimiter.cooldownRemaining(player));
        AttemptLimiter.record(player);
        assertEquals(1, AttemptLimiter.cooldownRemaining(player));
        // Sleeping past the window expires both records.
        Thread.sleep(1100);
        assertEquals(0, AttemptLimiter.cooldownRemaining(player), "expired");
        // Limit 1 with window 0.
        UpgraderConfig.apply(0.9, 0, 1, 1, Map.of(), Set.of(), 1, 1, 0, 1, Map.of());
        AttemptLimiter.record(player);
        assertEquals(0, AttemptLimiter.cooldownRemaining(player), "a window of 0 turns the limit off");
    }

    @Test
    void configApplyClampsAndParsePairsSkipsMalformed() {
        // A min of 0.5 over a max of 0.2 raises the max to 0.5. A count of 0 becomes 1, a limit of
        // -3 becomes 0 and a NaN multiplier becomes 1.0. Then chance(1, 1000) = 0.9 x 1 / 1000 =
        // 0.0009, raised to 0.5.
        UpgraderConfig.apply(0.9, 0.5, 0.2, 1, Map.of(), Set.of(), 0, -3, -1, Double.NaN, Map.of());
        assertEquals(0.5, UpgraderConfig.maxChance);
        assertEquals(1, UpgraderConfig.maxTargetCount);
        assertEquals(0, UpgraderConfig.attemptLimit);
        assertEquals(1.0, UpgraderConfig.globalValueMultiplier);
        assertEquals(0.5, UpgradeOdds.chance(1, 1000));
        // Entries without a key, an '=' or a number are skipped, spaces are trimmed, and the later
        // a:b entry wins.
        assertEquals(Map.of("a:b", 2.0), UpgraderConfig.parsePairs(List.of("=1", "x", "a:b=z", "a:b=1", " a:b = 2 ")));
        UpgraderConfig.apply(0.9, 0.001, 0.9, 1, Map.of(), Set.of(), 64, 0, 0, 1, Map.of());
        // 0.9 x 1000 / 10 = 90 is clamped to 0.9, while 0.9 x 50 / 100 = 0.45 lies inside the
        // bounds.
        assertEquals(0.9, UpgradeOdds.chance(1000, 10));
        assertEquals(0.45, UpgradeOdds.chance(50, 100), 1e-9);
    }

    @Test
    void payloadsRoundTripThroughTheirCodecs() {
        // The 1L << 40 value checks that longs survive beyond int width.
        for (Object packet : List.of(new NeoForgeNetwork.Sync(new ClientboundUpgraderSyncPacket("minecraft:dirt", 5, 1L << 40, 0.25f, 3, 7)),
                new NeoForgeNetwork.Result(new ClientboundUpgradeResultPacket(true, 0.5f, 123.5f, 70)),
                new NeoForgeNetwork.Catalog(new ClientboundCatalogPacket(List.of("a:b", "c:d"), List.of(1.5, 2.0))),
                new NeoForgeNetwork.SetTarget(new ServerboundSetTargetPacket("a:b")),
                new NeoForgeNetwork.SetCount(new ServerboundSetCountPacket(300)),
                new NeoForgeNetwork.StartUpgrade(new ServerboundStartUpgradePacket()))) {
            var payload = (net.minecraft.network.protocol.common.custom.CustomPacketPayload) packet;
            // Client-bound and server-bound payloads sit in separate registration tables, looked
            // up by type id.
            var registration = (PayloadRegistrar.Registration<Object>) (packet instanceof NeoForgeNetwork.Sync
                    || packet instanceof NeoForgeNetwork.Result || packet instanceof NeoForgeNetwork.Catalog
                    ? PayloadRegistrar.TO_CLIENT : PayloadRegistrar.TO_SERVER).get(payload.type().id());
            RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
            registration.codec().encode(buf, packet);
            assertEquals(packet, registration.codec().decode(buf));
            // An empty buffer after decoding shows decode consumed exactly what encode wrote.
            assertEquals(0, buf.readableBytes());
        }
    }
}
