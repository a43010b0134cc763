package com.valvotix.ereijan.gui;

import com.mojang.realmsclient.gui.ChatFormatting;
import com.valvotix.ereijan.Main;

import net.minecraft.client.gui.GuiScreen;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.opengl.GL11;

public class GuiChangelog extends GuiScreen {
    GuiScreen screen = null;

    public GuiChangelog(){

    }

    public GuiChangelog(GuiScreen prev){
        this.screen = prev;
    }

    /**
     * Appends every word followed by a space, and inserts a newline before a word once the pending
     * line is wider than width pixels.
     */
    public String splitString(String str, int width){
        String result = "";
        String line = "";
        for(String string : str.split(" ")){
            if(this.field_146289_q.func_78256_a(line) > width){
                result += "\n";
                line = string + " ";
            }else{
                line += string + " ";
            }
            result += string + " ";
        }
        return result;
    }

    private void drawStringWithSplit(String text, int x, int y, int color){
        String[] texts = text.split("\n");
        int count = 0;
        for(String line : texts){
            this.func_73731_b(this.field_146289_q, line, x, (y + (count * 10)), color);
            count++;
        }
    }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks){
        this.func_146278_c(0);
        int x = 0;
        this.drawCenteredStringWithSize(1.75f, ChatFormatting.GREEN+"Update v0."+Main.updateVersion, this.field_146294_l / 2, 10, 0xffffff);
        // For a part that wraps onto two lines, x grows by 2, so the next bullet starts 20 pixels
        // lower.
        for(String part : Main.changelog.split(":")){
            this.drawStringWithSplit(this.splitString("* " + part, this.field_146294_l - 75), 40, 40 + (x * 10), 0xffffff);
            x = x + StringUtils.countMatches(this.splitString("* " + part, this.field_146294_l - 75), "\n");
            x++;
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Divides the position by size before scaling so x and y stay in screen pixels; the push and
     * pop keep the scale from reaching later drawing.
     */
    public void drawCenteredStringWithSize(float size, String text, int x, int y, int color){
        GL11.glPushMatrix();
        GL11.glScalef(size, size, size);
        this.func_73732_a(this.field_146289_q, text, (int)(x * (1/size)), (int)(y * (1/size)), color);
        GL11.glScalef(1.0f, 1.0f, 1.0f);
        GL11.glPopMatrix();

    }
}
