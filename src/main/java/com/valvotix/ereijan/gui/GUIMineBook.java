/*
 * Shows the player's friends, incoming friend requests and a status timeline, all read from
 * Main.player, and turns button clicks into friend, request and status actions. func_73863_a
 * redraws everything and rebuilds the whole button list on every call, putting each entry's list
 * index into its button id within a fixed range. func_146284_a reads those ids back to find the
 * same entry. The scroll offsets choose which slice of each list is drawn, and so which ids exist.
 * The two text fields are created in func_73866_w_ and must exist before any render, tick, key or
 * mouse call uses them.
 */
package com.valvotix.ereijan.gui;

import com.mojang.realmsclient.gui.ChatFormatting;
import com.valvotix.ereijan.DataObjects.Friend;
import com.valvotix.ereijan.DataObjects.StatusUpdate;
import com.valvotix.ereijan.Main;
import com.valvotix.ereijan.ScarabUtil.ScarabUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.GuiTextField;
import net.minecraft.client.multiplayer.GuiConnecting;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.util.ResourceLocation;

import org.apache.commons.lang3.StringUtils;
import org.lwjgl.opengl.GL11;

public class GUIMineBook extends GuiScreen {

	/**
	 * Status text entry, limited to 200 characters; its text is submitted by button 1.
	 */
	private GuiTextField status;
	/**
	 * Username entry for the Add button, limited to 16 characters.
	 */
	private GuiTextField friend;

	/**
	 * Friend-list arrows; their position and enabled state are set again on every render.
	 */
	private GuiButton buttonDown = new GuiButton(5,
			this.field_146294_l - this.field_146294_l / 7 - 50, 224, 100, 10,
			"↓");
	private GuiButton buttonUp = new GuiButton(6, this.field_146294_l
			- this.field_146294_l / 7 - 50, 50, 100, 10, "↑");

	/**
	 * Held but not read anywhere in the shown code.
	 */
	private int updateScroll = 0;

	/**
	 * Index of the first friend drawn; the arrows change it by one and each page shows three
	 * friends.
	 */
	private int friendScroll = 0;

	/**
	 * Index of the first request drawn; each page shows five requests.
	 */
	private int requestScroll = 0;

	private ResourceLocation twitter = new ResourceLocation("mb:icons/twitter.png");
	private ResourceLocation web = new ResourceLocation("mb:icons/web.png");

	/**
	 * Alert state written by displayAlert; timer counts render calls while the alert is shown.
	 */
	private boolean displayText = false;
	private int timer = 0;
	
	private String alertText;
	
	/**
	 * Screen opened on close or from Settings; it stays null when the no-argument constructor is
	 * used.
	 */
	private GuiScreen screen;
	
	private int alertColor;

	public GUIMineBook() {

	}

	public GUIMineBook(GuiScreen screen) {
		this.screen = screen;
	}

	@Override
	public void func_73866_w_() {
		// Both fields are recreated here, so any text typed earlier is lost whenever this runs.
		this.status = new GuiTextField(1, this.field_146289_q,
				this.field_146294_l / 3, 25, this.field_146294_l / 3 - 26, 20);
		this.status.func_146203_f(200);
		this.status.func_146195_b(false);

		this.friend = new GuiTextField(2, this.field_146289_q,
				this.field_146294_l / 7 - this.field_146294_l / 5 / 2, 45,
				this.field_146294_l / 5, 20);
		this.friend.func_146203_f(16);
		this.friend.func_146195_b(false);
	}

	private void updateScrollBar() {
	}

	@Override
	public void func_73876_c() {
		super.func_73876_c();
		this.status.func_146178_a();
		this.friend.func_146178_a();
		updateScrollBar();
	}

	@Override
	public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
		this.func_146278_c(0);
		this.status.func_146194_f();
		this.friend.func_146194_f();

		this.drawCenteredStringWithSize(1.5f, ChatFormatting.BOLD + "MINEBOOK",
				this.field_146294_l / 2, 4, 0x32CD32);

		func_73732_a(
				this.field_146289_q,
				ChatFormatting.BOLD + "FRIEND REQUESTS",
				this.field_146294_l / 7,
				30,
				0x0FFA50
						);
		func_73732_a(this.field_146289_q,
				ChatFormatting.BOLD + "FRIENDS", this.field_146294_l
						- this.field_146294_l / 7, 30, 0x0FFA50);
		func_73732_a(this.field_146289_q, "Friend Requests",
				this.field_146294_l / 7, 95, 0xFFFFFF);

		

