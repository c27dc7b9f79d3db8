// Stand-in for the game's block item (not served here): an item that places a block.
package net.minecraft.world.item;

public class BlockItem extends Item {
}
