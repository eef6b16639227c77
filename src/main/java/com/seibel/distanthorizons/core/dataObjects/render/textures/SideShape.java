package com.seibel.distanthorizons.core.dataObjects.render.textures;

import com.seibel.distanthorizons.core.enums.EDhDirection;

import org.jetbrains.annotations.Nullable;

import java.util.BitSet;

/**
 * The part of one face of a block that the block's model covers, <br>
 * as a grid of 1/16-block cells across that face.
 */
public class SideShape
{
	private static final int UNITS_PER_BLOCK = 256;
	private static final int CELLS_PER_SIDE = 16;
	private static final int UNITS_PER_CELL = UNITS_PER_BLOCK / CELLS_PER_SIDE;
	
	/** Bit u * 16 + v is set when the cell at (u, v) is covered. */
	private final BitSet coveredCells;
	
	
	
	private SideShape(BitSet coveredCells) { this.coveredCells = coveredCells; }
	
	/**
	 * Returns the shape of the quads that lie flat on the given side, <br>
	 * or null when no quad lies on that side.
	 */
	@Nullable
	public static SideShape getSideShape(DhBlockModelQuad[] modelQuads, EDhDirection side)
	{
		int facePosition = side.isPositive ? UNITS_PER_BLOCK : 0;
		// both faces of an axis use the same two in-face axes,
		// so a face's cells line up with those of the neighbor's opposite face
		int uAxis = (side.axis == 0) ? 1 : 0;
		int vAxis = (side.axis == 2) ? 1 : 2;
		
		BitSet coveredCells = null;
		for (DhBlockModelQuad quad : modelQuads)
		{
			int[] corners = quad.cornerPositions;
			boolean isOnSide = true;
			for (int i = 0; i < 4; i++)
			{
				if (corners[i * 3 + side.axis] != facePosition)
				{
					isOnSide = false;
				}
			}
			if (!isOnSide)
			{
				continue;
			}
			
			if (coveredCells == null)
			{
				coveredCells = new BitSet(CELLS_PER_SIDE * CELLS_PER_SIDE);
			}
			for (int u = 0; u < CELLS_PER_SIDE; u++)
			{
				for (int v = 0; v < CELLS_PER_SIDE; v++)
				{
					int centerU = u * UNITS_PER_CELL + UNITS_PER_CELL / 2;
					int centerV = v * UNITS_PER_CELL + UNITS_PER_CELL / 2;
					if (containsPoint(corners, uAxis, vAxis, centerU, centerV))
					{
						coveredCells.set(u * CELLS_PER_SIDE + v);
					}
				}
			}
		}
		
		return (coveredCells == null) ? null : new SideShape(coveredCells);
	}
	
	/**
	 * Returns whether the point lies inside the convex quad, seen along the face's axis. <br>
	 * Either winding works; a quad with no area contains nothing.
	 */
	private static boolean containsPoint(int[] corners, int uAxis, int vAxis, int pointU, int pointV)
	{
		boolean anyLeft = false;
		boolean anyRight = false;
		for (int i = 0; i < 4; i++)
		{
			int next = (i + 1) % 4;
			int startU = corners[i * 3 + uAxis];
			int startV = corners[i * 3 + vAxis];
			long cross = (long) (corners[next * 3 + uAxis] - startU) * (pointV - startV)
					- (long) (corners[next * 3 + vAxis] - startV) * (pointU - startU);
			anyLeft |= cross > 0;
			anyRight |= cross < 0;
		}
		return anyLeft != anyRight;
	}
	
	/** Returns whether the other shape covers all of this one. */
	public boolean isHiddenBy(SideShape other)
	{
		BitSet uncovered = (BitSet) this.coveredCells.clone();
		uncovered.andNot(other.coveredCells);
		return uncovered.isEmpty();
	}
}