		func_73730_a(0, this.field_146294_l, 65, 273);

		this.func_73734_a(5, 5, 20, 20, 16777215);
		// The button list is rebuilt from scratch on every frame, so the ids match the current
		// lists and scroll offsets.
		this.field_146292_n.clear();
		
		if(Main.player.getFriends().size() != 0){
		int offsetY = 65;
		int offsetX = this.field_146294_l - this.field_146294_l / 7 - 50;
		int x = 0;
		int offset = 0;
		int startY = offsetY;
		for(Friend player : Main.player.getFriends()){
			// x is the friend's absolute list index, so ids 50+x, 100+x and 150+x map straight
			// back to getFriends() even after scrolling. With friendScroll 2, friends 2 to 4 are
			// drawn at offsets 0 to 2, 53 px apart.
			if(x >= this.friendScroll && x < this.friendScroll + 3){
			offsetY = startY + offset * 53;
			drawStringWithSize(1.0f, player.namecolor + player.username, offsetX, offsetY, 0xFFFFFF);
			String statusText = "";
			int color;
			// The status shows Online only when the friend is online and allows it to be shown;
			// every other case shows Offline.
			if(player.online && player.settings.showStatus()){
				statusText = "Online";
				color = 3329330;
				if(!player.server.equals("none") && player.settings.showServer()){
					statusText += " (" + player.server + ")";
				}
			}else{
				statusText = "Offline";
				color = 8388608;
			}
			drawStringWithSize(0.85f, statusText, offsetX, offsetY + 12, color);
			field_146292_n.add(new GuiButton(100 + x, offsetX, offsetY + 22, 100, 12, "Message"));
			GuiButton join = new GuiButton(50 + x, offsetX, offsetY + 13 + 23, 100, 12, "Join");
			join.field_146124_l = false;
			// Join is enabled only when the friend is online, shares their server and that server
			// is not "none".
			if(player.online && player.settings.showServer() && !player.server.equals("none")){
				join.field_146124_l = true;
			}
			field_146292_n.add(join);
			field_146292_n.add(new GuiButton(150 + x, offsetX - 13, offsetY, 10, 10, "x"));
			offset++;
			}
			x++;
		}
		}else{
			this.drawCenteredStringWithSize(0.75f, "No friends :(", this.field_146294_l - this.field_146294_l / 7, 65, 0xFFFFFF);
		}

		List<Friend> requests = Main.player.getFriendRequests();
		if (!requests.isEmpty()) {
			int offsetX = this.field_146294_l / 7;
			int offsetY = 130;
			int x = 0;
			int offset = 0;
			for (Friend request : Main.player.getFriendRequests()) {
				// Five requests per page, 16 px apart; ids 200+x and 250+x use the absolute index
				// x.
				if(x >= this.requestScroll && x < this.requestScroll + 5){
					offsetY = 130 + 16 * offset;
					drawStringWithSize(
							0.9f,
							request.namecolor
									+ request.username,
							offsetX - 45, offsetY, 0xFFFFFF);
					// Accept and decline sit past the width of sixteen W characters, matching the
					// 16-character limit of the username field.
					field_146292_n.add(new GuiButton(200 + x,offsetX + this.field_146289_q.func_78256_a("WWWWWWWWWWWWWWWW") + 3 - 65, offsetY - 5, 12, 12, ChatFormatting.GREEN + "√"));
					field_146292_n.add(new GuiButton(250 + x,offsetX + this.field_146289_q.func_78256_a("WWWWWWWWWWWWWWWW") + 3 + 13 - 65, offsetY - 5, 12, 12, ChatFormatting.RED + "X"));
					offset++;
				}
				x++;
			}
		}else{
			this.drawCenteredStringWithSize(0.75f, "No friend requests.", this.field_146294_l / 7, 130, 0xFFFFFF);
		}
		field_146292_n.add(new GuiButton(1, this.field_146294_l / 3 * 2 - 20,
				25, 20, 20, ">"));
		field_146292_n.add(new GuiButton(2, this.field_146294_l
				- this.field_146294_l / 6, 0, this.field_146294_l / 6, 20,
				"Refresh"));
		field_146292_n.add(new GuiButton(3, 0, 0, this.field_146294_l / 6, 20,
				"Back to Game"));
		field_146292_n.add(new GuiButton(4, this.field_146294_l / 7
				- this.field_146294_l / 10 / 2, 70, this.field_146294_l / 10,
				20, "Add"));
		field_146292_n.add(new GuiButton(7, 0, this.field_146295_m - 20, 100, 20, "Settings"));

