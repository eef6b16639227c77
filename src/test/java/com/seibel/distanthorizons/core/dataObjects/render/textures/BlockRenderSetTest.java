/*
 * Tests face culling on BlockRenderSets built from axis-aligned quads measured in 1/256 of a
 * block. box gives a full cube or a slab, and the tests check isSideHiddenBy, getSideShape and the
 * isFlatNearSide flag against them.
 */
package com.seibel.distanthorizons.core.dataObjects.render.textures;

import com.seibel.distanthorizons.core.enums.EDhDirection;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class BlockRenderSetTest
{
	/** A quad where the axis is at value, spanning the other two axes (in ascending order) from min to max. */
	static DhBlockModelQuad quad(int axis, int value, int minA, int minB, int maxA, int maxB)
	{
		int axisA = (axis == 0) ? 1 : 0;
		int axisB = (axis == 2) ? 1 : 2;
		// The corners run around the rectangle in order, which keeps the quad convex for
		// SideShape's point-in-quad test.
		int[][] corners = { { minA, minB }, { maxA, minB }, { maxA, maxB }, { minA, maxB } };
		int[] positions = new int[12];
		for (int i = 0; i < 4; i++)
		{
			positions[i * 3 + axis] = value;
			positions[i * 3 + axisA] = corners[i][0];
			positions[i * 3 + axisB] = corners[i][1];
		}
		return new DhBlockModelQuad(positions);
	}
	
	static BlockRenderSet renderSet(DhBlockModelQuad... quads)
	{
		return new BlockRenderSet(new short[6], new int[6], quads, new short[quads.length], new int[quads.length], null);
	}
	
	/** A block-wide box from y 0 to height. */
	static BlockRenderSet box(int height)
	{
		// The top quad sits at y height. For a slab of height 128 that top is not on the block's
		// upper face.
		return renderSet(
				quad(0, 0, 0, 0, height, 256), quad(0, 256, 0, 0, height, 256),
				quad(1, 0, 0, 0, 256, 256), quad(1, height, 0, 0, 256, 256),
				quad(2, 0, 0, 0, 256, height), quad(2, 256, 0, 0, 256, height));
	}
	
	@Test
	void neighborCoveringAFaceHidesIt()
	{
		BlockRenderSet cube = box(256);
		BlockRenderSet otherCube = box(256);
		BlockRenderSet slab = box(128);
		
		assertTrue(cube.isSideHiddenBy(otherCube, EDhDirection.EAST));
		
		// the slab covers only the lower half of the cube's side
		assertFalse(cube.isSideHiddenBy(slab, EDhDirection.EAST));
		// The cube's north face is checked against the slab's south face, which covers only y 0 to
		// 128.
		assertFalse(cube.isSideHiddenBy(slab, EDhDirection.NORTH));
		// The slab's west face, y 0 to 128, lies inside the cube's full east face.
		assertTrue(slab.isSideHiddenBy(cube, EDhDirection.WEST));
		assertTrue(slab.isSideHiddenBy(cube, EDhDirection.SOUTH));
		
		// the slab's top lies at y 128, not on the block's face
		assertNull(slab.getSideShape(EDhDirection.UP));
		assertFalse(slab.isSideHiddenBy(cube, EDhDirection.UP));
		assertFalse(cube.isSideHiddenBy(slab, EDhDirection.DOWN));
	}
	
	@Test
	void flatNearSideOnlyWithinASixteenthOfAnEdge()
	{
		// Per the test name, only a flat quad within a sixteenth of the block (16 units) of the
		// face counts. A quad at y 8 counts; one at 0, at exactly 16 or at 128 does not.
		assertTrue(renderSet(quad(1, 8, 0, 0, 256, 256)).isFlatNearSide);
		assertFalse(renderSet(quad(1, 0, 0, 0, 256, 256)).isFlatNearSide);
		assertFalse(renderSet(quad(1, 16, 0, 0, 256, 256)).isFlatNearSide);
		assertFalse(renderSet(quad(1, 128, 0, 0, 256, 256)).isFlatNearSide);
	}
	
	@Test
	void emptySetHasNoShapesAndHidesNothing()
	{
		// The no-argument constructor gives a set with no quads, which yields no shape on any
		// side.
		BlockRenderSet empty = new BlockRenderSet();
		BlockRenderSet cube = box(256);
		for (EDhDirection side : EDhDirection.ALL)
		{
			assertNull(empty.getSideShape(side));
			assertFalse(empty.isSideHiddenBy(cube, side));
			assertFalse(cube.isSideHiddenBy(empty, side));
		}
		assertFalse(empty.isFlatNearSide);
	}
}
