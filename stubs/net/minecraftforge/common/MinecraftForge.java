// Stand-in for Forge's MinecraftForge (not the real loader): the event bus the mod registers on.
package net.minecraftforge.common;

import net.minecraftforge.fml.common.eventhandler.EventBus;

public class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();
}