		// The arrows are repositioned on every frame so they follow the current value of
		// field_146294_l.
		buttonDown.field_146128_h = this.field_146294_l
				- this.field_146294_l / 7 - 50;
		buttonDown.field_146129_i = 224;
		buttonUp.field_146128_h = this.field_146294_l - this.field_146294_l / 7
				- 50;
		buttonUp.field_146129_i = 50;
		
		GuiButton requestUp = new GuiButton(8, this.field_146294_l / 7 - 50,
				105, 100, 10, "↑");
		GuiButton requestDown = new GuiButton(9, this.field_146294_l / 7 - 50, 205, 100, 10, "↓");
		
		// Down is enabled only while friends remain past the visible three. With 5 friends and
		// friendScroll 2, 5 > 5 fails, so it is disabled.
		if(Main.player.getFriends().size() > this.friendScroll + 3){
			buttonDown.field_146124_l = true;
		}else{
			buttonDown.field_146124_l = false;
		}
		requestDown.field_146124_l = false;
		requestUp.field_146124_l = false;
		// Up is enabled only when scrolled; Down only while requests remain below the five shown.
		if(this.requestScroll > 0){
			requestUp.field_146124_l = true;
		}
		if(Main.player.getFriendRequests().size() > this.requestScroll + 5){
			requestDown.field_146124_l = true;
		}
		if(this.friendScroll > 0){
			buttonUp.field_146124_l = true;
		}else{
			buttonUp.field_146124_l = false;
		}

		field_146292_n.add(buttonUp);
		field_146292_n.add(buttonDown);
		field_146292_n.add(requestUp);
		field_146292_n.add(requestDown);

		

		if (!Main.player.getTimeline().isEmpty()) {
			// This sorts the list returned by getTimeline() itself, and button 300+ ids use the
			// index in that sorted list.
			List<StatusUpdate> updates = Main.player.getTimeline();
			// Newest updates (highest id) first
			Collections.sort(updates, new Comparator<StatusUpdate>(){

				@Override
				public int compare(StatusUpdate o1, StatusUpdate o2) {
					if(o1.getId() > o2.getId()){
						return -1;
					}
					return 1;
				}});
			int x = 0;
			for (StatusUpdate update : updates) {
				// Rows are 11 px tall and (field_146295_m - 65) / 11 rows are available. An update
				// needs its newline count plus two rows. With height 240 there are 15 rows, and an
				// update with one newline fits only while x + 3 < 15. Later, shorter updates are
				// still tried after one is skipped.
				if (x + StringUtils.countMatches(this.splitString(update.getContent(), this.field_146294_l / 3), "\n") + 2 < (this.field_146295_m - 65) / 11) {
					// The player's own updates get a delete button whose id is 300 + the update's timeline index.
					if (update.getAuthor().equals(Main.player.getUUID())) {
						field_146292_n.add(new GuiButton(300 + updates.indexOf(update), this.field_146294_l / 3 - 13, 65 + 11 * x, 10, 10, "x"));
					}
					this.drawStringWithSize(1.1f,
							update.getAuthorName(),
							this.field_146294_l / 3, 65 + 11 * x, 16777215);
					this.drawStringWithSplit(0.8f, this.splitString(update.getContent(), this.field_146294_l / 3), this.field_146294_l / 3, 75 + 11 * x, 16777215);
					x += StringUtils.countMatches(this.splitString(update.getContent(), this.field_146294_l / 3), "\n");
					x += 2;
				}
			}
		} else {
			this.drawCenteredStringWithSize(0.65f, "No status updates.",
					this.field_146294_l / 2, this.field_146295_m / 2, 16777215);
		}

