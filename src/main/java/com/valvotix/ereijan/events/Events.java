/*
 * Handles client events. A key press opens the MineBook screen, and each client tick replaces the
 * vanilla main menu with ModifiedMainMenu and shows a pending alert from Main.player in chat. Both
 * MineBook actions are skipped while Main.update is set. init must run before any key event
 * arrives, because onKeyInput reads the static openGui binding.
 */
package com.valvotix.ereijan.events;

import com.valvotix.ereijan.Main;
import com.valvotix.ereijan.ScarabUtil.ScarabUtil;
import com.valvotix.ereijan.gui.GUIMineBook;
import com.valvotix.ereijan.gui.GUIPrivateMessage;
import com.valvotix.ereijan.gui.ModifiedMainMenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.settings.KeyBinding;
import net.minecraftforge.fml.client.registry.ClientRegistry;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.InputEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

public class Events {

    Minecraft mc = Minecraft.func_71410_x();


    int timer = 0;

    @SubscribeEvent
    public void onKeyInput(InputEvent.KeyInputEvent event) {
        if (!Main.update) {
            /*
            When the toggle key is pressed, opens GUIMineBook
             */
            if (openGui.func_151470_d()) {
                Minecraft.func_71410_x().func_147108_a(new GUIMineBook());
            }
        }
    }

    public static KeyBinding openGui;


    /*
    Registers the key binding that opens the MineBook GUI
     */
    public static void init() {
        // Default key code 50, registered under the minebook category so players can rebind it.
        openGui = new KeyBinding("key.openGui", 50, "key.categories.minebook");
        ClientRegistry.registerKeyBinding(openGui);
    }


    @SubscribeEvent
    public void tickEvent(TickEvent.ClientTickEvent e) {
        if (mc.field_71462_r instanceof GuiMainMenu) {
            mc.func_147108_a(new ModifiedMainMenu());
        }
        // An alert of "none" means nothing is pending, and alerts are handled only while
        // field_71441_e is set. The alert is reset after one tick even when chat messages are off
        // or a MineBook screen is open, so it is dropped, not delayed.
        if (!Main.update && !Main.player.alert.equals("none") && mc.field_71441_e != null) {
            if (Main.player.getSettings().showChatMessages() && !(mc.field_71462_r instanceof GUIMineBook) && !(mc.field_71462_r instanceof GUIPrivateMessage)) {
                ScarabUtil.chat(Main.player.alert);
            }
            Main.player.setAlert("none");
        }

    }
}
