/*
 * Picks one ATablist implementation when constructed, from the package of the running server's
 * class, and keeps it with the version string. Each later send forwards to that object, so the
 * version is read only once per Tablist.
 */
package com.github.elvonia.titlewelcomemessage.bukkit.tablist;

import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.ATablist;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_10;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_11;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_12;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_13;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_13_1;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_8;
import com.github.elvonia.titlewelcomemessage.bukkit.tablist.nms.Tablist1_9;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

/**
 * Sends tab headers and footers through the packet code of the server's NMS version, which is the
 * last package segment of the server's class; on an unsupported version send does nothing.
 */
public class Tablist
{

    private String version;
    private ATablist tablist;

    public Tablist()
    {
        // For a server class in org.bukkit.craftbukkit.v1_13_R2, the last segment is v1_13_R2,
        // which picks Tablist1_13_1. The dot is escaped because split takes a regex, and a bare
        // dot would leave no segments to index.
        String[] packages = Bukkit.getServer().getClass().getPackage().getName().split("\\.");
        version = packages[packages.length - 1];
        // There is no default, so any other value, such as v1_14_R1, leaves tablist null.
        switch (version)
        {
            case "v1_8_R3":
                tablist = new Tablist1_8();
                break;
            case "v1_9_R1":
                tablist = new Tablist1_9();
                break;
            case "v1_10_R1":
                tablist = new Tablist1_10();
                break;
            case "v1_11_R1":
                tablist = new Tablist1_11();
                break;
            case "v1_12_R1":
                tablist = new Tablist1_12();
                break;
            case "v1_13_R1":
                tablist = new Tablist1_13();
                break;
            case "v1_13_R2":
                tablist = new Tablist1_13_1();
                break;
        }
    }

    /**
     * Gives the segment even when no implementation matched it.
     */
    public String getNMSVersion()
    {
        return version;
    }

    public void send(Player player, String header, String footer)
    {
        if (tablist != null)
        {
            tablist.send(player, header, footer);
        }
    }

}
