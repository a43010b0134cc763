/*
 * Shows a settings screen and rebuilds its buttons on each func_73863_a call from Main.player's
 * current settings, so every label reflects the latest value. Each toggle button flips one setting
 * and calls Main.player.reload. A candidate name color is kept in the color field, starting from
 * the player's current name color. The arrows step it through the colors list, but only when
 * Main.player.special is set. Submit applies it and stays disabled while it equals the current
 * name color. Back opens a GUIMineBook, passing on the screen given to the constructor when there
 * is one.
 */
package com.valvotix.ereijan.gui;

import com.mojang.realmsclient.gui.ChatFormatting;
import com.valvotix.ereijan.DataObjects.Settings;
import com.valvotix.ereijan.Main;
import com.valvotix.ereijan.ScarabUtil.ScarabUtil;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;

public class GUISettings extends GuiScreen{

    /**
     * Screen passed on to GUIMineBook by Back; null when the no-argument constructor is used.
     */
    GuiScreen screen = null;

    public GUISettings(GuiScreen screen){
        this.screen = screen;
        // Every ChatFormatting string except the two removed by their exact text becomes a choice
        // for the name color.
        for(ChatFormatting format : ChatFormatting.values()){
            this.colors.add(format.toString());
        }
        this.colors.remove("§k");
        this.colors.remove("§l");
    }

    public GUISettings(){
        for(ChatFormatting format : ChatFormatting.values()){
            this.colors.add(format.toString());
        }
        this.colors.remove("§k");
        this.colors.remove("§l");
    }

    private List<String> colors = new ArrayList<String>();

    /**
     * Read once when the screen is created, then changed only by the arrow buttons.
     */
    private String color = Main.player.getNameColor();

    @SuppressWarnings("unchecked")
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146278_c(0);
        // Cleared and rebuilt on each call so the On/Off labels and enabled states follow the
        // current values.
        this.field_146292_n.clear();

        this.field_146292_n.add(new GuiButton(1, 0, 0, 120, 20, "Back"));

        this.field_146292_n.add(new GuiButton(9, this.field_146294_l - 90, 10, 80, 20, "Website"));

        String autoAccept = "Off";
        if(Main.player.getSettings().autoAccept()){
            autoAccept = "On";
        }

        String showServer = "On";
        if(!Main.player.getSettings().showServer()){
            showServer = "Off";
        }

        String chatMessages = "On";
        if(!Main.player.getSettings().showChatMessages()){
            chatMessages = "Off";
        }

        String notifications = "On";
        if(!Main.player.getSettings().canNotify()){
            notifications = "Off";
        }

        this.field_146292_n.add(new GuiButton(2, 35, 50, "Auto-accept friend requests: " + autoAccept));

        this.field_146292_n.add(new GuiButton(3, 35, 80, "Show server IP to other players: " + showServer));

        this.field_146292_n.add(new GuiButton(4, 35, 110, "Enable chat messages from mod: " + chatMessages));
        this.field_146292_n.add(new GuiButton(5, 35, 140, "Notifications on-screen: " + notifications));
        this.func_73731_b(field_146289_q, "Change username color (donator feature)", 35, 170, 0xffffff);

        // The x offsets follow the username's width so the controls sit to the right of the
        // preview name; a width of 40 puts the right arrow at 93 and Submit at 123.
        GuiButton rightArrow = new GuiButton(7, 53 + field_146289_q.func_78256_a(Main.player.getUsername()), 185, 15, 15, ">");
        GuiButton submit = new GuiButton(8, 83 + field_146289_q.func_78256_a(Main.player.getUsername()), 185, 90, 20, "Submit");

        GuiButton leftArrow = new GuiButton(6, 35, 185, 15, 15, "<");

        // Without the special flag the arrows are disabled, so the candidate color cannot move
        // away from the current one.
        if(!Main.player.special){
            rightArrow.field_146124_l = false;
            leftArrow.field_146124_l = false;
        }

        if(Main.player.getNameColor().equals(this.color)){
            submit.field_146124_l = false;
        }

        this.field_146292_n.add(leftArrow);
        this.field_146292_n.add(rightArrow);
        
        this.field_146292_n.add(submit);

        this.func_73731_b(field_146289_q, this.color + Main.player.getUsername(), 52, 190, 0xffffff);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    @Override
    protected void func_146284_a(GuiButton guibutton)
    {
        // Each toggle writes the negation of the current value through its setter, then calls
        // reload; Back also calls reload after switching screens.
        Settings settings = Main.player.getSettings();
        switch(guibutton.field_146127_k){
            case 1:
                if(this.screen != null){
                    this.field_146297_k.func_147108_a(new GUIMineBook(this.screen));
                }else {
                    this.field_146297_k.func_147108_a(new GUIMineBook());
                }
                Main.player.reload();
                break;
            case 2:
                settings.setAutoAccept(!settings.autoAccept());
                Main.player.reload();
                break;
            case 3:
                settings.setShowServer(!settings.showServer());
                Main.player.reload();
                break;
            case 4:
                settings.setChatMessages(!settings.showChatMessages());
                Main.player.reload();
                break;
            case 5:
                settings.setCanNotify(!settings.canNotify());
                Main.player.reload();
                break;
            case 6:
                // Steps forward and wraps from the last entry to the first; if the color is not in
                // the list, indexOf gives -1, and this picks the first entry.
                if(this.colors.indexOf(this.color) + 1 != this.colors.size()){
                    this.color = this.colors.get(this.colors.indexOf(this.color)+1);
                }else{
                    this.color = this.colors.get(0);
                }
                break;
            case 7:
                // Steps backward, wrapping from the first entry to the last.
                if(this.colors.indexOf(this.color) == 0){
                    this.color = this.colors.get(this.colors.size()-1);
                }else{
                    this.color = this.colors.get(this.colors.indexOf(this.color)-1);
                }
                break;
            case 8:
                // The name color changes only here; the arrows alter only the local candidate.
                Main.player.setNameColor(this.color);
                break;
            case 9:
                try {
                    ScarabUtil.openWebpage(new URI("http://www.project-site.example"));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

}
