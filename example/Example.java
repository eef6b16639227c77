/*
 * Runs a short demonstration of the datastore and face-culling APIs and prints each result. It
 * wraps an in-memory DhDatastore in a DhApiFilterDatastore subclass that drops beacon beams below
 * y 0. Through that wrapper it stores and reads levels, chunk hashes, beams and full-data records.
 * It then builds block render sets from axis-aligned quads (quad feeds renderSet, which box uses)
 * and prints which faces of a full cube and a half-height slab hide each other.
 */
import com.seibel.distanthorizons.api.interfaces.override.datastore.IDhApiDatastore;
import com.seibel.distanthorizons.api.objects.datastore.DhApiFilterDatastore;
import com.seibel.distanthorizons.core.dataObjects.render.textures.BlockRenderSet;
import com.seibel.distanthorizons.core.dataObjects.render.textures.DhBlockModelQuad;
import com.seibel.distanthorizons.core.datastore.DhDatastore;
import com.seibel.distanthorizons.core.enums.EDhDirection;

/** Plays a caller's part: stores and reads records through a filter, then culls block faces. */
public class Example
{
	/** A quad where the axis is at value, spanning the other two axes (in ascending order) from 0 to maxA and maxB. */
	static DhBlockModelQuad quad(int axis, int value, int maxA, int maxB)
	{
		// The four corners go around the rectangle in order (0,0), (maxA,0), (maxA,maxB),
		// (0,maxB), so the outline is convex and not crossed.
		int[] corners = { 0, 0, maxA, 0, maxA, maxB, 0, maxB };
		int[] positions = new int[12];
		for (int i = 0; i < 4; i++)
		{
			positions[i * 3 + axis] = value;
			// This picks the same two in-face axes that SideShape uses, so the quad lines up with
			// the face's cell grid. For example, quad(1, 8, 256, 256) puts all four corners at y
			// 8, spanning x and z from 0 to 256.
			positions[i * 3 + ((axis == 0) ? 1 : 0)] = corners[i * 2];
			positions[i * 3 + ((axis == 2) ? 1 : 2)] = corners[i * 2 + 1];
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
		// The x faces span y as their first in-face axis and the z faces span it as their second,
		// so height lands on y in both. With height 128 the top quad sits at y 128, not on the
		// block's upper face.
		return renderSet(quad(0, 0, height, 256), quad(0, 256, height, 256), quad(1, 0, 256, 256),
				quad(1, height, 256, 256), quad(2, 0, 256, height), quad(2, 256, 256, height));
	}
	
	public static void main(String[] args)
	{
		// intercepts beacon beams below y 0 and lets every other call through
		IDhApiDatastore datastore = new DhApiFilterDatastore(new DhDatastore())
		{
			@Override
			public void setBeaconBeam(int levelId, int x, int y, int z, int r, int g, int b)
			{
				// A beam with negative y never reaches the wrapped store. So the beam at y -5 set
				// below is not counted, even though its x 12 and z 22 fall inside the 0..30 area.
				if (y >= 0)
				{
					super.setBeaconBeam(levelId, x, y, z, r, g, b);
				}
			}
		};
		int level = datastore.ensureLevel("overworld");
		// A repeated name gets back the id it was given the first time.
		System.out.println("level id: " + level + ", again: " + datastore.ensureLevel("overworld"));
		
		datastore.setChunkHash(level, 2, 3, 12345);
		// The chunk at (9, 9) was never set, so its lookup prints as an empty Optional rather than
		// a number.
		System.out.println("chunk hash: " + datastore.getChunkHash(level, 2, 3) + ", unset: " + datastore.getChunkHash(level, 9, 9));
		
		datastore.setBeaconBeam(level, 10, 64, 20, 255, 0, 0);
		datastore.setBeaconBeam(level, 40, 70, 50, 0, 0, 255);
		datastore.setBeaconBeam(level, 12, -5, 22, 0, 255, 0);
		// Only the beam at (10, 20) lies inside 0..30. Widening the area to 0..60 adds the beam at
		// (40, 50), giving 1 and then 2.
		System.out.println("beams in 0..30: " + datastore.listBeaconBeamsInArea(level, 0, 0, 30, 30).size()
				+ ", in 0..60: " + datastore.listBeaconBeamsInArea(level, 0, 0, 60, 60).size());
		// The first delete finds the beam and prints true. The second finds nothing and prints
		// false.
		System.out.println("beam deleted: " + datastore.deleteBeaconBeam(level, 10, 64, 20)
				+ ", again: " + datastore.deleteBeaconBeam(level, 10, 64, 20));
		
		IDhApiDatastore.FullData fullData = new IDhApiDatastore.FullData();
		fullData.levelId = level;
		fullData.posX = 4;
		fullData.dataChecksum = 99;
		fullData.data = new byte[] { 1, 2, 3 };
		datastore.setFullData(fullData);
		// detailLevel and posZ were left at zero, so the record is read back with (byte) 0 and
		// posZ 0.
		System.out.println("full data bytes: " + datastore.getFullData(level, (byte) 0, 4, 0).get().data.length
				+ ", metadata checksum: " + datastore.getFullDataMetadata(level, (byte) 0, 4, 0).get().dataChecksum);
		// Only applyToParent is set to true here. The parent query therefore finds this one
		// record, while the children query finds none because applyToChildren was never set to
		// TRUE.
		System.out.println("flag set: " + datastore.updateFullDataApplyToParent(level, (byte) 0, 4, 0, true)
				+ ", parent positions: " + datastore.getFullDataParentPositionsToUpdate(level, 0, 0, 10).size()
				+ ", children positions: " + datastore.getFullDataChildrenPositionsToUpdate(level, 0, 0, 10).size());
		
		BlockRenderSet cube = box(256);
		BlockRenderSet slab = box(128);
		// The assertions in BlockRenderSetTest expect true for cube against cube, false for cube
		// against slab, and true for slab against cube.
		System.out.println("cube east hidden by cube: " + cube.isSideHiddenBy(box(256), EDhDirection.EAST)
				+ ", by slab: " + cube.isSideHiddenBy(slab, EDhDirection.EAST)
				+ ", slab west hidden by cube: " + slab.isSideHiddenBy(cube, EDhDirection.WEST));
		System.out.println("flat near side, quad at y 8: " + renderSet(quad(1, 8, 256, 256)).isFlatNearSide
				+ ", cube: " + cube.isFlatNearSide);
	}
}
