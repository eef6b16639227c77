/*
 * Checks DhDatastore through a plain DhApiFilterDatastore wrapping it. Some checks read the inner
 * store directly to see what reached it. JUnit builds a new test instance per test method, so the
 * store and both level ids start fresh each time. The setFullData helper fixes the detail level at
 * 6 and derives a checksum from the position. The positions helper turns results into "x,z"
 * strings so their order can be compared as a list.
 */
package com.seibel.distanthorizons.core.datastore;

import com.seibel.distanthorizons.api.interfaces.override.datastore.IDhApiDatastore;
import com.seibel.distanthorizons.api.objects.datastore.DhApiFilterDatastore;

import org.junit.jupiter.api.Test;

import java.util.List;
import java.util.Optional;

import static org.junit.jupiter.api.Assertions.*;

class DhDatastoreTest
{
	private final DhDatastore store = new DhDatastore();
	private final IDhApiDatastore datastore = new DhApiFilterDatastore(this.store);
	/**
	 * Both names are registered on construction. Different names must yield different ids, so
	 * records on one level never match lookups on the other.
	 */
	private final int level = this.datastore.ensureLevel("overworld");
	private final int otherLevel = this.datastore.ensureLevel("nether");
	
	private IDhApiDatastore.FullData setFullData(int levelId, int posX, int posZ, Boolean applyToParent, Boolean applyToChildren)
	{
		IDhApiDatastore.FullData fullData = new IDhApiDatastore.FullData();
		fullData.levelId = levelId;
		fullData.detailLevel = 6;
		fullData.posX = posX;
		fullData.posZ = posZ;
		// The checksum is derived from the position, for example (3, 4) gives 97, so each record
		// carries a distinct value.
		fullData.dataChecksum = posX * 31 + posZ;
		fullData.applyToParent = applyToParent;
		fullData.applyToChildren = applyToChildren;
		this.datastore.setFullData(fullData);
		return fullData;
	}
	
	/**
	 * Formatting as "x,z" keeps the order of the results while letting one equality check compare
	 * the whole list.
	 */
	private static List<String> positions(List<IDhApiDatastore.FullDataPosition> positions)
	{
		return positions.stream().map(position -> position.posX + "," + position.posZ).toList();
	}
	
	@Test
	void levelsAndChunkHashes()
	{
		assertEquals(this.level, this.datastore.ensureLevel("overworld"));
		assertNotEquals(this.level, this.otherLevel);
		
		assertEquals(Optional.empty(), this.datastore.getChunkHash(this.level, 1, 2));
		// Storing 0 checks that a zero hash still reads back as present rather than empty.
		this.datastore.setChunkHash(this.level, 1, 2, 0);
		assertEquals(Optional.of(0), this.datastore.getChunkHash(this.level, 1, 2));
		this.datastore.setChunkHash(this.level, 1, 2, 77);
		assertEquals(Optional.of(77), this.datastore.getChunkHash(this.level, 1, 2));
		assertEquals(Optional.empty(), this.datastore.getChunkHash(this.otherLevel, 1, 2));
	}
	
	@Test
	void beaconBeams() throws InterruptedException
	{
		this.datastore.setBeaconBeam(this.level, 0, 64, 0, 255, 0, 0);
		this.datastore.setBeaconBeam(this.level, 10, 200, -10, 0, 255, 0);
		this.datastore.setBeaconBeam(this.level, 11, 64, 0, 0, 0, 255);
		this.datastore.setBeaconBeam(this.otherLevel, 5, 64, 5, 1, 1, 1);
		
		// bounds are inclusive and Y is ignored
		var beams = this.datastore.listBeaconBeamsInArea(this.level, 0, -10, 10, 0);
		// The beam at y 200 is included because Y is ignored. The beam at x 11 and the one on the
		// other level are excluded, and the rest come back in insertion order.
		assertEquals(List.of(0, 10), beams.stream().map(beam -> beam.blockPosX).toList());
		
		// The pause lets the replacement's lastModified land at a later millisecond than the
		// original's created.
		Thread.sleep(5);
		this.datastore.setBeaconBeam(this.level, 0, 64, 0, 9, 9, 9);
		var replaced = this.datastore.listBeaconBeamsInArea(this.level, 0, 0, 0, 0).get(0);
		assertEquals(9, replaced.colourR);
		// beams.get(0) is the replaced object, yet the new beam must carry the same created time.
		assertEquals(beams.get(0).created, replaced.created);
		assertTrue(replaced.lastModified.after(replaced.created));
		
		assertTrue(this.datastore.deleteBeaconBeam(this.level, 0, 64, 0));
		assertFalse(this.datastore.deleteBeaconBeam(this.level, 0, 64, 0));
		// A beam exists at (5, 64, 5) only on the other level, so the delete on this level finds
		// nothing.
		assertFalse(this.datastore.deleteBeaconBeam(this.level, 5, 64, 5));
	}
	
