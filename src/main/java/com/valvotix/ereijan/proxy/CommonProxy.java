/*
 * Registers an Events listener on the Forge bus on both sides, since ClientProxy calls this first.
 */
package com.valvotix.ereijan.proxy;

import com.valvotix.ereijan.events.Events;

import net.minecraftforge.common.MinecraftForge;

public class CommonProxy {

    public void init() {
        MinecraftForge.EVENT_BUS.register(new Events());
    }
}
