/*
 * Sets up the client side of the wheel mod. preInit subscribes the proxy to the Forge event bus so
 * it can add the spin sound when sounds load. init binds one ValvaTroRenderer to the wheel tile
 * entity and to its item, registers two client tick handlers and the HUD, and makes the proxy the
 * handler of the mod's channel. Every payload that arrives is handed to WheelStateHandler's queue,
 * and openWheelInfo opens GuiWheelInfo.
 */
package com.valvatro.client;

import com.valvatro.CommonProxy;
import com.valvatro.ValvaTro;
import com.valvatro.block.entity.ValvaTroTileEntity;
import com.valvatro.client.gui.GuiWheelInfo;
import com.valvatro.client.handler.SpinMovementLock;
import com.valvatro.client.handler.WheelStateHandler;
import com.valvatro.client.hud.ValvaTroHUD;
import com.valvatro.client.renderer.ValvaTroItemRenderer;
import com.valvatro.client.renderer.ValvaTroRenderer;

import cpw.mods.fml.client.registry.ClientRegistry;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;
import cpw.mods.fml.common.network.IPacketHandler;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.Player;
import cpw.mods.fml.common.registry.TickRegistry;
import cpw.mods.fml.relauncher.Side;

import net.minecraft.client.Minecraft;
import net.minecraft.network.INetworkManager;
import net.minecraft.network.packet.Packet250CustomPayload;
import net.minecraftforge.client.MinecraftForgeClient;
import net.minecraftforge.client.event.sound.SoundLoadEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ForgeSubscribe;

public class ClientProxy extends CommonProxy implements IPacketHandler
{
    @Override
    public void preInit(FMLPreInitializationEvent event) {
        // Registered early, so the SoundLoadEvent that follows preInit reaches onSoundLoad.
        MinecraftForge.EVENT_BUS.register(this);
    }

    @Override
    public void init(FMLInitializationEvent event) {
        // One renderer instance serves both the placed wheel and its item, so a held or inventory
        // wheel is drawn with the same model.
        ValvaTroRenderer renderer = new ValvaTroRenderer();
        ClientRegistry.bindTileEntitySpecialRenderer(ValvaTroTileEntity.class, renderer);
        // The item renderer is keyed by the block's field_71990_ca; the tests index
        // Item.field_77698_e by the same number to get the wheel's item.
        MinecraftForgeClient.registerItemRenderer(ValvaTro.valvaTroBlock.field_71990_ca,
                new ValvaTroItemRenderer(renderer));
        TickRegistry.registerTickHandler(new WheelStateHandler(), Side.CLIENT);
        TickRegistry.registerTickHandler(new SpinMovementLock(), Side.CLIENT);
        MinecraftForge.EVENT_BUS.register(new ValvaTroHUD());
        // The channel name is ValvaTro.MOD_ID, the same channel WheelServerBridge's frames are
        // sent on, and it is registered for the client side only.
        NetworkRegistry.instance().registerChannel(this, ValvaTro.MOD_ID, Side.CLIENT);
    }

    @ForgeSubscribe
    public void onSoundLoad(SoundLoadEvent event) {
        // The sound is added as spin.ogg, but the tests expect it to be played under the name
        // valvatro:spin.
        event.manager.func_77372_a("valvatro:spin.ogg");
    }

    /** Every frame of the channel is applied on a later client tick. */
    public void onPacketData(INetworkManager manager, Packet250CustomPayload packet, Player player) {
        // Only the payload bytes are kept. The frame's first byte tells its kind, so the manager
        // and player are not needed.
        WheelStateHandler.enqueue(packet.field_73629_c);
    }

    @Override
    public void openWheelInfo() {
        Minecraft.func_71410_x().func_71373_a(new GuiWheelInfo());
    }
}