	@Test
	void fullDataWithMetadataAndFlags() throws InterruptedException
	{
		byte detail = 6;
		var first = this.setFullData(this.level, 3, 4, null, null);
		// assertSame checks that the store keeps the very object passed in.
		assertSame(first, this.datastore.getFullData(this.level, detail, 3, 4).orElseThrow());
		assertEquals(Optional.empty(), this.datastore.getFullData(this.otherLevel, detail, 3, 4));
		
		Thread.sleep(5);
		var replaced = this.setFullData(this.level, 3, 4, null, null);
		assertEquals(first.created, replaced.created);
		assertTrue(replaced.lastModified.after(replaced.created));
		
		assertTrue(this.datastore.updateFullDataApplyToParent(this.level, detail, 3, 4, true));
		assertTrue(this.datastore.updateFullDataApplyToChildren(this.level, detail, 3, 4, false));
		// No record exists at (9, 9), so the update reports false.
		assertFalse(this.datastore.updateFullDataApplyToParent(this.level, detail, 9, 9, true));
		
		var metadata = this.datastore.getFullDataMetadata(this.level, detail, 3, 4).orElseThrow();
		assertEquals(replaced.dataChecksum, metadata.dataChecksum);
		// The metadata reflects flags changed in place by the two updates above.
		assertEquals(Boolean.TRUE, metadata.applyToParent);
		assertEquals(Boolean.FALSE, metadata.applyToChildren);
		assertEquals(Optional.empty(), this.datastore.getFullDataMetadata(this.level, detail, 9, 9));
		
		assertTrue(this.datastore.deleteFullData(this.level, detail, 3, 4));
		assertFalse(this.datastore.deleteFullData(this.level, detail, 3, 4));
	}
	
	@Test
	void positionsToUpdateAreFlaggedNearestFirstAndCapped()
	{
		this.setFullData(this.level, 10, 0, true, null);
		this.setFullData(this.level, 1, 1, true, false);
		this.setFullData(this.level, -3, 0, true, true);
		this.setFullData(this.level, 0, 0, false, true);
		this.setFullData(this.otherLevel, 0, 1, true, true);
		
		// Parent flags are TRUE at (10,0), (1,1) and (-3,0); (0,0) is false and the record on the
		// other level is excluded. Squared distances 100, 2 and 9 give the order "1,1", "-3,0",
		// "10,0".
		assertEquals(List.of("1,1", "-3,0", "10,0"), positions(this.datastore.getFullDataParentPositionsToUpdate(this.level, 0, 0, 10)));
		// A cap of 2 keeps only the two nearest records.
		assertEquals(List.of("1,1", "-3,0"), positions(this.datastore.getFullDataParentPositionsToUpdate(this.level, 0, 0, 2)));
		// Only (0,0) at distance 0 and (-3,0) at distance 9 have applyToChildren TRUE. The null at
		// (10,0) and the false at (1,1) are left out.
		assertEquals(List.of("0,0", "-3,0"), positions(this.datastore.getFullDataChildrenPositionsToUpdate(this.level, 0, 0, 10)));
	}
	
	@Test
	void filterSubclassInterceptsOneCallAndForwardsTheRest()
	{
		// keeps chunk hashes of negative X out of the store
		IDhApiDatastore filter = new DhApiFilterDatastore(this.store)
		{
			@Override
			public void setChunkHash(int levelId, int chunkPosX, int chunkPosZ, int chunkHash)
			{
				if (chunkPosX >= 0)
				{
					super.setChunkHash(levelId, chunkPosX, chunkPosZ, chunkHash);
				}
			}
		};
		
		filter.setChunkHash(this.level, -1, 0, 5);
		filter.setChunkHash(this.level, 1, 0, 6);
		// The inner store is read directly to show the rejected hash never reached it.
		assertEquals(Optional.empty(), this.store.getChunkHash(this.level, -1, 0));
		assertEquals(Optional.of(6), filter.getChunkHash(this.level, 1, 0));
		// setBeaconBeam is not overridden, so the beam passes through the filter and the inner
		// store finds it at (1, 3).
		filter.setBeaconBeam(this.level, 1, 2, 3, 4, 5, 6);
		assertEquals(1, this.store.listBeaconBeamsInArea(this.level, 1, 3, 1, 3).size());
	}
}
