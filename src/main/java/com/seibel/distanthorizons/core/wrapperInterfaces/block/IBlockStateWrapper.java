package com.seibel.distanthorizons.core.wrapperInterfaces.block;

/**
 * A block state of the host game, implemented on the game's side. <br>
 * Nothing in this library calls a member of it.
 */
public interface IBlockStateWrapper
{
}