		if (displayText) {
			func_73732_a(field_146289_q, alertText,
					field_146294_l / 2, field_146295_m - 15, alertColor);

			// The alert stays for 301 render calls, then the flag and timer reset.
			if(timer == 300){
				displayText = false;
				timer = 0;
			}else{
				timer++;
			}
		}
		super.func_73863_a(mouseX, mouseY, partialTicks);
	}
	
	/**
	 * Wraps text by inserting newlines. Every word is kept, and a newline goes before a word once
	 * the line measured so far is wider than width. An empty input yields a single space.
	 */
	public String splitString(String s, int width){
		String result = "";
		String line = "";
		
		// Words are always appended. A newline is inserted before a word once the current line is
		// wider than width, and that word starts the next line's measurement.
		for(String word : s.split(" ")){
			if(field_146289_q.func_78256_a(line) > width){
				result = result + "\n";
				line = word + " ";
			}
			else{
				line = line + word + " ";
			}
			result = result + word + " ";
		}
		return result;
	}

	/**
	 * The coordinates are divided by size so that, after scaling, the text lands at (x, y) in
	 * unscaled space. For example, with size 0.5 and x 100 it is drawn at 200, which scales back
	 * to 100. Popping the matrix restores the earlier scale.
	 */
	public void drawCenteredStringWithSize(float size, String s, int x, int y,
			int color) {
		GL11.glPushMatrix();
		GL11.glScalef(size, size, size);
		func_73732_a(this.field_146289_q, s,
				(int) (x * (1 / size)), (int) (y * (1 / size)),
				color);
		GL11.glScalef(1, 1, 1);
		GL11.glPopMatrix();
	}

	private void drawStringWithSplit(float size, String s, int x, int y, int color) {
		String[] texts = s.split("\n");
		int count = 0;
		for (String line : texts) {
			// Lines are 12 * size px apart, cut to an int after adding. With size 0.8 the third
			// line sits at y + 19.
			this.drawStringWithSize(size, line, x, (int) (y + 12 * size * count), color);
			count++;
		}
	}

	public void drawStringWithSize(float size, String s, int x, int y,
			int color) {
		GL11.glPushMatrix();
		GL11.glScalef(size, size, size);
		func_73731_b(this.field_146289_q, s,
				(int) (x * (1 / size)), (int) (y * (1 / size)),
				color);
		GL11.glScalef(1, 1, 1);
		GL11.glPopMatrix();
	}

	@Override
	protected void func_73864_a(int x, int y, int btn) {
		try {
			super.func_73864_a(x, y, btn);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Both fields receive each click, so the click also decides which field takes typing.
		this.status.func_146192_a(x, y, btn);
		this.friend.func_146192_a(x, y, btn);
	}

	@Override
	protected void func_73869_a(char typedChar, int keyCode) {
		try {
			super.func_73869_a(typedChar, keyCode);
		} catch (IOException e) {
			e.printStackTrace();
		}

		// The m key closes the screen only when neither field reports func_146206_l, so m can
		// still be typed into a field.
		if (!this.status.func_146206_l() && !this.friend.func_146206_l()) {
			if (typedChar == 'm') {
				if(screen == null){
					field_146297_k.field_71439_g.func_71053_j();
				}else{
					field_146297_k.func_147108_a(screen);
				}
				
			}
		}

		// Keys go to both fields after the close check.
		this.status.func_146201_a(typedChar, keyCode);
		this.friend.func_146201_a(typedChar, keyCode);
	}
	
	/**
	 * Starts a new alert and restarts its timer, replacing any alert already showing.
	 */
	private void displayAlert(String message, int color){
		displayText = true;
		alertText = message;
		timer = 0;
		alertColor = color;
	}

	protected void func_146284_a(GuiButton guibutton) {

		switch (guibutton.field_146127_k) {
		case 1:
			// Blank status text is not submitted; after a submit the field is cleared.
			if (!this.status.func_146179_b().equals("")) {
				Main.player.submitStatusUpdate(this.status.func_146179_b());
				this.status.func_146180_a("");
			}
			break;
		case 2:
			Main.player.reload();
			break;
		case 3:
			// If field_71439_g exists it is closed through func_71053_j; otherwise the parent
			// screen is shown.
			if (this.field_146297_k.field_71439_g != null) {
				this.field_146297_k.field_71439_g.func_71053_j();
			} else {
				field_146297_k.func_147108_a(screen);
			}
			break;
		case 4:
			// Runs one check after another: the user exists, no request from them is pending, they
			// are not the current player, not already a friend, and no request to them is pending.
			// If the target already sent a request, no alert is shown.
			if (ScarabUtil.doesUsernameExist(this.friend.func_146179_b())) {
				Friend target = new Friend(ScarabUtil.usernameToUUID(this.friend
						.func_146179_b()));
				List<String> targetRequests = target.requests;
				List<String> incomingRequests = new ArrayList<String>();
				// The current player's incoming request uuids, to detect a request the target
				// already sent.
				for (Friend request : Main.player.getFriendRequests()) {
					incomingRequests.add(request.uuid);
				}
				if (!incomingRequests.contains(target.uuid)) {
					if (!target.uuid.equals(Main.uuid)) {
						if (!target.friends.contains(Main.player.getUUID())) {
							if (!targetRequests.contains(Main.player.getUUID())) {
								// If the target has auto-accept set, both sides are added as
								// friends at once; otherwise a request is stored on the target.
								if (!target.settings.autoAccept()) {
									target.addRequest(Main.player.getUUID());
									this.displayAlert("Sent friend request to " + friend.func_146179_b(), 3329330);
									target.sendAlert("Friend request recieved from " + Main.player.getNameColor() + Main.player.getUsername());
								}
								else {
									Main.player.addFriend(target.uuid);
									target.addFriend(Main.player.getUUID());
									this.displayAlert(friend.func_146179_b() + " auto-accepted your request.", 3329330);
									target.sendAlert(Main.player.getNameColor() + Main.player.getUsername() + ChatFormatting.RESET + " was automatically added as a friend.");
								}
							} else {
								this.displayAlert("Already sent request to this player!", 8388608);
							}
						} else {
							this.displayAlert("Already friended this player!", 8388608);
						}
					} else {
						this.displayAlert("You can't friend yourself!", 8388608);
					}
				}
			} else {
				this.displayAlert("Player not found in database!", 8388608);
			}
			// The username field is cleared whatever the outcome.
			this.friend.func_146180_a("");
			break;
		case 5:
			this.friendScroll++;
			break;
		case 6:
			this.friendScroll--;
			break;
		case 7:
			// The settings screen receives the same parent screen.
			this.field_146297_k.func_147108_a(new GUISettings(screen));
			break;
		case 8:
			this.requestScroll--;
			break;
		case 9:
			this.requestScroll++;
			break;
		}
		// Per-entry button ids: 50+ join, 100+ message, 150+ remove friend,
		// 200+ accept request, 250+ decline request, 300+ delete status update
		if(guibutton.field_146127_k > 40){
			if(guibutton.field_146127_k <100){
			// id - 50 recovers the friend's absolute index, set when the button was drawn.
			ServerData data = new ServerData("server", Main.player.getFriends().get(guibutton.field_146127_k - 50).server, true);
			// Any current world is handled through func_72882_A and func_71403_a(null) before
			// GuiConnecting opens, with this screen as its parent.
			if (field_146297_k.field_71441_e != null)
			{
				field_146297_k.field_71441_e.func_72882_A();
				field_146297_k.func_71403_a(null);
			}

			field_146297_k.func_147108_a(new GuiConnecting(this, this.field_146297_k, data));
			}else if(guibutton.field_146127_k < 150){
				field_146297_k.func_147108_a(new GUIPrivateMessage(Main.player.getFriends().get(guibutton.field_146127_k - 100), field_146295_m));
				
			}else if(guibutton.field_146127_k < 200){
				// Both get calls run before Main.player.removeFriend changes the list, so they
				// read the same friend.
				Main.player.getFriends().get(guibutton.field_146127_k - 150).removeFriend(Main.uuid);
				Main.player.removeFriend(Main.player.getFriends().get(guibutton.field_146127_k - 150).uuid);
			}else if(guibutton.field_146127_k < 250){
				// Accepting removes the request, adds each player to the other's friends and
				// alerts the requester.
				Friend p = Main.player.requests.get(guibutton.field_146127_k - 200);
				Main.player.removeRequest(p.uuid);
				p.addFriend(Main.player.getUUID());
				Main.player.addFriend(p.uuid);
				p.sendAlert(Main.player.getNameColor() + Main.player.getUsername() + ChatFormatting.RESET + " accepted your friend request!");
				
			}else if(guibutton.field_146127_k < 300){
				Main.player.removeRequest(Main.player.getFriendRequests().get(guibutton.field_146127_k - 250).uuid);
				
			} else if (guibutton.field_146127_k < 350) {
				// Id minus 300 is the update's index in the timeline, as sorted when the button was drawn.
				StatusUpdate update = Main.player.timeline.get(guibutton.field_146127_k - 300);
				update.deleteUpdate();
				Main.player.timeline.remove(update);
				Main.player.reload();
			}
		}
		
	}

}
