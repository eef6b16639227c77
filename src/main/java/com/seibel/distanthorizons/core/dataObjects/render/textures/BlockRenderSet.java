package com.seibel.distanthorizons.core.dataObjects.render.textures;

import com.seibel.distanthorizons.core.enums.EDhDirection;
import com.seibel.distanthorizons.core.wrapperInterfaces.block.IBlockStateWrapper;

import org.jetbrains.annotations.Nullable;

/**
 * Holds the rendering data for a specific {@link IBlockStateWrapper} <br>
 * including what individual textures make up a model's faces and what <br>
 * quads need to be rendered to replicate the blocks model.
 */
public class BlockRenderSet
{
	public static final int USE_LOD_COLOR = 0;
	
	/** Index of each element in the array is the face index of {@link EDhDirection} */
	public final short[] faceTileIds;
	/**
	 * Index of each element in the array is the face index of {@link EDhDirection} <br>
	 * All transparent/translucent colors are in the format 0xRRGGBBAA
	 */
	public final int[] faceColors;
	
	/** The quads that make up the block's model. */
	public final DhBlockModelQuad[] modelQuads;
	
	/**
	 * Index of each element corresponds with each quad in the {@link BlockRenderSet#modelQuads} array. <br>
	 * Will be 1:1 with the length of {@link BlockRenderSet#modelQuads}.
	 */
	public final short[] modelQuadTileIds;
	
	/**
	 * Index of each element corresponds with each quad in the {@link BlockRenderSet#modelQuads} array. <br> 
	 * Will be 1:1 with the length of {@link BlockRenderSet#modelQuads}. <br>
	 * 
	 * All transparent/translucent colors are in the format 0xRRGGBBAA
	 */
	public final int[] modelQuadColors;
	
	@Nullable
	public final IBlockStateWrapper blockState;
	
	/**
	 * The side shapes calculated from the modelQuads. <br>
	 * Each element in the array is indexed by the face index of the corresponding EDhDirection.
	 */
	private final SideShape[] sideShapes = new SideShape[EDhDirection.ALL.length];
	
	
	// TODO is there a better way to handle model faces that are contained in the block's parent LOD grid,
	//  but are floating in the air between the LOD surface? They shouldn't be culled from adjacent LODs,
	//  but we still need to be able to handle adjacent calculation.
	public final boolean isFlatNearSide;
	
	
	
	//==============//
	// constructors //
	//==============//
	
	private static boolean calculateIsFlatNearSide(DhBlockModelQuad[] modelQuads)
	{
		// An empty model has no reference corner, so it is never flat.
		if (modelQuads.length == 0)
		{
			return false;
		}
		
		int unitsPerBlock = 256;
		// At 256 units per block, 256 / 16 = 16 units is the 1/16-block margin.
		int maxDistance256 = unitsPerBlock / 16;
		
		// the idea of this is to find quads where all 4 corners
		// are the same axis value between all the quad positions.
		for (int axis = 0; axis < 3; axis++)
		{
			// The first quad's first corner sets the reference value; every corner of every quad
			// must match it on this axis for the model to count as flat.
			int position256 = modelQuads[0].cornerPositions[axis];
			
			boolean isFlat = true;
			for (DhBlockModelQuad quad : modelQuads)
			{
				for (int i = 0; i < 4; i++)
				{
					// Corners are stored as four interleaved x, y, z triples, so corner i's value
					// on this axis sits at i * 3 + axis.
					if (quad.cornerPositions[i * 3 + axis] != position256)
					{
						isFlat = false;
					}
				}
			}
			
			// only flat positions within 1/16 of a block
			// from an edge (but not on the edge itself) count
			boolean nearEdge = (position256 > 0 && position256 < maxDistance256)
					|| (position256 > (unitsPerBlock - maxDistance256) && position256 < unitsPerBlock);
			// Values of exactly 0 or 256 are excluded: with a 16-unit margin, 8 or 250 counts,
			// while 0, 16 or 240 does not.
			if (!isFlat || !nearEdge)
			{
				// no axis found, this isn't the quad we're looking for
				continue;
			}
			
			return true;
		}	
		
		return false;
	}
	/** Creates a BlockRenderSet that is always empty. */
	public BlockRenderSet()
	{
		// Six face slots with zeroed ids and colors, and no model quads, so isFlatNearSide is
		// false.
		this(new short[EDhDirection.ALL.length], new int[EDhDirection.ALL.length], new DhBlockModelQuad[0], new short[0], new int[0], null);
	}
	/** Creates a BlockRenderSet and pre-calculates whatever cache values are necessary. */
	public BlockRenderSet(
			short[] faceTileIds, int[] faceColors,
			DhBlockModelQuad[] modelQuads, short[] modelQuadTileIds, int[] modelQuadColors,
			@Nullable IBlockStateWrapper blockState)
	{
		// Arrays are kept without copying, and side shapes and the flat flag are derived once
		// below, so changing the arrays afterwards leaves those cached values stale.
		this.faceTileIds = faceTileIds;
		this.faceColors = faceColors;
		this.modelQuads = modelQuads;
		this.modelQuadTileIds = modelQuadTileIds;
		this.modelQuadColors = modelQuadColors;
		this.blockState = blockState;
		
		
		for(EDhDirection side : EDhDirection.ALL)
		{
			this.sideShapes[side.faceIndex] = SideShape.getSideShape(modelQuads, side);
		}
		
		this.isFlatNearSide = calculateIsFlatNearSide(modelQuads);
	}
	
	
	
	//==========//
	// get/set //
	//=========//
	
	@Nullable
	public SideShape getSideShape(EDhDirection side)
	{
		return this.sideShapes[side.faceIndex];
	}
	
	/** Returns whether the given side is hidden by the neighbor block. */
	public boolean isSideHiddenBy(BlockRenderSet neighbor, EDhDirection side)
	{
		SideShape shape = this.sideShapes[side.faceIndex];
		// The neighbor touches this block with its opposite face, so that face's shape is the one
		// that can cover this side.
		SideShape otherShape = neighbor.sideShapes[side.opposite().faceIndex];
		// A missing shape on either side means the side is treated as visible.
		if (shape != null && otherShape != null)
		{
			return shape.isHiddenBy(otherShape);
		}
		else
		{
			return false;
		}
	}
	
	
	
}
