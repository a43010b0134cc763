// Stand-in for Forge's ClientRegistry (not the real loader): registers a key binding with the game.
package net.minecraftforge.fml.client.registry;

import net.minecraft.client.settings.KeyBinding;

public class ClientRegistry {

    public static void registerKeyBinding(KeyBinding binding) {
        KeyBinding.registered.add(binding);
    }
}
