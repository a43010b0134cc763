// Stand-in for Forge's Event (not the real loader): what the event bus posts.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
}
