/*
 * Base for senders that put a header and footer on a player's tab list; subclasses can write
 * fields by reflection through setValue.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms;

import java.lang.reflect.Field;

import org.bukkit.entity.Player;

public abstract class ATablist {

    public abstract void send(Player player, String header, String footer);

    /**
     * Sets the named field declared by the instance's class, whatever its access.
     */
    protected void setValue(Object instance, String name, Object value) {
        try {
            Field field = instance.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(instance, value);
        } catch (ReflectiveOperationException e) {
            // Failures are printed, not thrown, so the caller carries on with the field left
            // unset.
            e.printStackTrace();
        }
    }
}
