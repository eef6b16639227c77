package com.seibel.distanthorizons.core.dataObjects.render.textures;

/** One quad of a block's model. */
public class DhBlockModelQuad
{
	/**
	 * The four corners as interleaved x, y, z triples, so corner i's value on axis a
	 * (x 0, y 1, z 2) sits at i * 3 + a. <br>
	 * In 1/256 of a block, so a block spans 0 to 256 on each axis.
	 */
	public final int[] cornerPositions;
	
	public DhBlockModelQuad(int[] cornerPositions)
	{
		this.cornerPositions = cornerPositions;
	}
}
