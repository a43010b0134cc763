/*
 * Shows a private conversation between the player and one friend, and lets the player send
 * messages and delete their own. Rows are read from the messages table on short-lived
 * single-thread executors. The constructor starts the first load. While the volatile loading flag
 * is set, func_73863_a draws only a color-cycling loading text. After that, each call rebuilds
 * every button, submits a reload once every 180 calls, and stacks messages upward from above the
 * input field, newest lowest. loadMessages replaces the messages reference as a whole, while
 * sendMessage and the delete branch of func_146284_a change the list in place.
 */
package com.valvotix.ereijan.gui;

import com.mojang.realmsclient.gui.ChatFormatting;
import com.valvotix.ereijan.DataObjects.Friend;
import com.valvotix.ereijan.DataObjects.PrivateMessage;
import com.valvotix.ereijan.Main;

import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public class GUIPrivateMessage extends GuiScreen{

    /**
     * Starts loading on its own single-thread executor. The loading flag stays true until
     * loadMessages returns, so the render method shows the loading text until then. The height
     * argument is not read.
     */
    public GUIPrivateMessage(Friend friend, int height) {
        this.friend = friend;
        this.loading = true;
        // Collects the text of every ChatFormatting value, then drops seven entries by their exact
        // string, so the loading text cycles only through the rest; remove does nothing if a
        // string is absent.
        for(ChatFormatting format : ChatFormatting.values()){
            this.colors.add(format.toString());
        }
        this.colors.remove("§k");
        this.colors.remove("§l");
        this.colors.remove("§m");
        this.colors.remove("§n");
        this.colors.remove("§o");
        this.colors.remove("§r");
        this.colors.remove("§0");
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            this.loadMessages();
            this.loading = false;
        });
        // shutdown returns at once, lets the submitted load run to completion, and then lets the
        // worker thread end.
        executor.shutdown();
    }

    /**
     * Format strings for the loading text, picked by colorIndex and stepped by colorTimer.
     */
    private List<String> colors = new ArrayList<String>();
    private int colorIndex = 0;
    private int colorTimer = 0;

    /**
     * Counts func_73863_a calls since the last background reload, from 0 to 179.
     */
    int timer = 0;

    private List<PrivateMessage> tempMessages;

    /**
     * Number of newest messages skipped before drawing starts; the wheel and button 4 never take
     * it below zero, while button 3 and the wheel raise it with no upper bound.
     */
    int scroll = 0;

    private GuiTextField text;

    @Override
    public void func_73866_w_() {
        // The field ends at width minus 35, which leaves room for the send button placed at width
        // minus 30.
        this.text = new GuiTextField(1, this.field_146289_q, 15, this.field_146295_m - 35, this.field_146294_l - 50, 20);
        this.text.func_146203_f(300);
        this.text.func_146195_b(true);
    }

    public Friend friend;
    /**
     * Newest first by id; volatile so that a list assigned on a worker thread is seen by the
     * drawing thread.
     */
    public volatile List<PrivateMessage> messages;
    /** The list as the last frame drew it, which the delete buttons' ids index. */
    private List<PrivateMessage> shown;

    private int messagesLength;
    /**
     * Builds the list into a local variable and assigns this.messages only at the end, so a reader
     * never sees a half-filled list; if the query throws, the trace is printed and the rows read
     * so far still replace the list.
     */
    public void loadMessages(){
        List<PrivateMessage> messages = new ArrayList<PrivateMessage>();
        // The four placeholders match both directions: player to friend, then friend to player.
        PreparedStatement statement = Main.getPreparedStatement("SELECT * FROM messages WHERE (author=? AND reciever=?) OR (author=? AND reciever=?)");
        try {
            statement.setString(1, Main.player.getUUID());
            statement.setString(2, this.friend.uuid);
            statement.setString(3, this.friend.uuid);
            statement.setString(4, Main.player.getUUID());
            ResultSet results = statement.executeQuery();
            while(results.next()){
                String username;
                // Any row whose author is not the friend's uuid is labelled with the player's
                // name.
                if(results.getString("author").equals(this.friend.uuid)){
                    username = this.friend.namecolor + this.friend.username;
                }else{
                    username = Main.player.getUsername();
                }
                messages.add(new PrivateMessage(results.getInt("id"), results.getString("author"), results.getString("reciever"), username, results.getString("content"), results.getTimestamp("date")));
            }

            // A larger id sorts first, so ids 3, 7, 5 come out as 7, 5, 3.
            Collections.sort(messages, new Comparator<PrivateMessage>(){
                @Override
                public int compare(PrivateMessage o1, PrivateMessage o2) {
                    if(o1.getId() > o2.getId()){
                        return -1;
                    }
                    return 1;
                }
            });
            this.messagesLength = 0;
        } catch (SQLException e) {
            e.printStackTrace();
        }
        this.messages = messages;
    }

    private boolean reload;
    /**
     * Volatile so the worker thread's clearing of the flag is seen by func_73863_a.
     */
    private volatile boolean loading;

    @SuppressWarnings("unchecked")
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        this.func_146278_c(0);
        if(!this.loading){
            // Reload the conversation from the database every 180 frames
            if(this.timer+1 == 180){
                // The timer runs from 0 to 179, so a reload is submitted once every 180 frames,
                // each on a new executor that ends once it has run.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                executor.submit(() -> {
                    loadMessages();
                });
                executor.shutdown();
                this.timer = 0;
            }else{
                this.timer++;
            }
            // Clearing and re-adding every button on each call keeps the delete buttons in step
            // with the messages laid out in this call.
            this.field_146292_n.clear();
            this.field_146292_n.add(new GuiButton(1, 0, 0, field_146289_q.func_78256_a("<- Back") + 14, 20, "<- Back"));
            this.field_146292_n.add(new GuiButton(2, this.field_146294_l - 30, this.field_146295_m - 35, 20, 20, ">"));

            // Button 3 raises scroll to reach older messages and button 4 lowers it back toward
            // the newest.
            GuiButton upArrow = new GuiButton(3, 0, 20, 15, 15, "↑");
            GuiButton downArrow = new GuiButton(4, 0, this.field_146295_m - 50, 15, 15, "↓");

            this.field_146292_n.add(upArrow);
            this.field_146292_n.add(downArrow);

            String online = ChatFormatting.GREEN + "Online";
            if(!this.friend.online){
                online = ChatFormatting.RED + "Offline";
            }

            this.drawCenteredStringWithSize(1.5f, this.friend.namecolor + this.friend.username + ChatFormatting.RESET + " (" + online + ChatFormatting.RESET + ")", this.field_146294_l / 2, 3, 0xffffff);
            this.text.func_146194_f();

            // x counts text lines already stacked upward from y = height - 60, and count is the
            // message's index in shown.
            int x = 0;
            int count = 0;
            this.shown = this.messages;
            for(PrivateMessage msg : this.shown){
                // Only indexes from scroll to scroll + height / 12 are laid out; for example,
                // height 240 and scroll 2 give indexes 2 through 22.
                if(count >= this.scroll && count <= this.scroll + this.field_146295_m / 12){
                    // A message is drawn only if the lines used so far plus its own lines stay
                    // under (height - 55) / 12, which is 15 for height 240; the first message that
                    // does not fit ends the loop.
                    if(x + StringUtils.countMatches(this.splitString(ChatFormatting.RESET + ": "  + msg.getContent(), this.field_146294_l - 15), "\n") + 1 < (this.field_146295_m - 55) / 12) {
                        // Raising x by the message's extra wrapped lines before drawing places its
                        // first line higher, so its later lines run down toward the newer message
                        // below.
                        x = x + StringUtils.countMatches(this.splitString(ChatFormatting.RESET + ": "  + msg.getContent(), this.field_146294_l - 15), "\n");
                        this.drawStringWithSplit(0.75f, msg.getUsername() + this.splitString(ChatFormatting.RESET + ": " + msg.getContent(), this.field_146294_l - 15), 15, this.field_146295_m - 60 - (x * 12), 0xffffff);

                        // Only the player's own messages get a delete button; its id is 100 plus
                        // the index in shown, and it sits at the right edge, 3 pixels above the
                        // text row.
                        if (msg.getAuthor().equals(Main.player.getUUID())) {
                            this.field_146292_n.add(new GuiButton(100 + count, this.field_146294_l - 15, this.field_146295_m - 63 - (x * 12), 10, 10, ChatFormatting.RED + "x"));
                        }
                        x++;
                        count++;
                    }else{
                        break;
                    }
                }else{
                    count++;
                }
            }
            // Integer division by 120 drops any remainder, so a delta of 240 moves scroll by 2 and
            // a delta of 60 moves it by none.
            int wheel = Mouse.getDWheel();
            if(wheel != 0){
                wheel = wheel / 120;
                if(wheel > 0){
                    this.scroll = this.scroll + wheel;
                }else{
                    // scroll is left unchanged rather than clamped when the step would take it
                    // below zero; for example, scroll 1 with wheel -2 stays at 1.
                    if(this.scroll + wheel >= 0) {
                        this.scroll = this.scroll + wheel;
                    }
                }
            }
        }else{
            // colorIndex advances once every 14 frames, because colorTimer counts 0..13, and wraps
            // back to the first color after the last.
            String color = colors.get(this.colorIndex);
            this.drawCenteredStringWithSize(1.5f, color + "Loading...", this.field_146294_l / 2, this.field_146295_m / 2, 0xffffff);
            if(colorTimer == 13){
                if(this.colorIndex == this.colors.size() - 1){
                    this.colorIndex = 0;
                }else{
                    this.colorIndex++;
                }
                this.colorTimer = 0;
            }else{
                this.colorTimer++;
            }
        }
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    /**
     * Every word is appended to the result. Once the current line's pixel width exceeds width, a
     * newline goes in before the next word, and that word starts the next line's measurement.
     * The result always ends with a space.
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

    /**
     * Draws each newline-separated piece 12 * size screen pixels below the last one, which is 9
     * pixels at size 0.75; the cast truncates fractional offsets.
     */
    private void drawStringWithSplit(float size, String text, int x, int y, int color){
        String[] texts = text.split("\n");
        int count = 0;
        for(String line : texts){
            this.drawStringWithSize(size, line, x, (int)(y + (12*size * count)), color);
            count++;
        }
    }

    /**
     * Scales the GL matrix and divides the position by the same factor, so x and y stay in
     * unscaled screen pixels; size 1.5 and x 200 pass 133 to the scaled draw. The push and pop
     * restore the matrix for later drawing.
     */
    public void drawCenteredStringWithSize(float size, String text, int x, int y, int color){
        GL11.glPushMatrix();
        GL11.glScalef(size, size, size);
        this.func_73732_a(this.field_146289_q, text, (int)(x * (1/size)), (int)(y * (1/size)), color);
        GL11.glScalef(1.0f, 1.0f, 1.0f);
        GL11.glPopMatrix();

    }

    /**
     * Same scaling as drawCenteredStringWithSize, but the text is drawn left-aligned.
     */
    public void drawStringWithSize(float size, String text, int x, int y, int color){
        GL11.glPushMatrix();
        GL11.glScalef(size, size, size);
        this.func_73731_b(this.field_146289_q, text, (int)(x * (1/size)), (int)(y * (1/size)), color);
        GL11.glScalef(1.0f, 1.0f, 1.0f);
        GL11.glPopMatrix();

    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode)
    {
        try {
            // An IOException from the superclass is printed, and key handling goes on.
            super.func_73869_a(typedChar, keyCode);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A '\r' sends only when func_146206_l holds and the field is not empty; the character is
        // still passed on to the field afterwards.
        if(typedChar == '\r'){
            if(this.text.func_146206_l() && !this.text.func_146179_b().equals("")){
                this.sendMessage();
            }
        }

        this.text.func_146201_a(typedChar, keyCode);


    }

    /**
     * Adds a local copy at index 0 right away, with the id of the row just stored, so that its
     * delete button removes that row. The brackets around the name and content set it apart until
     * the background reload replaces the list.
     */
    private void sendMessage(){
        int id = Main.player.sendMessage(this.text.func_146179_b(), this.friend.uuid);
        this.messages.add(0, new PrivateMessage(id, Main.player.getUUID(), this.friend.uuid, "[" + Main.player.getUsername(), this.text.func_146179_b() + "]", new Timestamp(System.currentTimeMillis())));
        this.friend.sendAlert(Main.player.getNameColor() + Main.player.getUsername() + ": " + this.text.func_146179_b());
        // The field is cleared only after its text has been used for the send, the local copy and
        // the alert.
        this.text.func_146180_a("");
        // The background reload later swaps the bracketed local copy for the stored row.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            loadMessages();
        });
        executor.shutdown();
    }

    @Override
    public void func_73876_c() {
        super.func_73876_c();
        this.text.func_146178_a();
    }

    @Override
    protected void func_73864_a(int x, int y, int btn)
    {
        try {
            super.func_73864_a(x, y, btn);
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.text.func_146192_a(x, y, btn);


    }

    @Override
    protected void func_146284_a(GuiButton guibutton)
    {
        switch(guibutton.field_146127_k){
            case 1:
                // Back opens a new GUIMineBook.
                field_146297_k.func_147108_a(new GUIMineBook());
                break;
            case 2:
                // The send button ignores an empty field, just as Enter does.
                if(!this.text.func_146179_b().equals("")){
                    this.sendMessage();
                }
                break;
            case 3:
                this.scroll++;
                break;
            case 4:
                if(scroll > 0) {
                    this.scroll--;
                }
                break;
            default:
                break;
        }

        // Delete buttons carry the message index offset by 100
        if(guibutton.field_146127_k > 99){
            // The index refers to the list as it was laid out in the last drawn frame, even if a
            // reload has replaced it since. The list entry goes here, while no frame is drawn; the
            // row is removed on a separate thread.
            PrivateMessage msg = this.shown.get(guibutton.field_146127_k-100);
            this.shown.remove(guibutton.field_146127_k-100);
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(() -> {
                msg.remove();
            });
            executor.shutdown();
        }

    }

}
