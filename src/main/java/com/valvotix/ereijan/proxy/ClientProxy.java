package com.valvotix.ereijan.proxy;

import com.valvotix.ereijan.events.Events;

public class ClientProxy extends CommonProxy {

    /*
    The key binding exists on the client alone
     */
    @Override
    public void init() {
        // Keeps the common registration, then adds the client-only setup.
        super.init();
        Events.init();
    }
}
