// Stand-in for the Minecraft and NeoForge launcher: boots the mod, puts one player in the world and reads typed commands.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import javax.imageio.ImageIO;

import net.elvefen.neoforge.UpgraderNeoForge;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.input.CharacterEvent;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Main {
    private static final Minecraft MC = Minecraft.getInstance();
    private static IEventBus modBus;
    private static ModContainer container;
    private static int mouseX;
    private static int mouseY;

    public static void main(String[] args) throws Exception {
        boot();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                System.out.print(run(line.trim()));
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** Loads the mod as the game does, once per JVM, and puts the player in the world. */
    public static synchronized void boot() throws Exception {
        if (container != null) {
            return;
        }
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        modBus = BusBuilder.builder().build();
        String modId = UpgraderNeoForge.class.getAnnotation(Mod.class).value();
        container = new ModContainer(modId);
        new UpgraderNeoForge(modBus, container);
        Items.bootstrap();
        modBus.post(new RegisterEvent(BuiltInRegistries.ITEM));
        modBus.post(new RegisterEvent(BuiltInRegistries.MENU));
        modBus.post(new RegisterEvent(BuiltInRegistries.CREATIVE_MODE_TAB));
        Component.loadLanguage("minecraft");
        Component.loadLanguage(modId);
        for (ModConfig config : container.configs) {
            config.load();
            modBus.post(new ModConfigEvent.Loading(config));
        }
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new RegisterMenuScreensEvent());
        MC.player = new LocalPlayer();
        MC.serverPlayer = new ServerPlayer();
        Inventory inventory = MC.serverPlayer.getInventory();
        inventory.add(new ItemStack(BuiltInRegistries.ITEM.getValue(Identifier.tryParse(modId + ":" + modId))));
        for (String id : List.of("diamond 64", "dirt 64", "ender_pearl 16", "diamond_sword 1")) {
            run("give minecraft:" + id);
        }
    }

    /** Runs one typed command as the player's action; returns what it prints. */
    public static String run(String command) throws Exception {
        String[] a = command.split(" ");
        ServerPlayer server = MC.serverPlayer;
        switch (a[0]) {
            case "use" -> {
                ItemStack held = server.getInventory().getSelectedItem();
                // The item's use runs on the client player and then on the server player directly,
                // with no packet between them as in the game.
                held.getItem().use(MC.player.level(), MC.player, InteractionHand.MAIN_HAND);
                held.getItem().use(server.level(), server, InteractionHand.MAIN_HAND);
            }
            case "click" -> {
                frame(); // what the player sees, hovered and enabled widgets included, before the click
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                if (MC.screen != null) {
                    // The double-click flag is always false here, while the game reports true for
                    // a quick second click.
                    MC.screen.mouseClicked(new MouseButtonEvent(mouseX, mouseY, command.contains(" right") ? 1 : 0,
                            command.contains(" shift")), false);
                }
            }
            case "type" -> command.substring(5).codePoints().forEach(c -> MC.screen.charTyped(new CharacterEvent(c)));
            case "key" -> MC.screen.keyPressed(new KeyEvent(Integer.parseInt(a[1])));
            case "scroll" -> {
                mouseX = Integer.parseInt(a[1]);
                mouseY = Integer.parseInt(a[2]);
                MC.screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(a[3]));
            }
            case "wait" -> {
                // Each pass stands for one game tick of 50 ms, but only the open menu's broadcast
                // and the screen's tick run here.
                for (int i = 0; i < Integer.parseInt(a[1]); i++) {
                    Thread.sleep(50);
                    if (server.containerMenu != null) {
                        server.containerMenu.broadcastChanges();
                    }
                    if (MC.screen != null) {
                        MC.screen.tick();
                    }
                }
            }
            case "shot" -> {
                GuiGraphicsExtractor frame = frame();
                ImageIO.write(frame.image, "png", new File(a[1]));
                return String.join("\n", frame.texts) + "\n";
            }
            case "inv" -> {
                StringBuilder out = new StringBuilder();
                for (int i = 0; i < server.getInventory().getContainerSize(); i++) {
                    if (!server.getInventory().getItem(i).isEmpty()) {
                        out.append(i).append(": ").append(server.getInventory().getItem(i)).append('\n');
                    }
                }
                return out.toString();
            }
            case "give" -> server.getInventory().placeItemBackInInventory(new ItemStack(
                    BuiltInRegistries.ITEM.getValue(Identifier.tryParse(a[1])), a.length > 2 ? Integer.parseInt(a[2]) : 1));
            case "reload" -> {
                for (ModConfig config : container.configs) {
                    config.load();
                    modBus.post(new ModConfigEvent.Reloading(config));
                }
            }
            case "tab" -> {
                StringBuilder out = new StringBuilder();
                for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
                    out.append(tab.getDisplayName().getString()).append(" (").append(tab.getIconItem()).append("): ").append(tab.getDisplayItems()).append('\n');
                }
                return out.toString();
            }
            default -> {
                return "unknown command: " + command + "\n";
            }
        }
        return "";
    }

    /** Draws the open screen in a 384x256 window, the mouse where the last click or scroll left it. */
    public static GuiGraphicsExtractor frame() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(384, 256);
        graphics.fill(0, 0, 384, 256, 0xFF303030);
        if (MC.screen != null) {
            MC.screen.extractRenderState(graphics, mouseX, mouseY, 0);
        }
        graphics.finish();
        return graphics;
    }

    private Main() {
    }
}
